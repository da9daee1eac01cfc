package builders;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;

import java.util.ArrayList;
import java.util.List;

import geo.RangeUtils;
import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

/**
 * Vehicle-side fly track: the recorded path, simplified with the track tolerance (hundred-
 * millionths of a degree, scaled by 1E7 as FlyTrack does), flown as waypoints at their recorded
 * altitudes; with enableAddTakeOffAndRTL a take-off to the first point's altitude comes first and
 * a return to launch last.
 */
public class FlyTrackData extends TerrainPointEntry {

    public final int trackTolerance;
    public final boolean enableAddTakeOffAndRTL;
    public final List<LatLongAlt> rawPoints;
    public final List<LatLongAlt> polygonPoints;
    public final List<LatLongAlt> gridPoints = new ArrayList<>();

    public FlyTrackData(TerrainPointHolder holder, int trackTolerance, boolean enableAddTakeOffAndRTL,
                        List<LatLongAlt> rawPoints, List<LatLongAlt> polygonPoints) {
        super(holder);
        this.trackTolerance = trackTolerance;
        this.enableAddTakeOffAndRTL = enableAddTakeOffAndRTL;
        // Copied, so later changes to the caller's lists do not reach the track.
        this.rawPoints = new ArrayList<>(rawPoints);
        this.polygonPoints = new ArrayList<>(polygonPoints);
    }

    public void prepare() {
        gridPoints.clear();
        // The tolerance is in 1E-7 degrees: 100 becomes 0.00001 degrees.
        gridPoints.addAll(RangeUtils.simplify(rawPoints, trackTolerance / 1E7));
    }

    @Override
    public List<msg_mission_item> getMissionItems() {
        // Simplified on first use; an empty result is simplified again on each call.
        if (gridPoints.isEmpty()) {
            prepare();
        }
        List<msg_mission_item> items = new ArrayList<>();
        if (gridPoints.isEmpty()) {
            return items;
        }
        if (enableAddTakeOffAndRTL) {
            // MAV_CMD_NAV_TAKEOFF; only its altitude, the first point's, is set here.
            msg_mission_item takeoff = newMissionItem(22);
            takeoff.z = (float) gridPoints.get(0).getAltitude();
            items.add(takeoff);
        }
        for (LatLongAlt point : gridPoints) {
            // MAV_CMD_NAV_WAYPOINT at each simplified point's own recorded altitude.
            msg_mission_item waypoint = newMissionItem(16);
            waypoint.x = (float) point.getLatitude();
            waypoint.y = (float) point.getLongitude();
            waypoint.z = (float) point.getAltitude();
            items.add(waypoint);
        }
        if (enableAddTakeOffAndRTL) {
            // MAV_CMD_NAV_RETURN_TO_LAUNCH after the last waypoint, with no parameters set here.
            items.add(newMissionItem(20));
        }
        return items;
    }
}
