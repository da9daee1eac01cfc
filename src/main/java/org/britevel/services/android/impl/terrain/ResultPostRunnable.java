/*
 * Passes a stored error code to the tracker listener's onError. postResult queues it only when
 * that listener is non-null.
 */
package org.britevel.services.android.impl.terrain;

import io.reactivex.functions.Action;

public class ResultPostRunnable implements Action {
    public final MissionTerrainTracker tracker;
    public final int errorCode;


    public ResultPostRunnable(MissionTerrainTracker tracker,int errorCode) {
        this.tracker = tracker;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        tracker.listener.onError(errorCode);
    }
}
