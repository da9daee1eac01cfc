package org.britevel.android.fragments.vehicle;

import static org.britevel.android.AppRun.openFlightScreen;
import static org.britevel.android.AppRun.vehicleOnUdp;
import static org.britevel.android.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppController;
import sim.vehicle.VehicleStandIn;

/** The soft update page: one update screen at a time, left with back. */
@RunWith(RobolectricTestRunner.class)
public class VSUpdateSoftFragmentTest {

    /** An update screen opened and left with back: the page is shown again and opens the next one chosen. */
    @Test
    public void backLeavesTheUpdateScreenAndAnotherCanBeOpened() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            waitFor(() -> AppController.getInstance().drone.isConnected());
            VSUpdateSoftFragment page = new VSUpdateSoftFragment();
            flight.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            page.onParaValueChanged(0, page.editParaViews[1], null, 0, 0); // remote controller firmware
            ShadowLooper.idleMainLooper();
            assertEquals(1, page.getChildFragmentManager().getBackStackEntryCount());

            flight.getOnBackPressedDispatcher().onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals(0, page.getChildFragmentManager().getBackStackEntryCount());
            assertFalse(page.isUpdating);

            page.onParaValueChanged(0, page.editParaViews[0], null, 0, 0); // flight controller firmware
            ShadowLooper.idleMainLooper();
            assertTrue(page.isUpdating);
            assertEquals(1, page.getChildFragmentManager().getBackStackEntryCount());
        } finally {
            vehicle.stop();
        }
    }

    /** The page's view made again on the same fragment (as when its pane comes back): the page is shown again and still hears device changes. */
    @Test
    public void viewMadeAgainKeepsThePage() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            waitFor(() -> AppController.getInstance().drone.isConnected());
            VSUpdateSoftFragment page = new VSUpdateSoftFragment();
            flight.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            flight.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            flight.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            ShadowLooper.idleMainLooper();
            assertTrue(page.isResumed());
            assertTrue(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(page));
        } finally {
            vehicle.stop();
        }
    }
}
