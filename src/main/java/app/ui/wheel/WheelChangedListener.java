/*
 * Callback reporting a wheel's value change with old and new values.
 */
package app.ui.wheel;

import org.britevel.android.view.spinnerWheel.AbstractWheel;

public interface WheelChangedListener {
    void onChanged(final AbstractWheel wheel, final int oldValue, final int newValue);
}
