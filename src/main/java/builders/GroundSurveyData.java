package builders;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.complex.SurveyDetail;

import java.util.List;

import terrain.TerrainPointHolder;

/**
 * Survey driven on the ground by a rover or boat: the same lines, every waypoint at altitude 0;
 * the camera spacing still comes from the altitude its ground resolution stands for.
 */
public class GroundSurveyData extends SurveyData2 {

    public GroundSurveyData(TerrainPointHolder holder, List<LatLong> originalPoints, List<LatLong> polygonPoints,
                            boolean startCameraBeforeFirstWaypoint, SurveyDetail surveyDetail) {
        super(holder, originalPoints, polygonPoints, startCameraBeforeFirstWaypoint, surveyDetail);
    }

    @Override
    protected double getLineAltitude() {
        // Only the plain lines drop to 0; a terrain-following path keeps its own heights, and
        // camera spacing still uses the survey altitude.
        return 0;
    }
}
