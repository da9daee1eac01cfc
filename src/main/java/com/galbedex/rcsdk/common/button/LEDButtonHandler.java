/*
 * Dispatches the three LED actions to abstract hooks that take no callback, and reports completion
 * itself.
 */
package com.galbedex.rcsdk.common.button;

import com.galbedex.rcsdk.common.callback.CompletionCallback;

public abstract class LEDButtonHandler implements ButtonHandler {

    public abstract void onLedOn();

    public abstract void onLedOff();

    public abstract void onLedOnOrOff();

    @Override
    public void onHandleButton(ButtonAction action, int connectId, int payloadIndex, int[] buttonValues, CompletionCallback callback) {
        switch (action) {
            case LED_ON:
                onLedOn();
                break;
            case LED_OFF:
                onLedOff();
                break;
            case LED_ON_OR_OFF:
                onLedOnOrOff();
                break;
            default:
                // Other actions leave without calling the callback; LED actions fall through to
                // report success with a null error once the hook returns.
                return;
        }
        callback.onResult(null);
    }
}
