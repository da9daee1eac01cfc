/*
 * Switches the status bar's dark-content mode on or off, given either a window or its activity.
 */
package app.statusbar2;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.NonNull;

public interface LightStatusBarSetter {
    void setLightStatusBar(@NonNull Window window, boolean dark);
    void setLightStatusBar(@NonNull Activity activity, boolean dark);
}
