package app.ui.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbedex.tower.basekit.utils.MyLogger;

public class PreferenceStore {

    /**
     * Reads a value whose type comes from the type of defaultValue. A null or unsupported default
     * simply returns the default.
     */
    public static <T> T getPreference(Context context, String str, T defaultValue) {
        SharedPreferences preference = context.getSharedPreferences("newuiskydroidtower_data", 0);
        // A value stored under this key with another type throws ClassCastException, which is
        // logged, and the default is returned.
        try {
            if (defaultValue instanceof String) {
                return (T) preference.getString(str, (String) defaultValue);
            }
            if (defaultValue instanceof Integer) {
                return (T) new Integer(preference.getInt(str, (Integer) defaultValue));
            }
            if (defaultValue instanceof Boolean) {
                return (T) new Boolean(preference.getBoolean(str, (Boolean) defaultValue));
            }
            if (defaultValue instanceof Float) {
                return (T) new Float(preference.getFloat(str, (Float) defaultValue));
            }
            if (defaultValue instanceof Long) {
                return (T) new Long(preference.getLong(str, (Long) defaultValue));
            }
        } catch (Exception e) {
            MyLogger.kLog().e("key:" + str + ",e:" + e);
        }
        return defaultValue;
    }

    /**
     * Writes to the same preference file the getter reads. Unsupported types are stored as
     * toString(), and a null obj throws.
     */
    public static void putPreference(Context context, String str, Object obj) {
        SharedPreferences.Editor edit = context.getSharedPreferences("newuiskydroidtower_data", 0).edit();
        if (obj instanceof String) {
            edit.putString(str, (String) obj);
        } else if (obj instanceof Integer) {
            edit.putInt(str, (Integer) obj);
        } else if (obj instanceof Boolean) {
            edit.putBoolean(str, (Boolean) obj);
        } else if (obj instanceof Float) {
            edit.putFloat(str, (Float) obj);
        } else if (obj instanceof Long) {
            edit.putLong(str, (Long) obj);
        } else {
            edit.putString(str, obj.toString());
        }
        // apply() writes to disk asynchronously, while the in-memory value is updated straight
        // away.
        edit.apply();
    }
}
