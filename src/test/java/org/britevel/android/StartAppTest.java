package org.britevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.britevel.android.AppRun.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import com.coder.vincent.series.common_lib.AppHolder;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.robolectric.RuntimeEnvironment;

import app.core.AppController;
import app.rtk.NoFlyZoneManager;
import org.britevel.android.fragments.DroneMap;
import org.britevel.android.fragments.FlightDataFragment;
import org.britevel.android.maps.providers.google_map_china.GoogleMapChinaFragment;
import org.britevel.android.view.WDActionBarView;
import org.britevel.android.dialogs.SupportYesNoDialog;
import sim.vehicle.VehicleStandIn;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, as Android runs it from the manifest: the Application, then the launcher
 * activity (the splash). With no saved session and no network the splash offers offline flight;
 * pressing it opens the flight screen. Each screen reached is drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartAppTest {

    @Test
    public void applicationStartsFromTheManifest() throws Exception {
        // Robolectric builds the Application that the manifest names, so this checks the manifest
        // wiring, not a test double.
        Context app = RuntimeEnvironment.getApplication();
        assertTrue("the manifest's Application", app instanceof BriteVelApp);
        // LibKit must hold this same instance, or library code that reaches the app through it
        // would see another object.
        assertSame(app, LibKit.getApplication());
        assertNotNull(((BriteVelApp) app).getSoundManager());
        // AppHolder is asserted only after startProviders, so this check depends on that order.
        startProviders(app);
        assertSame(app, AppHolder.getApplication());

        // setPackage limits resolution to this app's package, so a launcher activity from any
        // other package cannot satisfy the check.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("a MAIN/LAUNCHER activity in the manifest", launcher);
        // The launcher is a class from the com.galbedex.userlib package, not org.britevel, so
        // moving or renaming it there fails this test.
        assertEquals("com.galbedex.userlib.ui.page.LoadingActivity", launcher.activityInfo.name);
    }

    @Test
    public void launcherShowsOfflineFlight() throws Exception {
        shot(openSplash(), "splash");
    }

    @Test
    public void launcherOfflineButtonReachesFlightScreen() throws Exception {
        shot(openFlightScreen(), "flight");
    }

    @Test
    public void flightScreenShowsTheConnectedVehicle() throws Exception {
        // the device selection's choice, saved: a UDP device, and the port the stand-in sends to
        VehicleStandIn vehicle = vehicleOnUdp();
        // 42° in radians; the screen is expected to show it as " 42°" with a leading space, and
        // the string match below depends on that space.
        vehicle.yaw = (float) Math.toRadians(42);
        vehicle.start();
        try {
            Context app = RuntimeEnvironment.getApplication();

            // the flight screen connects on its own, with the saved settings
            Activity flight = openFlightScreen();
            TextView yaw = flight.findViewById(app.getResources().getIdentifier("yawValueText", "id", app.getPackageName()));
            WDActionBarView mode = flight.findViewById(app.getResources().getIdentifier("bar_flight_mode", "id", app.getPackageName()));
            // Telemetry arrives over a real UDP socket on another thread, so the test polls for up
            // to 15 s of wall time instead of checking once.
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end
                    && !(" 42°".equals(yaw.getText().toString()) && "Stabilize".equals(mode.text.getText().toString()))) {
                // Idling the looper runs the UI updates that have been posted; the short sleep
                // gives the receiving thread time to run.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // These are asserted after the loop, so a timeout reports which of the three values
            // never arrived.
            assertTrue(AppController.getInstance().drone.isDroneConnected());
            assertEquals(" 42°", yaw.getText().toString());
            assertEquals("Stabilize", mode.text.getText().toString());
            // the flight screen's map holds the vehicle's marker, where the vehicle is
            DroneMap map = ((FlightDataFragment) ((FragmentActivity) flight).getSupportFragmentManager()
                    .findFragmentById(R.id.flight_data_container)).getDroneMap();
            MapView osm = (MapView) map.map.getNativeMap();
            java.util.function.BooleanSupplier marked = () -> {
                // Until the map settles, the drone layer's handle may be of another type, so the
                // check returns false instead of throwing.
                if (!(map.droneLayer.handle instanceof GoogleMapChinaFragment.MarkerHandle)) return false;
                Marker marker = ((GoogleMapChinaFragment.MarkerHandle) map.droneLayer.handle).marker;
                // The marker must be on the map and within 1e-6° (about 0.1 m) of the vehicle's
                // reported position.
                return osm.getOverlays().contains(marker)
                        && Math.abs(marker.getPosition().getLatitude() - vehicle.lat) < 1e-6
                        && Math.abs(marker.getPosition().getLongitude() - vehicle.lon) < 1e-6;
            };
            waitFor(marked);
            assertTrue(marked.getAsBoolean());
            // the action bar's home, altitude and GPS values show, clear of the widget panel on the right
            int[] items = {R.id.bar_home, R.id.bar_altitude, R.id.bar_gps};
            waitFor(() -> java.util.Arrays.stream(items).allMatch(id -> ((WDActionBarView) flight.findViewById(id)).text.length() > 0));
            // Both Rects are reused for every item. getGlobalVisibleRect returns false when a view
            // is fully clipped, which also fails the check.
            android.graphics.Rect panel = new android.graphics.Rect(), shown = new android.graphics.Rect();
            flight.findViewById(R.id.action_drawer_content).getGlobalVisibleRect(panel);
            for (int id : items) {
                TextView value = ((WDActionBarView) flight.findViewById(id)).text;
                // A value covered by the panel counts as hidden even when it has text.
                assertTrue(value.getText() + " shown", value.getGlobalVisibleRect(shown) && !android.graphics.Rect.intersects(shown, panel));
            }
            shot(flight, "flight-vehicle");
        } finally {
            vehicle.stop();
        }
    }

    @Test
    public void flightControlPanelArmsTakesOffAndPauses() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            // the fly lock on: a take-off inside a no-fly zone is refused; here no zone is stored
            CacheHelper.INSTANCE.setEnableFlyLock(true);
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            View arm = flight.findViewById(R.id.flight_control_arm);
            waitFor(arm::isEnabled);
            FlightDataFragment body = (FlightDataFragment) flight.getSupportFragmentManager().findFragmentById(R.id.flight_data_container);
            Fragment panel = body.getChildFragmentManager().findFragmentById(R.id.flight_data_control_container);
            // the flight screen's map is the one the no-fly-zone search looks at
            assertNotNull(body.getDroneMap().map.getNativeMap());
            // This must be the same instance, not just a map of the same class, or the search
            // would look at a map the screen does not show.
            assertSame(body.getDroneMap().map, NoFlyZoneManager.map);

            // disarmed, take-off arms first: the drone SDK sets loiter (KeyManager), then the app arms and takes off
            flight.findViewById(R.id.flight_control_takeoff).performClick();
            holdDial(panel, "Slide to arm and take off");
            // outside any zone: the take-off goes ahead, unasked
            waitFor(() -> vehicle.alt > 1 && arm.isActivated());
            // This tag belongs to the no-fly-zone warning; its absence shows the take-off went
            // ahead without it.
            assertNull(panel.getChildFragmentManager().findFragmentByTag("No_Fly_Zone_No_Canceled_Title_Color_FF0000"));
            int loiter = -1, armed = -1; // the SDK's MAV_CMD_DO_SET_MODE to loiter, then the arm command
            // Walking backwards lets each match overwrite a later one, so each index ends at its
            // first occurrence. For example, [176 to loiter, 400, 400] gives loiter=0 and armed=1.
            for (int i = vehicle.commands.size() - 1; i >= 0; i--) {
                int command = vehicle.commands.get(i).command;
                loiter = command == 176 && vehicle.commands.get(i).param2 == VehicleStandIn.LOITER ? i : loiter;
                armed = command == 400 ? i : armed;
            }
            // Loiter must be set before the arm; on failure the message prints the full command
            // list to show the actual order.
            assertTrue(vehicle.commands.toString(), 0 <= loiter && loiter < armed);
            assertTrue(vehicle.armed);
            assertTrue(arm.isActivated());
            assertEquals(VehicleStandIn.GUIDED, vehicle.mode);
            // The take-off target the vehicle received must be 3 m.
            assertEquals(3.0, vehicle.targetAlt, 0.01);

            // pause: loiter where it is
            flight.findViewById(R.id.flight_control_pause).performClick();
            // The pause confirmation is posted, so the looper must run before the dialog can be
            // found by its tag.
            ShadowLooper.idleMainLooper();
            SupportYesNoDialog pause = (SupportYesNoDialog) panel.getChildFragmentManager().findFragmentByTag("confirm_to_pause_dialog_tag");
            ((AlertDialog) pause.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> vehicle.mode == VehicleStandIn.LOITER);
            assertEquals(VehicleStandIn.LOITER, vehicle.mode);
        } finally {
            vehicle.stop();
        }
    }
}
