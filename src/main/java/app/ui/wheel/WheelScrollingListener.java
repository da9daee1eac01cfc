/*
 * Callback pair marking when a wheel starts and finishes scrolling.
 */
package app.ui.wheel;

import org.britevel.android.view.spinnerWheel.AbstractWheel;

public interface WheelScrollingListener {
    void onScrollingStarted(AbstractWheel wheel);
    void onScrollingFinished(AbstractWheel wheel);
}
