package app.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The C12 page's ranging button, through the listener the page hands it: a click starts ranging, the next stops it. */
@RunWith(RobolectricTestRunner.class)
public class C12RangingClickTest {

    @Test
    public void rangingButtonTogglesRanging() {
        org.britevel.android.AppRun.addressesOnThisMachine();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GalbedexC12VideoFragment page = GalbedexC12VideoFragment.Companion.newInstance(SelectCameraEnum.GALBEDEX_C12VL.getType());
        page.withArguments(SelectCameraEnum.GALBEDEX_C12VL, true, "", 0, false);
        // commitNow so the view exists before requireView below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View ranging = page.requireView().findViewById(R.id.floating_action_ranging);

        ranging.performClick();
        // Runs anything the click posted to the main looper before the state is checked.
        ShadowLooper.idleMainLooper();
        // The state lives in the shared CacheHelper, so the second click must turn it back off.
        assertTrue(CacheHelper.INSTANCE.getMIsGetRang());

        // The same button again toggles ranging off.
        ranging.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(CacheHelper.INSTANCE.getMIsGetRang());
    }
}
