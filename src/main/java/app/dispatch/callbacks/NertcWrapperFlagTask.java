/*
 * Defers one of three static calls that take a target, an int index and a boolean flag. Kind 0
 * calls f on a NERtcSinkWrapper with index then flag, kind 1 calls B0 on a wrapper with flag then
 * index, and any other kind calls x on a NERtcCallbackEx with flag then index.
 */
package app.dispatch.callbacks;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class NertcWrapperFlagTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;
    public final boolean flag;

    /**
     * General form: the target's type must suit kind, or run() throws ClassCastException.
     */
    public NertcWrapperFlagTask(Object target, boolean flag, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.index = index;
    }

    /**
     * Always builds kind 0; its argument order (wrapper, index, flag) differs from the general
     * constructor's (target, flag, index, kind).
     */
    public NertcWrapperFlagTask(NERtcSinkWrapper wrapper, int index, boolean flag) {
        this.kind = 0;
        this.target = wrapper;
        this.index = index;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NERtcSinkWrapper.f((NERtcSinkWrapper) this.target, this.index, this.flag);
                return;
            case 1:
                NERtcSinkWrapper.B0((NERtcSinkWrapper) this.target, this.flag, this.index);
                return;
            default:
                NERtcSinkWrapper.x((NERtcCallbackEx) this.target, this.flag, this.index);
                return;
        }
    }
}
