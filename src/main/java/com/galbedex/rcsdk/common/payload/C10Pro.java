package com.galbedex.rcsdk.common.payload;

import com.galbedex.rcsdk.common.GimbalMoveMode;
import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.button.ButtonAction;
import com.galbedex.rcsdk.common.button.CameraButtonHandler;
import com.galbedex.rcsdk.common.button.GimbalButtonHandler;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore;
import com.galbedex.rcsdk.internal.payload.TopCameraCore;

import kotlin.text.Charsets;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Payload the C10 Pro (gimbal and camera on one link; its gimbal and camera are C10ProGimbal and
 * C10ProCamera when linked apart). Its own command set is not in the tree; it speaks the Galbedex
 * family's text protocol as the C10 and C12 do: gimbal commands (#TPUG) through the gimbal core,
 * camera commands (#TPUD) through the camera core, the LED and OSD through the camera's ext config.
 */
public final class C10Pro extends BasePayload {

    /**
     * Pitch and yaw from buttons go through the public controlPitch and controlYaw, so buttons and
     * app calls share one path to the gimbal core.
     */
    private final GimbalButtonHandler gimbalButtonHandler = new GimbalButtonHandler() {
        @Override
        public void onControlPitch(float pitchSpeed) {
            C10Pro.this.controlPitch(pitchSpeed);
        }

        @Override
        public void onControlYaw(float yawSpeed) {
            C10Pro.this.controlYaw(yawSpeed);
        }

        // One-key positions skip the payload's methods and go straight to the gimbal core.
        @Override
        public void onAkeyDown() {
            galbedexGimbalControlCore.akey(AKey.DOWN);
        }

        @Override
        public void onAkeyMid() {
            galbedexGimbalControlCore.akey(AKey.MID);
        }

        @Override
        public void onAkeyTop() {
            galbedexGimbalControlCore.akey(AKey.TOP);
        }
    };

    private final CameraButtonHandler cameraButtonHandler = new CameraButtonHandler() {
        @Override
        public void onStartRecordVideo(@Nullable CompletionCallback callback) {
            C10Pro.this.startRecordVideo(callback);
        }

        @Override
        public void onTakePicture(@Nullable CompletionCallback callback) {
            C10Pro.this.takePicture(callback);
        }

        @Override
        public void onStopRecordVideo(@Nullable CompletionCallback callback) {
            C10Pro.this.stopRecordVideo(callback);
        }

        @Override
        public void onRecordVideo(@Nullable CompletionCallback callback) {
            // Toggle: the camera's own record state is read first; true stops recording, false or
            // null starts it.
            C10Pro.this.getRecordVideoState(new CompletionCallbackWith<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (Boolean.TRUE.equals(result)) {
                        C10Pro.this.stopRecordVideo(callback);
                    } else {
                        C10Pro.this.startRecordVideo(callback);
                    }
                }

                @Override
                public void onFailure(@NotNull SkyException ex) {
                    // A failed state read reaches the callback and neither starts nor stops
                    // recording.
                    if (callback != null) {
                        callback.onResult(ex);
                    }
                }
            });
        }
    };

    /**
     * Both cores write through this payload's writeData as UTF-8 bytes and share its connection
     * state.
     */
    private final GalbedexGimbalControlCore galbedexGimbalControlCore = new GalbedexGimbalControlCore() {
        @Override
        public boolean isConnected() {
            return C10Pro.this.isConnected();
        }

        @Override
        public void writeData(@NotNull String dataStr) {
            C10Pro.this.writeData(dataStr.getBytes(Charsets.UTF_8));
        }
    };

    private final TopCameraCore topCameraCore = new TopCameraCore("C10Pro") {
        @Override
        public boolean isConnected() {
            return C10Pro.this.isConnected();
        }

        @Override
        public void writeData(@NotNull String dataStr) {
            C10Pro.this.writeData(dataStr.getBytes(Charsets.UTF_8));
        }
    };

    public C10Pro(@NotNull PayloadIndexType payloadIndexType, @NotNull Pipeline pipeline, @NotNull String connectId) {
        super(payloadIndexType, pipeline, connectId);
    }

    @Override
    @NotNull
    public PayloadType getPayloadType() {
        return PayloadType.C10PRO;
    }

    public final void getModel(@NotNull CompletionCallbackWith<String> callBack) {
        galbedexGimbalControlCore.getModel(callBack);
    }

    public final void controlPitch(float speed) {
        galbedexGimbalControlCore.controlPitch(speed);
    }

    public final void controlYaw(float speed) {
        galbedexGimbalControlCore.controlYaw(speed);
    }

    /**
     * The interval is passed to the gimbal core unchanged.
     */
    public final void setPushAttitudeEnable(int intervalTime) {
        galbedexGimbalControlCore.setPushAttitudeEnable(intervalTime);
    }

    /**
     * These setters shape button-driven motion only; the app's controlPitch and controlYaw calls
     * pass their speed straight through.
     */
    public final void setRCButtonControlUniformSpeed(float speed) {
        gimbalButtonHandler.setUniformSpeed(speed);
    }

    public final void setRCButtonControlSpeedMode(@NotNull GimbalMoveMode mode) {
        gimbalButtonHandler.setSpeedMode(mode);
    }

    public final void setRCButtonControlMaxSpeed(float maxSpeed) {
        gimbalButtonHandler.setMaxSpeed(maxSpeed);
    }

    public final void setTime(long time, @Nullable CompletionCallback callback) {
        topCameraCore.setTime(time, callback);
    }

    public final void getVideoConfig(@NotNull CompletionCallbackWith<VideoConfig> callBack) {
        topCameraCore.getVideoConfig(callBack);
    }

    public final void setVideoConfig(@NotNull VideoConfig config, @Nullable CompletionCallback callback) {
        topCameraCore.setVideoConfig(config, callback);
    }

    public final void takePicture(@Nullable CompletionCallback callback) {
        topCameraCore.takePicture(callback);
    }

    public final void getRecordVideoState(@NotNull CompletionCallbackWith<Boolean> callBack) {
        topCameraCore.getRecordVideoState(callBack);
    }

    public final void startRecordVideo(@Nullable CompletionCallback callback) {
        topCameraCore.startRecordVideo(callback);
    }

    public final void stopRecordVideo(@Nullable CompletionCallback callback) {
        topCameraCore.stopRecordVideo(callback);
    }

    /** The OSD switch as the camera's ext config holds it; a null config reads as off. */
    public final void getOSD(@NotNull CompletionCallbackWith<Boolean> callBack) {
        topCameraCore.getExtConfig(new CompletionCallbackWith<ExtConfig>() {
            @Override
            public void onSuccess(ExtConfig result) {
                // A null config gives false rather than an error.
                callBack.onSuccess(result != null && result.getOsd());
            }

            @Override
            public void onFailure(@NotNull SkyException ex) {
                callBack.onFailure(ex);
            }
        });
    }

    /** Switches the LED, keeping the OSD setting (read, then write the ext config). */
    public final void setLed(boolean on, @Nullable CompletionCallback callback) {
        topCameraCore.getExtConfig(new CompletionCallbackWith<ExtConfig>() {
            @Override
            public void onSuccess(ExtConfig result) {
                // The OSD value just read is written back with the new LED state; the third field
                // is always written false.
                topCameraCore.setExtConfig(new ExtConfig(on, result != null && result.getOsd(), false), callback);
            }

            @Override
            public void onFailure(@NotNull SkyException ex) {
                // When the read fails, nothing is written and the callback gets that error.
                if (callback != null) {
                    callback.onResult(ex);
                }
            }
        });
    }

    @Override
    public void onHandleButton(@NotNull ButtonAction action, int circuitryType, int commanderType, int[] buttonValues, @NotNull CompletionCallback callback) {
        // The same action and callback go to the base, gimbal and camera handlers, in that order.
        super.onHandleButton(action, circuitryType, commanderType, buttonValues, callback);
        gimbalButtonHandler.onHandleButton(action, circuitryType, commanderType, buttonValues, callback);
        cameraButtonHandler.onHandleButton(action, circuitryType, commanderType, buttonValues, callback);
    }

    @Override
    public void onReadData(@NotNull byte[] data) {
        // Every chunk goes to both cores: the gimbal core takes the raw bytes, the camera core the
        // chunk decoded as UTF-8.
        galbedexGimbalControlCore.receiveData(data);
        topCameraCore.receiveData(new String(data, Charsets.UTF_8));
    }

    @Override
    public void release() {
        // The base is released first, then the camera core, then the gimbal core.
        super.release();
        topCameraCore.release();
        galbedexGimbalControlCore.release();
    }
}
