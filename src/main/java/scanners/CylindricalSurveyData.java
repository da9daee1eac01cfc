package scanners;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.mission.item.complex.SurveyDetail;

import java.util.ArrayList;
import java.util.List;

import geo.RangeUtils;
import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

/**
 * Vehicle-side structure scan: looks at the centre (MAV_CMD_DO_SET_ROI, 201), then for each step
 * flies to the circle's edge (MAV_CMD_NAV_WAYPOINT, 16) and circles once (MAV_CMD_NAV_LOITER_TURNS,
 * 18), climbing heightStep metres a step from the centre's altitude; with crossHatch a second
 * pass of the same steps goes round the other way; a reset ROI ends the scan.
 */
public class CylindricalSurveyData extends TerrainPointEntry {

    public final LatLongAlt center;
    public int radius = 10;
    public int heightStep = 5;
    public int stepsCount = 2;
    public boolean crossHatch;
    public final SurveyDetail surveyDetail = new SurveyDetail();

    public CylindricalSurveyData(TerrainPointHolder holder, LatLongAlt center) {
        super(holder);
        this.center = center;
    }

    @Override
    public List<msg_mission_item> getMissionItems() {
        List<msg_mission_item> items = new ArrayList<>();
        // The ROI comes first, so the camera faces the centre for the whole scan.
        msg_mission_item roi = newMissionItem(201);
        roi.x = (float) center.getLatitude();
        roi.y = (float) center.getLongitude();
        // The ROI keeps the centre's own altitude, while the waypoints climb from it.
        roi.z = (float) center.getAltitude();
        items.add(roi);
        addSteps(items, 1);
        if (crossHatch) {
            // The second pass repeats the same altitudes rather than continuing upward.
            addSteps(items, -1);
        }
        // The closing ROI, which ends the scan.
        items.add(newMissionItem(201));
        return items;
    }

    /** direction 1 circles clockwise, -1 counter-clockwise (the sign of the loiter radius). */
    private void addSteps(List<msg_mission_item> items, int direction) {
        // One edge point is used for every step and both passes; only the altitude changes.
        LatLong edge = RangeUtils.newCoordinate(center, 0, radius);
        for (int step = 0; step < stepsCount; step++) {
            // Example: centre altitude 30, heightStep 5, stepsCount 2 gives steps at 30 and 35.
            float altitude = (float) (center.getAltitude() + step * heightStep);
            msg_mission_item waypoint = newMissionItem(16);
            waypoint.x = (float) edge.getLatitude();
            waypoint.y = (float) edge.getLongitude();
            waypoint.z = altitude;
            items.add(waypoint);
            msg_mission_item loiter = newMissionItem(18);
            loiter.x = (float) center.getLatitude();
            loiter.y = (float) center.getLongitude();
            loiter.z = altitude;
            // One turn per step.
            loiter.param1 = 1;
            // The loiter radius; its sign gives the direction, e.g. -10 on the crosshatch pass
            // with radius 10.
            loiter.param3 = direction * radius;
            items.add(loiter);
        }
    }
}
