/*
 * Exposes an AI camera payload to apps by passing each command to an AiCameraCore instance that is
 * wired to this payload's connection. Outgoing commands leave through the core's writeData, which
 * forwards to the payload's own writeData. Incoming bytes arrive in onReadData and go to the
 * core's receiveData, and the core reports messages through three relay listeners set in the
 * constructor, which fan them out to app-registered listener lists. ISP settings are never
 * addressed one field at a time: each getter reads the whole ISP block and picks one field, and
 * each setter reads the block, changes its fields and writes the whole block back. All results and
 * errors come back asynchronously through completion callbacks.
 */
package com.galbedex.rcsdk.common.payload;

import com.galbedex.rcsdk.aicamera.AiCameraCore;
import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.rcsdk.internal.payload.SKYAIISPParameter;
import com.galbedex.rcsdk.internal.payload.SKYAIMeteringParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A final payload class: getPayloadType reports it as COMMONAI, and release tears down both the
 * base payload and the core.
 */
public final class CommonAICamera extends BasePayload {
    /**
     * Protocol engine for the camera. The anonymous subclass supplies its two transport hooks from
     * the outer payload: connection state comes from the payload's isConnected, and each encoded
     * command goes out through the payload's writeData.
     */
    final AiCameraCore skyAiCamera = new AiCameraCore() {

        @Override
        public boolean isConnected() {
            return CommonAICamera.this.isConnected();
        }

        @Override
        public void writeData(byte[] cmd) {
            CommonAICamera.this.writeData(cmd);
        }
    };

    /**
     * Subscribers for target, multi-target and precise-landing messages; filled by
     * addOnSkyAiCamMsgListener and walked by the message relay set up in the constructor.
     */
    private final List<SkyAiCamMsgListener> listenerList;
    /**
     * Subscribers for attitude reports, walked by the attitude relay set up in the constructor.
     */
    private final List<SkyAiCamFCAttitudeListener> onSkyAiCamFCAttitudelistenerList;
    /**
     * Subscribers for state-machine messages, walked by the state-machine relay set up in the
     * constructor.
     */
    private final List<SkyAiCamStateMachineListener> onSkyAiCamStateMachinelistenerList;

    public CommonAICamera(PayloadIndexType payloadIndexType, Pipeline pipeline, String connectId) {
        super(payloadIndexType, pipeline, connectId);
        // One relay per message kind is installed on the core. Each relay reads its list field
        // when a message arrives, not when it is registered, so it still sees the lists assigned
        // further down in the constructor. A message that arrives while a list is empty reaches no
        // one.
        skyAiCamera.setOnSkyAiCamMsgListener(new SkyAiCamMsgListener() {
            @Override
            public void onSkyAiCamTarget(
                    TrackStatus flag,
                    VideoStreamType videoType,
                    int mCamID,
                    int id,
                    int trackerPos_x,
                    int trackerPos_y,
                    int trackerSize_x,
                    int trackerSize_y,
                    int width,
                    int height,
                    int centerX,
                    int centerY,
                    int offset_azimuthangle,
                    int offset_pitchangle,
                    int offset_range
            ) {
                // Every parameter is forwarded unchanged and in the same order to each subscriber,
                // in registration order.
                for (SkyAiCamMsgListener mEachListener : listenerList) {
                    mEachListener.onSkyAiCamTarget(
                            flag, videoType, mCamID, id,
                            trackerPos_x, trackerPos_y, trackerSize_x, trackerSize_y,
                            width, height, centerX, centerY,
                            offset_azimuthangle, offset_pitchangle, offset_range
                    );
                }
            }

            @Override
            public void onSkyAiCamMultiTarget(int mCamID, VideoStreamType videoType, int num, AITarget[] target) {
                for (SkyAiCamMsgListener mEachListener : listenerList) {
                    // The same target array instance is handed to every listener, so a listener
                    // that writes into it changes what later listeners see.
                    mEachListener.onSkyAiCamMultiTarget(mCamID, videoType, num, target);
                }
            }

            @Override
            public void onSkyAiCamPreciseLanding(int flag, int action, int isLanding, int orientation, int type_num, int id, int pixel_center_x, int pixel_center_y, int pixel_width, int pixel_height, int azimuth_angle, int pitch_angle, int slope_range, int valid) {
                for (SkyAiCamMsgListener mEachListener : listenerList) {
                    mEachListener.onSkyAiCamPreciseLanding(flag, action, isLanding, orientation, type_num, id, pixel_center_x, pixel_center_y, pixel_width, pixel_height, azimuth_angle, pitch_angle, slope_range, valid);
                }
            }
        });

        skyAiCamera.setOnSkyAiCamFCAttitudeListener(new SkyAiCamFCAttitudeListener() {
            @Override
            public void onSkyAiCamFCAttitude(int mRollD, int mPitchD, int mYawD, int mValid) {
                for (SkyAiCamFCAttitudeListener mEachListener : onSkyAiCamFCAttitudelistenerList) {
                    mEachListener.onSkyAiCamFCAttitude(mRollD, mPitchD, mYawD, mValid);
                }
            }
        });

        skyAiCamera.setOnSkyAiCamStateMachineListener(new SkyAiCamStateMachineListener() {
            @Override
            public void onSkyAiCamStateMachine(int state, boolean need_confirm, int tip_flag) {
                for (SkyAiCamStateMachineListener mEachListener : onSkyAiCamStateMachinelistenerList) {
                    mEachListener.onSkyAiCamStateMachine(state, need_confirm, tip_flag);
                }
            }
        });

        // Copy-on-write lists so that add and remove from app threads do not disturb the lists
        // while messages are being dispatched.
        listenerList = new CopyOnWriteArrayList<>();
        onSkyAiCamFCAttitudelistenerList = new CopyOnWriteArrayList<>();
        onSkyAiCamStateMachinelistenerList = new CopyOnWriteArrayList<>();
    }

    /**
     * The calls from here down to the ISP section are plain delegations: each is passed to the
     * core as is, and the callback gets the camera's answer.
     */
    public final void getAIEnable(CompletionCallbackWith<Boolean> callback) {
        skyAiCamera.getAIEnable(callback);
    }

    public final void setAIEnable(boolean enable, CompletionCallback callback) {
        skyAiCamera.setAIEnable(enable, callback);
    }

    public final void setAITrackEnable(boolean enabled, CompletionCallback callback) {
        skyAiCamera.setAITrackEnable(enabled, callback);
    }

    public final void getHDREnable(CompletionCallbackWith<Boolean> callback) {
        skyAiCamera.getHDREnable(callback);
    }

    public final void setHDREnable(boolean enable, CompletionCallback callback) {
        skyAiCamera.setHDREnable(enable, callback);
    }

    public final void getInstallationAngle(CompletionCallbackWith<Integer> callback) {
        skyAiCamera.getInstallationAngle(callback);
    }

    public final void setInstallationAngle(int angle, CompletionCallback callback) {
        skyAiCamera.setInstallationAngle(angle, callback);
    }

    public final void getVersion(CompletionCallbackWith<AIVersion> callback) {
        skyAiCamera.getVersion(callback);
    }

    public final void getAiRecognitionClasses(CompletionCallbackWith<List<AiClassType>> callback) {
        skyAiCamera.getAiRecognitionClasses(callback);
    }

    /**
     * Accepts a list of any AiClassType subtype and passes it through unchanged.
     */
    public final void setAiRecognitionClasses(List<? extends AiClassType> classes, CompletionCallback callback) {
        skyAiCamera.setAiRecognitionClasses(classes, callback);
    }

    public final void getMeteringParameter(CompletionCallbackWith<SKYAIMeteringParameter> callBack) {
        skyAiCamera.getMeteringParameter(callBack);
    }

    public final void setMeteringParameter(SKYAIMeteringParameter metering, CompletionCallback callback) {
        skyAiCamera.setMeteringParameter(metering, callback);
    }

    public final void getResetTargetFrame(CompletionCallbackWith<Integer> callBack) {
        skyAiCamera.getResetTargetFrame(callBack);
    }

    public final void setResetTargetFrame(int frame, CompletionCallback callback) {
        skyAiCamera.setResetTargetFrame(frame, callback);
    }

    /**
     * Reads the whole ISP block and reports only its distortion-correction switch; a read failure
     * goes to onFailure as received.
     */
    public final void getEnableDistortionCorrection(CompletionCallbackWith<Boolean> callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onFailure(SkyException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(SKYAIISPParameter result) {
                callback.onSuccess(result.getEnableDC());
            }
        });
    }

    /**
     * Read-modify-write. The camera takes the ISP block only as a whole, so the current block (or
     * the one an earlier setter is still writing) is fetched first and just this field is changed.
     * Every other ISP setting is then written back with the value it already had.
     */
    public final void setEnableDistortionCorrection(boolean enabled, CompletionCallback callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onFailure(SkyException e) {
                // A null callback is tolerated here, and a failed read is then dropped. On success
                // the callback, null or not, is handed to setISPParameter as is.
                if (callback != null) callback.onResult(e);
            }

            @Override
            public void onSuccess(SKYAIISPParameter result) {
                // The block object returned by the read is reused as the write payload, with only
                // this field changed.
                result.setEnableDC(enabled);
                skyAiCamera.setISPParameter(result, callback);
            }
        });
    }

    /**
     * Reports only the distortion-correction strength field of the ISP block.
     */
    public final void getDistortionCorrection(CompletionCallbackWith<Integer> callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onFailure(SkyException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(SKYAIISPParameter result) {
                callback.onSuccess(result.getStrengthDC());
            }
        });
    }

    /**
     * Uses the same read-modify-write as setEnableDistortionCorrection but changes only the
     * strength field, so the on/off switch is written back as it was read.
     */
    public final void setDistortionCorrection(int DistortionCorrection, CompletionCallback callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onFailure(SkyException e) {
                if (callback != null) callback.onResult(e);
            }

            @Override
            public void onSuccess(SKYAIISPParameter result) {
                result.setStrengthDC(DistortionCorrection);
                skyAiCamera.setISPParameter(result, callback);
            }
        });
    }

    /**
     * Maps the two ISP flags to one status, and BLC wins when both are set. For example, a block
     * with enableBLC true and enableBMB true is reported as BLC; NONE is reported only when both
     * flags are false.
     */
    public final void getEnableVideoBLCOrBMB(CompletionCallbackWith<VideoBLCBMBStatus> callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onFailure(SkyException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(SKYAIISPParameter result) {
                if (result.getEnableBLC()) {
                    callback.onSuccess(VideoBLCBMBStatus.BLC);
                } else if (result.getEnableBMB()) {
                    callback.onSuccess(VideoBLCBMBStatus.BMB);
                } else {
                    callback.onSuccess(VideoBLCBMBStatus.NONE);
                }
            }
        });
    }

    /**
     * Writes the two flags so that at most one is on afterwards. BLC gives BLC true and BMB false,
     * BMB gives BLC false and BMB true, and any other status clears both.
     */
    public final void setEnableVideoBLCOrBMB(VideoBLCBMBStatus status, CompletionCallback callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onFailure(SkyException e) {
                if (callback != null) callback.onResult(e);
            }

            @Override
            public void onSuccess(SKYAIISPParameter result) {
                switch (status) {
                    // The BLC case falls out of the switch so the shared tail below clears BMB and
                    // writes the block; the other two cases write the block and return on their
                    // own.
                    case BLC:
                        result.setEnableBLC(true);
                        break;
                    case BMB:
                        result.setEnableBLC(false);
                        result.setEnableBMB(true);
                        skyAiCamera.setISPParameter(result, callback);
                        return;
                    default:
                        result.setEnableBLC(false);
                        result.setEnableBMB(false);
                        skyAiCamera.setISPParameter(result, callback);
                        return;
                }
                result.setEnableBMB(false);
                skyAiCamera.setISPParameter(result, callback);
            }
        });
    }

    /**
     * Combines the area code and the strength from the ISP block into one VideoBLC; the Area
     * companion's valueOf turns the numeric code into an Area constant.
     */
    public final void getVideoBLC(CompletionCallbackWith<VideoBLC> callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onFailure(SkyException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(SKYAIISPParameter result) {
                VideoBLC videoBLC = new VideoBLC(VideoBLC.Area.Companion.valueOf(result.getAreaBLC()), result.getStrengthBLC());
                callback.onSuccess(videoBLC);
            }
        });
    }

    /**
     * Changes area and strength in a single write, so both reach the camera together. The BLC
     * on/off switch is not touched here.
     */
    public final void setVideoBLC(VideoBLC videoBLC, CompletionCallback callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onFailure(SkyException e) {
                if (callback != null) callback.onResult(e);
            }

            @Override
            public void onSuccess(SKYAIISPParameter result) {
                result.setAreaBLC(videoBLC.getArea().getValue());
                result.setStrengthBLC(videoBLC.getStrength());
                skyAiCamera.setISPParameter(result, callback);
            }
        });
    }

    /**
     * Reports only the BMB strength field of the ISP block.
     */
    public final void getVideoBMB(CompletionCallbackWith<Integer> callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onFailure(SkyException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(SKYAIISPParameter result) {
                callback.onSuccess(result.getStrengthBMB());
            }
        });
    }

    /**
     * Same read-modify-write pattern, changing only the BMB strength; the BMB on/off flag is
     * written back as read.
     */
    public final void setVideoBMB(int videoBMB, CompletionCallback callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onFailure(SkyException e) {
                if (callback != null) callback.onResult(e);
            }

            @Override
            public void onSuccess(SKYAIISPParameter result) {
                result.setStrengthBMB(videoBMB);
                skyAiCamera.setISPParameter(result, callback);
            }
        });
    }

    public final void takePhoto(double x, double y, CompletionCallback callback) {
        skyAiCamera.takePhoto(x, y, callback);
    }

    /**
     * The stream type is sent as its numeric value from getValue; type, position and width go
     * through unchanged.
     */
    public final void setTarget(VideoStreamType videoType, int type, int x, int y, int width, CompletionCallback callback) {
        skyAiCamera.setTarget(videoType.getValue(), type, x, y, width, callback);
    }

    /**
     * As with setTarget, the stream type is converted with getValue, while num and index are
     * passed through unchanged.
     */
    public final void setTargetIndex(VideoStreamType videoType, int num, int index, CompletionCallback callback) {
        skyAiCamera.setTargetIndex(videoType.getValue(), num, index, callback);
    }

    public final void setFCAttitudeEnable(boolean enable, CompletionCallback callback) {
        skyAiCamera.setFCAttitudeEnable(enable, callback);
    }

    public final void sendAppStateMachine(int state, CompletionCallback callback) {
        skyAiCamera.sendAppStateMachine(state, callback);
    }

    public final void stopTracking(CompletionCallback callback) {
        skyAiCamera.stopTracking(callback);
    }

    /**
     * Writes a whole ISP block as given, with no read first, so every field of ispParam is
     * applied. The field setters above build on this by reading the current block before writing.
     */
    public final void setISPParameter(SKYAIISPParameter ispParam, CompletionCallback callback) {
        skyAiCamera.setISPParameter(ispParam, callback);
    }

    public final void addOnSkyAiCamMsgListener(SkyAiCamMsgListener onSkyAiCamMsgListener) {
        // The contains check stops a listener from being registered twice, so each registered
        // listener is called once per message, and adding it again does nothing.
        if (listenerList.contains(onSkyAiCamMsgListener)) return;
        listenerList.add(onSkyAiCamMsgListener);
    }

    public final void removeOnSkyAiCamMsgListener(SkyAiCamMsgListener onSkyAiCamMsgListener) {
        // Removing a listener that was never added leaves the list unchanged.
        listenerList.remove(onSkyAiCamMsgListener);
    }

    /**
     * Same duplicate guard as for message listeners.
     */
    public final void addOnSkyAiCamFCAttitudeListener(SkyAiCamFCAttitudeListener listener) {
        if (onSkyAiCamFCAttitudelistenerList.contains(listener)) return;
        onSkyAiCamFCAttitudelistenerList.add(listener);
    }

    public final void removeOnSkyAiCamFCAttitudeListener(SkyAiCamFCAttitudeListener listener) {
        onSkyAiCamFCAttitudelistenerList.remove(listener);
    }

    /**
     * Same duplicate guard as for message listeners.
     */
    public final void addOnSkyAiCamStateMachineListener(SkyAiCamStateMachineListener listener) {
        if (onSkyAiCamStateMachinelistenerList.contains(listener)) return;
        onSkyAiCamStateMachinelistenerList.add(listener);
    }

    public final void removeOnSkyAiCamStateMachineListener(SkyAiCamStateMachineListener listener) {
        onSkyAiCamStateMachinelistenerList.remove(listener);
    }


    @Override
    public PayloadType getPayloadType() {
        return PayloadType.COMMONAI;
    }

    /**
     * Raw bytes from the connection are handed to the core for parsing; the messages that come out
     * of them return through the relays set up in the constructor.
     */
    @Override
    public void onReadData(byte[] data) {
        skyAiCamera.receiveData(data);
    }

    /**
     * The base payload is released before the core. The app listener lists are not cleared here,
     * so registered listeners stay in them.
     */
    @Override
    public void release() {
        super.release();
        skyAiCamera.release();
    }
}
