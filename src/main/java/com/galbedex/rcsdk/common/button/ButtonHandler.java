package com.galbedex.rcsdk.common.button;

import com.galbedex.rcsdk.common.callback.CompletionCallback;

/**
 * Acts on a remote-controller button bound to an action (ButtonConfig): given the action, the
 * payload's connection and index (or the old and new button value), and the channel values.
 */
public interface ButtonHandler {
    /**
     * ButtonHelper passes the old and new button value in connectId and payloadIndex, with a
     * callback that does nothing.
     */
    void onHandleButton(ButtonAction action, int connectId, int payloadIndex, int[] buttonValues, CompletionCallback callback);
}
