package org.britevel.android.newuifragment;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.galbedex.rcsdk.RCSDKManager;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.connection.ConnectState2;
import com.galbedex.rcsdk.connection.RcConnector;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.BriteVelApp;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;
import org.britevel.android.newuiadapter.SelectSetRemoteControlAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.nio.file.Files;
import java.nio.file.Path;

import sim.rc.RcStandIn;

/**
 * The remote controller (job 4) from the launcher, with the app running on a G12 (the RC with the screen): the
 * app's start initialises the RC SDK, the flight screen connects it (RcConnector, its serial port, the AR8030
 * radio's stand-in beside it) to the RC's board stand-in, and the hub's remote-controller tab, hand settings, shows
 * the stick mode read from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", application = RemoteControllerTabTest.OnG12.class)
public class RemoteControllerTabTest {

    /** The app on a G12: the model is the device's, set before the app's start reads it. */
    public static class OnG12 extends BriteVelApp {
        @Override
        public void onCreate() {
            // Must precede super.onCreate(), because that start reads the model; setting it
            // afterwards would leave the default model in place.
            ShadowBuild.setModel("G12");
            super.onCreate();
        }
    }

    @Test
    public void handSettingsShowTheStickModeReadFromTheRc() throws Exception {
        Path devices = Files.createTempDirectory("devices");
        System.setProperty("serialport.root", devices.toString());
        RcStandIn rc = new RcStandIn(devices.resolve("dev/ttyHS2"));
        rc.stickMode = new byte[]{0, 1}; // JP
        // Started before the flight screen opens, so the connector finds the port already served.
        rc.start();
        try {
            // Saved before the flight screen opens, so it connects as a G12; the RcConnector casts
            // below depend on that.
            AppConnectCfg.INSTANCE.setSelectConnectCfgAndSave(SelectConnectCfg.Companion.getCfgByDevice(SelectDeviceEnum.G12));
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            // The cast holds only once the device API is the RcConnector.
            waitFor(() -> ((RcConnector) DeviceRegistry.INSTANCE.getDeviceApi()).state == ConnectState2.CONNECTED);
            assertEquals(ConnectState2.CONNECTED, ((RcConnector) DeviceRegistry.INSTANCE.getDeviceApi()).state);

            SetRemoteControlFragment tab = (SetRemoteControlFragment) selectTab(openHub(flight), 0);
            ((SelectSetRemoteControlAdapter.MyViewHolder) tab.recyclerView.findViewHolderForAdapterPosition(CacheHelper.INSTANCE.getIDHandSettings()))
                    .customView.arrowView.performClick();
            // Waiting only for the page to appear is not enough, because it can show before the
            // stick mode read from the RC has been applied.
            waitFor(() -> handSettings(flight) != null && handSettings(flight).selectedIndex == 1);
            HandsHGSeriesFragment hands = handSettings(flight);
            assertEquals(1, hands.selectedIndex); // JP
            assertTrue(hands.items.get(1).getIsselect());
            // At least one request reached the RC, so the mode came over the port rather than from
            // a default.
            assertTrue(rc.received.size() > 0);
        } finally {
            RCSDKManager.INSTANCE.disconnectRC(); // as the flight screen does when it closes
            rc.stop();
            System.clearProperty("serialport.root");
        }
    }

    /**
     * This walks the hub dialog tagged setNewUIDialog, then its settings fragment, then the page
     * in its tab container, and returns null while that container is empty.
     */
    private static HandsHGSeriesFragment handSettings(FragmentActivity flight) {
        SetMainInfoFragment hub = (SetMainInfoFragment) ((androidx.fragment.app.DialogFragment) flight.getSupportFragmentManager()
                .findFragmentByTag("setNewUIDialog")).getChildFragmentManager().findFragmentById(com.galbedex.fly.R.id.dialog_set_params_all_config);
        return (HandsHGSeriesFragment) hub.getChildFragmentManager().findFragmentById(com.galbedex.fly.R.id.newui_activity_set_main_info_fragment_fr_tab_items);
    }
}
