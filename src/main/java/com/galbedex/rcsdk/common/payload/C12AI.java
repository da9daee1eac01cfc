/*
 * Adapts an AI camera payload to the SDK. Raw bytes read from the link go into an AiCameraCore
 * instance, which sends its commands back through this payload's own writeData and checks the
 * connection through this payload's isConnected. Camera messages that the core decodes are fanned
 * out to a synchronized listener list. Each ISP getter fetches the full parameter block and
 * returns one field or a value derived from it. Each setter fetches the block, changes fields and
 * writes the whole block back, while tracking and target-frame calls pass straight to the core.
 */
package com.galbedex.rcsdk.common.payload;

import com.galbedex.rcsdk.aicamera.AiCameraCore;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.rcsdk.internal.payload.SKYAIISPParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class C12AI extends BasePayload {
    /**
     * This field initializer runs after super(...) returns and before the constructor body, so the
     * core already exists when the constructor registers its message listener on it.
     */
    final AiCameraCore skyAiCamera = new AiCameraCore() {
        @Override
        public boolean isConnected() {
            return C12AI.this.isConnected();
        }

        @Override
        public void writeData(byte[] cmd) {
            C12AI.this.writeData(cmd);
        }
    };
    /**
     * Holds external listeners. The list is wrapped with Collections.synchronizedList, so each
     * single add, remove or contains call, and the toArray behind the ArrayList copy constructor,
     * runs under the list's lock.
     */
    final List<SkyAiCamMsgListener> listenerList;

    @Override
    public PayloadType getPayloadType() {
        return PayloadType.C12AI;
    }

    public C12AI(PayloadIndexType payloadIndexType, Pipeline pipeline, String connectId) {
        super(payloadIndexType, pipeline, connectId);
        // Fan out camera messages to every registered listener
        skyAiCamera.setOnSkyAiCamMsgListener(new SkyAiCamMsgListener() {
            @Override
            public void onSkyAiCamTarget(TrackStatus flag, VideoStreamType videoType, int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8, int value9, int value10, int value11, int value12, int value13) {
                // Dispatch iterates over a snapshot copy, so an add or remove from another thread
                // during dispatch does not disturb the iteration.
                for (SkyAiCamMsgListener it : new ArrayList<>(listenerList)) {
                    // Each listener gets its own task posted to CallbackDispatcher, so listener
                    // code runs there rather than on the thread that decoded the message.
                    CallbackDispatcher.INSTANCE.post(() -> it.onSkyAiCamTarget(
                            flag,
                            videoType,
                            value1,
                            value2,
                            value3,
                            value4,
                            value5,
                            value6,
                            value7,
                            value8,
                            value9,
                            value10,
                            value11,
                            value12,
                            value13
                    ));
                }
            }

            // Unlike the target and precise-landing callbacks, multi-target messages are delivered
            // on the calling thread without CallbackDispatcher, and every listener receives the
            // same target array instance.
            @Override
            public void onSkyAiCamMultiTarget(int frameId, VideoStreamType videoType, int countTarget, AITarget[] target) {
                for (SkyAiCamMsgListener it : new ArrayList<>(listenerList)) {
                    it.onSkyAiCamMultiTarget(frameId, videoType, countTarget, target);
                }
            }

            @Override
            public void onSkyAiCamPreciseLanding(int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8, int value9, int value10, int value11, int value12, int value13, int value14) {
                for (SkyAiCamMsgListener it : new ArrayList<>(listenerList)) {
                    CallbackDispatcher.INSTANCE.post(() -> it.onSkyAiCamPreciseLanding(
                            value1,
                            value2,
                            value3,
                            value4,
                            value5,
                            value6,
                            value7,
                            value8,
                            value9,
                            value10,
                            value11,
                            value12,
                            value13,
                            value14
                    ));
                }
            }

        });
        // The anonymous listener above reads listenerList each time a message arrives, not when it
        // is registered, so this assignment is the list it later iterates over.
        List<SkyAiCamMsgListener> synchronizedList = Collections.synchronizedList(new ArrayList<>());
        this.listenerList = synchronizedList;
    }

    @Override
    public void onReadData(byte[] data) {
        // Raw bytes from the link are decoded by the core, which drives the listener callbacks
        // registered in the constructor.
        skyAiCamera.receiveData(data);
    }

    public final void setISPParameter(SKYAIISPParameter ispParam, CompletionCallback callback) {
        // The given block is written whole, replacing every ISP field, whereas the field setters
        // below read the current block first.
        skyAiCamera.setISPParameter(ispParam, callback);
    }

    /**
     * The whole ISP block is read and only its distortion-correction strength is reported, boxed
     * as Integer. A failed read goes to callback.onFailure, and callback is used without a null
     * check.
     */
    public final void getDistortionCorrection(CompletionCallbackWith<Integer> callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onSuccess(SKYAIISPParameter result) {
                callback.onSuccess(Integer.valueOf(result.getStrengthDC()));
            }

            @Override
            public void onFailure(SkyException error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Read-modify-write: the full ISP parameter block is fetched, one field is changed and the
     * whole block is written back. A block another setter is still writing is what the read gives,
     * so back-to-back setters on different fields keep each other's change.
     */
    public final void setDistortionCorrection(final int strength, final CompletionCallback callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onSuccess(SKYAIISPParameter result) {
                result.setStrengthDC(strength);
                skyAiCamera.setISPParameter(result, callback);
            }

            @Override
            public void onFailure(SkyException error) {
                // When the read fails nothing is written, and the error reaches the caller through
                // onResult only if a callback was given. Every setter below handles failure the
                // same way.
                if (callback != null) {
                    callback.onResult(error);
                }
            }
        });
    }

    public final void getEnableDistortionCorrection(CompletionCallbackWith<Boolean> callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onSuccess(SKYAIISPParameter result) {
                callback.onSuccess(result.getEnableDC());
            }

            @Override
            public void onFailure(SkyException error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Uses the same read-modify-write pattern as setDistortionCorrection but changes only the
     * enable flag. Every other field is written back with the value just read.
     */
    public final void setEnableDistortionCorrection(final boolean enable, final CompletionCallback callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onSuccess(SKYAIISPParameter result) {
                result.setEnableDC(enable);
                skyAiCamera.setISPParameter(result, callback);
            }

            @Override
            public void onFailure(SkyException error) {
                if (callback != null) {
                    callback.onResult(error);
                }
            }
        });
    }

    public final void getVideoBLC(CompletionCallbackWith<VideoBLC> callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onSuccess(SKYAIISPParameter result) {
                // Area.Companion.valueOf maps the raw area code stored in the block to a
                // VideoBLC.Area. The strength is passed through unchanged.
                callback.onSuccess(new VideoBLC(VideoBLC.Area.Companion.valueOf(result.getAreaBLC()), result.getStrengthBLC()));
            }

            @Override
            public void onFailure(SkyException error) {
                callback.onFailure(error);
            }
        });
    }

    public final void setVideoBLC(final VideoBLC videoBLC, final CompletionCallback callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onSuccess(SKYAIISPParameter result) {
                // Area and strength are changed on the same block and sent in one setISPParameter
                // call, so this method never writes one without the other.
                result.setAreaBLC(videoBLC.getArea().getValue());
                result.setStrengthBLC(videoBLC.getStrength());
                skyAiCamera.setISPParameter(result, callback);
            }

            @Override
            public void onFailure(SkyException error) {
                if (callback != null) {
                    callback.onResult(error);
                }
            }
        });
    }

    /**
     * Reports only the BMB strength from the fetched block. Like the other getters, it calls
     * callback without a null check.
     */
    public final void getVideoBMB(CompletionCallbackWith<Integer> callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onSuccess(SKYAIISPParameter result) {
                callback.onSuccess(Integer.valueOf(result.getStrengthBMB()));
            }

            @Override
            public void onFailure(SkyException error) {
                callback.onFailure(error);
            }
        });
    }

    public final void setVideoBMB(final int strength, final CompletionCallback callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onSuccess(SKYAIISPParameter result) {
                result.setStrengthBMB(strength);
                skyAiCamera.setISPParameter(result, callback);
            }

            @Override
            public void onFailure(SkyException error) {
                if (callback != null) {
                    callback.onResult(error);
                }
            }
        });
    }


    public final void getEnableVideoBLCOrBMB(CompletionCallbackWith<VideoBLCBMBStatus> callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onSuccess(SKYAIISPParameter result) {
                // BLC is checked first, so a block with both flags set reports BLC. NONE is
                // reported only when both flags are false.
                if (result.getEnableBLC()) {
                    callback.onSuccess(VideoBLCBMBStatus.BLC);
                } else if (result.getEnableBMB()) {
                    callback.onSuccess(VideoBLCBMBStatus.BMB);
                } else {
                    callback.onSuccess(VideoBLCBMBStatus.NONE);
                }
            }

            @Override
            public void onFailure(SkyException error) {
                callback.onFailure(error);
            }
        });
    }

    public final void setEnableVideoBLCOrBMB(final VideoBLCBMBStatus status, final CompletionCallback callback) {
        skyAiCamera.getISPParameter(new CompletionCallbackWith<SKYAIISPParameter>() {
            @Override
            public void onSuccess(SKYAIISPParameter result) {
                // Every branch sets both flags, so after a successful write at most one of BLC and
                // BMB is enabled, and any status other than BLC or BMB, NONE included, clears
                // both. Example: status BMB on a block with enableBLC true writes enableBLC false
                // and enableBMB true.
                switch (status) {
                    case BLC:
                        result.setEnableBLC(true);
                        result.setEnableBMB(false);
                        skyAiCamera.setISPParameter(result, callback);
                        break;
                    case BMB:
                        result.setEnableBLC(false);
                        result.setEnableBMB(true);
                        skyAiCamera.setISPParameter(result, callback);
                        break;
                    default:
                        result.setEnableBLC(false);
                        result.setEnableBMB(false);
                        skyAiCamera.setISPParameter(result, callback);
                        break;
                }
            }

            @Override
            public void onFailure(SkyException error) {
                if (callback != null) {
                    callback.onResult(error);
                }
            }
        });
    }

    public final void setTarget(VideoStreamType videoType,
                                int value1, int value2,
                                int value3, int value4,
                                CompletionCallback callback) {
        // The stream type is converted to its raw value for the core, and the four ints are passed
        // through with no range check here.
        skyAiCamera.setTarget(videoType.getValue(), value1, value2, value3, value4, callback);
    }

    public final void stopTracking(CompletionCallback callback) {
        skyAiCamera.stopTracking(callback);
    }

    public final void setResetTargetFrame(int isEnabled, CompletionCallback callback) {
        // isEnabled is handed to the core unchanged, with no range check at this level.
        skyAiCamera.setResetTargetFrame(isEnabled, callback);
    }

    public final void getResetTargetFrame(CompletionCallbackWith<Integer> callBack) {
        skyAiCamera.getResetTargetFrame(callBack);
    }

    public final void addOnSkyAiCamMsgListener(SkyAiCamMsgListener onSkyAiCamMsgListener) {
        // A listener that is already present, compared by equals, is ignored, so each registered
        // listener receives each message once.
        if (listenerList.contains(onSkyAiCamMsgListener)) return;
        listenerList.add(onSkyAiCamMsgListener);
    }

    public final void removeOnSkyAiCamMsgListener(SkyAiCamMsgListener onSkyAiCamMsgListener) {
        // Removing a listener that is not present leaves the list unchanged. Tasks already posted
        // for a listener still run after it is removed, because dispatch iterates over a copy
        // taken beforehand.
        listenerList.remove(onSkyAiCamMsgListener);
    }

    @Override
    public void release() {
        // The base payload is released before the core. listenerList is not cleared here, so
        // registered listeners stay in the list.
        super.release();
        skyAiCamera.release();
    }

}
