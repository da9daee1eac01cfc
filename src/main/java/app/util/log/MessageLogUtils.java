/*
 * Static helpers that scale a float, fill a map, concatenate strings, save an int preference and
 * write log lines; each is a single expression or call, with no shared state.
 */
package app.util.log;

import android.content.SharedPreferences;
import android.net.Uri;

import cn.jpush.android.helper.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class MessageLogUtils {
    public static float scaleOffsetFloat(float value, float baseValue, float multiplier, float offset) {
        // For value 10, base 4, multiplier 2 and offset 1 the result is (10 - 4) * 2 + 1 = 13.
        return (value - baseValue) * multiplier + offset;
    }

    public static Integer putThreePairs(int v2, HashMap map, Integer k1, int k, Integer v, int t, Integer v1, int v3) {
        // The keys are written in order, so a repeated key keeps the last value; v3 is returned
        // boxed and never stored.
        map.put(k1, v2);
        map.put(k, v);
        map.put(t, v1);
        return v3;
    }

    public static String concatMixed(String a, int min, String str, int a2) {
        return a + min + str + a2;
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatType(String prefix, Type type) {
        return prefix + type;
    }

    public static StringBuilder buildLongString(String prefix, long value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static void saveInt(SharedPreferences sharedPreferences, String key, int value) {
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so no
        // success flag is returned.
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static void logExceptionMessage(Exception e, StringBuilder msgBuilder, String tag) {
        // The message is appended to the caller's builder, which keeps it after the call; a null
        // message appends "null".
        msgBuilder.append(e.getMessage());
        cn.jiguang.commons.w.a_2.f(tag, msgBuilder.toString());
    }

    public static void logThrowable(String message, Throwable th, String tag) {
        Logger.d(tag, message + th);
    }
}
