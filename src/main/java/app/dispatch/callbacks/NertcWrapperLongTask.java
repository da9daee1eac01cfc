package app.dispatch.callbacks;

import androidx.camera.core.impl.DeferrableSurfaces;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;

/**
 * The shape of target and extra depends on kind. Kinds 0 and 1 need the wrapper and a String, or
 * the casts in run fail; any other kind throws.
 */
public final class NertcWrapperLongTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final long value;

    public NertcWrapperLongTask(Object target, Object extra, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.value = value;
    }

    /**
     * The kind is fixed at 1. The same wrapper call receives its arguments in a different order
     * from kind 0.
     */
    public NertcWrapperLongTask(NERtcSinkWrapper wrapper, long value, String text) {
        this.kind = 1;
        this.target = wrapper;
        this.value = value;
        this.extra = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NERtcSinkWrapper.i((NERtcSinkWrapper) this.target, (String) this.extra, this.value);
                return;
            case 1:
                NERtcSinkWrapper.N((NERtcSinkWrapper) this.target, this.value, (String) this.extra);
                return;
            // The other kind was camerax's DeferrableSurfaces timeout step (an R8-merged lambda body
            // private to the served library); nothing posts it.
            default:
                throw new UnsupportedOperationException("NertcWrapperLongTask kind " + kind + ": library step not in the tree");
        }
    }
}
