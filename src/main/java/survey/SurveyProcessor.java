/*
 * Static helpers that turn vehicle data into values the app shows, and that plan a survey grid
 * over a polygon. The two converters only read their input. build changes the Survey it is given
 * in place and then returns that same object. The constructor is private, so the class is never
 * instantiated.
 */
package survey;

import com.IxbeNex.ardupilotmega.msg_ekf_status_report;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;
import com.raltatix.services.android.lib.drone.mission.item.complex.SurveyData;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;

import org.britevel.services.android.impl.core.drone.variables.DVApmModes;
import org.britevel.services.android.impl.core.survey.Polygon;

import java.util.List;

import app.core.Drone;
import common.SurveyGrid;
import survey.planner.GridSurveyPlanner;

/** Turns logged MAVLink state into the drone attributes the action bar shows (TLog playback). */
public final class SurveyProcessor {

    private SurveyProcessor() {
    }

    /** The EKF report's flags (EKF_STATUS_FLAGS), kept in the GPS attribute. */
    public static Object toEkfStatus(msg_ekf_status_report report) {
        // The flags field is returned as an Object, boxed, with no decoding of its bits.
        return report.flags;
    }

    public static DAVehicleMode toVehicleMode(DVApmModes mode) {
        // The mode's number and type pass straight through to DAVehicleMode's own lookup.
        return DAVehicleMode.getVehicleModeFromMode(mode.getNumber(), mode.getType());
    }

    /**
     * Plans a survey's lines over its polygon with its camera and overlap settings (from the
     * polygon's first corner, each next line the nearest) and fills its grid and camera points;
     * the drone is not read. A polygon of fewer than three points plans nothing.
     */
    public static Survey build(Drone drone, Survey survey) throws Exception {
        List<LatLong> outline = survey.getPolygonPoints();
        // On this early return the grid and camera fields keep whatever they already held; only
        // isValid changes.
        if (outline == null || outline.size() < 3) {
            survey.isValid = false;
            return survey;
        }
        SurveyData data = new SurveyData();
        // The planner is given a new SurveyData filled from surveyDetail, not surveyDetail itself.
        data.copyFrom(survey.surveyDetail);
        SurveyGrid grid = new GridSurveyPlanner(new Polygon(outline), data, outline.get(0)).generateRoute(true);
        survey.gridPoints = grid.gridPoints;
        survey.cameraLocations = grid.cameraLocations;
        // A polygon the planner yields no grid points for is marked invalid, just like a short
        // outline.
        survey.isValid = !grid.gridPoints.isEmpty();
        return survey;
    }
}
