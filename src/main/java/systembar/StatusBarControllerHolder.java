/*
 * Picks the status-bar dark-icon setter for this phone once and reuses it for every later caller.
 */
package systembar;

import app.statusbar2.LightStatusBarSetter;
import app.statusbar2.MiuiLightStatusBarSetter;
import app.statusbar2.SystemUiLightStatusBarSetter;
import app.support2.ParaDefaults;

/**
 * Holds the way this phone's status bar is switched to dark icons, picked once: MIUI's own call on
 * MIUI, the standard system UI flag elsewhere.
 */
public final class StatusBarControllerHolder {

    private static LightStatusBarSetter statusBarController;

    private StatusBarControllerHolder() {
    }

    /**
     * The method is synchronized, so two threads making the first call cannot build two setters.
     * The ROM check runs only while the field is still null.
     */
    public static synchronized LightStatusBarSetter getStatusBarController() {
        if (statusBarController == null) {
            statusBarController = ParaDefaults.isRomType("MIUI") ? new MiuiLightStatusBarSetter() : new SystemUiLightStatusBarSetter();
        }
        return statusBarController;
    }
}
