package org.britevel.android.fragments.actionbar;

import static org.britevel.android.AppRun.closeScreen;
import static org.britevel.android.AppRun.openFlightScreen;
import static org.britevel.android.AppRun.vehicleOnUdp;
import static org.britevel.android.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galbedex.fly.R;
import com.raltatix.services.android.lib.drone.property.DABattery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppController;
import app.core.Drone;
import app.serial.link.ConnectionListener;
import app.serial.link.ConnectionManager;
import sim.vehicle.VehicleStandIn;

/** The flight screen's status bars: the action bar and the vehicle status bar. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {

    /** The action bar's view made again on the same fragment (as when its pane comes back): the screen goes on. */
    @Test
    public void actionBarViewMadeAgainKeepsItsPollers() throws Exception {
        FragmentActivity flight = (FragmentActivity) openFlightScreen();
        ActionBarBaseFragment bar = (ActionBarBaseFragment) flight.getSupportFragmentManager().findFragmentById(R.id.actionbar_toolbar);
        assertNotNull(bar);
        View first = bar.requireView();
        flight.getSupportFragmentManager().beginTransaction().detach(bar).commitNow();
        flight.getSupportFragmentManager().beginTransaction().attach(bar).commitNow();
        ShadowLooper.idleMainLooper();
        assertTrue(bar.requireView() != first);
        assertTrue(bar.getWorkerThread().isAlive() && bar.getMonitorThread().isAlive());
    }

    /** The battery at failsafe blinks its icon; the vehicle disconnected, the blink stops and the icon is shown whole. */
    @Test
    public void batteryBlinkStopsWhenTheVehicleDisconnects() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            Drone drone = AppController.getInstance().drone;
            waitFor(drone::isConnected);
            VehicleStatusFragment status = new VehicleStatusFragment();
            ValueAnimator blink = blinkingAtFailsafe(flight, drone, status, 2);

            // no frame in between: Robolectric draws an animation's frames at once, to its end
            drone.disconnect();
            assertFalse(drone.isConnected());
            LocalBroadcastManager.getInstance(flight.getApplicationContext()).sendBroadcastSync(new Intent("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED"));
            assertFalse(blink.isRunning());
            assertEquals(1f, status.getBatteryIcon().getAlpha(), 0f);
        } finally {
            vehicle.stop();
        }
    }

    /** The flight screen closed: its action bar's serial listener leaves the link, which would go on feeding the gone bar. */
    @Test
    public void actionBarLeavesTheSerialLinkWhenClosed() throws Exception {
        FragmentActivity flight = (FragmentActivity) openFlightScreen();
        ActionBarBaseFragment bar = (ActionBarBaseFragment) flight.getSupportFragmentManager().findFragmentById(R.id.actionbar_toolbar);
        String link = bar.getLinkConfig().getKey();
        assertTrue(ConnectionManager.listenersByKey.get(link).contains(bar.getSerialDataListener()));
        closeScreen(flight);
        java.util.List<ConnectionListener> listeners = ConnectionManager.listenersByKey.get(link);
        assertTrue(listeners == null || !listeners.contains(bar.getSerialDataListener()));
    }

    /** The battery at failsafe blinks its icon; the status bar closed, the endless blink stops. */
    @Test
    public void batteryBlinkStopsWhenTheStatusBarCloses() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            Drone drone = AppController.getInstance().drone;
            waitFor(drone::isConnected);
            VehicleStatusFragment status = new VehicleStatusFragment();
            ValueAnimator blink = blinkingAtFailsafe(flight, drone, status, 3);

            flight.getSupportFragmentManager().beginTransaction().remove(status).commitNow();
            assertFalse(blink.isRunning());
        } finally {
            vehicle.stop();
        }
    }

    /** The status bar's view made again on the same fragment: its new connection icon shows the vehicle connected. */
    @Test
    public void statusBarViewMadeAgainShowsTheConnection() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            waitFor(AppController.getInstance().drone::isConnected);
            VehicleStatusFragment status = new VehicleStatusFragment();
            flight.getSupportFragmentManager().beginTransaction().add(android.R.id.content, status).commitNow();
            flight.getSupportFragmentManager().beginTransaction().detach(status).commitNow();
            flight.getSupportFragmentManager().beginTransaction().attach(status).commitNow();
            ImageView connection = status.requireView().findViewById(R.id.status_vehicle_connection);
            assertTrue(connection.getDrawable().getLevel() > 0);
        } finally {
            vehicle.stop();
        }
    }

    /** The status bar added to the flight screen, and the vehicle's battery at the given failsafe level: its icon's blink, running. */
    private static ValueAnimator blinkingAtFailsafe(FragmentActivity flight, Drone drone, VehicleStatusFragment status, int failsafeLevel) throws Exception {
        flight.getSupportFragmentManager().beginTransaction().add(android.R.id.content, status).commitNow();
        java.lang.reflect.Field field = VehicleStatusFragment.class.getDeclaredField("batteryBlinkAnimator");
        field.setAccessible(true);
        ValueAnimator blink = (ValueAnimator) field.get(status);
        ((DABattery) drone.getAttribute("com.raltatix.services.android.lib.attribute.BATTERY")).failsafeLevel = failsafeLevel;
        LocalBroadcastManager.getInstance(flight.getApplicationContext()).sendBroadcastSync(new Intent("com.raltatix.services.android.lib.attribute.event.BATTERY_UPDATED"));
        assertTrue(blink.isRunning());
        return blink;
    }
}
