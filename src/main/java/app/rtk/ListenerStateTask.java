/*
 * Runnable holding the three arguments of one onRtkStatus call, so the call can be posted to a
 * Handler and run later on that Handler's thread. run passes the arguments to the listener in the
 * same order they were stored.
 */
package app.rtk;

import app.model.RtkListener;

public final class ListenerStateTask implements Runnable {
    public final RtkListener rtkListener;
    public final boolean isFixed;
    public final int stationId;
    public final boolean isBaseFixed;

    public ListenerStateTask(RtkListener rtkListener, boolean isFixed, int stationId, boolean isBaseFixed) {
        this.rtkListener = rtkListener;
        this.isFixed = isFixed;
        this.stationId = stationId;
        this.isBaseFixed = isBaseFixed;
    }

    @Override
    public final void run() {
        RtkListener rtkListener = this.rtkListener;
        boolean isFixed = this.isFixed;
        int stationId = this.stationId;
        boolean isBaseFixed = this.isBaseFixed;
        rtkListener.onRtkStatus(isFixed, stationId, isBaseFixed);
    }
}
