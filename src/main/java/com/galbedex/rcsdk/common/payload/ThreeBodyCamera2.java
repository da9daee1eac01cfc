/*
 * Drives the LED of a THREE_BODY_CAMERA2 payload by sending text AT commands. Button events pass
 * through onHandleButton to the base payload first and then to an LEDButtonHandler, whose on, off
 * and toggle callbacks call toggleLED. Both toggleLED forms update the LEDOn flag and then write
 * the matching command through sendCMDData.
 */
package com.galbedex.rcsdk.common.payload;

import kotlin.text.Charsets;

import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.button.ButtonAction;
import com.galbedex.rcsdk.common.button.LEDButtonHandler;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.pipeline.Pipeline;

public final class ThreeBodyCamera2 extends BasePayload {
    private final LEDButtonHandler ledButtonHandler;
    /**
     * Holds the last LED state commanded from this object and starts false; nothing here updates
     * it from the device, so a toggle acts on what was last sent.
     */
    private boolean LEDOn;


    public ThreeBodyCamera2(PayloadIndexType payloadIndexType, Pipeline pipeline, String connectId) {
        super(payloadIndexType, pipeline, connectId);

        ledButtonHandler = new LEDButtonHandler() {
            @Override
            public void onLedOn() {
                ThreeBodyCamera2.this.toggleLED(true);
            }

            @Override
            public void onLedOnOrOff() {
                ThreeBodyCamera2.this.toggleLED();
            }

            @Override
            public void onLedOff() {
                ThreeBodyCamera2.this.toggleLED(false);
            }
        };
    }

    @Override
    public PayloadType getPayloadType() {
        return PayloadType.THREE_BODY_CAMERA2;
    }

    @Override
    public void onHandleButton(ButtonAction buttonAction, int customBtnIndex, int customButtonId, int[] buttonValues, CompletionCallback callback) {
        super.onHandleButton(buttonAction, customBtnIndex, customButtonId, buttonValues, callback);
        ledButtonHandler.onHandleButton(buttonAction, customBtnIndex, customButtonId, buttonValues, callback);
    }

    @Override
    public void onReadData(byte[] bytes) {

    }

    private void sendCMDData(String cmd){
        // The commands are plain ASCII ending in CR LF, so UTF-8 encoding gives one byte per
        // character.
        byte[] bytes = cmd.getBytes(Charsets.UTF_8);
        writeData(bytes);
    }

    public final void toggleLED() {
        // The flag is flipped before the command is chosen, so the first call after construction
        // sends -e1 (on).
        LEDOn = !LEDOn;
        String cmd;
        if (LEDOn) {
            cmd = "AT+LED -e1\r\n";
        } else {
            cmd = "AT+LED -e0\r\n";
        }
        sendCMDData(cmd);
    }

    public final void toggleLED(boolean isOn) {
        LEDOn = isOn;

        String cmd;
        if (isOn) {
            cmd = "AT+LED -e1\r\n";
        } else {
            cmd = "AT+LED -e0\r\n";
        }

        sendCMDData(cmd);
    }
}
