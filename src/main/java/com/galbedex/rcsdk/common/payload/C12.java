/*
 * Combines a gimbal and a camera behind one payload. Gimbal calls go to a
 * GalbedexGimbalControlCore, and camera calls go to a TopCameraCore created with the label "C12".
 * Both cores write their string commands as UTF-8 bytes through the same payload writeData, and
 * every received buffer is handed to both of them. Remote-controller button actions pass through
 * the base class, then a gimbal handler, then a camera handler, and each handler calls back into
 * this class's public methods. A few methods combine camera requests rather than just delegating:
 * getOSD, setOSD and the record toggle.
 */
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

import java.util.Objects;

import kotlin.text.Charsets;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class C12 extends BasePayload {

    /**
     * Maps button actions to gimbal movement and A-key commands by calling this payload's public
     * control methods. It uses the speed settings changed by the setRCButtonControl methods.
     */
    private final GimbalButtonHandler gimbalButtonHandler = new GimbalButtonHandler() {
        @Override
        public void onControlPitch(float pitchSpeed) {
            C12.this.controlPitch(pitchSpeed);
        }

        @Override
        public void onControlYaw(float yawSpeed) {
            C12.this.controlYaw(yawSpeed);
        }

        @Override
        public void onAkeyDown() {
            C12.this.akey(AKey.DOWN);
        }

        @Override
        public void onAkeyMid() {
            C12.this.akey(AKey.MID);
        }

        @Override
        public void onAkeyTop() {
            C12.this.akey(AKey.TOP);
        }
    };

    /**
     * Maps button actions to camera actions through this payload's public camera methods, passing
     * each callback along unchanged, including null.
     */
    private final CameraButtonHandler cameraButtonHandler = new CameraButtonHandler() {
        @Override
        public void onStartRecordVideo(@Nullable CompletionCallback callback) {
            C12.this.startRecordVideo(callback);
        }

        @Override
        public void onTakePicture(@Nullable CompletionCallback callback) {
            C12.this.takePicture(callback);
        }

        @Override
        public void onStopRecordVideo(@Nullable CompletionCallback callback) {
            C12.this.stopRecordVideo(callback);
        }

        // Toggles recording based on the camera's reported state. Only a result equal to
        // Boolean.TRUE stops recording, so both false and null start it. For example, a query that
        // returns true leads to stopRecordVideo(callback).
        @Override
        public void onRecordVideo(@Nullable CompletionCallback callback) {
            // A state query runs before the start or stop command. The caller's callback is handed
            // on to that second request, or it receives the query's exception.
            C12.this.getRecordVideoState(new CompletionCallbackWith<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (Boolean.TRUE.equals(result)) {
                        C12.this.stopRecordVideo(callback);
                    } else {
                        C12.this.startRecordVideo(callback);
                    }
                }

                @Override
                public void onFailure(@NotNull SkyException ex) {
                    // With a null callback, a failed state query is dropped and no command is
                    // sent.
                    if (callback != null) {
                        callback.onResult(ex);
                    }
                }
            });
        }
    };

    /**
     * Supplies the gimbal core with connection state and a UTF-8 write path. It shares the single
     * payload write channel with topCameraCore.
     */
    private final GalbedexGimbalControlCore galbedexGimbalControlCore = new GalbedexGimbalControlCore() {

        @Override
        public boolean isConnected() {
            return C12.this.isConnected();
        }

        @Override
        public void writeData(@NotNull String dataStr) {
            byte[] data = dataStr.getBytes(Charsets.UTF_8);
            C12.this.writeData(data);
        }
    };
    /**
     * Camera core built with the "C12" label and the same connection check and UTF-8 write path as
     * the gimbal core.
     */
    private final TopCameraCore topCameraCore = new TopCameraCore("C12") {
        @Override
        public boolean isConnected() {
            return C12.this.isConnected();
        }

        @Override
        public void writeData(@NotNull String dataStr) {
            byte[] data = dataStr.getBytes(Charsets.UTF_8);
            C12.this.writeData(data);
        }
    };


    public C12(@NotNull PayloadIndexType payloadIndexType, @NotNull Pipeline pipeline, @NotNull String connectId) {
        super(payloadIndexType, pipeline, connectId);
    }


    /**
     * 获取云台型号
     *
     * @param callBack 回调
     */
    public final void getModel(@NotNull CompletionCallbackWith<String> callBack) {
        // The model is read from the gimbal core; getCameraModel asks the camera core instead.
        galbedexGimbalControlCore.getModel(callBack);
    }

    /**
     * 设置IP地址
     *
     * @param ip       IP地址
     * @param callback 回调
     */
    public final void setIP(@NotNull String ip, @Nullable CompletionCallback callback) {
        // Network settings such as the IP address and gateway are sent through the camera core,
        // not the gimbal core.
        topCameraCore.setIP(ip, callback);
    }

    /**
     * 设置网关地址
     *
     * @param gateway  网关地址
     * @param callback 回调
     */
    public final void setGateway(@NotNull String gateway, @Nullable CompletionCallback callback) {
        topCameraCore.setGateway(gateway, callback);
    }

    @Override
    public void onHandleButton(@NotNull ButtonAction action, int circuitryType, int commanderType, int[] buttonValues, @NotNull CompletionCallback callback) {
        // The base class and both handlers each receive the same action, button values and
        // callback, in this order.
        super.onHandleButton(action, circuitryType, commanderType, buttonValues, callback);
        gimbalButtonHandler.onHandleButton(action, circuitryType, commanderType, buttonValues, callback);
        cameraButtonHandler.onHandleButton(action, circuitryType, commanderType, buttonValues, callback);
    }

    /**
     * 获取负载类型
     */
    @Override
    @NotNull
    public PayloadType getPayloadType() {
        return PayloadType.C12;
    }

    /**
     * 云台俯仰
     *
     * @param speed 速度
     */
    public final void controlPitch(float speed) {
        galbedexGimbalControlCore.controlPitch(speed);
    }


    /**
     * 云台偏航
     *
     * @param speed 速度
     */
    public final void controlYaw(float speed) {
        galbedexGimbalControlCore.controlYaw(speed);
    }

    /**
     * 云台俯仰，同时偏航
     *
     * @param pitch 俯仰速度
     * @param yaw   偏航速度
     */
    public final void controlYawPitch(float pitch, float yaw) {
        galbedexGimbalControlCore.controlYawPitch(pitch, yaw);
    }

    /**
     * 云台俯仰到指定角度
     *
     * @param angle 角度
     */
    public final void gotoPitch(float angle) {
        galbedexGimbalControlCore.gotoPitch(angle);
    }

    /**
     * 云台偏航到指定角度
     *
     * @param angle 角度
     */
    public final void gotoYaw(float angle) {
        galbedexGimbalControlCore.gotoYaw(angle);
    }

    /**
     * 云台俯仰、偏航到指定角度
     *
     * @param pitch 俯仰角度
     * @param yaw   偏航角度
     */
    public final void gotoYawPitch(float pitch, float yaw) {
        galbedexGimbalControlCore.gotoYawPitch(pitch, yaw);
    }

    /**
     * 云台翻滚
     *
     * @param angle 翻滚角
     */
    public final void gotoRoll(float angle) {
        galbedexGimbalControlCore.gotoRoll(angle);
    }

    /**
     * 获取云台版本
     *
     * @param callBack 回调
     */
    public final void getGimbalVersion(@NotNull CompletionCallbackWith<String> callBack) {
        // Reads the gimbal core's getVersion; the camera firmware version comes from
        // getCameraVersion on the camera core.
        galbedexGimbalControlCore.getVersion(callBack);
    }

    /**
     * 设置推送云台姿态数据
     *
     * @param intervalTime 发送云台姿态的时间间隔
     */
    public final void setPushAttitudeEnable(int intervalTime) {
        galbedexGimbalControlCore.setPushAttitudeEnable(intervalTime);
    }

    /**
     * 设置云台控制模式
     *
     * @param mode 云台控制模式
     */
    public final void setGimbalControlMode(@NotNull GimbalControlMode mode) {
        // This and the following gimbal setup calls go to the gimbal core unchanged.
        galbedexGimbalControlCore.setGimbalControlMode(mode);
    }

    /**
     * A键控制
     *
     * @param a AKey
     */
    public final void akey(@NotNull AKey a) {
        galbedexGimbalControlCore.akey(a);
    }

    /**
     * 设置遥控器按键的匀速控制速度
     *
     * @param speedMode float
     */
    public final void setRCButtonControlUniformSpeed(float speedMode) {
        // This and the following setters change state in the gimbal button handler only. Direct
        // calls to controlPitch, controlYaw and akey bypass them.
        gimbalButtonHandler.setUniformSpeed(speedMode);
    }

    /**
     * 设置遥控器按键的控制的mode
     *
     * @param mode GimbalMoveMode
     */
    public final void setRCButtonControlSpeedMode(@NotNull GimbalMoveMode mode) {
        gimbalButtonHandler.setSpeedMode(mode);
    }

    /**
     * 设置遥控器按键控制的速度比例
     *
     * @param speed float
     */
    public final void setRCButtonControlSpeedScale(float speed) {
        gimbalButtonHandler.setSpeedScale(speed);
    }

    /**
     * 设置遥控器按键的控制的速度的最大范围
     *
     * @param maxSpeed 最大值
     */
    public final void setRCButtonControlMaxSpeed(float maxSpeed) {
        gimbalButtonHandler.setMaxSpeed(maxSpeed);
    }

    /**
     * 设置遥控器按键的控制的速度的最小范围
     *
     * @param minSpeed 最小值
     */
    public final void setRCButtonControlMinSpeed(float minSpeed) {
        gimbalButtonHandler.setMinSpeed(minSpeed);
    }

    /**
     * 设置云台装配模式
     *
     * @param mode 装配模式
     */
    public final void setGimbalAssemblyMode(@NotNull GimbalAssemblyMode mode) {
        galbedexGimbalControlCore.setGimbalAssemblyMode(mode);
    }

    /**
     * 设置云台校准
     *
     * @param calibration 校准模式
     */
    public final void setGimbalCalibration(@NotNull GimbalCalibration calibration) {
        galbedexGimbalControlCore.setGimbalCalibration(calibration);
    }

    /**
     * 设置云台微调模式
     *
     * @param fineTuning 微调模式
     */
    public final void setGimbalFineTuning(@NotNull GimbalFineTuning fineTuning) {
        galbedexGimbalControlCore.setGimbalFineTuning(fineTuning);
    }

    /**
     * 添加姿态监听
     *
     * @param listener 监听
     */
    public final void addGimbalAttitudListener(@NotNull GimbalAttitudListener listener) {
        galbedexGimbalControlCore.addGimbalAttitudListener(listener);
    }

    /**
     * 移除姿态监听
     *
     * @param listener 监听
     */
    public final void removeGimbalAttitudListener(@NotNull GimbalAttitudListener listener) {
        galbedexGimbalControlCore.removeGimbalAttitudListener(listener);
    }

    @Override
    public void onReadData(@NotNull byte[] data) {
        // Both cores see every buffer because they share one link. The gimbal core gets the raw
        // bytes, and the camera core gets them decoded as UTF-8. Byte sequences that are not valid
        // UTF-8 become U+FFFD in the string form only.
        galbedexGimbalControlCore.receiveData(data);
        topCameraCore.receiveData(new String(data, Charsets.UTF_8));
    }

    /**
     * 获取关于OSD的配置
     *
     * @param callBack 回调
     */
    public final void getOSD(@NotNull CompletionCallbackWith<Boolean> callBack) {
        topCameraCore.getExtConfig(new CompletionCallbackWith<ExtConfig>() {
            @Override
            public void onSuccess(ExtConfig result) {
                // A null config counts as OSD off: the caller then receives false rather than an
                // exception.
                callBack.onSuccess(result != null && result.getOsd());
            }

            @Override
            public void onFailure(@NotNull SkyException ex) {
                callBack.onFailure(ex);
            }
        });
    }

    /**
     * 设置OSD开关，保留灯的配置
     *
     * @param osd      是否开启OSD
     * @param callback 回调
     */
    public final void setOSD(boolean osd, @Nullable CompletionCallback callback) {
        // Read-modify-write: the current config is fetched first so that its LED setting is kept.
        // For example, with getLed() true and osd false, this sends new ExtConfig(true, false,
        // false).
        topCameraCore.getExtConfig(new CompletionCallbackWith<ExtConfig>() {
            @Override
            public void onSuccess(ExtConfig result) {
                // The fetched config must be non-null, since requireNonNull throws
                // NullPointerException otherwise. The third constructor argument is always sent as
                // false.
                topCameraCore.setExtConfig(new ExtConfig(Objects.requireNonNull(result).getLed(), osd, false), callback);
            }

            @Override
            public void onFailure(@NotNull SkyException ex) {
                // A failed read stops the write; the error goes to the callback when one is given.
                if (callback != null) {
                    callback.onResult(ex);
                }
            }
        });
    }


    /**
     * 增加ZoomRatios
     *
     * @param callback 回调
     */
    public final void addZoomRatios(@Nullable CompletionCallback callback) {
        topCameraCore.addZoomRatios(callback);
    }

    /**
     * 减少ZoomRatios
     *
     * @param callback 回调
     */
    public final void subtractZoomRatios(@Nullable CompletionCallback callback) {
        topCameraCore.subtractZoomRatios(callback);
    }

    /**
     * 设置ZoomRatios
     *
     * @param ratios   倍数
     * @param callback 回调
     */
    public final void setZoomRatios(int ratios, @Nullable CompletionCallback callback) {
        topCameraCore.setZoomRatios(ratios, callback);
    }

    /**
     * 获取ZoomRatios
     *
     * @param callBack 回调
     */
    public final void getZoomRatios(@NotNull CompletionCallbackWith<Integer> callBack) {
        topCameraCore.getZoomRatios(callBack);
    }

    /**
     * 获取摄像机版本
     *
     * @param callBack 回调
     */
    public final void getCameraVersion(@NotNull CompletionCallbackWith<String> callBack) {
        topCameraCore.getCameraVersion(callBack);
    }

    /**
     * 获取摄像机型号
     *
     * @param callBack 回调
     */
    public final void getCameraModel(@NotNull CompletionCallbackWith<String> callBack) {
        // Wraps the caller's callback and forwards success and failure to it unchanged.
        topCameraCore.getCameraModel(new CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(@NotNull SkyException ex) {
                callBack.onFailure(ex);
            }
        });
    }


    /**
     * 设置时间
     *
     * @param time     时间
     * @param callback 回调
     */
    public final void setTime(long time, @Nullable CompletionCallback callback) {
        topCameraCore.setTime(time, callback);
    }

    /**
     * 复位
     *
     * @param callback 回调
     */
    public final void reset(@Nullable CompletionCallback callback) {
        topCameraCore.reset(callback);
    }


    /**
     * 获取视频配置
     *
     * @param callBack 回调
     */
    public final void getVideoConfig(@NotNull CompletionCallbackWith<VideoConfig> callBack) {
        topCameraCore.getVideoConfig(callBack);
    }

    /**
     * 设置视频配置
     *
     * @param config   视频配置
     * @param callback 回调
     */
    public final void setVideoConfig(@NotNull VideoConfig config, @Nullable CompletionCallback callback) {
        topCameraCore.setVideoConfig(config, callback);
    }

    /**
     * 获取热成像调色板
     *
     * @param callBack 回调
     */
    public final void getThermalPalette(@NotNull CompletionCallbackWith<ThermalPalette> callBack) {
        topCameraCore.getThermalPalette(callBack);
    }

    /**
     * 设置热成像调色板
     *
     * @param palette  调色板
     * @param callback 回调
     */
    public final void setThermalPalette(@NotNull ThermalPalette palette, @Nullable CompletionCallback callback) {
        topCameraCore.setThermalPalette(palette, callback);
    }

    /**
     * 设置锅盖效应校正
     *
     * @param callback 回调
     */
    public final void setCorrectionOfPotLidEffect(@Nullable CompletionCallback callback) {
        // Sends a new config with the third flag true and both LED and OSD false, without reading
        // the current values first as setOSD does.
        ExtConfig extConfig = new ExtConfig(false, false, true);
        topCameraCore.setExtConfig(extConfig, callback);
    }

    /**
     * 设置视频效果配置
     *
     * @param config   视频效果配置
     * @param callback 回调
     */
    public final void setVideoEffectConfig(@NotNull VideoEffectConfig config, @Nullable CompletionCallback callback) {
        topCameraCore.setVideoEffectConfig(config, callback);
    }

    /**
     * 获取视频效果配置
     *
     * @param callBack 回调
     */
    public final void getVideoEffectConfig(@NotNull CompletionCallbackWith<VideoEffectConfig> callBack) {
        topCameraCore.getVideoEffectConfig(callBack);
    }

    /**
     * 拍照
     *
     * @param callback 回调
     */
    public final void takePicture(@Nullable CompletionCallback callback) {
        topCameraCore.takePicture(callback);
    }

    /**
     * 重启
     *
     * @param callback 回调
     */
    public final void reboot(@Nullable CompletionCallback callback) {
        topCameraCore.reset(callback);
    }

    /**
     * 获取录像状态
     *
     * @param callBack 回调
     */
    public final void getRecordVideoState(@NotNull CompletionCallbackWith<Boolean> callBack) {
        // Also used by the camera button handler's record toggle to choose between starting and
        // stopping.
        topCameraCore.getRecordVideoState(callBack);
    }

    /**
     * 开始录像
     *
     * @param callback 回调
     */
    public final void startRecordVideo(@Nullable CompletionCallback callback) {
        // Reached directly or from the button handler, which passes through the button's callback.
        topCameraCore.startRecordVideo(callback);
    }

    /**
     * 停止录像
     *
     * @param callback 回调
     */
    public final void stopRecordVideo(@Nullable CompletionCallback callback) {
        topCameraCore.stopRecordVideo(callback);
    }

    /**
     * 获取SD卡容量
     *
     * @param callBack 回调
     */
    public final void getSDCardCapacity(@NotNull CompletionCallbackWith<SDCardCapacity> callBack) {
        topCameraCore.getSDCardCapacity(callBack);
    }

    /**
     * 获取摄像机分辨率
     *
     * @param callBack 回调
     */
    public final void getResolution(@NotNull CompletionCallbackWith<Resolution> callBack) {
        topCameraCore.getResolution(callBack);
    }

    /**
     * 设置摄像机分辨率
     *
     * @param resolution 分辨率
     * @param callback   回调
     */
    public final void setResolution(@NotNull Resolution resolution, @Nullable CompletionCallback callback) {
        topCameraCore.setResolution(resolution, callback);
    }

    @Override
    public void release() {
        super.release();
        // Release order is the base payload first, then the camera core, then the gimbal core.
        topCameraCore.release();
        galbedexGimbalControlCore.release();
    }

}
