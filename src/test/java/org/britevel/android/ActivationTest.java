package org.britevel.android;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.userlib.data.repository.DataRepository;
import com.galbedex.userlib.services.DroneStatusService;
import com.galbedex.userlib.ui.page.ActivationActivity;
import com.galbedex.yunlala.uavsdk.internal.SkyUserUtils;

import org.britevel.android.fragments.FlightDataFragment;
import org.britevel.android.newuicustom.SelectSetShortDroneParameterCustom;
import org.britevel.android.newuifragment.ActivationFragment;
import org.britevel.android.newuifragment.SetMainInfoFragment;
import org.britevel.android.newuifragment.SetShortDroneParameterFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import sim.vehicle.VehicleStandIn;

/**
 * Drone activation (job 2) with the vehicle connected: DroneStatusService, started by the app's start,
 * reads the drone's SN from its identity (AUTOPILOT_VERSION); not activated, the flight screen prompts (its
 * confirm opens the activation screen); on the hub's warranty page the activate press sends that SN to the
 * account server, and its refusal leaves the drone not activated; its yes is written to the drone (SYSID_ACT, SYSID_CK).
 * The drone's identity is asked for a bounded number of times (the drone SDK asks it again for each write).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ActivationTest {

    /** The stand-in's identity: maker 42, vendor "GX", product 30, made 20240101, number 7. */
    private static final String SN = "00042GX3020240101000007";

    @Test
    public void activatePressSendsTheDronesSnARefusalLeavesItNotActivatedAndAYesIsWrittenToTheDrone() throws Exception {
        // The dispatcher runs on the mock server's thread, so requests are recorded in a
        // concurrent list.
        List<String> activations = new CopyOnWriteArrayList<>();
        accountServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Any drone lookup succeeds with an empty object.
                if (path.startsWith("/yzDrone/getDrone")) {
                    return new MockResponse().setBody("{\"success\":true,\"msg\":\"ok\",\"code\":200,\"obj\":null}");
                }
                if ("/api/yzDrone/activate".equals(path)) {
                    activations.add(request.getBody().readUtf8());
                    // The first activation is refused with code 3001 and every later one accepted;
                    // the test presses activate twice.
                    return new MockResponse().setBody(activations.size() > 1 ? "{\"success\":true,\"msg\":\"ok\",\"code\":200,\"obj\":null}"
                            : "{\"success\":false,\"msg\":\"unknown drone\",\"code\":3001,\"obj\":null}");
                }
                // Any other request fails with 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Start logged in, not activated and with no SN or uid2, so the SN seen later can only
        // come from the drone.
        DataRepository.INSTANCE.saveLogin(true);
        DataRepository.INSTANCE.setActivation(false);
        DataRepository.INSTANCE.setSn("");
        CacheHelper.INSTANCE.setUid2(null);

        // the service the app's start started, created as Android does
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them; the app's start must have
        // queued this one.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the app's start starts DroneStatusService", started);
        assertEquals(DroneStatusService.class.getName(), started.getComponent().getClassName());
        // Created and started (flags 0, start id 1) as Android would start it.
        ServiceController<DroneStatusService> status = Robolectric.buildService(DroneStatusService.class, started).create().startCommand(0, 1);
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        // Holds the flight screen so that finally closes it only if it was opened.
        FragmentActivity[] opened = {null};
        try {
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            opened[0] = flight;
            online();
            // The SN arrives asynchronously once the drone answers with its identity.
            waitFor(() -> SN.equals(DataRepository.INSTANCE.getSn()));
            assertEquals(SN, DataRepository.INSTANCE.getSn());
            assertFalse(DataRepository.INSTANCE.isActivation());

            // not activated: the flight screen's prompt, whose confirm opens the activation screen
            FlightDataFragment body = (FlightDataFragment) flight.getSupportFragmentManager().findFragmentById(R.id.flight_data_container);
            // The prompt shows asynchronously after the not-activated state is known.
            waitFor(() -> body.getActivationDialog() != null && body.getActivationDialog().isShowing());
            assertTrue(body.getActivationDialog().isShowing());
            body.getActivationDialog().findViewById(R.id.tv_confirm).performClick();
            ShadowLooper.idleMainLooper();
            // Confirming starts the activation screen.
            assertNotNull(startedScreen(flight, ActivationActivity.class));

            // the hub's tab 1, its warranty row: the warranty page shows the SN; activate
            SetMainInfoFragment hub = openHub(flight);
            SetShortDroneParameterFragment tab = (SetShortDroneParameterFragment) selectTab(hub, 1);
            String warranty = flight.getString(R.string.setup_other_warranty_simple);
            SelectSetShortDroneParameterCustom row = null;
            // Only laid-out rows are children, so the warranty row must fit on the configured 800
            // x 480 dp landscape screen.
            for (int i = 0; i < tab.recyclerView.getChildCount(); i++) {
                SelectSetShortDroneParameterCustom item = tab.recyclerView.getChildAt(i).findViewById(R.id.SelectSetShortDroneParameterCustom);
                if (warranty.equals(item.nameView.getText().toString())) {
                    row = item;
                }
            }
            assertNotNull("tab 1 lists the warranty row", row);
            row.backupLayout.performClick();
            ShadowLooper.idleMainLooper();
            // The warranty page replaces the hub's tab content.
            ActivationFragment page = (ActivationFragment) hub.childFragmentManager.findFragmentById(R.id.newui_activity_set_main_info_fragment_fr_tab_items);
            assertNotNull(page);
            View view = page.requireView();
            assertEquals(SN, ((TextView) view.findViewById(R.id.tvSN)).getText().toString());
            TextView activate = view.findViewById(R.id.ext_para_item_activation_btn);
            // The activate button becomes visible only after the page loads, so wait for it.
            waitFor(() -> activate.getVisibility() == View.VISIBLE);
            activate.performClick();
            waitFor(() -> !activations.isEmpty());
            // One press sends exactly one request.
            assertEquals(1, activations.size());
            assertTrue(activations.get(0), activations.get(0).contains("\"sn\":\"" + SN + "\""));
            TextView state = view.findViewById(R.id.tvState);
            // The refusal shows "not active", keeps the button available for another try, and
            // leaves both stores not activated.
            waitFor(() -> flight.getString(R.string.not_active).equals(state.getText().toString()));
            assertEquals(flight.getString(R.string.not_active), state.getText().toString());
            assertEquals(View.VISIBLE, activate.getVisibility());
            assertFalse(DataRepository.INSTANCE.isActivation());
            assertFalse(CacheHelper.INSTANCE.isActivation());
            shot(page.requireActivity().getSupportFragmentManager().findFragmentByTag("setNewUIDialog").requireView().getRootView(), "activation-refused");

            // the server's yes: the drone SDK writes the activation to the drone, SYSID_ACT and SYSID_CK as it computes them
            short[] uid2 = new short[18];
            uid2[1] = 42; // the stand-in's maker
            uid2[15] = 1;
            // Masking makes the CRC unsigned, to compare with the parameter's value.
            int check = SkyUserUtils.calcCrc16(uid2) & 0xffff;
            activate.performClick();
            // Wait for the written check value; parameters are held as arrays, with the value
            // first.
            waitFor(() -> (int) vehicle.params.get("SYSID_CK")[0] == check);
            waitFor(() -> flight.getString(R.string.activated).equals(state.getText().toString()));
            assertEquals(1, (int) vehicle.params.get("SYSID_ACT")[0]);
            assertEquals(check, (int) vehicle.params.get("SYSID_CK")[0]);
            assertEquals(flight.getString(R.string.activated), state.getText().toString());
            // Keep the looper running for 3 s so that any repeated identity requests have time to
            // build up.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper(); // 3 s in which a drone asked again would answer again
            }
            // 520 is MAVLink's request for autopilot capabilities, answered with
            // AUTOPILOT_VERSION.
            long asked = vehicle.commands.stream().filter(c -> c.command == 520).count();
            // The cap allows the first asks plus the SDK's re-asks around each write, but not an
            // endless loop.
            assertTrue("version asked " + asked + " times", asked <= 5);
        } finally {
            if (opened[0] != null) {
                closeScreen(opened[0]); // its pages stop listening for the next test
            }
            // The vehicle stands down and the service is destroyed so the next test starts without
            // them.
            vehicle.stop();
            status.destroy();
        }
    }
}
