/*
 * Builds a bare NewUIBaseActivity subclass with Robolectric and checks that loading state 0 adds a
 * fragment tagged DefaultLoadingWidget and state 1 removes it. The main looper runs after each
 * change so queued work and fragment commits finish before the lookup.
 */
package org.britevel.android.newuibase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A screen's default loading widget: loading state 0 shows the loading dialog, another state dismisses it. */
@RunWith(RobolectricTestRunner.class)
public class DefaultLoadingWidgetTest {

    /** A screen on NewUIBaseActivity with an empty content view. */
    public static class Screen extends NewUIBaseActivity {
        @Override
        public View getContentView() {
            // A bare layout is enough, since the test only looks at the fragment manager.
            return new FrameLayout(this);
        }

        @Override
        public void onCreate(FragmentManager manager, Bundle savedInstanceState) {
        }
    }

    @Test
    public void loadingStateShowsThenDismissesTheDialog() {
        // setup() takes the activity through create, start and resume, so the widget exists before
        // its state is set.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.loadingWidget.loadingState.setValue(0);
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("DefaultLoadingWidget"));

        screen.loadingWidget.loadingState.setValue(1);
        ShadowLooper.idleMainLooper();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("DefaultLoadingWidget"));
    }
}
