package app.util.prefs;

import android.content.SharedPreferences;

/** One-line preference writes (saved asynchronously with apply). */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        // apply saves asynchronously; a write in flight can be lost if the process dies. Each call
        // is its own edit, so several keys are not written together.
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
