/*
 * Converts mission items in both directions between the library's MissionItem classes and the
 * app's TerrainPointEntry data classes. fromMissionItem lets each listed MissionItem build its own
 * entry through j with the given holder, then calls prepare on survey and fly-track results; a
 * failure is logged and the object is still returned. toMissionItem switches on the entry's type,
 * casts the entry to the matching data class and copies its values into a new library item, while
 * survey types build their own item. Both return null for null input or for any kind their switch
 * does not list.
 */
package app.command;

import android.util.Log;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.command.CameraTrigger;
import com.raltatix.services.android.lib.drone.mission.item.command.ChangeSpeed;
import com.raltatix.services.android.lib.drone.mission.item.command.DoJump;
import com.raltatix.services.android.lib.drone.mission.item.command.EpmGripper;
import com.raltatix.services.android.lib.drone.mission.item.command.ResetROI;
import com.raltatix.services.android.lib.drone.mission.item.command.ReturnToLaunch;
import com.raltatix.services.android.lib.drone.mission.item.command.SetRelay;
import com.raltatix.services.android.lib.drone.mission.item.command.SetServo;
import com.raltatix.services.android.lib.drone.mission.item.command.Takeoff;
import com.raltatix.services.android.lib.drone.mission.item.command.YawCondition;
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack;
import com.raltatix.services.android.lib.drone.mission.item.complex.StructureScanner;
import com.raltatix.services.android.lib.drone.mission.item.delivery.ReturnDelivery;
import com.raltatix.services.android.lib.drone.mission.item.delivery.TempLandDelivery;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Circle;
import com.raltatix.services.android.lib.drone.mission.item.spatial.DoLandStart;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Land;
import com.raltatix.services.android.lib.drone.mission.item.spatial.RegionOfInterest;
import com.raltatix.services.android.lib.drone.mission.item.spatial.SplineWaypoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.StartPoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.TerrainPoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Waypoint;

import java.util.ArrayList;

import app.commanditem.CameraTriggerData;
import app.commanditem.ChangeSpeedData;
import app.commanditem.ConditionYawData;
import app.commanditem.DoJumpData;
import app.commanditem.EpmGripperData;
import app.commanditem.ReturnToLaunchData;
import app.commanditem.SetRelayData;
import app.commanditem.SetServoData;
import app.commanditem.TakeoffData;
import app.delivery.ReturnDeliveryData;
import app.delivery.TempLandDeliveryData;
import app.geo.RangeUtils;
import app.mission.TerrainPointEntry;
import app.mission.TerrainPointHolder;
import app.spatial.CircleData;
import app.spatial.CylindricalSurveyData;
import app.spatial.DoLandStartData;
import app.spatial.LandData;
import app.spatial.RoiData;
import app.spatial.SplineWaypointData;
import app.spatial.StartPointData;
import app.spatial.TerrainPointData;
import app.spatial.WaypointData;
import app.survey.FlyTrackData;
import app.survey.GroundSurveyData;
import app.survey.SplineSurveyData;
import app.survey.SurveyData;

public class MissionItemConverter {
    /**
     * Kinds are grouped by the extra work their entry needs: most are returned straight from j,
     * while survey and fly-track entries also get prepare. The survey and fly-track casts sit
     * outside the try blocks, so a result of another class from j throws ClassCastException to the
     * caller.
     */
    public static TerrainPointEntry fromMissionItem(TerrainPointHolder factory, MissionItem item) {
        if (item == null)
            return null;
        switch (item.c) {
            case WAYPOINT:
            case TAKEOFF:
            case SET_RELAY:
            case SET_SERVO:
            case RETURN_TO_LAUNCH:
            case SPLINE_WAYPOINT:
            case TERRAIN_POINT:
            case START_POINT:
            case LAND:
            case DO_LAND_START:
            case CIRCLE:
            case YAW_CONDITION:
            case CHANGE_SPEED:
            case CAMERA_TRIGGER:
            case REGION_OF_INTEREST:
            case RESET_ROI:
            case EPM_GRIPPER:
            case DO_JUMP:
            case STRUCTURE_SCANNER:
            case TEMP_LAND_DELIVERY:
            case RETURN_DELIVERY:
                return item.j(factory);
            case SURVEY:
            case GROUND_SURVEY:
            case SPLINE_SURVEY:
                SurveyData surveyData = (SurveyData) item.j(factory);
                try {
                    // A failing prepare is logged under the tag r and swallowed, so the caller
                    // still receives the entry even when prepare did not complete.
                    surveyData.prepare();
                } catch (Exception e) {
                    Log.e("r", e.getMessage(), e);
                }
                return surveyData;
            case FLY_TRACK:
                FlyTrackData flyTrackData = (FlyTrackData) item.j(factory);
                try {
                    // Handled like the survey case: a failure is logged and the entry is still
                    // returned.
                    flyTrackData.prepare();
                } catch (Exception e) {
                    Log.e("r", e.getMessage(), e);
                }
                return flyTrackData;
            // Unlisted kinds give null, as null input does, so callers must check the result.
            default:
                return null;
        }
    }

    /**
     * Each case relies on getType: the entry is cast to that type's data class, so an entry that
     * reports the wrong type throws ClassCastException. The simple cases build a fresh library
     * item and copy each value across without validating or converting it.
     */
    public static MissionItem toMissionItem(TerrainPointEntry item) {
        if (item == null)
            return null;
        switch (item.getType()) {
            case WAYPOINT: {
                Waypoint waypoint = new Waypoint();
                WaypointData waypointData = (WaypointData) item;
                waypoint.d = waypointData.coordinate;
                waypoint.f = waypointData.acceptanceRadius;
                waypoint.e = waypointData.delay;
                waypoint.h = waypointData.yaw;
                waypoint.i = waypointData.orbitRadius;
                waypoint.g = waypointData.passRadius;
                return waypoint;
            }
            case SPLINE_WAYPOINT: {
                SplineWaypoint spline = new SplineWaypoint();
                SplineWaypointData splineWaypointData = (SplineWaypointData) item;
                spline.d = splineWaypointData.coordinate;
                spline.e = splineWaypointData.delay;
                return spline;
            }
            case TERRAIN_POINT: {
                TerrainPoint point = new TerrainPoint();
                TerrainPointData terrainPointData = (TerrainPointData) item;
                point.d = terrainPointData.coordinate;
                point.e = terrainPointData.altitude;
                point.f = terrainPointData.acceptanceRadius;
                point.g = terrainPointData.passRadius;
                point.h = terrainPointData.yaw;
                return point;
            }
            case START_POINT: {
                StartPoint startPoint = new StartPoint();
                StartPointData startPointData = (StartPointData) item;
                startPoint.d = startPointData.coordinate;
                return startPoint;
            }
            case TAKEOFF: {
                Takeoff takeoff = new Takeoff();
                TakeoffData takeOffData = (TakeoffData) item;
                takeoff.d = takeOffData.altitude;
                takeoff.e = takeOffData.pitch;
                return takeoff;
            }
            case RTL: {
                ReturnToLaunch returnToLaunch = new ReturnToLaunch();
                ReturnToLaunchData returnToLaunchData = (ReturnToLaunchData) item;
                returnToLaunch.d = returnToLaunchData.delay;
                return returnToLaunch;
            }
            case LAND: {
                Land landItem = new Land();
                LandData landData = (LandData) item;
                landItem.d = landData.coordinate;
                return landItem;
            }
            case DO_LAND_START: {
                DoLandStart doLandStart = new DoLandStart();
                DoLandStartData doLandStartData = (DoLandStartData) item;
                doLandStart.d = doLandStartData.coordinate;
                return doLandStart;
            }
            case CIRCLE: {
                Circle circleItem = new Circle();
                CircleData circleData = (CircleData) item;
                circleItem.d = circleData.center;
                circleItem.e = circleData.radius;
                circleItem.f = circleData.turns;
                return circleItem;
            }
            case ROI: {
                RoiData roiData = ((RoiData) item);
                // A coordinate of exactly 0.0 latitude, longitude and altitude becomes a ResetROI
                // with no coordinate, which pairs with the RESET_ROI kind that fromMissionItem
                // accepts. The test is exact equality, so a latitude of 0.0000001 still gives a
                // normal RegionOfInterest.
                boolean isResetROI = roiData.coordinate.getLatitude() == 0.0
                        && roiData.coordinate.getLongitude() == 0.0
                        && roiData.coordinate.getAltitude() == 0.0;
                if (isResetROI) {
                    return new ResetROI();
                } else {
                    RegionOfInterest roi = new RegionOfInterest();
                    roi.d = roiData.coordinate;
                    return roi;
                }
            }
            // The three survey types build their own MissionItem through toMissionItem, so no
            // values are copied here.
            case SURVEY:
                SurveyData surveyData = ((SurveyData) item);
                return surveyData.toMissionItem();
            case SPLINE_SURVEY:
                SplineSurveyData splineSurveyData = ((SplineSurveyData) item);
                return splineSurveyData.toMissionItem();
            case GROUND_SURVEY:
                GroundSurveyData groundSurveyData = ((GroundSurveyData) item);
                return groundSurveyData.toMissionItem();
            // The structure scanner gets the survey detail and shape values from the data, plus a
            // point list built from the data's generated mission items.
            case CYLINDRICAL_SURVEY:
                CylindricalSurveyData cylindricalSurveyData = (CylindricalSurveyData) item;
                StructureScanner scannerItem = new StructureScanner();
                scannerItem.i.l(cylindricalSurveyData.surveyDetail);
                scannerItem.d = cylindricalSurveyData.center;
                scannerItem.e = cylindricalSurveyData.radius;
                scannerItem.h = cylindricalSurveyData.crossHatch;
                scannerItem.f = cylindricalSurveyData.heightStep;
                scannerItem.g = cylindricalSurveyData.stepsCount;
                ArrayList<LatLong> list = new ArrayList<>();
                // Points come only from whatever getMissionItems(true) returns; an item whose
                // command is neither 16 nor 18 adds no point.
                ArrayList<msg_mission_item> missionItems = cylindricalSurveyData.getMissionItems(true);
                for (msg_mission_item missionItem : missionItems) {
                    if (missionItem.command == 16) {
                        // x and y become the point's two LatLong arguments; the item's z value is
                        // not used.
                        list.add(new LatLong(missionItem.x, missionItem.y));
                    }
                    if (missionItem.command == 18) {
                        // For each command-18 item, RangeUtils.offset is called with the centre,
                        // the radius and i = 0, 12, 24 … 360, adding 31 points. Every multiple of
                        // 12 up to 360 is exact in a double, so the loop does not drift and 360
                        // itself is included.
                        double i = 0;
                        while (i <= 360) {
                            LatLong offset = RangeUtils.offset(cylindricalSurveyData.center, i, cylindricalSurveyData.radius);
                            list.add(offset);
                            i += 12;
                        }
                    }
                }
                scannerItem.j = list;
                return scannerItem;
            // Speed, trigger interval and gripper action each map to a single value.
            case CHANGE_SPEED:
                ChangeSpeed changeSpeed = new ChangeSpeed();
                ChangeSpeedData changeSpeedData = (ChangeSpeedData) item;
                changeSpeed.d = changeSpeedData.speed;
                return changeSpeed;
            case CAMERA_TRIGGER:
                CameraTrigger cameraTrigger = new CameraTrigger();
                CameraTriggerData cameraTriggerData = (CameraTriggerData) item;
                cameraTrigger.d = cameraTriggerData.interval;
                return cameraTrigger;
            case EPM_GRIPPER:
                EpmGripper epmGripper = new EpmGripper();
                EpmGripperData epmGripperData = (EpmGripperData) item;
                epmGripper.d = epmGripperData.action;
                return epmGripper;
            case SET_SERVO: {
                SetServo setServo = new SetServo();
                SetServoData setServoData = (SetServoData) item;
                setServo.e = setServoData.pwm;
                setServo.d = setServoData.channel;
                return setServo;
            }
            case CONDITION_YAW: {
                YawCondition yawCondition = new YawCondition();
                ConditionYawData conditionYawData = (ConditionYawData) item;
                yawCondition.d = conditionYawData.angle;
                yawCondition.e = conditionYawData.speed;
                yawCondition.f = conditionYawData.direction;
                return yawCondition;
            }
            case SET_RELAY: {
                SetRelay setRelay = new SetRelay();
                SetRelayData setRelayData = (SetRelayData) item;
                setRelay.d = setRelayData.number;
                setRelay.e = setRelayData.state;
                return setRelay;
            }
            case DO_JUMP: {
                DoJump doJump = new DoJump();
                DoJumpData doJumpData = (DoJumpData) item;
                doJump.d = doJumpData.waypoint;
                doJump.e = doJumpData.repeat;
                return doJump;
            }
            // The temporary-landing and return deliveries both carry coordinate and altitude.
            case TEMP_LAND_DELIVERY: {
                TempLandDelivery tempLandDelivery = new TempLandDelivery();
                TempLandDeliveryData tempLandDeliveryData = (TempLandDeliveryData) item;
                tempLandDelivery.d = tempLandDeliveryData.coordinate;
                tempLandDelivery.e = tempLandDeliveryData.altitude;
                return tempLandDelivery;
            }
            case RETURN_DELIVERY: {
                ReturnDelivery returnDelivery = new ReturnDelivery();
                ReturnDeliveryData returnDeliveryData = (ReturnDeliveryData) item;
                returnDelivery.d = returnDeliveryData.coordinate;
                returnDelivery.e = returnDeliveryData.altitude;
                return returnDelivery;
            }
            case FLY_TRACK:
                FlyTrackData flyTrackData = (FlyTrackData) item;
                // prepare runs before any value is read and, unlike in fromMissionItem, is not
                // wrapped in a try, so an exception from it reaches the caller and no FlyTrack is
                // returned.
                flyTrackData.prepare();
                FlyTrack flyTrack = new FlyTrack();
                // The tolerance and the raw, polygon and grid point lists are read only after
                // prepare has run.
                flyTrack.d = flyTrackData.trackTolerance;
                flyTrack.f = flyTrackData.rawPoints;
                flyTrack.g = flyTrackData.polygonPoints;
                flyTrack.h = flyTrackData.gridPoints;
                return flyTrack;
            // Any type without a case returns null rather than throwing.
            default:
                return null;
        }
    }
}
