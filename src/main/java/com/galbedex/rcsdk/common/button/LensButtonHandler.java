/*
 * Implements the button hook with an empty body, so every action is ignored and its callback is
 * never called.
 */
package com.galbedex.rcsdk.common.button;

import com.galbedex.rcsdk.common.callback.CompletionCallback;

public final class LensButtonHandler implements ButtonHandler {
    @Override
    public void onHandleButton(ButtonAction action, int connectId, int payloadIndex, int[] buttonValues, CompletionCallback callback) {

    }
}
