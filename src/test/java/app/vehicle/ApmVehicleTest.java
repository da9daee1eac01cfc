/*
 * End-to-end tests of the app's vehicle path. Each test first binds the app to a BriteVelService
 * built by Robolectric, opens a UDP server connection on a free port, and starts a VehicleStandIn
 * sending to that port. Telemetry is read through Drone attributes named with the prefix A.
 * Actions go out through performAction and are checked on the VehicleStandIn's recorded mission,
 * parameters and commands. waitFor drains the main looper while polling, because attribute updates
 * and callbacks arrive there. The @After method stops the vehicle and resets AppController, so
 * each test starts with a new controller.
 */
package app.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.IxbeNex.common.msg_mission_item_int;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;
import com.raltatix.services.android.lib.drone.mission.Mission;
import com.raltatix.services.android.lib.drone.mission.item.command.Takeoff;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Waypoint;
import com.raltatix.services.android.lib.drone.property.DAAltitude;
import com.raltatix.services.android.lib.drone.property.DAAttitude;
import com.raltatix.services.android.lib.drone.property.DABattery;
import com.raltatix.services.android.lib.drone.property.DAGps;
import com.raltatix.services.android.lib.drone.property.DAHome;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.raltatix.services.android.lib.drone.property.DAState;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.raltatix.services.android.lib.model.action.Action;

import org.britevel.services.android.impl.api.BriteVelService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.core.AppController;
import app.core.Drone;
import app.ui.dispatch.MiscHelper;
import command.CmdCallback;
import sim.vehicle.VehicleStandIn;

/**
 * The app connects to the vehicle stand-in over UDP as from its settings; the drone service makes the
 * vehicle on its first heartbeat, and the client Drone reads the vehicle's state and acts through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApmVehicleTest {
    /**
     * Attribute keys are this prefix plus a name such as "GPS" or "STATE".
     */
    private static final String A = "com.raltatix.services.android.lib.attribute.";

    private Application app;
    private BriteVelService service;
    private AppController controller;
    private Drone drone;
    private VehicleStandIn vehicle;

    @Before
    public void connect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(BriteVelService.class).create().get();
        // Registers the service's binder so the app's bindService call reaches this service
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BriteVelService.class), service.onBind(null));
        AppController.instance = null; // each test has its own application and service
        controller = AppController.getInstance();
        drone = controller.drone;
        drone.connectDrone();
        // Drains the main looper so the bind started by connectDrone completes before the
        // connection is opened.
        shadowOf(Looper.getMainLooper()).idle();
        int port;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        // Type 1 with extra_udp_server_port has the app listen on the probed port; the vehicle is
        // only started once the app is listening.
        ConnectionParameter parameter = new ConnectionParameter(1, MiscHelper.newBundleWithInt("extra_udp_server_port", port), null, 200L);
        controller.connect(parameter, "test", null);
        // Polls for up to 100 × 20 ms, about 2 s, until the connection status is 2. The vehicle is
        // started after this loop whether or not that status was reached.
        for (int i = 0; i < 100 && service.connections.get(parameter).getConnectionStatus() != 2; i++) {
            Thread.sleep(20);
        }
        vehicle = new VehicleStandIn(port);
        vehicle.start();
        waitFor("connected", () -> drone.isConnected());
    }

    @After
    public void disconnect() throws Exception {
        // Stopping the vehicle before disconnecting leaves nothing to send to a closed connection.
        if (vehicle != null) {
            vehicle.stop();
        }
        controller.disconnect();
        service.releaseHandle(app.getPackageName());
        AppController.instance = null;
    }

    /** State, position, attitude, battery, altitude, home and parameters reach the Drone; arming and a mode change come back in the state. */
    @Test
    public void telemetryReachesDrone() throws Exception {
        // Waiting for a valid fix comes first because the attributes fill in as their messages
        // arrive.
        waitFor("GPS fix", () -> drone.<DAGps>getAttribute(A + "GPS").isValid());
        DAGps gps = drone.getAttribute(A + "GPS");
        assertEquals(vehicle.lat, gps.getPosition().getLatitude(), 1e-6);
        assertEquals(vehicle.lon, gps.getPosition().getLongitude(), 1e-6);
        // 14 is the satellite count the VehicleStandIn reports.
        assertEquals(14, gps.getSatellitesCount());
        waitFor("battery", () -> drone.<DABattery>getAttribute(A + "BATTERY").batteryVoltage > 0);
        assertEquals(vehicle.voltage, drone.<DABattery>getAttribute(A + "BATTERY").batteryVoltage, 0.01);
        // The remaining-battery value is compared with a tolerance of 1.
        assertEquals(vehicle.batteryRemaining, drone.<DABattery>getAttribute(A + "BATTERY").batteryRemain, 1);
        waitFor("home", () -> drone.<DAHome>getAttribute(A + "HOME").isValid());
        assertEquals(vehicle.homeAltMsl, drone.<DAHome>getAttribute(A + "HOME").getCoordinate().getAltitude(), 1e-3);
        // Parameter checks wait until the Drone holds as many parameters as the vehicle has,
        // meaning the whole list has arrived.
        waitFor("parameters", () -> drone.<DAParameters>getAttribute(A + "PARAMETERS").getParameters().size() == vehicle.params.size());
        assertEquals(1500, drone.<DAParameters>getAttribute(A + "PARAMETERS").getParameter("RTL_ALT").getValue(), 0);

        DAState state = drone.getAttribute(A + "STATE");
        assertEquals(DAVehicleMode.COPTER_STABILIZE, state.getVehicleMode());
        Bundle arm = new Bundle();
        arm.putBoolean("extra_arm", true);
        // performAction returning true means the action was accepted for sending; the armed state
        // is checked separately below.
        assertTrue(drone.performAction(new Action("com.raltatix.services.android.action.ARM", arm), null));
        waitFor("armed", () -> drone.<DAState>getAttribute(A + "STATE").isArmed());
        Bundle mode = new Bundle();
        mode.putParcelable("extra_vehicle_mode", DAVehicleMode.COPTER_GUIDED);
        drone.performAction(new Action("com.raltatix.services.android.action.SET_VEHICLE_MODE", mode), null);
        waitFor("guided", () -> drone.<DAState>getAttribute(A + "STATE").getVehicleMode() == DAVehicleMode.COPTER_GUIDED);

        Bundle takeoff = new Bundle();
        takeoff.putDouble("extra_altitude", 5);
        drone.performAction(new Action("com.raltatix.services.android.action.DO_GUIDED_TAKEOFF", takeoff), null);
        // Climbing past 1 m shows that the takeoff took effect; the MSL altitude should be home
        // plus the vehicle's altitude, within 1 m.
        waitFor("climbing", () -> drone.<DAAltitude>getAttribute(A + "ALTITUDE").getAltitude() > 1);
        assertEquals(vehicle.homeAltMsl + vehicle.alt, drone.<DAAltitude>getAttribute(A + "ALTITUDE").mslAltitude, 1.0);
        DAAttitude attitude = drone.getAttribute(A + "ATTITUDE");
        // The vehicle holds yaw in radians and the attitude attribute holds it in degrees.
        assertEquals(Math.toDegrees(vehicle.yaw), attitude.yaw, 1e-3);
    }

    /** A mission set on the Drone with "push to drone" reaches the vehicle item by item, home first. */
    @Test
    public void missionUpload() throws Exception {
        waitFor("home", () -> drone.<DAHome>getAttribute(A + "HOME").isValid());
        Mission mission = new Mission();
        Takeoff takeoff = new Takeoff();
        takeoff.takeoffAltitude = 15;
        mission.addMissionItem(takeoff);
        Waypoint waypoint = new Waypoint();
        waypoint.coordinate = new LatLongAlt(22.5441, 113.9372, 30);
        mission.addMissionItem(waypoint);
        Bundle data = new Bundle();
        data.putParcelable("extra_mission", mission);
        data.putBoolean("extra_push_to_drone", true);
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();
        drone.performAction(new Action("com.raltatix.services.android.action.SET_MISSION", data), new CmdCallback() {
            @Override
            public void onSuccess(String message) {
                results.add("success");
            }

            @Override
            public void onError(int errorCode, String message) {
                results.add("error " + errorCode);
            }
        });
        waitFor("the answer", () -> !results.isEmpty()); // answers reach the callback on the main thread
        assertEquals("success", results.poll());
        // Three items: the home entry the upload adds first, then the takeoff and the waypoint.
        waitFor("mission on the vehicle", () -> vehicle.mission.size() == 3);
        msg_mission_item_int home = vehicle.mission.get(0);
        // x holds latitude in degrees × 1e7, so the home latitude is scaled the same way before
        // the compare.
        assertEquals(Math.round(vehicle.homeLat * 1e7), home.x, 20);
        msg_mission_item_int up = vehicle.mission.get(1);
        // Command 22 with z = 15 is the takeoff item at its set altitude.
        assertEquals(Arrays.asList(22, 15f), Arrays.asList(up.command, up.z));
        msg_mission_item_int point = vehicle.mission.get(2);
        // the vehicle side keeps mission items in MISSION_ITEM's float degrees: about 1e-6 degrees lost
        assertEquals(Arrays.asList(16, 30f), Arrays.asList(point.command, point.z));
        // 22.5441 × 1e7 = 225441000 and 113.9372 × 1e7 = 1139372000; the ±50 tolerance allows the
        // float loss noted above.
        assertEquals(225441000, point.x, 50);
        assertEquals(1139372000, point.y, 50);
    }

    /** Parameters written through the Drone change on the vehicle, and the client hears success once all are confirmed. */
    @Test
    public void parameterWrite() throws Exception {
        waitFor("parameters", () -> drone.<DAParameters>getAttribute(A + "PARAMETERS").getParameters().size() == vehicle.params.size());
        DAParameters parameters = new DAParameters(Arrays.asList(new DAParameter("RTL_ALT", 2500, 4), new DAParameter("WPNAV_SPEED", 700, 9)));
        Bundle data = new Bundle();
        data.putParcelable("extra_parameters", parameters);
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();
        drone.performAction(new Action("com.raltatix.services.android.action.WRITE_PARAMETERS", data), new CmdCallback() {
            @Override
            public void onSuccess(String message) {
                results.add("success");
            }

            @Override
            public void onError(int errorCode, String message) {
                results.add("error " + errorCode);
            }

            @Override
            public void onTimeout(String message) {
                results.add("timeout " + message);
            }
        });
        waitFor("the answer", () -> !results.isEmpty()); // answers reach the callback on the main thread
        assertEquals("success", results.poll());
        // The VehicleStandIn keeps each parameter as an array whose first element is the value.
        assertEquals(2500f, vehicle.params.get("RTL_ALT")[0], 0);
        assertEquals(700f, vehicle.params.get("WPNAV_SPEED")[0], 0);
        // The Drone's own parameter attribute also shows the written value, not only the vehicle.
        assertEquals(2500, drone.<DAParameters>getAttribute(A + "PARAMETERS").getParameter("RTL_ALT").getValue(), 0);
    }

    /** The payload release reaches the vehicle as the gripper command (MAV_CMD_DO_GRIPPER, 211) with action release (0). */
    @Test
    public void payloadReleaseSendsGripperCommand() throws Exception {
        Bundle data = new Bundle();
        data.putBoolean("com.raltatix.services.androidextra_epm_release", true);
        drone.performAction(new Action("com.raltatix.services.android.action.EPM_COMMAND", data), null);
        // The wait accepts command 211 or 194, so the assertion below, not a timeout, reports
        // which one arrived.
        waitFor("the release command", () -> vehicle.commands.stream().anyMatch(c -> c.command == 211 || c.command == 194));
        com.IxbeNex.common.msg_command_long release = vehicle.commands.stream().filter(c -> c.command == 211 || c.command == 194).findFirst().get();
        assertEquals(Arrays.asList(211, 0f), Arrays.asList(release.command, release.param2));
    }

    /**
     * Polls the condition with an 8 s deadline, draining the main looper before each check and
     * sleeping 20 ms between checks. A NullPointerException counts as not ready yet, because
     * attributes may be missing before their first message. On timeout, assertNotNull on null
     * fails with a message that names what was awaited.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Boolean done;
            try {
                done = condition.call();
            } catch (NullPointerException e) {
                done = false;
            }
            if (Boolean.TRUE.equals(done)) {
                return;
            }
            Thread.sleep(20);
        }
        assertNotNull("timed out waiting for " + what, null);
    }
}
