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
 * The common gimbal camera (PayloadType.COMMON): the gimbal text protocol (#TPUG) and the camera
 * text protocol (#TPUD) on one link, as on C12, without C12's own extras. Remote-controller
 * buttons drive the gimbal and the camera through the same methods.
 */
public final class CommonPayload extends BasePayload {

    /**
     * Pitch and yaw from buttons go through the public controlPitch and controlYaw, so buttons and
     * app calls share one path to the gimbal core.
     */
    private final GimbalButtonHandler gimbalButtonHandler = new GimbalButtonHandler() {
        @Override
        public void onControlPitch(float pitchSpeed) {
            CommonPayload.this.controlPitch(pitchSpeed);
        }

        @Override
        public void onControlYaw(float yawSpeed) {
            CommonPayload.this.controlYaw(yawSpeed);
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
            CommonPayload.this.startRecordVideo(callback);
        }

        @Override
        public void onTakePicture(@Nullable CompletionCallback callback) {
            CommonPayload.this.takePicture(callback);
        }

        @Override
        public void onStopRecordVideo(@Nullable CompletionCallback callback) {
            CommonPayload.this.stopRecordVideo(callback);
        }

        // Toggle on the camera's own record state, as on C12.
        @Override
        public void onRecordVideo(@Nullable CompletionCallback callback) {
            CommonPayload.this.getRecordVideoState(new CompletionCallbackWith<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // A null state counts as not recording and starts a recording.
                    if (Boolean.TRUE.equals(result)) {
                        CommonPayload.this.stopRecordVideo(callback);
                    } else {
                        CommonPayload.this.startRecordVideo(callback);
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
            return CommonPayload.this.isConnected();
        }

        @Override
        public void writeData(@NotNull String dataStr) {
            CommonPayload.this.writeData(dataStr.getBytes(Charsets.UTF_8));
        }
    };

    private final TopCameraCore topCameraCore = new TopCameraCore("Common") {
        @Override
        public boolean isConnected() {
            return CommonPayload.this.isConnected();
        }

        @Override
        public void writeData(@NotNull String dataStr) {
            CommonPayload.this.writeData(dataStr.getBytes(Charsets.UTF_8));
        }
    };

    public CommonPayload(@NotNull PayloadIndexType payloadIndexType, @NotNull Pipeline pipeline, @NotNull String connectId) {
        super(payloadIndexType, pipeline, connectId);
    }

    @Override
    @NotNull
    public PayloadType getPayloadType() {
        return PayloadType.COMMON;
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
        // Each chunk goes to both cores; each ignores what is not its own.
        galbedexGimbalControlCore.receiveData(data);
        // The gimbal core gets the raw bytes, the camera core the same chunk decoded as UTF-8.
        topCameraCore.receiveData(new String(data, Charsets.UTF_8));
    }

    public final void controlPitch(float speed) { galbedexGimbalControlCore.controlPitch(speed); }

    public final void controlYaw(float speed) { galbedexGimbalControlCore.controlYaw(speed); }

    /**
     * The interval is passed to the gimbal core unchanged.
     */
    public final void setPushAttitudeEnable(int intervalTime) { galbedexGimbalControlCore.setPushAttitudeEnable(intervalTime); }

    /**
     * These setters shape button-driven motion only; the app's controlPitch and controlYaw calls
     * pass their speed straight through.
     */
    public final void setRCButtonControlUniformSpeed(float speed) { gimbalButtonHandler.setUniformSpeed(speed); }

    public final void setRCButtonControlSpeedMode(@NotNull GimbalMoveMode mode) { gimbalButtonHandler.setSpeedMode(mode); }

    public final void setRCButtonControlSpeedScale(float speed) { gimbalButtonHandler.setSpeedScale(speed); }

    public final void setRCButtonControlMaxSpeed(float maxSpeed) { gimbalButtonHandler.setMaxSpeed(maxSpeed); }

    /**
     * Zoom steps and lens choice go through the camera core's #TPUD commands, not the gimbal core.
     */
    public final void addZoomRatios(@Nullable CompletionCallback callback) { topCameraCore.addZoomRatios(callback); }

    public final void subtractZoomRatios(@Nullable CompletionCallback callback) { topCameraCore.subtractZoomRatios(callback); }

    public final void getZoomRatios(@NotNull CompletionCallbackWith<Integer> callBack) { topCameraCore.getZoomRatios(callBack); }

    public final void setZoomForLens(@NotNull ZoomForLens lens, @Nullable CompletionCallback callback) { topCameraCore.setZoomForLens(lens, callback); }

    public final void getRanging(@NotNull CompletionCallbackWith<Integer> callBack) { topCameraCore.getRanging(callBack); }

    public final void getCameraVersion(@NotNull CompletionCallbackWith<String> callBack) { topCameraCore.getCameraVersion(callBack); }

    public final void setTime(long time, @Nullable CompletionCallback callback) { topCameraCore.setTime(time, callback); }

    public final void getThermalPalette(@NotNull CompletionCallbackWith<ThermalPalette> callBack) { topCameraCore.getThermalPalette(callBack); }

    public final void setThermalPalette(@NotNull ThermalPalette palette, @Nullable CompletionCallback callback) { topCameraCore.setThermalPalette(palette, callback); }

    public final void takePicture(@Nullable CompletionCallback callback) { topCameraCore.takePicture(callback); }

    public final void getRecordVideoState(@NotNull CompletionCallbackWith<Boolean> callBack) { topCameraCore.getRecordVideoState(callBack); }

    public final void startRecordVideo(@Nullable CompletionCallback callback) { topCameraCore.startRecordVideo(callback); }

    public final void stopRecordVideo(@Nullable CompletionCallback callback) { topCameraCore.stopRecordVideo(callback); }

    public final void getSDCardCapacity(@NotNull CompletionCallbackWith<SDCardCapacity> callBack) { topCameraCore.getSDCardCapacity(callBack); }

    @Override
    public void release() {
        // The base is released first, then the camera core, then the gimbal core.
        super.release();
        topCameraCore.release();
        galbedexGimbalControlCore.release();
    }
}
