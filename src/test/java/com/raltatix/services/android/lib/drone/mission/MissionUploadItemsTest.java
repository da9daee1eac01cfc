package com.raltatix.services.android.lib.drone.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.britevel.android.AppRun.openFlightScreen;
import static org.britevel.android.AppRun.vehicleOnUdp;
import static org.britevel.android.AppRun.waitFor;


import com.IxbeNex.common.msg_mission_item;
import com.IxbeNex.common.msg_mission_item_int;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWithProgress;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate2D;
import com.galbedex.yunlala.uavsdk.common.mission.AltitudeMode;
import com.galbedex.yunlala.uavsdk.common.mission.Waypoint;
import com.galbedex.yunlala.uavsdk.common.mission.WaypointMission;
import com.galbedex.yunlala.uavsdk.common.mission.WaypointMissionExecuteState;
import com.galbedex.yunlala.uavsdk.common.mission.WaypointType;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageManager;
import com.galbedex.yunlala.uavsdk.manager.WaypointMissionManager;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.command.ReturnToLaunch;
import com.raltatix.services.android.lib.drone.mission.item.command.Takeoff;
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack;
import com.raltatix.services.android.lib.drone.mission.item.complex.GroundSurvey;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;

import app.core.AppController;
import callback.FileCallback;
import geo.RangeUtils;
import kml.KmlReadTask;
import kml.KmlWriteTask;
import kml.ParsedPolygon;
import terrain.TerrainPointHolder;

import sim.vehicle.VehicleStandIn;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 9-11: missions planned on the client turned into the MAVLink items an upload sends; a mission read back from the vehicle, started on it, and cleared during an upload. */
@RunWith(RobolectricTestRunner.class)
public class MissionUploadItemsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final LatLong SW = new LatLong(22.5400, 113.9300);
    // A square field of about 200 m x 200 m.
    private static final List<LatLong> FIELD = Arrays.asList(SW,
            RangeUtils.newCoordinate(SW, 0, 200),
            RangeUtils.newCoordinate(RangeUtils.newCoordinate(SW, 0, 200), 90, 200),
            RangeUtils.newCoordinate(SW, 90, 200));

    private static List<msg_mission_item> upload(MissionItem... items) {
        Mission mission = new Mission();
        for (MissionItem item : items) mission.addMissionItem(item);
        TerrainPointHolder holder = new TerrainPointHolder(null);
        holder.load(mission);
        return holder.getMissionItems();
    }

    private static List<Integer> commands(List<msg_mission_item> items) {
        List<Integer> result = new ArrayList<>();
        for (msg_mission_item item : items) result.add(item.command);
        return result;
    }

    @Test
    public void kmlFieldBecomesSurveyMissionInFlightOrder() {
        // Job 10: the field comes in from a KML file; job 9: a survey over it between take-off and RTL.
        File file = new File(tmp.getRoot(), "field.kml");
        List<Object> read = new ArrayList<>();
        FileCallback callback = new FileCallback() {
            @Override public void onStart() { }
            @Override public void onResult(Object data) { read.add(data); }
            @Override public void onError(int code) { read.add(code); }
        };
        new KmlWriteTask(file, FIELD, callback).run();
        new KmlReadTask(file.getPath(), callback).run();
        ShadowLooper.idleMainLooper();

        Survey survey = new Survey();
        survey.polygonPoints = ((ParsedPolygon) read.get(1)).coordinates;
        survey.startCameraBeforeFirstWaypoint = true;
        Takeoff takeoff = new Takeoff();
        takeoff.takeoffAltitude = 20;
        List<msg_mission_item> items = upload(takeoff, survey, new ReturnToLaunch());

        List<Integer> cmds = commands(items);
        int n = items.size();
        // home, take-off, camera on, the line endpoints as waypoints, camera off, RTL.
        assertEquals(Arrays.asList(16, 22, 206), cmds.subList(0, 3));
        assertEquals(Arrays.asList(206, 20), cmds.subList(n - 2, n));
        List<msg_mission_item> waypoints = items.subList(3, n - 2);
        // 200 m at 50 m altitude with the default camera: lines 27 m apart, 7 or 8 of them.
        assertTrue(waypoints.size() >= 14 && waypoints.size() <= 16 && waypoints.size() % 2 == 0);
        for (msg_mission_item wp : waypoints) {
            assertEquals(16, wp.command);
            assertEquals(50f, wp.z, 0f);
            assertEquals(3, wp.frame);
        }
        for (int i = 0; i < n; i++) assertEquals(i, items.get(i).seq);
        assertEquals(20f, items.get(1).z, 0f);
        // Pictures every 25 m along the lines (50 % forward overlap); 0 stops the camera.
        assertEquals(25.3f, items.get(2).param1, 0.1f);
        assertEquals(0f, items.get(n - 2).param1, 0f);
        // The route starts at the field corner nearest the first polygon point.
        LatLong first = new LatLong(waypoints.get(0).x, waypoints.get(0).y);
        assertTrue(RangeUtils.getDistance(SW, first) < 30);
    }

    @Test
    public void cameraStartsAtTheFirstWaypointUnlessAskedEarlier() {
        Survey survey = new Survey();
        survey.polygonPoints = FIELD;
        List<Integer> cmds = commands(upload(survey));
        assertEquals(Arrays.asList(16, 16, 206, 16), cmds.subList(0, 4));
    }

    @Test
    public void entryPointPercentPicksWhereTheRouteStarts() {
        Survey survey = new Survey();
        survey.polygonPoints = FIELD;
        List<msg_mission_item> fromStart = upload(survey);
        msg_mission_item lastEndpoint = fromStart.get(fromStart.size() - 2);
        // 100 % starts at the last endpoint of the route planned from the first corner.
        survey.surveyDetail.entryPoint = 100;
        msg_mission_item first = upload(survey).get(1);
        assertEquals(lastEndpoint.x, first.x, 1e-6f);
        assertEquals(lastEndpoint.y, first.y, 1e-6f);
    }

    @Test
    public void groundSurveyDrivesAtGroundLevelFromItsResolution() {
        GroundSurvey survey = new GroundSurvey();
        survey.polygonPoints = FIELD;
        // 2 cm a pixel with the default 12 MP camera and 4.5 mm lens stands for about 59 m.
        assertEquals(58.8, survey.getAltitude(), 0.1);
        List<msg_mission_item> items = upload(survey);
        for (msg_mission_item wp : items.subList(1, items.size() - 1)) {
            if (wp.command == 16) assertEquals(0f, wp.z, 0f);
        }
    }

    @Test
    public void recordedTrackIsSimplifiedAndFlownBetweenTakeoffAndRtl() {
        // Job 11: a recorded straight leg with a turn, sampled every few metres.
        FlyTrack track = new FlyTrack();
        LatLong corner = RangeUtils.newCoordinate(SW, 0, 100);
        for (int i = 0; i <= 10; i++) {
            LatLong p = RangeUtils.newCoordinate(SW, 0, i * 10);
            track.rawPoints.add(new LatLongAlt(p, 30));
        }
        for (int i = 1; i <= 10; i++) {
            LatLong p = RangeUtils.newCoordinate(corner, 90, i * 10);
            track.rawPoints.add(new LatLongAlt(p, 30));
        }
        track.enableAddTakeOffAndRTL = true;
        track.updateGrid();
        assertEquals(3, track.gridPoints.size());
        assertEquals(4, track.polygonPoints.size());

        List<msg_mission_item> items = upload(track);
        assertEquals(Arrays.asList(16, 22, 16, 16, 16, 20), commands(items));
        assertEquals(30f, items.get(1).z, 0f);
        assertEquals((float) corner.getLatitude(), items.get(3).x, 1e-5f);
    }

    /** Job 9: the drone SDK reads the vehicle's mission back; the vehicle resends an item it sent already, and the download goes on. */
    @Test
    public void downloadGoesOnAfterTheVehicleResendsAnItem() throws Exception {
        // asked for item 1 the first time, the vehicle sends item 0 again
        WaypointMission mission = download(vehicle -> vehicle.resendBeforeItem = 1);
        // item 0 is home: the two after it are the waypoints
        assertEquals(2, mission.getWaypointList().size());
    }

    /** A vehicle that answers with MISSION_ITEM (degrees): the waypoints keep their altitude in metres. */
    @Test
    public void downloadOfFloatItemsKeepsTheAltitude() throws Exception {
        WaypointMission mission = download(vehicle -> vehicle.itemsAsFloat = true);
        assertEquals(30, mission.getWaypointList().get(0).getAltitude(), 0);
        assertEquals(22.5401, mission.getWaypointList().get(0).getCoordinate().getLatitude(), 1e-5);
    }

    /** The app connected to a vehicle holding home and two waypoints at 30 m, as the flight screen connects; the drone SDK downloads its mission. */
    private static WaypointMission download(java.util.function.Consumer<VehicleStandIn> vehicleSetUp) throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        for (int i = 0; i < 3; i++) {
            msg_mission_item_int item = new msg_mission_item_int();
            item.command = 16;
            item.frame = 3;
            item.x = 225400000 + i * 1000;
            item.y = 1139300000;
            item.z = 30;
            vehicle.mission.add(item);
        }
        vehicleSetUp.accept(vehicle);
        vehicle.start();
        try {
            WaypointMissionManager missions = connect();
            List<Object> result = new CopyOnWriteArrayList<>();
            missions.downloadMission(new CompletionCallbackWithProgress<Integer, WaypointMission>() {
                @Override public void onProgress(Integer progress) { }
                @Override public void onFailure(SkyError error) { result.add(error); }
                @Override public void onComplete(WaypointMission mission) { result.add(mission); }
            });
            waitFor(() -> !result.isEmpty());
            assertEquals(1, result.size());
            assertTrue("the download ends with " + result.get(0), result.get(0) instanceof WaypointMission);
            return (WaypointMission) result.get(0);
        } finally {
            vehicle.stop();
        }
    }

    /** The flight screen connected to the started vehicle; the drone SDK's missions once they are READY. */
    private static WaypointMissionManager connect() throws Exception {
        openFlightScreen();
        WaypointMissionManager missions = WaypointMissionManager.getInstance();
        waitFor(() -> AppController.getInstance().drone.isDroneConnected()
                && missions.getWaypointMissionExecuteState() == WaypointMissionExecuteState.READY);
        return missions;
    }

    /** Job 9: the vehicle answers the mission start "temporarily rejected" (MAV_RESULT 1): the start fails, and missions are READY again. */
    @Test
    public void startTemporarilyRejectedFails() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.missionStartResult = 1;
        vehicle.start();
        try {
            WaypointMissionManager missions = connect();
            List<SkyError> result = new CopyOnWriteArrayList<>();
            // take-off in GUIDED, then the mission start once above 2.5 m
            missions.startMission(result::add);
            waitFor(() -> !result.isEmpty());
            assertEquals(1, result.size());
            assertNotNull("a refused start is not reported as started", result.get(0));
            assertEquals(WaypointMissionExecuteState.READY, missions.getWaypointMissionExecuteState());
        } finally {
            vehicle.stop();
        }
    }

    /** Job 9: the mission is cleared while an upload runs; the vehicle refuses the clear, as ArduPilot does while receiving, and the upload still ends with every item on the vehicle. */
    @Test
    public void clearDuringAnUploadLeavesTheUploadToItsEnd() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            WaypointMissionManager missions = connect();
            List<Waypoint> waypoints = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                waypoints.add(new Waypoint.Builder().setWaypointType(WaypointType.NORMAL).setAltitudeMode(AltitudeMode.RELATIVE)
                        .setAltitude(30).setCoordinate(new LocationCoordinate2D(22.5401 + i * 1e-4, 113.93)).build());
            }
            List<Object> uploaded = new CopyOnWriteArrayList<>();
            List<Object> cleared = new CopyOnWriteArrayList<>();
            // the vehicle's answers are read once both requests are out, as over a slow link
            synchronized (MAVLinkMessageManager.getInstance()) {
                missions.uploadMission(new WaypointMission.Builder().setWaypointList(waypoints).build(),
                        new CompletionCallbackWithProgress<Integer, Object>() {
                            @Override public void onProgress(Integer progress) { }
                            @Override public void onFailure(SkyError error) { uploaded.add(error); }
                            @Override public void onComplete(Object value) { uploaded.add("uploaded"); }
                        });
                MAVLinkMessageManager.getInstance().getMissionProtocolService().clearMission(
                        error -> cleared.add(error == null ? "cleared" : error));
            }
            waitFor(() -> !uploaded.isEmpty() && !cleared.isEmpty());
            assertEquals(Arrays.asList("uploaded"), uploaded);
            assertTrue("the refused clear fails: " + cleared, cleared.get(0) instanceof SkyError);
            // the placeholder home and the two waypoints
            assertEquals(3, vehicle.mission.size());
        } finally {
            vehicle.stop();
        }
    }

    @Test
    public void surveyCrossesTheBuildActionBundleIntact() {
        // The upload hands complex items to the vehicle side packed in a bundle and reads them back.
        Survey survey = new Survey();
        survey.polygonPoints = new ArrayList<>(FIELD);
        survey.surveyDetail.angle = 30;
        survey.surveyDetail.setAltitude(80);
        survey.startCameraBeforeFirstWaypoint = true;
        MissionItem back = MissionItemType.restoreMissionItemFromBundle(
                survey.getType().storeMissionItem(survey));
        assertEquals(survey, back);
        assertEquals(80.0, ((Survey) back).getAltitude(), 0);
    }
}
