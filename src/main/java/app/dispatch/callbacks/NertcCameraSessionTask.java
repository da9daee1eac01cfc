/*
 * Defers a static call that takes a target object and an int index, where the type the target must
 * have depends on kind. Kind 0 expects a NERtcSinkWrapper for y0, kind 1 a NERtcCallbackEx for n0,
 * and any other kind a Camera1Session for Camera1Session.c. A target of another type fails with
 * ClassCastException only when run() executes.
 */
package app.dispatch.callbacks;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.yunxin.lite.video.device.cameracapture.core.Camera1Session;

public final class NertcCameraSessionTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;

    /**
     * Argument order is target, index, then kind; the index is passed on unchanged.
     */
    public NertcCameraSessionTask(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NERtcSinkWrapper.y0((NERtcSinkWrapper) this.target, this.index);
                return;
            case 1:
                NERtcSinkWrapper.n0((NERtcCallbackEx) this.target, this.index);
                return;
            default:
                Camera1Session.c((Camera1Session) this.target, this.index);
                return;
        }
    }
}
