/*
 * Defers one of three static NERtcSinkWrapper calls on a stored NERtcCallbackEx so it can be
 * posted as a Runnable and run later. Kind 0 calls g, kind 1 calls r0, and any other kind,
 * negative ones included, calls V.
 */
package app.dispatch.callbacks;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class NertcCallbackTask implements Runnable {
    public final int kind;
    public final NERtcCallbackEx callback;

    public NertcCallbackTask(NERtcCallbackEx callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NERtcCallbackEx callback = this.callback;
        switch (this.kind) {
            case 0:
                NERtcSinkWrapper.g(callback);
                return;
            case 1:
                NERtcSinkWrapper.r0(callback);
                return;
            default:
                NERtcSinkWrapper.V(callback);
                return;
        }
    }
}
