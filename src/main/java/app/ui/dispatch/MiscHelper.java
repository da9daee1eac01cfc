/*
 * Static shortcuts for the dispatch code: a one-int Bundle, appending an exception message to a
 * caller's builder before logging it, sending a typed Bundle to a drone as an Action, and small
 * string and lock helpers.
 */
package app.ui.dispatch;

import app.core.Drone;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.jpush.android.helper.Logger;

import com.baidu.platform.comjni.map.basemap.NABaseMap;
import com.raltatix.services.android.lib.model.action.Action;

import java.util.Arrays;

import command.CmdCallback;
import kotlin.jvm.internal.Intrinsics;

public final class MiscHelper {
    public static Bundle newBundleWithInt(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /**
     * Appends to the caller's builder, so sb keeps the added text afterwards; a null message
     * appends "null". The two methods that follow work the same way.
     */
    public static void logErrorJiguang(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        cn.jiguang.commons.w.a_2.c(tag, sb.toString());
    }

    public static void logWarnWithMessage(Throwable th, StringBuilder sb, String tag) {
        sb.append(th.getMessage());
        Logger.ww(tag, sb.toString());
    }

    public static void logErrorWithMessage(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        Log.e(tag, sb.toString());
    }

    public static void sendAction(String type, Bundle data, Drone drone, CmdCallback callback) {
        Action action = new Action(type, data);
        drone.executeAction(action, callback);
    }

    public static String concatWithFragment(String s1, Fragment fragment, String s2) {
        return s1 + fragment + s2;
    }

    /**
     * The third argument is the format pattern and the fourth only the null-check message; e.g.
     * a={1,2,3}, copyOfLength 2, tag "%s-%s" gives "1-2", and a length above a.length pads the
     * copy with nulls.
     */
    public static String formatChecked(Object[] a, int copyOfLength, String tag, String format) {
        String s = String.format(tag, Arrays.copyOf(a, copyOfLength));
        Intrinsics.checkNotNullExpressionValue(s, format);
        return s;
    }

    public static StringBuilder charToBuilder(char c) {
        return new StringBuilder().append(c);
    }

    /**
     * Only releases the lock; the matching readLock().lock() must already have been taken.
     */
    public static void unlockReadLock(NABaseMap instance) {
        NABaseMap.a(instance).readLock().unlock();
    }
}
