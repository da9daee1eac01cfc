/*
 * Reports the nav bar as forced when the secure setting navigation_gesture_on is positive. A
 * missing setting reads as -1 and gives false.
 */
package app.navbar;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

/**
 * 手势
 */
public final class GestureNavChecker extends NavigationBarDetector {
    @Override
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public boolean isNavBarForced(Context context) {
        int val = Settings.Secure.getInt(
                context.getContentResolver(), "navigation_gesture_on", -1);
        return val > 0;
    }
}
