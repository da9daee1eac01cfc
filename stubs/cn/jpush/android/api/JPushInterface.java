// Stand-in for the JPush push SDK (not served): no push service here, so no device is ever registered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The push registration id; empty, as before the service has registered the device. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
