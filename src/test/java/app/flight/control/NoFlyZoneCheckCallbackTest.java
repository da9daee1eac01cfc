package app.flight.control;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.control.BaseFlightControlFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Take-off from inside a no-fly zone: asked for only where the fly lock allows it, refused elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class NoFlyZoneCheckCallbackTest {
    /**
     * The tag the confirmation dialog is looked up by.
     */
    private static final String DIALOG = "No_Fly_Zone_No_Canceled_Title_Color_FF0000";

    /**
     * A bare concrete fragment: every hook does nothing, so only the no-fly callbacks act.
     */
    public static class Panel extends BaseFlightControlFragment {
        @Override public void onApiConnected() { }
        @Override public void onApiDisconnected() { }
        @Override public void initViews(View root) { }
        @Override public int getLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override public IntentFilter getEventFilter() { return new IntentFilter(); }
        @Override public void onOtherBroadcast(String action, Intent intent) { }
        @Override public void updateStateUi() { }
        @Override public void updateVehicleModeUi() { }
        @Override public int getVehicleType() { return 2; }
        @Override public void onClick(View v) { }
        @Override public boolean matches(app.core.Drone drone) { return true; }
    }

    private Panel panel() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme must be set before setup or AppCompat views fail to inflate.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        AppCompatActivity activity = c.setup().get();
        Panel panel = new Panel();
        // Added without a container; commitNow makes its child fragment manager usable at once.
        activity.getSupportFragmentManager().beginTransaction().add(panel, "panel").commitNow();
        return panel;
    }

    @Test
    public void insideAZoneTheTakeOffWaitsForConfirmationUnlessLockedToAnotherArea() {
        Panel panel = panel();
        // The fly lock is on and bound to area 7.
        CacheHelper.INSTANCE.setEnableFlyLock(true);
        CacheHelper.INSTANCE.setEnableFlyAreaId(7);
        // The zone reported is 3, not the locked area 7, so no dialog may appear.
        new NoFlyZoneCheckCallback(panel, "Slide to arm and take off").onResult(true, "zone", 3);
        // Lets any dialog posted by the callback be shown before the check.
        ShadowLooper.idleMainLooper();
        assertNull(panel.getChildFragmentManager().findFragmentByTag(DIALOG));

        // The zone is the locked area 7, so the take-off waits on the yes/no dialog.
        new NoFlyZoneCheckAltCallback(panel, "Slide to take off").onResult(true, "zone", 7);
        ShadowLooper.idleMainLooper();
        assertTrue(panel.getChildFragmentManager().findFragmentByTag(DIALOG) instanceof SupportYesNoDialog);
    }
}
