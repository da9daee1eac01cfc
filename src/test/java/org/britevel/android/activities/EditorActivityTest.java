package org.britevel.android.activities;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbedex.fly.R;
import com.galbedex.routelib.services.AppService;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.fragments.DroneMap;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.fragments.video.topotek.TopotekVideoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppController;
import app.tower.support.AppPreferences;
import kml.KmlWriteTask;
import mission.AppSettings;
import sim.vehicle.VehicleStandIn;

/**
 * Jobs 9 and 10: the mission editor opened from the flight screen's More popup (route planning), where map taps
 * add waypoints the menu uploads; the editor opened as the app's service opens it, with the
 * first camera's page in its video corner; KML files picked from its menu (a point list, then a field) fill
 * its mission, which its menu uploads to the vehicle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class EditorActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A rectangle in (lat, lon) order, 0.0018° by 0.002°, which is about 200 m north–south by 205
     * m east–west at 22.54°N.
     */
    private static final List<LatLong> FIELD = Arrays.asList(new LatLong(22.5400, 113.9300),
            new LatLong(22.5418, 113.9300), new LatLong(22.5418, 113.9320), new LatLong(22.5400, 113.9320));

    /**
     * The menu must start ACTION_GET_CONTENT for a result. The file then comes back with
     * RESULT_OK, as if the user had picked it.
     */
    private static void pickKml(EditorActivity editor, File file) {
        ShadowActivity shadow = shadowOf(editor);
        shadow.clickMenuItem(R.id.menu_load_kml_file);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void routePlanningOpensTheEditorWhereTapsAddWaypointsToUpload() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        // Clearing the singleton makes the editor start with a fresh mission, not one left over
        // from an earlier test.
        AppSettings.instance = null;
        vehicle.start();
        try {
            Activity flight = openFlightScreen();
            waitFor(() -> AppController.getInstance().drone.getVehicleLocation() != null);
            FlightMoreMenuTest.more(flight, R.id.popupwindow_more_tv_route_plane);
            // Robolectric only records the flight screen's startActivity, so the editor is built
            // from the recorded intent.
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, startedScreen(flight, EditorActivity.class)).setup().get();
            // One second of looper time lets the map centre on the drone before the taps.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            DroneMap map = (DroneMap) editor.getSupportFragmentManager().findFragmentById(R.id.editor_map_fragment);
            // an empty mission: the editor opens on the drone
            assertEquals(vehicle.lat, map.map.getMapCenter().getLatitude(), 1e-5);

            LatLong first = new LatLong(22.5440, 113.9370), second = new LatLong(22.5450, 113.9380);
            FlightMoreMenuTest.tap(map, first);
            FlightMoreMenuTest.tap(map, second);
            // Two taps give two items, and the second one must be a waypoint.
            assertEquals(2, editor.mission.items.size());
            assertEquals(MissionItemType.WAYPOINT, editor.mission.items.get(1).item.type);

            shadowOf(editor).clickMenuItem(R.id.menu_upload_mission);
            // The vehicle receives three items: index 0 is home, then the two tapped waypoints.
            waitFor(() -> vehicle.mission.size() == 3);
            assertEquals(3, vehicle.mission.size());
            // 16 is MAVLink's NAV_WAYPOINT. x and y are degrees scaled by 1e7, so 22.5450 arrives
            // as 225450000.
            assertEquals(16, vehicle.mission.get(2).command);
            assertEquals(22.5450, vehicle.mission.get(2).x / 1e7, 1e-5);
            assertEquals(113.9380, vehicle.mission.get(2).y / 1e7, 1e-5);
        } finally {
            vehicle.stop();
        }
    }

    @Test
    public void editorShowsTheCameraLoadsKmlAndUploadsTheMission() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        // the first video slot on the Topotek camera, whose address is this machine
        SelectConnectCfg cfg = SelectConnectCfg.getCfgByDevice(SelectDeviceEnum.G30_GR03);
        cfg.cameraCfg1.setCameraEnum(SelectCameraEnum.TOPOTEK);
        AppConnectCfg.INSTANCE.setSelectConnectCfgAndSave(cfg);
        // Both the camera and radio addresses point to loopback, so the video page connects to
        // this machine.
        AppPreferences.getInstance().prefs.edit().putString(AppPreferences.PREF_CAMERA_IP, "127.0.0.1")
                .putString(AppPreferences.PREF_RADIO_IP, "127.0.0.1").commit();
        AppSettings.instance = null;
        vehicle.start();
        try {
            Activity flight = openFlightScreen();
            waitFor(() -> AppController.getInstance().drone.isDroneConnected());
            assertTrue(AppController.getInstance().drone.isDroneConnected());

            // the app's service, found on its route as the route library finds it
            ((AppService) ARouter.getInstance().build("/app/service").navigation()).startEditorActivity(flight);
            Intent open = shadowOf(flight).getNextStartedActivity();
            assertEquals(EditorActivity.class.getName(), open.getComponent().getClassName());
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, open).setup().get();
            // The video fragment is attached after setup returns, so the test waits for it.
            waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.flight_video_fragment) != null);
            assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.flight_video_fragment) instanceof TopotekVideoFragment);
            shot(editor, "editor");

            // a point list (a LineString) becomes the mission's waypoints
            File track = tmp.newFile("track.kml");
            // KML lists coordinates as lon,lat,alt, so the first point is lat 22.5400, lon
            // 113.9300, which the later upload checks expect.
            Files.write(track.toPath(), ("<kml><Document><Placemark><LineString><coordinates>"
                    + "113.9300,22.5400,0 113.9310,22.5405,0 113.9320,22.5410,0</coordinates></LineString></Placemark></Document></kml>").getBytes());
            pickKml(editor, track);
            AppSettings mission = editor.mission;
            // The KML is loaded after pickKml returns, so the test waits for the three waypoints.
            waitFor(() -> mission.items.size() == 3);
            assertEquals(3, mission.items.size());
            for (int i = 0; i < 3; i++) assertEquals(MissionItemType.WAYPOINT, mission.items.get(i).item.type);

            // a field (a Polygon, as the app writes it) builds a survey after them
            File field = new File(tmp.getRoot(), "field.kml");
            // The field is written with the app's own writer, so the editor reads the exact format
            // the app produces. run() is called directly, on this thread.
            new KmlWriteTask(field, FIELD, new callback.FileCallback() {
                @Override public void onStart() { }
                @Override public void onResult(Object data) { }
                @Override public void onError(int code) { }
            }).run();
            pickKml(editor, field);
            // The whole polygon becomes one survey item, appended after the three waypoints: four
            // items.
            waitFor(() -> mission.items.size() == 4);
            assertEquals(MissionItemType.SURVEY, mission.items.get(3).item.type);

            // the whole mission goes to the vehicle: home, the waypoints, the survey's lines
            shadowOf(editor).clickMenuItem(R.id.menu_upload_mission);
            // The survey expands into several mission items, so the vehicle holds more than four.
            waitFor(() -> vehicle.mission.size() > 4);
            ShadowLooper.idleMainLooper();
            assertTrue("vehicle holds " + vehicle.mission.size(), vehicle.mission.size() > 4);
            assertEquals(16, vehicle.mission.get(1).command);
            assertEquals(22.5400, vehicle.mission.get(1).x / 1e7, 1e-6);
            assertEquals(113.9300, vehicle.mission.get(1).y / 1e7, 1e-6);
            // Index 3 is the third KML point, lat 22.5410; indexes 1 to 3 are the waypoints after
            // home.
            assertEquals(22.5410, vehicle.mission.get(3).x / 1e7, 1e-6);
        } finally {
            vehicle.stop();
        }
    }
}
