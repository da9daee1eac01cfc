/*
 * Callback told when a wheel's scroll state changes, with a force flag.
 */
package app.ui.wheel;

import org.britevel.android.view.spinnerWheel.AbstractWheel;

public interface WheelScrollStateListener {
    void onScrollStateChanged(final AbstractWheel wheel, final int scrollState, final boolean force);
}
