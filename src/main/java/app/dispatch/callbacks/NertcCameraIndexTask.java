/*
 * Defers a static call that takes a target object and an int index, where the type the target must
 * have depends on kind. Kind 0 expects a NERtcSinkWrapper for d, kind 1 a NERtcCallbackEx for T,
 * and any other kind a WrapCameraHandler for WrapCameraHandler.a. A target of another type fails
 * with ClassCastException only when run() executes.
 */
package app.dispatch.callbacks;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.webrtc.WrapCameraHandler;

public final class NertcCameraIndexTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;

    public NertcCameraIndexTask(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NERtcSinkWrapper.d((NERtcSinkWrapper) this.target, this.index);
                return;
            case 1:
                NERtcSinkWrapper.T((NERtcCallbackEx) this.target, this.index);
                return;
            default:
                WrapCameraHandler.a((WrapCameraHandler) this.target, this.index);
                return;
        }
    }
}
