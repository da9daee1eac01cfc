package org.britevel.android.fragments.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The level calibration page: without a connected drone its step button starts nothing and says why. */
@RunWith(RobolectricTestRunner.class)
public class LevelCalibrationPageTest {

    @Test
    public void stepWithoutDroneAsksForConnection() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup, or the AppCompat views refuse to inflate.
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        AppCompatActivity activity = host.setup().get();
        VSSensorCalibrationLevelFragment page = new VSSensorCalibrationLevelFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Runs the page's posted start-up work before the click.
        ShadowLooper.idleMainLooper();

        // No drone was ever connected in this test.
        page.stepButton.performClick();
        ShadowLooper.idleMainLooper();

        // Still enabled, because nothing was started.
        assertTrue(page.stepButton.isEnabled());
        assertEquals("Connect the drone before proceeding", ShadowToast.getTextOfLatestToast());
        // stopped, the page stops listening to the drone's broadcasts (which outlive the test)
        host.pause().stop().destroy();
    }
}
