/*
 * Defers one static NERtcSinkWrapper call on a stored NERtcCallbackEx so it can be posted as a
 * Runnable and run later. Kind 0 calls O with the callback, and every other kind, negative ones
 * included, calls v.
 */
package app.dispatch.callbacks;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class NertcCallbackToggleTask implements Runnable {
    public final int kind;
    public final NERtcCallbackEx callback;

    public NertcCallbackToggleTask(NERtcCallbackEx callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NERtcCallbackEx callback = this.callback;
        switch (this.kind) {
            case 0:
                NERtcSinkWrapper.O(callback);
                return;
            default:
                NERtcSinkWrapper.v(callback);
                return;
        }
    }
}
