/*
 * Adapts a gimbal payload to the base payload's byte pipeline. Public control and query methods
 * delegate to a GalbedexGimbalControlCore, which sends its commands as strings that are encoded as
 * UTF-8 and written through this payload's writeData. Incoming bytes from onReadData go to the
 * same core. Remote-controller button events reach a GimbalButtonHandler, which calls back into
 * controlPitch, controlYaw and akey. The isDebug flag is shared between setDebug, which also
 * forwards it to the core, and onReadData, which logs each received buffer as hex only while the
 * flag is set.
 */
package com.galbedex.rcsdk.common.payload;

import com.galbedex.rcsdk.common.GimbalMoveMode;
import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.button.ButtonAction;
import com.galbedex.rcsdk.common.button.GimbalButtonHandler;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore;
import com.galbedex.rcsdk.util.Logger2;

import kotlin.text.Charsets;
import org.jetbrains.annotations.NotNull;

public final class C10ProGimbal extends BasePayload {
    /**
     * Read on every onReadData call and written only by setDebug, which keeps the core's own debug
     * setting in step with it.
     */
    private boolean isDebug;
    /**
     * Turns button actions handed over by onHandleButton into gimbal commands by calling this
     * payload's public control methods, so button input takes the same path as direct API calls.
     * Its speed settings are the ones changed by the setRCButtonControl methods.
     */
    private final GimbalButtonHandler gimbalButtonHandler = new GimbalButtonHandler() {
        @Override
        public void onControlPitch(float pitchSpeed) {
            C10ProGimbal.this.controlPitch(pitchSpeed);
        }

        @Override
        public void onControlYaw(float yawSpeed) {
            C10ProGimbal.this.controlYaw(yawSpeed);
        }

        @Override
        public void onAkeyDown() {
            C10ProGimbal.this.akey(AKey.DOWN);
        }

        @Override
        public void onAkeyMid() {
            C10ProGimbal.this.akey(AKey.MID);
        }

        @Override
        public void onAkeyTop() {
            C10ProGimbal.this.akey(AKey.TOP);
        }
    };

    /**
     * Gives the core this payload's connection state and a write path back into the pipeline, so
     * the core needs no reference to the pipeline itself.
     */
    private final GalbedexGimbalControlCore galbedexGimbalControlCore = new GalbedexGimbalControlCore() {

        @Override
        public boolean isConnected() {
            return C10ProGimbal.this.isConnected();
        }

        @Override
        public void writeData(@NotNull String dataStr) {
            // Commands arrive as strings and leave as their UTF-8 bytes; for plain ASCII text each
            // character becomes exactly one byte.
            byte[] data = dataStr.getBytes(Charsets.UTF_8);
            C10ProGimbal.this.writeData(data);
        }
    };

    public C10ProGimbal(@NotNull PayloadIndexType payloadIndexType, @NotNull Pipeline pipeline, @NotNull String connectId) {
        super(payloadIndexType, pipeline, connectId);
    }

    /**
     * 获取云台型号
     *
     * @param callBack 回调
     */
    public final void getModel(@NotNull CompletionCallbackWith<String> callBack) {
        galbedexGimbalControlCore.getModel(callBack);
    }

    /**
     * 获取负载类型
     * @return 返回类型
     */
    @NotNull
    @Override
    public PayloadType getPayloadType() {
        return PayloadType.C10PRO_GIMBAL;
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
     * 是否调试
     *
     * @return boolean
     */
    public final boolean isDebug() {
        return isDebug;
    }

    /**
     * 设置是否调试
     *
     * @param debug 是否调试
     */
    public final void setDebug(boolean debug) {
        isDebug = debug;
        // Both assignments are needed: the local flag gates the hex logging in onReadData, and the
        // core keeps its own copy.
        galbedexGimbalControlCore.setDebug(debug);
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
        // This and the following setters change state in the button handler only. Direct calls to
        // controlPitch, controlYaw and akey go straight to the core and are not affected.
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
    public synchronized void onConnected() {
        super.onConnected();
    }

    @Override
    public synchronized void onDisconnect() {
        super.onDisconnect();
    }

    @Override
    public void onReadData(@NotNull byte[] data) {
        // The core handles the buffer before any logging, so the hex conversion runs afterwards
        // and only in debug mode.
        galbedexGimbalControlCore.receiveData(data);
        if (isDebug) {
            Logger2.getInstance()
                    .logDebug(String2ByteArrayUtils.INSTANCE.bytes2Hex(data));
        }
    }
    @Override
    public void release() {
        super.release();
        // The base payload is released first, then the core.
        galbedexGimbalControlCore.release();
    }

    @Override
    public void onHandleButton(@NotNull ButtonAction action, int circuitryType, int commanderType, int[] buttonValues, @NotNull CompletionCallback callback) {
        super.onHandleButton(action, circuitryType, commanderType, buttonValues, callback);
        // The base class sees the action first; the handler then receives the same action, button
        // values and callback.
        gimbalButtonHandler.onHandleButton(action, circuitryType,commanderType, buttonValues, callback);
    }
}
