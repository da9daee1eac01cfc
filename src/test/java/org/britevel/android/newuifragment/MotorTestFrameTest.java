/*
 * Drives the app from the flight screen through the settings hub to the motor test page, with a
 * vehicle reporting FRAME_TYPE 4. It then checks that the page took that frame type and redraws
 * the tri frame class. The vehicle is started before the app opens so the parameter read gets
 * answers, and it is stopped in finally whatever the outcome.
 */
package org.britevel.android.newuifragment;

import static org.britevel.android.AppRun.openFlightScreen;
import static org.britevel.android.AppRun.openHub;
import static org.britevel.android.AppRun.selectTab;
import static org.britevel.android.AppRun.shot;
import static org.britevel.android.AppRun.shownPage;
import static org.britevel.android.AppRun.tap;
import static org.britevel.android.AppRun.vehicleOnUdp;
import static org.britevel.android.AppRun.waitFor;
import static org.britevel.android.AppRun.withText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.DroneApi;
import sim.vehicle.VehicleStandIn;

/** Motor test's frame drawing for a V-tail quad (FRAME_TYPE 4), reached through the hub as the user does. */
@RunWith(RobolectricTestRunner.class)
public class MotorTestFrameTest {

    /** The Type button previews each frame class with the vehicle's frame type: the three-motor frame is drawn too. */
    @Test
    public void typeButtonDrawsTheTriFrameOfAVTailQuad() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.params.put("FRAME_TYPE", new float[]{4, 2});
        vehicle.start();
        try {
            // Clearing the DroneApi singleton and the read step makes the wait below see this
            // run's parameter read, not a state left in those shared objects.
            DroneApi.instance = null;
            CacheHelper.INSTANCE.getParaConfig().readParaStep = 0;
            Activity flight = openFlightScreen();
            waitFor(() -> CacheHelper.INSTANCE.getParaConfig().readParaStep == 2); // the vehicle's parameters read
            SetMainInfoFragment hub = openHub(flight);
            View row = withText(selectTab(hub, 1).getView(), "Vehicle monitor");
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            waitFor(() -> shownPage(hub) != null && shownPage(hub).getView() != null);
            Fragment monitor = shownPage(hub);
            TabLayout strip = monitor.getView().findViewById(R.id.viewpager_helper_tab_layout);
            int tab = 0;
            while (!"Motor test".contentEquals(strip.getTabAt(tab).getText())) tab++;
            tap(strip.getTabAt(tab).view);
            ViewPager2 pager = monitor.getView().findViewById(R.id.viewpager_helper_viewpager);
            // ViewPager2's FragmentStateAdapter adds each page under the tag "f" plus its item id,
            // so this names the fragment of the page just selected.
            String tag = "f" + pager.getAdapter().getItemId(pager.getCurrentItem());
            waitFor(() -> monitor.getChildFragmentManager().findFragmentByTag(tag) != null
                    && monitor.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
            NewuiVSMotorTestFragment page = (NewuiVSMotorTestFragment) monitor.getChildFragmentManager().findFragmentByTag(tag);
            // 4 is the FRAME_TYPE put on the vehicle above, so the page read the vehicle's value
            // before any Type tap.
            assertEquals(4, page.frameVehicle.frameConfig.frameVariant);

            // Each click moves vehicleTypeIndex to the next frame class. The loop ends on the
            // first click that lands on 7.
            View type = page.getView().findViewById(R.id.motor_test_test_vehicle_type_btn);
            while (page.vehicleTypeIndex != 7) type.performClick(); // 2, 3, ... 7: the tri
            // Runs the layout and drawing work the clicks posted, so the shot and the child count
            // see the tri frame.
            ShadowLooper.idleMainLooper();
            shot(page.frameVehicle, "motor-test-tri-v-tail"); // drawn as the screen draws it
            assertEquals(3, page.frameVehicle.getChildCount());
        } finally {
            vehicle.stop();
        }
    }
}
