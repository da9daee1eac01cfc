/*
 * Runs the flight screen under Robolectric against a VehicleStandIn reached over UDP. Each test
 * starts the vehicle, opens the flight screen and drives its views. It then waits for the
 * vehicle's fields (rtcm, armed, alt, lat/lon, mode) or the screen to change, and stops the
 * vehicle in finally. Tests that move the vehicle change lat while holding the vehicle's lock, and
 * the map or the bar must follow. Settings come from the RtkManager.INSTANCE, CacheHelper.INSTANCE
 * and AppSettings singletons, which outlive a test. The RTK test sets the saved account and RTK
 * type before the flight screen opens, because opening it starts RTK from them.
 */
package org.britevel.android.activities;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.raltatix.services.android.lib.coordinate.LatLong;

import org.britevel.android.activities.helpers.BluetoothDevicesActivity;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.DroneMap;
import org.britevel.android.fragments.FlightDataFragment;
import org.britevel.android.maps.GoogleMapFragment;
import org.britevel.android.maps.providers.baidu_map.BaiduMapFragment;
import org.britevel.android.maps.providers.google_map_china.GoogleMapChinaFragment;
import org.britevel.android.newuifragment.NewuiMapProviderFragment;
import org.britevel.android.newuifragment.NewuiVSNoFlyZoneFragment;
import org.britevel.android.newuifragment.SetMainInfoFragment;
import org.britevel.android.newuicustom.SelectSetIconCustom;
import org.britevel.android.model.NtripInfo;
import org.britevel.android.view.WDActionBarView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.core.AppController;
import app.rtk.RtkManager;
import geo.RangeUtils;
import settings.AppSettings;
import sim.vehicle.VehicleStandIn;

/** The flight screen against the vehicle stand-in: RTCM from an NTRIP caster to the vehicle, follow-me, home distance, the map provider choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class FlightDroneServiceTest {

    /**
     * RtkManager and CacheHelper are singletons, so RTK is stopped and the RTK type put back to 0;
     * otherwise the next test would open the flight screen with RTK running.
     */
    @After
    public void tearDown() {
        RtkManager.INSTANCE.stopRtk();
        CacheHelper.INSTANCE.setGpsRTKType(0);
    }

    @Test
    public void casterCorrectionsReachTheVehicleAsGpsRtcmData() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        // The caster listens on loopback with a backlog of one, on a port the system picks and the
        // saved account then points to.
        try (ServerSocket caster = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // the NTRIP account as the RTK page saves it, pointed at a caster on this machine
            NtripInfo ntrip = new NtripInfo();
            ntrip.setHost("127.0.0.1");
            ntrip.setPort(String.valueOf(caster.getLocalPort()));
            ntrip.setNode("RTCM32");
            ntrip.setAccount("pilot");
            ntrip.setPasswd("secret");
            // The account and RTK type must be saved before openFlightScreen, which reads them
            // when it starts RTK.
            AppSettings.getInstance().setNtripInfo(ntrip);
            CacheHelper.INSTANCE.setGpsRTKType(2);

            // accept throws after 20 s instead of hanging if RTK never connects.
            caster.setSoTimeout(20000);
            openFlightScreen(); // starts RTK with the saved account
            waitFor(() -> AppController.getInstance().drone.isDroneConnected());
            try (Socket peer = caster.accept()) {
                InputStream in = peer.getInputStream();
                ByteArrayOutputStream request = new ByteArrayOutputStream();
                // Reads one byte at a time until the request ends with the blank line "\r\n\r\n",
                // so nothing after the headers is consumed.
                while (!request.toString("UTF-8").endsWith("\r\n\r\n")) {
                    request.write(in.read());
                }
                // The node saved in the account, "RTCM32", becomes the request path.
                assertTrue(request.toString("UTF-8"), request.toString("UTF-8").startsWith("GET /RTCM32 HTTP/1.0"));
                OutputStream out = peer.getOutputStream();
                // The caster's status line; after it the connection carries only correction bytes.
                out.write("ICY 200 OK\r\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                // Bytes are sent only after RTK reports ready, so none are written before the app
                // reads the stream.
                waitFor(RtkManager.INSTANCE::isRtkReady);
                // more than one GPS_RTCM_DATA holds: it goes in fragments
                byte[] rtcm = new byte[1000];
                for (int i = 0; i < rtcm.length; i++) {
                    // Each position gets a known value, so loss or reordering shows in the array
                    // compare: bytes 0, 1 and 2 are 3, 10 and 17, and i = 37 gives 262, which the
                    // byte cast wraps to 6.
                    rtcm[i] = (byte) (i * 7 + 3);
                }
                out.write(rtcm);
                out.flush();
                // Waits until all 1000 bytes have arrived, then requires exactly them in order, so
                // the fragments must rejoin with nothing added or lost.
                waitFor(() -> vehicle.rtcm.size() >= rtcm.length);
                assertArrayEquals(rtcm, vehicle.rtcm.toByteArray());
            }
        } finally {
            vehicle.stop();
        }
    }

    @Test
    public void followMeFliesAfterThePhoneAndTheBarShowsHomeDistance() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Grants the fine location permission and enables the GPS provider, so the app
            // receives the simulated fixes below.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            View arm = flight.findViewById(R.id.flight_control_arm);
            // The arm button becomes enabled once the vehicle is connected.
            waitFor(arm::isEnabled);
            FlightDataFragment body = (FlightDataFragment) flight.getSupportFragmentManager().findFragmentById(R.id.flight_data_container);
            // The control panel is nested in FlightDataFragment's child fragment manager, and its
            // dials are held from there.
            Fragment panel = body.getChildFragmentManager().findFragmentById(R.id.flight_data_control_container);
            arm.performClick();
            holdDial(panel, "Slide To Arm");
            // Both sides must agree: the vehicle reports armed and the button shows as activated.
            waitFor(() -> vehicle.armed && arm.isActivated());
            flight.findViewById(R.id.flight_control_takeoff).performClick();
            holdDial(panel, "Slide to take off");
            // An altitude over 2.5 is taken as the take-off having happened.
            waitFor(() -> vehicle.alt > 2.5);

            // the panel's follow-me, confirmed: the last follow type, LEASH by default
            flight.findViewById(R.id.flight_control_follow).performClick();
            // Idling lets the confirm dialog fragment be added before it is looked up by tag.
            ShadowLooper.idleMainLooper();
            SupportYesNoDialog ask = (SupportYesNoDialog) panel.getChildFragmentManager().findFragmentByTag("confirm_to_follow_me_dialog_tag");
            ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            View follow = flight.findViewById(R.id.flight_control_follow);

            // the phone 30 m north of the vehicle: on a 5 m leash the vehicle closes to 5 m from it
            LatLong phone = RangeUtils.newCoordFromBearingAndDistance(new LatLong(vehicle.lat, vehicle.lon), 0, 30);
            // Each poll sends a fresh fix at the phone's spot with the current time, then checks
            // that the vehicle's distance from the phone is 5 m within 0.5 m, that is 4.5 to 5.5
            // m.
            java.util.function.BooleanSupplier leashed = () -> {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(phone.getLatitude());
                fix.setLongitude(phone.getLongitude());
                fix.setTime(System.currentTimeMillis());
                shadowOf(locations).simulateLocation(fix);
                return Math.abs(RangeUtils.getDistance(phone, new LatLong(vehicle.lat, vehicle.lon)) - 5) < 0.5;
            };
            waitFor(leashed);
            assertEquals(VehicleStandIn.GUIDED, vehicle.mode);
            assertTrue(leashed.getAsBoolean());
            assertTrue("the follow button shows follow-me running", follow.isActivated());

            // the action bar's home item: the vehicle's distance from home, from the drone's events
            WDActionBarView home = flight.findViewById(R.id.bar_home);
            // The vehicle took off at home and stops 5 m short of a phone 30 m north, so it is 30
            // − 5 = 25 m from home, about 82 ft. The pattern accepts 24–26 or 80–85 with optional
            // decimals, an optional space and "m" or "ft".
            String metresOrFeet = "(2[4-6]|8[0-5])(\\.\\d+)? ?(m|ft)"; // 25 m, in the unit system set
            waitFor(() -> home.text.getText().toString().matches(metresOrFeet));
            assertTrue(home.text.getText().toString(), home.text.getText().toString().matches(metresOrFeet));
        } finally {
            vehicle.stop();
        }
    }
    /** The vehicle flies off from home: the line from home to it follows it and stays shown. */
    @Test
    public void homeLineStaysShownAsTheVehicleFlies() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            DroneMap map = ((FlightDataFragment) flight.getSupportFragmentManager().findFragmentById(R.id.flight_data_container)).getDroneMap();
            // The home line exists only once the overlay layer has been added to the map.
            waitFor(() -> map.overlayLayer != null && map.overlayLayer.isAdded());
            // Moves the vehicle 0.001° north while holding its lock.
            synchronized (vehicle) {
                vehicle.lat += 0.001;
            }
            // The polyline is taken once, so the line must be updated in place, not replaced.
            Polyline line = ((GoogleMapChinaFragment.PolylineHandle) map.overlayLayer.handle).polyline;
            // Point 1 must end at least 0.0005° north of point 0, half the move, so the line's end
            // has followed the vehicle.
            waitFor(() -> line.getActualPoints().get(1).getLatitude() - line.getActualPoints().get(0).getLatitude() > 0.0005);
            assertTrue(line.getActualPoints().get(1).getLatitude() - line.getActualPoints().get(0).getLatitude() > 0.0005);
            assertTrue(line.isVisible());
        } finally {
            vehicle.stop();
        }
    }

    @Test
    public void hubPagesPickTheMapRendererAndTheFlyLock() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            waitFor(() -> AppController.getInstance().drone.isDroneConnected());
            FlightDataFragment body = (FlightDataFragment) flight.getSupportFragmentManager().findFragmentById(R.id.flight_data_container);
            SetMainInfoFragment hub = openHub(flight);

            // more settings -> general settings -> map provider: each choice puts its renderer on the flight screen
            RecyclerView more = find(selectTab(hub, 5).getView(), RecyclerView.class);
            // The general-settings row is at the adapter position CacheHelper gives.
            clickable(more.findViewHolderForAdapterPosition(CacheHelper.INSTANCE.getIDGeneralSettings()).itemView).performClick();
            ShadowLooper.idleMainLooper();
            // The hub's tab container now holds the general settings page, whose map-provider row
            // opens the provider page in the same container.
            hub.getChildFragmentManager().findFragmentById(R.id.newui_activity_set_main_info_fragment_fr_tab_items).requireView()
                    .findViewById(R.id.newui_activity_set_general_fragment_ly_mapprovider_settings).performClick();
            ShadowLooper.idleMainLooper();
            Fragment providers = hub.getChildFragmentManager().findFragmentById(R.id.newui_activity_set_main_info_fragment_fr_tab_items);
            assertTrue(providers instanceof NewuiMapProviderFragment);
            providers.requireView().findViewById(R.id.rbtn_search_vehicle_by_baidu_map).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("BAIDU_MAP", AppSettings.getInstance().getMapProviderName());
            // The saved choice and the renderer inside DroneMap change together on one click.
            assertTrue(String.valueOf(body.getDroneMap().map), body.getDroneMap().map instanceof BaiduMapFragment);
            // the vehicle flies off from home: its marker, home and the line from home to it are on the new map
            DroneMap map = body.getDroneMap();
            BaiduMap baidu = ((BaiduMapFragment) map.map).getBaiduMap();
            synchronized (vehicle) {
                vehicle.lat += 0.001;
            }
            // True once the new map's overlays hold the vehicle marker, the home marker and the
            // home line, and the line's end lies over 0.0005° north of its start after the 0.001°
            // move.
            java.util.function.BooleanSupplier drawn = () -> baidu.getOverlays().containsAll(Arrays.asList(
                    ((BaiduMapFragment.MarkerHandle) map.droneLayer.handle).marker, ((BaiduMapFragment.MarkerHandle) map.homeLayer.handle).marker))
                    && baidu.getOverlays().contains(((BaiduMapFragment.PolylineHandle) map.overlayLayer.handle).polyline)
                    && ((BaiduMapFragment.PolylineHandle) map.overlayLayer.handle).polyline.getPoints().get(1).latitude
                    - ((BaiduMapFragment.PolylineHandle) map.overlayLayer.handle).polyline.getPoints().get(0).latitude > 0.0005;
            waitFor(drawn);
            assertTrue(drawn.getAsBoolean());
            providers.requireView().findViewById(R.id.rbtn_search_vehicle_by_google_map).performClick();
            ShadowLooper.idleMainLooper();
            // Choosing the other provider swaps the renderer back to GoogleMapFragment.
            assertTrue(String.valueOf(body.getDroneMap().map), body.getDroneMap().map instanceof GoogleMapFragment);
            // The hub's back button leaves the sub-page, so the next tab starts from its own page.
            hub.backButton.performClick();
            ShadowLooper.idleMainLooper();

            // RTK -> base station calibration -> connect, with no saved device: the device list opens
            selectTab(hub, 3).requireView().findViewById(R.id.newui_activity_set_rtk_fragment_ly_backup_base_station_calibration).performClick();
            ShadowLooper.idleMainLooper();
            hub.getChildFragmentManager().findFragmentById(R.id.newui_activity_set_main_info_fragment_fr_tab_items).requireView()
                    .findViewById(R.id.tv_buttonConnect).performClick();
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity takes the intent off the application's queue, so a later
            // check would not see it again.
            assertEquals(BluetoothDevicesActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            hub.backButton.performClick();
            ShadowLooper.idleMainLooper();

            // five quick taps on the second icon: the no-fly-zone page, its box showing the fly lock
            CacheHelper.INSTANCE.setEnableFlyLock(true);
            SelectSetIconCustom second = (SelectSetIconCustom) hub.iconList.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.SelectSetIconCustom);
            // Five clicks in a row on the frame of the icon at adapter position 1 open the hidden
            // no-fly-zone page.
            for (int i = 0; i < 5; i++) {
                second.frameLayout.performClick();
            }
            ShadowLooper.idleMainLooper();
            Fragment noFly = hub.fragments.get(1);
            assertTrue(String.valueOf(noFly), noFly instanceof NewuiVSNoFlyZoneFragment);
            // The page must be laid out before isShown can report on the checkbox.
            waitFor(() -> noFly.getView() != null && noFly.getView().isLaidOut());
            CheckBox lock = ((NewuiVSNoFlyZoneFragment) noFly).enableFlyLockEp.enableCb;
            assertTrue(lock.isShown());
            assertTrue(lock.isChecked());
            // unticked: the setting goes off, and the page warns
            lock.performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(CacheHelper.INSTANCE.getEnableFlyLock());
            // Unticking adds a warning fragment, found by the tag it is shown with.
            assertNotNull(noFly.getChildFragmentManager().findFragmentByTag("Enable_Fly_Lock_No_Canceled_Title_Color_FF0000"));
            // Ticking again turns the setting back on.
            lock.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(CacheHelper.INSTANCE.getEnableFlyLock());
        } finally {
            vehicle.stop();
        }
    }

    /**
     * Depth-first search in child order that returns the first view of the type, the root
     * included, or null. The loop condition checks for ViewGroup before casting, so a leaf ends
     * the loop at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
