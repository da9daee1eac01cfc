/*
 * Opens the flight screen and the settings hub, then follows the Vehicle calibration row into the
 * calibration pager. One test starts a compass calibration on VehicleStandIn and follows it to the
 * page's report. It checks the start command the vehicle received and that ARMING_CHECK is
 * restored after leaving. The other test reopens the calibration page and checks that the earlier
 * instance's child page was removed. Rows are found by their label through row, which climbs to
 * the view that takes the tap.
 */
package org.britevel.android.newuifragment.newuicalibration;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.IxbeNex.common.msg_command_long;
import com.galbedex.fly.R;

import org.britevel.android.newuifragment.SetMainInfoFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppController;
import sim.vehicle.VehicleStandIn;

/** The hub's compass calibration page against the vehicle stand-in: Start runs the onboard calibration to its report, and ARMING_CHECK, lowered for it, is given back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class CompassCalibrationTest {

    @Test
    public void startRunsTheVehiclesCalibrationToItsReport() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            // Waiting for ARMING_CHECK means the app holds the value it will later restore before
            // the calibration starts.
            waitFor(() -> AppController.getInstance().drone.getParameter("ARMING_CHECK") != null);
            SetMainInfoFragment hub = openHub(flight);
            View row = row(selectTab(hub, 1).getView(), "Vehicle calibration");
            assertNotNull(row);
            row.performClick();
            ShadowLooper.idleMainLooper();
            Fragment calibration = shownPage(hub);
            ((ViewPager2) calibration.getView().findViewById(R.id.viewpager_helper_viewpager)).setCurrentItem(1, false);
            ShadowLooper.idleMainLooper();
            NewuiFragmentSetupCompass1 page = null;
            for (Fragment f : calibration.getChildFragmentManager().getFragments()) {
                if (f instanceof NewuiFragmentSetupCompass1) page = (NewuiFragmentSetupCompass1) f;
            }
            assertNotNull("the calibration pages hold the compass page", page);
            page.startButton.performClick();
            NewuiFragmentSetupCompass1 compass = page;
            waitFor(() -> compass.calibrationStep == 3);
            assertEquals(3, compass.calibrationStep);
            assertEquals(View.VISIBLE, compass.rotateLayout.getVisibility());
            assertEquals(2, compass.lastState); // the progress's MAG_CAL_RUNNING_STEP_ONE reached the page
            boolean started = false;
            // Every command the vehicle received is scanned and ORed, so a matching one anywhere
            // in the log counts.
            for (msg_command_long c : vehicle.commands) started |= c.command == 42424 && c.param3 == 1;
            assertTrue("MAV_CMD_DO_START_MAG_CAL, saved automatically", started);
            tap(hub.backButton); // the user leaves the page
            // 1 is the value the vehicle held before the calibration. Leaving through the back
            // button must write it back.
            waitFor(() -> vehicle.params.get("ARMING_CHECK")[0] == 1);
            assertEquals("ARMING_CHECK back at its earlier value", 1f, vehicle.params.get("ARMING_CHECK")[0], 0f);
        } finally {
            vehicle.stop();
        }
    }

    /** A calibration page the hub has replaced ends its pages too: none stays running behind the hub. */
    @Test
    public void replacedPageEndsItsPages() throws Exception {
        SetMainInfoFragment hub = openHub(openFlightScreen());
        row(selectTab(hub, 1).getView(), "Vehicle calibration").performClick();
        ShadowLooper.idleMainLooper();
        // ViewPager2 keeps its pages in an internal RecyclerView as its only child, so child 0 is
        // that list. Each page in it is a container holding a fragment's view.
        RecyclerView pages = (RecyclerView) ((ViewPager2) shownPage(hub).getView().findViewById(R.id.viewpager_helper_viewpager)).getChildAt(0);
        waitFor(() -> pages.getChildCount() > 0 && ((ViewGroup) pages.getChildAt(0)).getChildCount() > 0);
        // FragmentManager.findFragment resolves the fragment that owns that view, the first
        // calibration page of the instance about to be replaced.
        Fragment level = FragmentManager.findFragment(((ViewGroup) pages.getChildAt(0)).getChildAt(0));
        tap(hub.backButton);
        row(selectTab(hub, 1).getView(), "Vehicle calibration").performClick(); // opened again: a new page replaces it
        ShadowLooper.idleMainLooper();
        // isAdded being false shows the replaced instance removed its child page along with
        // itself.
        assertFalse("the replaced page's level page is gone", level.isAdded());
    }

    /** The tappable view of the row of page that shows text: the label's list item or its nearest tappable holder. */
    private static View row(View page, String text) {
        // A null result from withText skips the loop and is returned as is. When the climb reaches
        // a direct child of a RecyclerView, that list item goes to clickable instead of climbing
        // into the list.
        View item = withText(page, text);
        while (item != null && !item.hasOnClickListeners()) {
            if (item.getParent() instanceof RecyclerView) return clickable(item);
            item = (View) item.getParent();
        }
        return item;
    }
}
