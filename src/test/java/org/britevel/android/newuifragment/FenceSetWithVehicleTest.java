/*
 * Connects the app to a VehicleStandIn over UDP the way the app connects, then checks that the
 * fence page shows the vehicle's fence values and writes a ticked "enable" back. The service is
 * built inside Robolectric and its binder is registered, so the controller's bind reaches it. The
 * fragment is hosted in a bare AppCompatActivity. The vehicle answers from its own threads, so
 * every check goes through waitFor, which runs the main looper and also lets real time pass. The
 * static AppController and DroneApi instances are cleared before and after, so each run builds its
 * own.
 */
package org.britevel.android.newuifragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;

import org.britevel.services.android.impl.api.BriteVelService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.DatagramSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.core.AppController;
import app.core.DroneApi;
import app.ui.dispatch.MiscHelper;
import sim.vehicle.VehicleStandIn;

/**
 * The geofence page against the vehicle stand-in, connected as the app connects: its rows (looked up
 * through the page's id array) show the vehicle's fence parameters, and ticking "enable" writes
 * FENCE_ENABLE = 1 to the vehicle.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceSetWithVehicleTest {

    @Test
    public void enablingTheFenceWritesItToTheVehicle() throws Exception {
        // Clears the static singletons so that getInstance below builds a controller bound to this
        // test's service, not one left by an earlier test in the same process.
        AppController.instance = null;
        DroneApi.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        BriteVelService service = Robolectric.buildService(BriteVelService.class).create().get();
        // Registers the service's binder for its component name, so a bindService call for
        // BriteVelService returns this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BriteVelService.class), service.onBind(null));
        final AppController controller = AppController.getInstance();
        controller.drone.connectDrone();
        // Runs the queued main-looper work, such as the bind callback, before connect is called.
        shadowOf(Looper.getMainLooper()).idle();
        int port;
        // A socket bound to port 0 gets a free port from the system; closing it right away leaves
        // the port for the vehicle and the connection to use.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        final VehicleStandIn vehicle = new VehicleStandIn(port);
        // The first element is the value the vehicle holds, and the test reads index 0 to see
        // writes; FENCE_ENABLE starts at 0, so the checkbox must show unticked.
        vehicle.params.put("FENCE_ENABLE", new float[]{0, 2});
        vehicle.params.put("FENCE_RADIUS", new float[]{300, 9});
        // The app is given the same port the vehicle was built with, under extra_udp_server_port.
        controller.connect(new ConnectionParameter(1, MiscHelper.newBundleWithInt("extra_udp_server_port", port), null, 200L), "test", null);
        vehicle.start();
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return controller.drone.isConnected();
                }
            });
            // The AppCompat theme must be set before setup inflates any views; AppCompat widgets
            // need it.
            host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            AppCompatActivity activity = host.setup().get();
            final NewuiVSFenceSetFragment page = new NewuiVSFenceSetFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The assertions read rows 0 and 3, so the wait lasts until both have received a
            // parameter from the vehicle.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return page.paraViews[0].parameter != null && page.paraViews[3].parameter != null;
                }
            });
            assertFalse(page.paraViews[0].enableCb.isChecked());
            // startsWith accepts 300 followed by whatever fractional part the field adds.
            assertTrue(page.paraViews[3].valueEt.getText().toString().startsWith("300"));
            assertTrue(page.paraViews[0].getVisibility() == View.VISIBLE);

            // performClick runs the checkbox's listener the way a tap would; the wait ends only
            // when the vehicle's own stored FENCE_ENABLE has become 1.
            page.paraViews[0].enableCb.performClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return vehicle.params.get("FENCE_ENABLE")[0] == 1f;
                }
            });
        } finally {
            // Destroys the activity before stopping the vehicle and disconnecting. It then
            // releases the service's handle for the package and clears the singletons, so no state
            // reaches the next test.
            host.pause().stop().destroy();
            vehicle.stop();
            controller.disconnect();
            service.releaseHandle(RuntimeEnvironment.getApplication().getPackageName());
            AppController.instance = null;
            DroneApi.instance = null;
        }
    }

    /** Lets the clock run with real time and the main looper work until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 10 s deadline is wall-clock time. Each pass moves the looper clock 20 ms and sleeps
        // 20 ms, so both posted work and the vehicle's threads make progress. An exception thrown
        // by the condition propagates.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
