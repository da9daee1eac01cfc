/*
 * Runs the calibration fragments against a VehicleStandIn over UDP, connected through
 * AppController and a BriteVelService built by Robolectric. It checks that a page's button changes
 * the vehicle's parameters or produces the expected toast or dialog. connect() keeps a strict
 * order: it clears the singletons, binds the service, connects the drone API, picks a free port,
 * seeds the vehicle's parameters, connects the controller, starts the vehicle, waits for the link,
 * and only then builds the host activity. disconnect() undoes this in reverse and clears the
 * singletons again for the next test. Every wait steps both the main looper and real time.
 */
package org.britevel.android.fragments.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;


import com.galbedex.fly.R;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.services.android.impl.api.BriteVelService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.core.AppController;
import app.core.DroneApi;
import app.ui.dispatch.MiscHelper;
import sim.vehicle.VehicleStandIn;

/**
 * The calibration pages against the vehicle stand-in, connected as the app connects (UDP through
 * AppController and the drone service): the page's button goes out as the vehicle's command or parameter
 * write, and the page shows what the vehicle answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationWithVehicleTest {
    private BriteVelService service;
    private AppController controller;
    private VehicleStandIn vehicle;
    private ActivityController<AppCompatActivity> host;
    private AppCompatActivity activity;

    @Before
    public void connect() throws Exception {
        // a fresh app-side drone for this test's service (the singletons outlive earlier tests' services)
        AppController.instance = null;
        DroneApi.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(BriteVelService.class).create().get();
        // Registers this service's binder for BriteVelService, so the app's bindService calls
        // reach this test's instance rather than a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BriteVelService.class), service.onBind(null));
        controller = AppController.getInstance();
        controller.drone.connectDrone();
        // Lets the main looper deliver the bind and the connectDrone work before the connection is
        // made.
        shadowOf(Looper.getMainLooper()).idle();
        int port;
        // Port 0 lets the OS choose a free port, and the probe is closed at once so the vehicle
        // can bind that number.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        vehicle = new VehicleStandIn(port);
        // Each parameter maps to a float array. The tests read and compare only index 0, as the
        // parameter's current value.
        vehicle.params.put("MOT_SPIN_ARM", new float[]{0.1f, 9});
        vehicle.params.put("ESC_CALIBRATION", new float[]{0, 2});
        vehicle.params.put("ESC_CALI_TIME", new float[]{0, 9});
        vehicle.params.put("COMPASS_MOTCT", new float[]{1, 2});
        // The controller uses the same port number the vehicle was built with, so the two meet on
        // it.
        controller.connect(new ConnectionParameter(1, MiscHelper.newBundleWithInt("extra_udp_server_port", port), null, 200L), "test", null);
        vehicle.start();
        // Pages are only shown once the drone reports connected, so their first reads reach a live
        // vehicle.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return controller.drone.isConnected();
            }
        });
        host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup(), because AppCompat widgets inflated by the pages require
        // an AppCompat theme when they are created.
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        activity = host.setup().get();
    }

    @After
    public void disconnect() throws Exception {
        // Teardown runs in reverse order of setup: the activity first, then the vehicle, the
        // controller and the service handle.
        host.pause().stop().destroy();
        vehicle.stop();
        controller.disconnect();
        service.releaseHandle(RuntimeEnvironment.getApplication().getPackageName());
        AppController.instance = null;
        DroneApi.instance = null;
    }

    /** Level calibration: the vehicle accepts MAV_CMD_PREFLIGHT_CALIBRATION and the page says so. */
    @Test
    public void levelCalibrationReportsTheVehiclesAnswer() throws Exception {
        final VSSensorCalibrationLevelFragment page = show(new VSSensorCalibrationLevelFragment());
        // The button is enabled again only once the vehicle's answer has been handled, so waiting
        // on it orders the toast check after the reply.
        page.stepButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.stepButton.isEnabled();
            }
        });
        assertEquals("Level calibration successful", ShadowToast.getTextOfLatestToast());
    }

    /**
     * ESC calibration: the page writes ESC_CALIBRATION = 3, the arm spin chosen and the calibration time to
     * the vehicle, and shows the success dialog when the vehicle reads 3 back.
     */
    @Test
    public void escCalibrationWritesTheParameters() throws Exception {
        final VSESCCalibrationFragment page = show(new VSESCCalibrationFragment());
        // The page reads ESC_CALIBRATION from the vehicle first; the button is clicked only after
        // escCalibrationParam is set.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.escCalibrationParam != null;
            }
        });
        // Spinner position 2 is expected to give 0.12, the value asserted below against the seeded
        // 0.1.
        page.motSpinArmSpinner.setSelection(2);
        page.stepButton.performClick();
        // The button is disabled synchronously within the click, before any vehicle traffic.
        assertTrue(!page.stepButton.isEnabled());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // All three writes must land. MOT_SPIN_ARM above 0.11 tells the new 0.12 apart
                // from the seeded 0.1, and ESC_CALI_TIME changes from the seeded 0 to 2500.
                return vehicle.params.get("ESC_CALIBRATION")[0] == 3f && vehicle.params.get("MOT_SPIN_ARM")[0] > 0.11f
                        && vehicle.params.get("ESC_CALI_TIME")[0] == 2500f;
            }
        });
        // The float comparison uses a 1e-4 tolerance, because 0.12 is not exact in binary floating
        // point.
        assertEquals(0.12f, vehicle.params.get("MOT_SPIN_ARM")[0], 1e-4f);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The success dialog is added to the page's child fragment manager under this tag
                // once the vehicle reads 3 back.
                return page.getChildFragmentManager().findFragmentByTag("ESC_CALIBRATION_DIALOG_TAG") != null;
            }
        });
        assertEquals("ESC calibration finished",
                ((BaseDialogFragment) page.getChildFragmentManager().findFragmentByTag("ESC_CALIBRATION_DIALOG_TAG")).message);
    }

    /**
     * Compass-motor calibration: the page shows the vehicle's COMPASS_MOTCT, starts the calibration (the
     * vehicle acknowledges, so no timeout is shown) and writes the compensation type the user picks.
     */
    @Test
    public void compassMotCalibrationStartsAndWritesItsType() throws Exception {
        final VSCompassMotCalFragment page = show(new VSCompassMotCalFragment());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The spinner position follows the vehicle's value: COMPASS_MOTCT was seeded as 1,
                // so position 1 means the page has read it.
                return page.typeSpinner.getSelectedItemPosition() == 1;
            }
        });
        // Calls the page's dialog callback directly, as if the user confirmed the calibration
        // dialog; the null and 0 arguments are not used by this check.
        page.onDialogYes(null, "COMPASS_MOTOR_CALIBRATION_DIALOG_TAG", null, 0);
        // The button text changes synchronously within the callback.
        assertEquals("Done", page.setupButton.getText().toString());
        // 225 steps of 20 ms advance both the looper clock and real time by 4.5 s, just past the 4
        // s wait.
        for (int i = 0; i < 225; i++) { // past the vehicle tracker's 4 s wait for the acknowledgement
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(!"Operation timeout".equals(ShadowToast.getTextOfLatestToast()));

        // Choosing position 2 should write COMPASS_MOTCT = 2, matching the position-to-value
        // mapping seen at 1.
        page.onItemSelected(page.typeSpinner, null, 2, 2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return vehicle.params.get("COMPASS_MOTCT")[0] == 2f;
            }
        });
    }

    private <T extends Fragment> T show(T page) {
        // commitNow attaches the page synchronously, and idle then runs the work its lifecycle
        // posted, so its views exist on return.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Lets the clock run with real time (the vehicle's trackers answer a command after a delay; a clock
     * running ahead of the vehicle's heartbeats would lose the link) and the main looper work until the
     * condition holds; the vehicle answers on its own threads.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 10 s of wall time. Each loop moves the looper clock 20 ms and sleeps 20 ms,
        // so the two clocks stay in step.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
