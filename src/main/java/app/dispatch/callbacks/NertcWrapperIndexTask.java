/*
 * Defers a static call that takes a target and an int index. Kind 0 casts target to
 * NERtcSinkWrapper and calls m0; any other kind casts it to WrapCameraHandler and calls
 * WrapCameraHandler.b. A target of the wrong type fails only when run() executes.
 */
package app.dispatch.callbacks;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.webrtc.WrapCameraHandler;

public final class NertcWrapperIndexTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;

    public NertcWrapperIndexTask(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NERtcSinkWrapper.m0((NERtcSinkWrapper) this.target, this.index);
                return;
            default:
                WrapCameraHandler.b((WrapCameraHandler) this.target, this.index);
                return;
        }
    }
}
