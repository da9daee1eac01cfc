/*
 * Terrain task for a spatial mission item. The constructor lets TerrainFlightPaths build the
 * follow path and then sets a deadline from the coordinate count. currentCoord reports the current
 * item as a survey entry and sets both tracked altitudes to its altitude. nextCoord reports the
 * next item as a survey exit, or returns null when there is none.
 */
package org.britevel.services.android.impl.terrain;

import androidx.annotation.NonNull;

import org.britevel.services.android.impl.terrain.CoordInfo_t;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.mission.item.spatial.BaseSpatialItem;

import talviren.TerrainFlightPaths;
import terrain.TerrainPointEntry;

public class SpatialTerrainItem extends AbstractTerrainTask<BaseSpatialItem>{

    public SpatialTerrainItem(@NonNull MissionTerrainTracker tracker, TerrainPointEntry entry, TerrainManager.ElevationCallback callback) {
        super(tracker, entry, callback);
        TerrainFlightPaths.buildFollowPath(this);
        long n = System.currentTimeMillis();
        // coords is read after buildFollowPath has run. Example: with 3 coordinates the deadline
        // is now + 4 × 5000 ms, which is 20 seconds ahead.
        deadline = n + (coords.size() + 1) * 5000L;
    }

    @Override
    public boolean hasNext() {
        return request != null && currentItem != null;
    }

    @Override
    public CoordInfo_t nextCoord() {
        if(nextItem != null){
            nextAltitude = nextItem.getAltitude();
            return new CoordInfo_t(nextItem.getPosition(), nextAltitude, CoordInfo_t.SurveyExit);
        }
        return null;
    }

    @Override
    public CoordInfo_t currentCoord() {
        LatLongAlt coord = currentItem.coordinate;
        double altitude = coord.getAltitude();
        currentAltitude = altitude;
        nextAltitude = altitude;
        return new CoordInfo_t(coord, altitude, CoordInfo_t.SurveyEntry);
    }

}
