/*
 * Reads and writes typed values in one private SharedPreferences file, choosing the getter or
 * putter by the runtime type of the default or the value. Values written through the toString
 * fallback come back only when a String default is given.
 */
package app.ui.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbedex.tower.basekit.utils.MyLogger;

public class PreferenceStore {

    /**
     * The default's runtime type picks the getter, so a Double default matches no branch and is
     * returned without reading the file, and a null default also falls through and returns null.
     */
    public static <T> T getPreference(Context context, String key, T defaultValue) {
        SharedPreferences preference = context.getSharedPreferences("newuiskydroidtower_data", Context.MODE_PRIVATE);
        try {
            if (defaultValue instanceof String) {
                return (T) preference.getString(key, (String) defaultValue);
            }
            if (defaultValue instanceof Integer) {
                return (T) new Integer(preference.getInt(key, (Integer) defaultValue));
            }
            if (defaultValue instanceof Boolean) {
                return (T) new Boolean(preference.getBoolean(key, (Boolean) defaultValue));
            }
            if (defaultValue instanceof Float) {
                return (T) new Float(preference.getFloat(key, (Float) defaultValue));
            }
            if (defaultValue instanceof Long) {
                return (T) new Long(preference.getLong(key, (Long) defaultValue));
            }
        } catch (Exception e) {
            MyLogger.kLog().e("key:" + key + ",e:" + e);
        }
        return defaultValue;
    }

    /**
     * Writes to the same preference file the getter reads. Unsupported types are stored as
     * toString(), and a null value throws.
     */
    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("newuiskydroidtower_data", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else {
            edit.putString(key, value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk asynchronously, so a
        // getPreference call right after it already sees the new value.
        edit.apply();
    }
}
