package prefs;

import android.content.SharedPreferences;

/**
 * One-value writes to a SharedPreferences file: each call opens an editor, puts the value and
 * applies it (asynchronously, as SharedPreferences.Editor.apply does).
 */
public final class SharedPrefsWriter {

    private SharedPrefsWriter() {
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        // apply returns before the disk write, while reads through the same SharedPreferences
        // object see the new value at once.
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
