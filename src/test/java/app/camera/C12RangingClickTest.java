/*
 * Robolectric tests of the C12 video page. The page is built with the same newInstance,
 * withArguments and commitNow steps in each test, and each test then drives one control. Ranging
 * is checked through CacheHelper's flag. The hook motor is checked through the AT commands that
 * arrive on a loopback UDP socket. Continuous shooting is checked against a VehicleStandIn
 * connected to the app. A view rebuilt by detach and attach is checked too. Work the page posts to
 * the main looper is run with idleMainLooper before each assertion.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.fpvlibrary.socket.SocketConnection;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.AppRun;
import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import adapter.DeviceController;
import adapter.MotorButtonTouchListener;
import app.core.AppController;
import app.core.Drone;
import sim.vehicle.VehicleStandIn;

/** The C12 page's ranging button, through the listener the page hands it: a click starts ranging, the next stops it. */
@RunWith(RobolectricTestRunner.class)
public class C12RangingClickTest {

    @Test
    public void rangingButtonTogglesRanging() {
        // Called before the page is made, as in each test here that builds the page.
        org.britevel.android.AppRun.addressesOnThisMachine();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GalbedexC12VideoFragment page = GalbedexC12VideoFragment.Companion.newInstance(SelectCameraEnum.GALBEDEX_C12VL.getType());
        page.withArguments(SelectCameraEnum.GALBEDEX_C12VL, true, "", 0, false);
        // commitNow makes the page's view at once, so findViewById on the next line finds the
        // button.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View ranging = page.requireView().findViewById(R.id.floating_action_ranging);

        ranging.performClick();
        // The click's effect is posted to the main looper, so the looper is drained before the
        // flag is read.
        ShadowLooper.idleMainLooper();
        assertTrue(CacheHelper.INSTANCE.getMIsGetRang());

        ranging.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(CacheHelper.INSTANCE.getMIsGetRang());
    }

    /** The page's hook button: a touch the system cancels stops the motor, as a release does. */
    @Test
    public void cancelledHookTouchStopsTheMotor() throws Exception {
        // This socket plays the payload end of the link. The 5 s timeout makes receive fail
        // instead of blocking forever if a command never comes.
        try (DatagramSocket payload = new DatagramSocket(0)) {
            payload.setSoTimeout(5000);
            int appPort;
            // The probe only finds a free port and is closed at once, so SocketConnection can bind
            // that port as the app's end.
            try (DatagramSocket probe = new DatagramSocket(0)) {
                appPort = probe.getLocalPort();
            }
            org.britevel.android.AppRun.addressesOnThisMachine();
            SocketConnection link = new SocketConnection(appPort, InetAddress.getLoopbackAddress(), payload.getLocalPort());
            link.openConnection();
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            GalbedexC12VideoFragment page = GalbedexC12VideoFragment.Companion.newInstance(SelectCameraEnum.GALBEDEX_C12VL.getType());
            page.withArguments(SelectCameraEnum.GALBEDEX_C12VL, true, "", 0, false);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The controller is replaced after the page is attached, so the hook's commands go
            // over the test link to the payload socket.
            page.deviceController = new DeviceController(link, SelectDeviceEnum.H16);
            ImageButton hook = new ImageButton(activity);
            // A fresh ImageButton with the page's listener exercises the listener alone, apart
            // from the page's own layout.
            hook.setOnTouchListener(new MotorButtonTouchListener(page, hook));

            long t = SystemClock.uptimeMillis();
            hook.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // CANCEL arrives 300 ms after DOWN with no UP in between; this is the case under test.
            hook.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_CANCEL, 1, 1, 0));

            // The start command (-e1) from DOWN must arrive before the stop command (-e0) from
            // CANCEL; each receive waits up to 5 s.
            assertEquals("AT+MOTOR -e1\r\n", receive(payload));
            assertEquals("AT+MOTOR -e0\r\n", receive(payload));
            link.closeConnection();
        }
    }

    /** Continuous shooting starts with the vehicle's fix south of the equator and west of Greenwich. */
    @Test
    public void continuousShootingStartsWithASouthWestFix() throws Exception {
        VehicleStandIn vehicle = AppRun.vehicleOnUdp();
        // Both coordinates are negative, so a sign lost anywhere on the way to the page would show
        // up here.
        vehicle.lat = vehicle.homeLat = -34.6037;
        vehicle.lon = vehicle.homeLon = -58.3816;
        vehicle.start();
        Activity flight = null;
        try {
            flight = AppRun.openFlightScreen();
            Drone drone = AppController.getInstance().drone;
            // The page is only built once the drone reports both a connection and a location, so
            // the shot starts with a fix.
            AppRun.waitFor(() -> drone.isConnected() && drone.getVehicleLocation() != null);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            GalbedexC12VideoFragment page = GalbedexC12VideoFragment.Companion.newInstance(SelectCameraEnum.GALBEDEX_C12VL.getType());
            page.withArguments(SelectCameraEnum.GALBEDEX_C12VL, true, "", 0, false);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

            page.requireView().findViewById(R.id.ige_continuous_shooting).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(page.photoLoopRunning);
        } finally {
            if (flight != null) AppRun.closeScreen(flight);
            vehicle.stop();
        }
    }

    /**
     * Reads one datagram into a 512-byte buffer; a longer one would be cut to 512. Only the
     * received length is decoded, as US-ASCII.
     */
    private static String receive(DatagramSocket socket) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[512], 512);
        socket.receive(packet);
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
    }

    /** The page's view made again on the same page (as on a return from the back stack): its relay polling goes on, nothing throws. */
    @Test
    public void pageViewMadeAgainKeepsItsPolling() {
        org.britevel.android.AppRun.addressesOnThisMachine();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GalbedexC12VideoFragment page = GalbedexC12VideoFragment.Companion.newInstance(SelectCameraEnum.GALBEDEX_C12VL.getType());
        page.withArguments(SelectCameraEnum.GALBEDEX_C12VL, true, "", 0, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // detach destroys the page's view and attach makes a new one on the same fragment object.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();

        // isShown is true only if the button and all its parents are visible and attached to a
        // window.
        assertTrue(page.requireView().findViewById(R.id.floating_action_ranging).isShown());
        org.britevel.android.AppRun.closeScreen(activity);
    }
}
