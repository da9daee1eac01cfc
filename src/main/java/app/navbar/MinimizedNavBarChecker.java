/*
 * Reports the nav bar as forced when the global setting navigationbar_is_min is positive. If the
 * setting is absent it defaults to -1, and 0 also gives false.
 */
package app.navbar;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

/**
 * 导航栏最小化样式或经典样式
 */
public final class MinimizedNavBarChecker extends NavigationBarDetector {
    @Override
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isNavBarForced(Context context) {
        int val = Settings.Global.getInt(
                context.getContentResolver(), "navigationbar_is_min", -1);
        return val > 0;
    }
}
