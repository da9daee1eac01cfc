package org.britevel.android.activities;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galbedex.fly.R;

import java.util.concurrent.TimeUnit;

import org.britevel.android.fragments.FlightDataFragment;
import org.britevel.android.newuidialogs.NewUISetDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import sim.vehicle.VehicleStandIn;

/** The widgets drawer stands open beside the drawn flight screen: the screen's controls, its top bar and map answer the first tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class FlightDrawerTest {

    @Test
    public void armAndMapAnswerTheFirstTapWithTheDrawerOpen() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            FlightActivity flight = (FlightActivity) openFlightScreen();
            View arm = flight.findViewById(R.id.flight_control_arm);
            // Arm must be both enabled and laid out before a tap on it can land.
            waitFor(() -> arm.isEnabled() && arm.isLaidOut());
            assertTrue(flight.isActionDrawerOpened());
            // A frame is drawn with the drawer open, so the taps below go to a screen that has
            // actually been rendered.
            shot(flight, "flight-drawer"); // a frame drawn with the drawer open
            FlightDataFragment body = (FlightDataFragment) flight.getSupportFragmentManager().findFragmentById(R.id.flight_data_container);
            Fragment panel = body.getChildFragmentManager().findFragmentById(R.id.flight_data_control_container);
            tap(arm);
            DialogFragment slide = (DialogFragment) panel.getChildFragmentManager().findFragmentByTag("Slide To Arm");
            assertNotNull("one tap on Arm opens its slide", slide);
            // The slide is dismissed so it cannot take the next tap.
            slide.dismiss();

            // More and the settings button stand above the drawer, in its column
            tap(flight.findViewById(R.id.flight_tv_more));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue("one tap on More opens its popup", popup != null && popup.isShowing());
            // Choosing distance measurement makes the next map tap add a measure point instead of
            // doing anything else.
            popup.getContentView().findViewById(R.id.popupwindow_more_tv_mapdistance_measurement).performClick();
            tap((View) body.getDroneMap().map.getNativeMap());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a single tap is confirmed once no second one follows
            assertEquals(1, body.getDroneMap().map.getController().measurePoints.size());
            assertTrue(flight.isActionDrawerOpened());

            NewUISetDialog.instance = null; // a hub left by an earlier test's screen
            tap(flight.findViewById(R.id.flight_ly_navi_set));
            DialogFragment settings = (DialogFragment) flight.getSupportFragmentManager().findFragmentByTag("setNewUIDialog");
            assertNotNull("one tap on the settings button opens the hub", settings);
            settings.dismiss();
            // The dismissal is posted; idling here removes the hub before the drawer toggle is
            // tapped.
            ShadowLooper.idleMainLooper();

            // the drawer's toggle closes and opens it (the drawer slides as frames are drawn)
            Canvas frame = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
            // It closes first because the drawer was asserted open just above.
            for (boolean open : new boolean[]{false, true}) {
                tap(body.getDrawerToggleButton());
                waitFor(() -> { flight.getWindow().getDecorView().draw(frame); return flight.isActionDrawerOpened() == open; });
                assertEquals(open, flight.isActionDrawerOpened());
            }
        } finally {
            vehicle.stop();
        }
    }
}
