package org.britevel.android;

import static org.britevel.android.AppRun.openFlightScreen;
import static org.britevel.android.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.ConnectDelegate;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.tower.support.AppPreferences;
import ui.UpdateAppActivity;

/** The fixed addresses the code names, each read through its setting, here pointed at this machine. */
@RunWith(RobolectricTestRunner.class)
public class AddressSettingsTest {

    /**
     * commit returns only after the write, so the setting is in place before any screen reads it.
     */
    private static void set(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    /**
     * The C12 page sends its camera commands from UDP port 5000 to port 5000 of the camera setting's address; on this
     * machine that address's port 5000 is the page's own socket, which receives what was sent there.
     */
    @Test
    public void c12PageZoomAndRecordReachTheCameraAddress() throws Exception {
        set(AppPreferences.PREF_CAMERA_IP, "127.0.0.1");
        // The camera address is set first, so the page built next sends to this machine.
        FragmentActivity flight = (FragmentActivity) openFlightScreen();
        GalbedexC12VideoFragment page = GalbedexC12VideoFragment.Companion.newInstance(SelectCameraEnum.GALBEDEX_C12VL.getType());
        page.withArguments(SelectCameraEnum.GALBEDEX_C12VL, true, "", 0, false);
        // commitNow builds the page's view at once, so its buttons can be found on the next line.
        flight.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        List<String> atCamera = new CopyOnWriteArrayList<>();
        page.galbedexControl.setDelegate(new ConnectDelegate() {
            @Override public void onDataReceived(byte[] bytes, int offset, int length) {
                atCamera.add(new String(bytes, offset, length, StandardCharsets.UTF_8));
            }
        });

        View zoomIn = page.requireView().findViewById(R.id.fab_action_zoom_up);
        long now = SystemClock.uptimeMillis();
        // A press and a release 50 ms apart at a point inside the zoom button.
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // UDP delivery happens off the test thread, so poll until the message arrives.
        waitFor(() -> atCamera.stream().anyMatch(m -> m.startsWith("#TPUD2wDZM0A")));
        page.requireView().findViewById(R.id.floating_action_record).performClick();
        waitFor(() -> atCamera.stream().anyMatch(m -> m.startsWith("#TPUD2rREC00")));

        // The message lists everything received, to show what did arrive when the test fails.
        assertTrue(String.valueOf(atCamera), atCamera.stream().anyMatch(m -> m.startsWith("#TPUD2wDZM0A")));
        assertTrue(String.valueOf(atCamera), atCamera.stream().anyMatch(m -> m.startsWith("#TPUD2rREC00")));
        flight.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
    }

    /** The flight screen's update check fetches the update setting's manifest; a newer version opens the update screen. */
    @Test
    public void updateCheckReachesTheUpdateServer() throws Exception {
        // Port 0 picks a free port on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger asked = new AtomicInteger();
        server.createContext("/download/app/app-update.json", exchange -> {
            asked.incrementAndGet();
            // A version code of 99999 is meant to exceed the app's own, so the check finds a newer
            // version.
            byte[] body = "[{\"appName\":\"galbedex_fly\",\"versionCode\":99999,\"versionName\":\"9.0\",\"updateTitle\":\"Faster video\"}]"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            set(AppPreferences.PREF_APP_UPDATE_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/download/app/app-update.json");
            Activity flight = openFlightScreen();
            Application app = (Application) flight.getApplicationContext();
            Intent[] started = new Intent[1];
            // Started activities are queued; drain them until the update screen appears, since
            // others may start first.
            waitFor(() -> {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null && UpdateAppActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
                return started[0] != null;
            });
            // The manifest is fetched exactly once.
            assertEquals(1, asked.get());
            assertNotNull("the newer version opens the update screen", started[0]);
        } finally {
            server.stop(0);
        }
    }
}
