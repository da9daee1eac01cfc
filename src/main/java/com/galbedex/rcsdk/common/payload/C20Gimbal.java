/*
 * Connects a gimbal payload to the remote-controller pipeline in both directions. Button actions
 * arrive through onHandleButton and go to a gimbal handler, for preset keys and yaw/pitch speed,
 * and to an LED handler. Incoming bytes go to the shared control core, which parses them and feeds
 * attitude listeners and version/model callbacks. The core's outgoing text commands are encoded to
 * UTF-8 and written through this payload's writeData. Most public methods hand their arguments
 * straight to the core or the button handler. The LED command is sent directly from this class,
 * and release tears down the core after the base payload.
 */
package com.galbedex.rcsdk.common.payload;

import kotlin.text.Charsets;
import com.galbedex.rcsdk.common.GimbalMoveMode;
import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.button.ButtonAction;
import com.galbedex.rcsdk.common.button.GimbalButtonHandler;
import com.galbedex.rcsdk.common.button.LEDButtonHandler;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore;
import com.galbedex.rcsdk.util.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * @Description: C20 Gimbal
 */
public final class C20Gimbal extends BasePayload {
    /**
     * Last LED state asked for through toggleLED, not a reply from the device. It starts false, so
     * the first toggle with no argument sends the on command.
     */
    private boolean LEDOn;
    /**
     * When true, onReadData logs every received packet as hex after parsing it. Set only through
     * setDebug.
     */
    private boolean isDebug;
    /**
     * Turns remote-controller button actions into preset-key presses and yaw/pitch speed commands.
     * The setRCButtonControl methods below change its speed mode, scale and limits.
     */
    private final GimbalButtonHandler gimbalButtonHandler = new GimbalButtonHandler() {
        @Override
        public void onAkeyTop() {
            C20Gimbal.this.akey(AKey.TOP);
        }

        @Override
        public void onAkeyMid() {
            C20Gimbal.this.akey(AKey.MID);
        }

        @Override
        public void onAkeyDown() {
            C20Gimbal.this.akey(AKey.DOWN);
        }

        @Override
        public void onControlYaw(float yawSpeed) {
            C20Gimbal.this.controlYaw(yawSpeed);
        }

        @Override
        public void onControlPitch(float pitchSpeed) {
            C20Gimbal.this.controlPitch(pitchSpeed);
        }
    };
    /**
     * Sends LED button actions to toggleLED, so button presses and API calls share the same LEDOn
     * flag.
     */
    private final LEDButtonHandler ledButtonHandler = new LEDButtonHandler() {
        @Override
        public void onLedOnOrOff() {
            C20Gimbal.this.toggleLED();
        }

        @Override
        public void onLedOn() {
            C20Gimbal.this.toggleLED(true);
        }

        @Override
        public void onLedOff() {
            C20Gimbal.this.toggleLED(false);
        }
    };
    /**
     * The core builds commands as strings. This bridge encodes them as UTF-8 bytes, writes them
     * through the payload, and answers connection queries from the payload's own state.
     */
    private final GalbedexGimbalControlCore galbedexGimbalControlCore = new GalbedexGimbalControlCore() {
        @Override
        public boolean isConnected() {
            return C20Gimbal.this.isConnected();
        }

        @Override
        public void writeData(String cmd) {
            Intrinsics.checkNotNullParameter(cmd, "cmd");
            byte[] bytes = cmd.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            C20Gimbal.this.writeData(bytes);
        }
    };

    @Override
    public PayloadType getPayloadType() {
        return PayloadType.C20_GIMBAL;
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
    public void onHandleButton(ButtonAction buttonAction, int connectId, int payloadIndex, int[] buttonValues, CompletionCallback completionCallback) {
        // These null checks throw before any handler runs, so a bad call dispatches nothing.
        Intrinsics.checkNotNullParameter(buttonAction, "action");
        Intrinsics.checkNotNullParameter(buttonValues, "buttonValues");
        Intrinsics.checkNotNullParameter(completionCallback, "callback");
        // The base class handles the action first. Then both handlers receive the same action, so
        // one press can reach both the gimbal and the LED handler.
        super.onHandleButton(buttonAction, connectId, payloadIndex, buttonValues, completionCallback);
        this.gimbalButtonHandler.onHandleButton(buttonAction, connectId, payloadIndex, buttonValues, completionCallback);
        this.ledButtonHandler.onHandleButton(buttonAction, connectId, payloadIndex, buttonValues, completionCallback);
    }

    @Override
    public void onReadData(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The core parses the data before any logging, so listeners are notified whether or not
        // debug is on.
        this.galbedexGimbalControlCore.receiveData(data);
        if (this.isDebug) {
            Logger2.getInstance().logDebug((Object) String2ByteArrayUtils.INSTANCE.bytes2Hex(data));
        }
    }

    @Override
    public void release() {
        // Base teardown runs first, then the core releases its own resources.
        super.release();
        this.galbedexGimbalControlCore.release();
    }

    public final void getGimbalVersion(CompletionCallbackWith<String> completionCallbackWith) {
        Intrinsics.checkNotNullParameter(completionCallbackWith, "callBack");
        this.galbedexGimbalControlCore.getVersion(completionCallbackWith);
    }

    public final void getModel(CompletionCallbackWith<String> completionCallbackWith) {
        Intrinsics.checkNotNullParameter(completionCallbackWith, "callBack");
        this.galbedexGimbalControlCore.getModel(completionCallbackWith);
    }

    public final void addGimbalAttitudListener(GimbalAttitudListener gimbalAttitudListener) {
        Intrinsics.checkNotNullParameter(gimbalAttitudListener, "listener");
        this.galbedexGimbalControlCore.addGimbalAttitudListener(gimbalAttitudListener);
    }

    public final void removeGimbalAttitudListener(GimbalAttitudListener gimbalAttitudListener) {
        Intrinsics.checkNotNullParameter(gimbalAttitudListener, "listener");
        this.galbedexGimbalControlCore.removeGimbalAttitudListener(gimbalAttitudListener);
    }

    public final void gotoYaw(float f) {
        this.galbedexGimbalControlCore.gotoYaw(f);
    }

    public final void gotoPitch(float f) {
        this.galbedexGimbalControlCore.gotoPitch(f);
    }

    public final void gotoRoll(float f) {
        this.galbedexGimbalControlCore.gotoRoll(f);
    }

    public final void controlYaw(float f) {
        this.galbedexGimbalControlCore.controlYaw(f);
    }

    public final void controlPitch(float f) {
        this.galbedexGimbalControlCore.controlPitch(f);
    }

    public final void akey(AKey aKey) {
        Intrinsics.checkNotNullParameter(aKey, "a");
        this.galbedexGimbalControlCore.akey(aKey);
    }

    public final void setGimbalFineTuning(GimbalFineTuning gimbalFineTuning) {
        Intrinsics.checkNotNullParameter(gimbalFineTuning, "fineTuning");
        this.galbedexGimbalControlCore.setGimbalFineTuning(gimbalFineTuning);
    }

    /**
     * The int goes to the core unchanged, and the core decides what each value means.
     */
    public final void setPushAttitudeEnable(int i) {
        this.galbedexGimbalControlCore.setPushAttitudeEnable(i);
    }

    public final void setGimbalControlMode(GimbalControlMode gimbalControlMode) {
        Intrinsics.checkNotNullParameter(gimbalControlMode, "mode");
        this.galbedexGimbalControlCore.setGimbalControlMode(gimbalControlMode);
    }

    public final void setRCButtonControlSpeedMode(GimbalMoveMode gimbalMoveMode) {
        Intrinsics.checkNotNullParameter(gimbalMoveMode, "mode");
        this.gimbalButtonHandler.setSpeedMode(gimbalMoveMode);
    }

    public final void setRCButtonControlSpeedScale(float f) {
        this.gimbalButtonHandler.setSpeedScale(f);
    }

    public final void setRCButtonControlUniformSpeed(float f) {
        this.gimbalButtonHandler.setUniformSpeed(f);
    }

    public final void setRCButtonControlMinSpeed(float f) {
        this.gimbalButtonHandler.setMinSpeed(f);
    }

    public final void setRCButtonControlMaxSpeed(float f) {
        this.gimbalButtonHandler.setMaxSpeed(f);
    }

    public final void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public final boolean isDebug() {
        return this.isDebug;
    }

    public final void toggleLED() {
        // Sends the opposite of the stored flag. For example, with LEDOn false this calls
        // toggleLED(true), which sends "AT+LED -t1\r\n".
        toggleLED(!this.LEDOn);
    }

    public final void toggleLED(boolean on) {
        // The flag is set before the write, so it records the request even if the write has no
        // effect.
        this.LEDOn = on;
        // Each command ends with CR LF, and the t1/t0 suffix selects on or off.
        sendCMDData(on ? "AT+LED -t1\r\n" : "AT+LED -t0\r\n");
    }

    public final void setGimbalCalibration(GimbalCalibration gimbalCalibration) {
        Intrinsics.checkNotNullParameter(gimbalCalibration, "calibration");
        this.galbedexGimbalControlCore.setGimbalCalibration(gimbalCalibration);
    }

    /**
     * Uses the same UTF-8 encoding as the core bridge, for commands built inside this class.
     */
    private final void sendCMDData(String cmd) {
        byte[] bytes = cmd.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        writeData(bytes);
    }

    public C20Gimbal(PayloadIndexType payloadIndexType, Pipeline pipeline, String connectId) {
        super(payloadIndexType, pipeline, connectId);
    }
}
