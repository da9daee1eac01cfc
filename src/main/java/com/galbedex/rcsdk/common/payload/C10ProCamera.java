/*
 * Drives a gimbal camera payload that speaks text commands: an anonymous AtCommandDevice turns
 * commands into UTF-8 bytes sent through BasePayload.writeData, and incoming bytes are decoded and
 * handed back to it as text. Public methods mostly forward to that device, while the video-config
 * methods convert between the T31 types used here and the device's Resolution2, EncodingFormat and
 * VideoConfig2 types. Button presses go to a camera handler whose record toggle relies on the
 * isStartRecord flag kept by the record methods.
 */
package com.galbedex.rcsdk.common.payload;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

import com.galbedex.rcsdk.aicamera.AtCommandDevice;
import com.galbedex.rcsdk.aicamera.EncodingFormat;
import com.galbedex.rcsdk.aicamera.NetConfig;
import com.galbedex.rcsdk.aicamera.Resolution2;
import com.galbedex.rcsdk.aicamera.VideoConfig2;
import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.button.ButtonAction;
import com.galbedex.rcsdk.common.button.CameraButtonHandler;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.rcsdk.util.Logger2;

/**
 * C10Pro 云台相机
 */
public final class C10ProCamera extends BasePayload {

    /**
     * Set only after a start succeeds and cleared only after a stop succeeds, so a failed command
     * leaves the toggle where it was.
     */
    private boolean isStartRecord = false;

    /**
     * 仅支持拍照录像的按键
     */
    private final CameraButtonHandler cameraButtonHandler = new CameraButtonHandler() {

        @Override
        public void onTakePicture(CompletionCallback completionCallback) {
            C10ProCamera.this.takePicture(completionCallback);
        }

        @Override
        public void onRecordVideo(CompletionCallback completionCallback) {
            // Toggle example: with the flag false, a first press starts recording; once that
            // succeeds the flag is true and the next press stops it.
            if (isStartRecord) {
                C10ProCamera.this.stopRecordVideo(completionCallback);
            } else {
                C10ProCamera.this.startRecordVideo(completionCallback);
            }
        }

        @Override
        public void onStartRecordVideo(CompletionCallback completionCallback) {
            C10ProCamera.this.startRecordVideo(completionCallback);
        }

        @Override
        public void onStopRecordVideo(CompletionCallback completionCallback) {
            C10ProCamera.this.stopRecordVideo(completionCallback);
        }
    };
    private boolean isDebug;

    public C10ProCamera(@NotNull PayloadIndexType payloadIndexType, @NotNull Pipeline pipeline, @NotNull String connectId) {
        super(payloadIndexType, pipeline, connectId);
    }

    @NotNull
    @Override
    public PayloadType getPayloadType() {
        return PayloadType.C10PRO_CAMERA;
    }

    @Override
    public void onHandleButton(@NotNull ButtonAction button, int connectId, int payloadIndex, int[] buttonValues, @NotNull CompletionCallback callback) {
        // The base handler is empty; the camera handler then dispatches the four camera actions
        // and ignores every other action without calling the callback.
        super.onHandleButton(button, connectId, payloadIndex, buttonValues, callback);
        cameraButtonHandler.onHandleButton(button, connectId, payloadIndex, buttonValues, callback);
    }

    /**
     * Bridges the command device to this payload: its connection state is the pipeline's, and each
     * command string is encoded as UTF-8 and written through writeData, so any interceptor also
     * sees it.
     */
    private final AtCommandDevice t31CameraCore = new AtCommandDevice("C10PAT") {
        @Override
        public boolean isConnected() {
            return C10ProCamera.this.isConnected();
        }

        @Override
        public void writeData(@NotNull String cmd) {
            C10ProCamera.this.writeData(cmd.getBytes(Charsets.UTF_8));
        }
    };

    @Override
    public void onReadData(@NotNull byte[] data) {
        // Each incoming chunk is decoded as UTF-8 and passed to the command device as one string;
        // no buffering happens here.
        String str = new String(data, Charsets.UTF_8);
        t31CameraCore.receiveData(str);
    }

    @Override
    public void release() {
        super.release();
        // Releases the command device after the base release.
        t31CameraCore.release();
    }

    /**
     * 重启摄像头
     */
    public void restart(CompletionCallback completionCallback) {
        t31CameraCore.restart(completionCallback);
    }

    /**
     * 获取摄像头版本
     */
    public void getVersion(CompletionCallbackWith<String> completionCallback) {
        t31CameraCore.getVersion(completionCallback);
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public boolean isDebug() {
        return isDebug;
    }

    private void printLog(String log) {
        // Logs through Logger2 only while the debug flag set by setDebug is true.
        if (isDebug) {
            Logger2.getInstance().logDebug(log);
        }
    }

    public void setVideoConfig(@NotNull T31VideoConfig videoConfig, CompletionCallback completionCallback) {
        // Maps each resolution case onto its same-named Resolution2 constant; a switch on a null
        // enum throws NullPointerException, so getResolution() must be non-null, and any value
        // without a case keeps UNKNOWN.
        Resolution2 resolution = Resolution2.UNKNOWN;
        switch (videoConfig.getResolution()) {
            case UNKNOWN:
                resolution = Resolution2.UNKNOWN;
                break;
            case VIDEO_320x180:
                resolution = Resolution2.VIDEO_320x180;
                break;
            case VIDEO_640x360:
                resolution = Resolution2.VIDEO_640x360;
                break;
            case VIDEO_1280x720:
                resolution = Resolution2.VIDEO_1280x720;
                break;
        }
        EncodingFormat format = EncodingFormat.UNKNOWN;
        // Same mapping for the encoding format, with the same non-null requirement and UNKNOWN as
        // the fallback.
        switch (videoConfig.getEncodingFormat()) {
            case UNKNOWN:
                format = EncodingFormat.UNKNOWN;
                break;
            case H264:
                format = EncodingFormat.H264;
                break;
            case H265:
                format = EncodingFormat.H265;
                break;
        }
        // Frame rate, bitrate, GOP and flip are copied through unchanged; only resolution and
        // format need converting.
        VideoConfig2 videoConfig2 = new VideoConfig2(
                resolution,
                format,
                videoConfig.getFrameRate(),
                videoConfig.getBitrate(),
                videoConfig.getGop(),
                videoConfig.getFlip()
        );
        t31CameraCore.setVideoConfig(videoConfig2, completionCallback);
    }

    public void getVideoConfig(@NotNull CompletionCallbackWith<T31VideoConfig> callback) {
        // Adapts the device's VideoConfig2 result back into a T31VideoConfig; failures are passed
        // straight through.
        t31CameraCore.getVideoConfig(new CompletionCallbackWith<VideoConfig2>() {
            @Override
            public void onFailure(SkyException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(VideoConfig2 videoConfig2) {
                if (videoConfig2 == null) {
                    // A success with no config is reported as a failure with ErrorException, whose
                    // message is then "Error".
                    callback.onFailure(new ErrorException(null));
                    return;
                }
                // Reverse of the mapping in setVideoConfig, again falling back to UNKNOWN for
                // values without a case.
                T31Resolution resolution = T31Resolution.UNKNOWN;
                switch (videoConfig2.getResolutionValue()) {
                    case UNKNOWN:
                        resolution = T31Resolution.UNKNOWN;
                        break;
                    case VIDEO_320x180:
                        resolution = T31Resolution.VIDEO_320x180;
                        break;
                    case VIDEO_640x360:
                        resolution = T31Resolution.VIDEO_640x360;
                        break;
                    case VIDEO_1280x720:
                        resolution = T31Resolution.VIDEO_1280x720;
                        break;
                }
                T31EncodingFormat format = T31EncodingFormat.UNKNOWN;
                switch (videoConfig2.getFormat()) {
                    case UNKNOWN:
                        format = T31EncodingFormat.UNKNOWN;
                        break;
                    case H264:
                        format = T31EncodingFormat.H264;
                        break;
                    case H265:
                        format = T31EncodingFormat.H265;
                        break;
                }
                T31VideoConfig config = new T31VideoConfig(resolution,
                        format,
                        videoConfig2.getFps(),
                        videoConfig2.getBitrateRaw(),
                        videoConfig2.getGopValue(),
                        videoConfig2.getFlipMode()
                );
                callback.onSuccess(config);
            }
        });
    }

    public void getLED(CompletionCallbackWith<Boolean> callback) {
        t31CameraCore.getLED(callback);
    }

    public void setLED(boolean on, CompletionCallback callback) {
        t31CameraCore.setLED(on, callback);
    }

    public void setNetConfig(@NotNull T31NetConfig t31NetConfig, CompletionCallback callback) {
        // Only the IP and gateway are carried over to the device's NetConfig.
        NetConfig netConfig = new NetConfig(t31NetConfig.getIp(), t31NetConfig.getGateway());
        t31CameraCore.setNetConfig(netConfig, callback);
    }

    public void setTime(long time, CompletionCallback callback) {
        t31CameraCore.setTime(time, callback);
    }

    public void startRecordVideo(CompletionCallback callback) {
        // A null error means success, which is the only case that sets the flag; the flag changes
        // before the caller's callback runs, so that callback already sees the new state.
        t31CameraCore.startRecordVideo(e -> {
            if (e == null) {
                isStartRecord = true;
            }
            // callback may be null, in which case the result only updates the flag.
            if (callback != null) {
                callback.onResult(e);
            }
        });
    }

    public void stopRecordVideo(CompletionCallback callback) {
        t31CameraCore.stopRecordVideo(e -> {
            // Mirrors startRecordVideo: only a successful stop clears the flag.
            if (e == null) {
                isStartRecord = false;
            }
            if (callback != null) {
                callback.onResult(e);
            }
        });
    }

    public void takePicture(CompletionCallback callback) {
        t31CameraCore.takePicture(callback);
    }

}
