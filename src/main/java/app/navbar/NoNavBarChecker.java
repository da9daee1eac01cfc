/*
 * Detector whose isNavBarForced returns false for any Context, without reading any setting.
 */
package app.navbar;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * 肯定无导航栏
 */
public final class NoNavBarChecker extends NavigationBarDetector {
    @Override
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public boolean isNavBarForced(Context context) {
        return false;
    }
}
