/*
 * Carries a NERtcCallbackEx and an int into one of three static NERtcSinkWrapper calls made later
 * from run(). Kind 0 goes to I, kind 1 to h, and any other kind to q; each receives the callback
 * and the same value unchanged.
 */
package app.dispatch.callbacks;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class NertcCallbackIntTask implements Runnable {
    public final int kind;
    public final NERtcCallbackEx callback;
    public final int value;

    /**
     * Argument order is callback, then value, then kind.
     */
    public NertcCallbackIntTask(NERtcCallbackEx callback, int value, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NERtcCallbackEx callback = this.callback;
        int value = this.value;
        switch (this.kind) {
            case 0:
                NERtcSinkWrapper.I(callback, value);
                return;
            case 1:
                NERtcSinkWrapper.h(callback, value);
                return;
            default:
                NERtcSinkWrapper.q(callback, value);
                return;
        }
    }
}
