/*
 * Walks the app from the flight screen to the IMU calibration page while a simulated vehicle runs,
 * presses the page's button, and checks both sides: the vehicle must have received the calibration
 * command and the page must have moved to its level step. The vehicle is started before any screen
 * opens and stopped in finally. The flight screen is closed there only if it was reached. Each
 * wait goes through waitFor, and imuPage searches the whole fragment tree on every call because
 * the page may sit inside another fragment.
 */
package org.britevel.android.newuifragment.newuicalibration;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.IxbeNex.common.msg_command_long;

import org.britevel.android.newuiadapter.SelectSetLongDroneParameterAdapter;
import org.britevel.android.newuienums.SetLongDroneParameterEnum;
import org.britevel.android.newuifragment.SetLongDroneParameterFragment;
import org.britevel.android.newuifragment.SetMainInfoFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.helpers.LongParamRegistry;
import sim.vehicle.VehicleStandIn;

/**
 * IMU calibration (job 16) from the launcher: flight screen, hub, the drone tab's long page (eight quick taps),
 * flight-control calibration, its first page. Its button starts the accelerometer calibration through the drone
 * SDK (KeyManager), which the app handed the vehicle's link; the vehicle asks for the level position and the page
 * moves to that step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ImuCalibrationTest {

    @Test
    public void firstStepReachesTheVehicleThroughTheSdk() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        FragmentActivity flight = null;
        try {
            flight = (FragmentActivity) openFlightScreen();
            SetMainInfoFragment hub = openHub(flight);
            // Tab 1 is selected eight times in a row, and the long page is then read from the
            // hub's page list at that same index.
            for (int i = 0; i < 8; i++) {
                selectTab(hub, 1);
            }
            SetLongDroneParameterFragment page = (SetLongDroneParameterFragment) hub.fragments.get(1);
            int row = 0;
            // The row is found by its icon enum, not by a fixed position, so reordering the
            // registry does not matter. If the calibration entry were absent, get would throw
            // IndexOutOfBoundsException before the loop could run forever.
            while (LongParamRegistry.longParamItems.get(row).getIconEnum() != SetLongDroneParameterEnum.TYPE_IDLONGFLIGHTCONTROLCALIBRATION) {
                row++;
            }
            ((SelectSetLongDroneParameterAdapter.MyViewHolder) page.recyclerView.findViewHolderForAdapterPosition(row)).customView.backupLayout.performClick();
            // A final copy of flight, because the lambdas below cannot capture a variable that is
            // assigned twice.
            FragmentActivity screen = flight;
            // Both conditions are needed: a page that is resumed but not yet enabled would ignore
            // the click.
            waitFor(() -> imuPage(screen) != null && imuPage(screen).stepButton.isEnabled());
            NewuiFragmentSetupIMU imu = imuPage(screen);
            assertNotNull(imu);

            imu.stepButton.performClick();
            String next = flight.getString(com.galbedex.fly.R.string.button_setup_next);
            // On command 241 with param5 1 while disarmed, the vehicle sends back the
            // level-position request. The button's text turning into the "next" label shows that
            // this round trip has finished.
            waitFor(() -> next.equals(imu.stepButton.getText().toString()));
            msg_command_long start = null;
            // Keeps the last calibration command if the app sent several. The commands list is
            // copy-on-write, so iterating it while the vehicle thread appends is allowed.
            for (msg_command_long c : vehicle.commands) {
                start = c.command == 241 ? c : start; // MAV_CMD_PREFLIGHT_CALIBRATION
            }
            assertNotNull(start);
            assertEquals(1f, start.param5, 0); // the accelerometers
            assertEquals(1, imu.currentStep); // level
            assertEquals(next, imu.stepButton.getText().toString());
        } finally {
            if (flight != null) {
                closeScreen(flight);
            }
            vehicle.stop();
        }
    }

    /**
     * Each call starts a fresh search, so a page that has been replaced or paused since the last
     * call is not returned.
     */
    private static NewuiFragmentSetupIMU imuPage(FragmentActivity flight) {
        return imuPage(flight.getSupportFragmentManager());
    }

    /** The resumed IMU page among the fragments of that manager, or among those of their own pages. */
    private static NewuiFragmentSetupIMU imuPage(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof NewuiFragmentSetupIMU && f.isResumed()) {
                return (NewuiFragmentSetupIMU) f;
            }
            // The search only goes into added fragments, because getChildFragmentManager throws
            // for a fragment with no host. The search is depth-first, so a resumed page at an
            // outer level is found before a nested one.
            NewuiFragmentSetupIMU inner = f.isAdded() ? imuPage(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
