/*
 * Static one-line helpers for arithmetic, string building, map filling, toasts, logging and
 * reading the app version. None keeps state, and those that take a StringBuilder append to it in
 * place, so the caller's builder keeps the added text.
 */
package app.util.common;

import android.content.Context;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CommonUtils {
    /**
     * Computes a*b*c + d; for 2, 3, 4, 5 that is 2*3*4 + 5 = 29.
     */
    public static double multiplyAddDouble(double a, double b, double c, double d) {
        return a * b * c + d;
    }

    /**
     * Computes a*b + c + d; for 2, 3, 4, 5 that is 6 + 4 + 5 = 15.
     */
    public static float multiplyAddFloat(float a, float b, float c, float d) {
        return a * b + c + d;
    }

    public static int stringLengthOffset(String string, int cur) {
        // String.valueOf turns a null string into "null", so null counts as four characters; null
        // with cur 1 gives 5.
        return String.valueOf(string).length() + cur;
    }

    /**
     * Stores k1 to v2 and then k to v1, so if both keys are equal the second value wins; v is
     * returned boxed and is never put into the map.
     */
    public static Integer putPairs(int v2, HashMap map, Integer k1, int k, Integer v1, int v) {
        map.put(k1, v2);
        map.put(k, v1);
        return v;
    }

    /**
     * Appends the simple name, the separator, the name again and then the suffix, and returns the
     * whole builder text, including any earlier contents; an empty builder with String, "-" and
     * ";" gives "String-String;".
     */
    public static String appendSimpleNamePair(Class type, StringBuilder sb, String separator, String suffix) {
        sb.append(type.getSimpleName());
        sb.append(separator);
        sb.append(type.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatObject(String str, Object value) {
        return str + value;
    }

    /**
     * The boolean goes in as "true" or "false", followed by ch.
     */
    public static String appendBoolChar(StringBuilder sb, boolean flag, char ch) {
        sb.append(flag);
        sb.append(ch);
        return sb.toString();
    }

    public static StringBuilder concatToBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Loads the string resource, checks it is not null and shows it through the given toast.
     */
    public static void showStringResToast(Context context, int stringResId, String expression, ToastShow toastShow) {
        String message = context.getString(stringResId);
        // The null check runs before the toast is shown, so a null message stops the call before anything is
        // displayed.
        Intrinsics.checkNotNullExpressionValue(message, expression);
        toastShow.showMsg(message);
    }

    public static void addDAParameter(String name, double value, int type, ArrayList arrayList) {
        arrayList.add(new DAParameter(name, value, type));
    }

    /**
     * The logged text is the builder's full contents, not only first and second.
     */
    public static void appendAndLog(StringBuilder sb, String first, String second, LogUtils logUtils) {
        sb.append(first);
        sb.append(second);
        logUtils.test(sb.toString());
    }

    public static void appendThree(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
    }

    /** The app's version code, or -1 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Every Exception type is mapped to -1, not just the package-not-found case.
            return -1;
        }
    }
}
