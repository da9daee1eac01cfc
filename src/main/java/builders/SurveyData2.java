/*
 * Turns a survey area into a flat list of MAVLink mission items. The constructor snapshots the
 * outline lists and survey settings, prepare plans a SurveyGrid from the outline, and
 * getMissionItems runs prepare on first use. It then emits one waypoint per route point, with a
 * camera-trigger item placed before or after the first waypoint and a closing trigger item at the
 * end. When the inherited coords list holds points, those points replace the planned grid points
 * and supply their own altitudes.
 */
package builders;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.complex.SurveyData;
import com.raltatix.services.android.lib.drone.mission.item.complex.SurveyDetail;

import org.britevel.services.android.impl.core.survey.Polygon;

import java.util.ArrayList;
import java.util.List;

import common.SurveyGrid;
import survey.planner.GridSurveyPlanner;
import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

/**
 * Vehicle-side survey: plans the lines over the polygon and flies them as waypoints, with the
 * camera triggered by distance (MAV_CMD_DO_SET_CAM_TRIGG_DIST, 206) from the first waypoint, or
 * before it when startCameraBeforeFirstWaypoint, and stopped (distance 0) after the last.
 */
public class SurveyData2 extends survey.SurveyTerrainEntry {

    public final List<LatLong> originalPoints;
    public final List<LatLong> polygonPoints;
    public final boolean startCameraBeforeFirstWaypoint;
    public final SurveyData surveyData = new SurveyData();
    public SurveyGrid grid;

    public SurveyData2(TerrainPointHolder holder, List<LatLong> originalPoints, List<LatLong> polygonPoints,
                       boolean startCameraBeforeFirstWaypoint, SurveyDetail surveyDetail) {
        super(holder);
        // Both lists are copied, so later changes to the caller's lists do not alter the outline
        // this survey plans over.
        this.originalPoints = new ArrayList<>(originalPoints);
        this.polygonPoints = new ArrayList<>(polygonPoints);
        this.startCameraBeforeFirstWaypoint = startCameraBeforeFirstWaypoint;
        this.surveyData.copyFrom(surveyDetail);
    }

    /** The outline planned over: the edited polygon, or the one first given when there is none. */
    public List<LatLong> getOutline() {
        return polygonPoints.isEmpty() ? originalPoints : polygonPoints;
    }

    /**
     * Plans the route from the outline's first corner, each next line the nearest, so the entry
     * point can start it anywhere; an outline of fewer than three points gives an empty one.
     */
    public void prepare() throws Exception {
        List<LatLong> outline = getOutline();
        if (outline.size() < 3) {
            grid = new SurveyGrid(new ArrayList<>(), new ArrayList<>(), 6);
            return;
        }
        // The outline's first corner is the route's starting point, and grid is assigned only
        // after generateRoute returns.
        grid = new GridSurveyPlanner(new Polygon(outline), surveyData, outline.get(0)).generateRoute(true);
    }

    /** MAV_CMD of each point on the lines. */
    protected int waypointCommand() {
        return 16;
    }

    /** Height of the lines above home. */
    protected double getLineAltitude() {
        return surveyData.altitude;
    }

    @Override
    public List<msg_mission_item> getMissionItems() {
        List<msg_mission_item> items = new ArrayList<>();
        // Planning is lazy. A failure yields an empty mission instead of an exception, and because
        // grid stays null the next call tries again.
        if (grid == null) {
            try {
                prepare();
            } catch (Exception e) {
                return items;
            }
        }
        // A terrain-following path (TerrainManager) takes the lines' place, each point at its own height.
        List<? extends LatLong> points = coords.isEmpty() ? grid.gridPoints : coords;
        if (points.isEmpty()) {
            return items;
        }
        // One trigger item is built and added exactly once, either ahead of the loop or right
        // after the first waypoint. With three points and the flag off, the list is waypoint,
        // trigger, waypoint, waypoint, closing trigger, so n points give n + 2 items.
        msg_mission_item startCamera = newMissionItem(206);
        startCamera.param1 = (float) surveyData.getLongitudinalPictureDistance();
        if (startCameraBeforeFirstWaypoint) {
            items.add(startCamera);
        }
        for (int i = 0; i < points.size(); i++) {
            msg_mission_item waypoint = newMissionItem(waypointCommand());
            waypoint.x = (float) points.get(i).getLatitude();
            waypoint.y = (float) points.get(i).getLongitude();
            // Indexing coords by i is valid because points is coords itself whenever coords is
            // non-empty.
            waypoint.z = (float) (coords.isEmpty() ? getLineAltitude() : coords.get(i).getAltitude());
            items.add(waypoint);
            if (i == 0 && !startCameraBeforeFirstWaypoint) {
                items.add(startCamera);
            }
        }
        items.add(newMissionItem(206));
        return items;
    }
}
