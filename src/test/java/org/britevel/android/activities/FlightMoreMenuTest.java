package org.britevel.android.activities;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack;

import java.util.concurrent.TimeUnit;

import org.britevel.android.fragments.DroneMap;
import org.britevel.android.fragments.FlightDataFragment;
import org.britevel.android.maps.providers.google_map_china.GoogleMapChinaFragment;
import org.britevel.android.view.WDDistanceMarkerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppController;
import app.rtk.MapHelper;
import geo.RangeUtils;
import sim.vehicle.VehicleStandIn;

/**
 * The flight screen's More popup: its trajectory row records the flight into a fly-track mission the editor opens
 * with, its measurement row turns map taps into a measured distance (route planning: EditorActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class FlightMoreMenuTest {

    /** Presses the flight screen's More button, then the popup's row, which closes the popup. */
    static void more(Activity flight, int row) {
        // The popup is fetched as the application's latest one, so this click must be what opens
        // it.
        flight.findViewById(R.id.flight_tv_more).performClick();
        // Idle so the popup is showing before it is looked up.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(row).performClick();
        // Idle so the row's handler has closed the popup before that is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
    }

    /** A tap on the map at that point, as the map renderer reports it. */
    static void tap(DroneMap map, LatLong point) {
        ((GoogleMapChinaFragment) map.map).mapViewListener.singleTapConfirmedHelper(new GeoPoint(point.getLatitude(), point.getLongitude()));
        // Idle so the tap's handling on the main looper runs before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static DroneMap flightMap(Activity flight) {
        return ((FlightDataFragment) ((FragmentActivity) flight).getSupportFragmentManager()
                .findFragmentById(R.id.flight_data_container)).getDroneMap();
    }

    /** The stand-in flies there; the flight screen's map has the new position. */
    private static void fly(VehicleStandIn vehicle, DroneMap map, LatLong to) throws Exception {
        vehicle.lat = to.getLatitude();
        vehicle.lon = to.getLongitude();
        waitFor(() -> map.lastPosition != null && Math.abs(map.lastPosition.getLatitude() - to.getLatitude()) < 1e-6
                && Math.abs(map.lastPosition.getLongitude() - to.getLongitude()) < 1e-6);
    }

    @Test
    public void trajectoryRecordsTheFlightIntoTheEditorsMission() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            Activity flight = openFlightScreen();
            waitFor(() -> AppController.getInstance().drone.isDroneConnected());
            DroneMap map = flightMap(flight);
            LatLong start = new LatLong(vehicle.lat, vehicle.lon);

            // one point recorded: too few for a track, the editor stays closed
            more(flight, R.id.popupwindow_more_tv_trajectory_clone);
            fly(vehicle, map, RangeUtils.newCoordinate(start, 0, 50));
            more(flight, R.id.popupwindow_more_tv_trajectory_clone);
            // The editor must not have been started at all.
            assertFalse(lastStartedScreen(flight, EditorActivity.class) != null);

            // the corners of a 100 m square: the editor opens with their track, in view
            more(flight, R.id.popupwindow_more_tv_trajectory_clone);
            // The flight goes north, northeast, east and back to start, each side 100 m.
            LatLong north = RangeUtils.newCoordinate(start, 0, 100), northEast = RangeUtils.newCoordinate(north, 90, 100);
            for (LatLong corner : new LatLong[]{north, northEast, RangeUtils.newCoordinate(start, 90, 100), start}) {
                fly(vehicle, map, corner);
            }
            more(flight, R.id.popupwindow_more_tv_trajectory_clone);
            // Builds the editor from the intent the flight screen started.
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, startedScreen(flight, EditorActivity.class)).setup().get();
            // Idle a full second so delayed work in the editor runs before its mission and map
            // centre are read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(1, editor.mission.items.size());
            FlyTrack track = (FlyTrack) editor.mission.items.get(0).item;
            // Index 1 being northEast shows the points are the flown corners in order. The
            // position when recording began is not one of the four.
            assertEquals(4, track.rawPoints.size());
            assertEquals(northEast.getLatitude(), track.rawPoints.get(1).getLatitude(), 1e-6);
            LatLong center = ((DroneMap) editor.getSupportFragmentManager().findFragmentById(R.id.editor_map_fragment)).map.getMapCenter();
            // The view centres on the square. With 100 m sides, the centre is 50 m north and 50 m
            // east of start.
            assertEquals((start.getLatitude() + north.getLatitude()) / 2, center.getLatitude(), 1e-5);
            assertEquals((start.getLongitude() + northEast.getLongitude()) / 2, center.getLongitude(), 1e-5);

            // a second recording starts: the editor's mission keeps the first track's points
            more(flight, R.id.popupwindow_more_tv_trajectory_clone);
            // Fails if starting a new recording changes the points already in the editor's
            // mission.
            assertEquals(4, ((FlyTrack) editor.mission.items.get(0).item).rawPoints.size());
        } finally {
            vehicle.stop();
        }
    }

    @Test
    public void measurementShowsTheDistanceBetweenTwoTaps() throws Exception {
        Activity flight = openFlightScreen();
        DroneMap map = flightMap(flight);
        // The native osmdroid view, whose overlays show what is really on the map.
        MapView osm = (MapView) map.map.getNativeMap();
        more(flight, R.id.popupwindow_more_tv_mapdistance_measurement);
        LatLong from = map.map.getMapCenter();
        tap(map, from);
        // A bearing of 270 puts the second point due west, 100 m away.
        tap(map, RangeUtils.newCoordinate(from, 270, 100));

        // the second point's label, on the map, reads the distance
        MapHelper<?, ?, ?, ?, ?, ?, ?> helper = map.map.getController();
        assertEquals(2, helper.measurePoints.size());
        Marker label = ((GoogleMapChinaFragment.MarkerHandle) helper.measurePoints.get(1).handle).marker;
        assertTrue(osm.getOverlays().contains(label));
        // Compared pixel for pixel with a freshly drawn label, so the text must be exactly
        // "100.0m": one decimal and an "m" suffix.
        assertTrue(((BitmapDrawable) label.getIcon()).getBitmap().sameAs(new WDDistanceMarkerView(flight, 0).createBitmap("100.0m")));
        shot(flight, "flight-measure");

        // measurement ends: its points leave the map, and a tap measures nothing
        more(flight, R.id.popupwindow_more_tv_mapdistance_measurement);
        assertFalse(osm.getOverlays().contains(label));
        tap(map, from);
        // Leaving measurement clears its points, and later taps add none.
        assertEquals(0, helper.measurePoints.size());
    }
}
