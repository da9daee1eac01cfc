/*
 * Delivers the tracker's point entries to its listener's onSuccess, and dereferences the listener
 * without a null check.
 */
package org.britevel.services.android.impl.terrain;

import io.reactivex.functions.Action;

public class TerrainTaskRunnable implements Action {

    public final MissionTerrainTracker tracker;

    public TerrainTaskRunnable(MissionTerrainTracker missionTracker) {
        tracker = missionTracker;
    }

    @Override
    public void run() {
        tracker.listener.onSuccess(tracker.points);
    }
}
