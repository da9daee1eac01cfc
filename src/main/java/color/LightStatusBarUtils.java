package color;

import android.view.View;
import android.view.Window;

/**
 * Light (dark-icon) status bar through the standard system UI flag, API 23 and up.
 */
public final class LightStatusBarUtils {
    private LightStatusBarUtils() {
    }

    /** Sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR when dark is true and clears it otherwise; other flags stay. */
    public static void setLightStatusBar(Window window, boolean dark) {
        View decorView = window.getDecorView();
        // Read-modify-write keeps the window's other system UI flags unchanged.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
