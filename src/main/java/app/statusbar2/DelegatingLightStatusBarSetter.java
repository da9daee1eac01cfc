/*
 * Hands each request straight to LightStatusBarUtils with no version or vendor checks; the
 * Activity form returns without doing anything when the activity has no window.
 */
package app.statusbar2;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.NonNull;

import color.LightStatusBarUtils;

public class DelegatingLightStatusBarSetter implements LightStatusBarSetter {
    @Override
    public void setLightStatusBar(@NonNull Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        LightStatusBarUtils.setLightStatusBar(window, dark);
    }

    @Override
    public void setLightStatusBar(@NonNull Window window, boolean dark) {
        LightStatusBarUtils.setLightStatusBar(window, dark);
    }
}
