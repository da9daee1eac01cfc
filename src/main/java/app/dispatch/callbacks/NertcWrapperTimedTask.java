/*
 * Carries a NERtcSinkWrapper, an int index, a long time and a boolean flag into one of two static
 * NERtcSinkWrapper calls made later from run(). Both calls receive the four values in the same
 * order; kind 0 calls L0 and any other kind calls s.
 */
package app.dispatch.callbacks;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;

public final class NertcWrapperTimedTask implements Runnable {
    public final int kind;
    public final NERtcSinkWrapper wrapper;
    public final int index;
    public final long time;
    public final boolean flag;

    public NertcWrapperTimedTask(NERtcSinkWrapper wrapper, int index, long time, boolean flag, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.index = index;
        this.time = time;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NERtcSinkWrapper.L0(this.wrapper, this.index, this.time, this.flag);
                return;
            default:
                NERtcSinkWrapper.s(this.wrapper, this.index, this.time, this.flag);
                return;
        }
    }
}
