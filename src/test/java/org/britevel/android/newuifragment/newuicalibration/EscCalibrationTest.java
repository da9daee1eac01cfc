/*
 * Walks the screens a user walks to the ESC calibration page and presses its step button twice
 * against VehicleStandIn. The first press must open the calibration dialog. The vehicle's
 * ESC_CALIBRATION is then set back to 0 in its own table, and the second press must write 3 to it.
 * The flight screen is closed and the vehicle stopped in finally.
 */
package org.britevel.android.newuifragment.newuicalibration;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.galbedex.fly.R;

import org.britevel.android.newuiadapter.SelectSetLongDroneParameterAdapter;
import org.britevel.android.newuienums.SetLongDroneParameterEnum;
import org.britevel.android.newuifragment.SetLongDroneParameterFragment;
import org.britevel.android.newuifragment.SetMainInfoFragment;
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.ui.helpers.LongParamRegistry;
import sim.vehicle.VehicleStandIn;

/**
 * ESC calibration (job 16) from the launcher: flight screen, hub, the drone tab's long page, flight-control
 * calibration, its ESC page. Once the vehicle's answer to one calibration is shown, a second calibration goes out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class EscCalibrationTest {

    @Test
    public void aSecondCalibrationGoesOutAfterTheFirstResult() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.params.put("MOT_SPIN_ARM", new float[]{0.1f, 9});
        // ESC_CALIBRATION starts at 0, the same value the test puts back before the second press.
        vehicle.params.put("ESC_CALIBRATION", new float[]{0, 2});
        vehicle.params.put("ESC_CALI_TIME", new float[]{0, 9});
        vehicle.start();
        FragmentActivity flight = null;
        try {
            flight = (FragmentActivity) openFlightScreen();
            SetMainInfoFragment hub = openHub(flight);
            for (int i = 0; i < 8; i++) {
                selectTab(hub, 1);
            }
            // Index 1 of hub.fragments is the drone tab's long list selected above.
            SetLongDroneParameterFragment list = (SetLongDroneParameterFragment) hub.fragments.get(1);
            int row = 0;
            // The row is found by icon in LongParamRegistry, so the adapter's positions must
            // follow the registry's order. The loop assumes the calibration item is present.
            while (LongParamRegistry.longParamItems.get(row).getIconEnum() != SetLongDroneParameterEnum.TYPE_IDLONGFLIGHTCONTROLCALIBRATION) {
                row++;
            }
            ((SelectSetLongDroneParameterAdapter.MyViewHolder) list.recyclerView.findViewHolderForAdapterPosition(row)).customView.backupLayout.performClick();
            waitFor(() -> shownPage(hub) != null && shownPage(hub).getView() != null);
            ViewPager2 pager = shownPage(hub).getView().findViewById(R.id.viewpager_helper_viewpager);
            NewuiVSESCCalibrationFragment esc = null;
            int at = 0;
            // at counts every item, so it equals the ESC page's index when that page is selected.
            // If several items matched, the last one would be kept.
            for (NewuiViewPagerFragmentStateAdapter.PageItem item : ((NewuiViewPagerFragmentStateAdapter) pager.getAdapter()).pageItems) {
                if (item.fragment instanceof NewuiVSESCCalibrationFragment) {
                    esc = (NewuiVSESCCalibrationFragment) item.fragment;
                    pager.setCurrentItem(at, false);
                }
                at++;
            }
            assertNotNull("the calibration pages hold the ESC page", esc);
            NewuiVSESCCalibrationFragment page = esc;
            ShadowLooper.idleMainLooper();
            // escCalibrationParam being set shows the page has loaded the parameter, so the step
            // button acts on the vehicle's value.
            waitFor(() -> page.isResumed() && page.escCalibrationParam != null);

            page.stepButton.performClick();
            waitFor(() -> page.getChildFragmentManager().findFragmentByTag("ESC_CALIBRATION_DIALOG_TAG") != null);
            assertNotNull(page.getChildFragmentManager().findFragmentByTag("ESC_CALIBRATION_DIALOG_TAG"));

            // Changed in the vehicle's parameter table directly, with no message sent to the app.
            vehicle.params.get("ESC_CALIBRATION")[0] = 0; // the vehicle is done with the first calibration
            page.stepButton.performClick();
            waitFor(() -> vehicle.params.get("ESC_CALIBRATION")[0] == 3f);
            assertEquals("the second calibration reached the vehicle", 3f, vehicle.params.get("ESC_CALIBRATION")[0], 0f);
        } finally {
            // flight stays null if openFlightScreen throws, so only an opened screen is closed.
            // The vehicle is stopped either way.
            if (flight != null) {
                closeScreen(flight);
            }
            vehicle.stop();
        }
    }
}
