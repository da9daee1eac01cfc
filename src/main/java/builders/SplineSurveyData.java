package builders;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.complex.SurveyDetail;

import java.util.List;

import terrain.TerrainPointHolder;

/** Survey flown through spline waypoints (MAV_CMD_NAV_SPLINE_WAYPOINT, 82). */
public class SplineSurveyData extends SurveyData2 {

    public SplineSurveyData(TerrainPointHolder holder, List<LatLong> originalPoints, List<LatLong> polygonPoints,
                            boolean startCameraBeforeFirstWaypoint, SurveyDetail surveyDetail) {
        super(holder, originalPoints, polygonPoints, startCameraBeforeFirstWaypoint, surveyDetail);
    }

    @Override
    protected int waypointCommand() {
        // Used for every line point, the first included; the camera items around them stay the
        // same.
        return 82;
    }
}
