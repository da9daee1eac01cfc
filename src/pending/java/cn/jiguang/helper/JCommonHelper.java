/*
 * Turns typed Java calls into numbered events for EventCenter and converts the untyped replies
 * back into typed values. Every call passes through EventDispatcher as an int operation code, an
 * optional action name, an optional Bundle and extra arguments: code 14 reads a numbered data
 * item, 11 pushes state in single-key bundles, 18 and 24 query configuration, and other codes
 * cover device info, app lists and actions. The typed getters check the runtime type of each reply
 * and fall back to a fixed default such as "", null, false or "0*0" on a mismatch or any
 * Throwable. initServerConfig must run with a non-empty app key before the dispatched side is set
 * up; it registers a ConnectStateCallback and then sends code 10. DataCollectorDefaultApi is a
 * lazily created singleton that, from a persisted flag, picks between the plain read path and the
 * isApi=true read path.
 */
package cn.jiguang.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import text.TextBuilder;
import cn.jiguang.base.SdkVersion;
import cn.jiguang.commons.event.ConnectState2;
import cn.jiguang.commons.event.EventCenter;
import cn.jiguang.log.Logger;
import cn.jiguang.store.CameraPacket;
import cn.jiguang.store.ConfigItem;
import cn.jiguang.utils.AppKeyHelper;
import cn.jiguang.utils.CharTextBuilder;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class JCommonHelper {

    /**
     * Gate for initServerConfig: it is checked and then set before initImp runs, so later calls
     * skip both the callback registration and the code-10 dispatch.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();
    public static String DISABLE_DATA_KEY = "DISABLE_DATA";
    public static String ENABLE_DATA_KEY = "ENABLE_DATA";
    /**
     * Bundle key under which syncChannel sends the channel on code 11; the receiver has to read
     * the same key, so changing this string changes what it sees.
     */
    public static String CHANNEL_KEY= "KEY_CHANNEL";
    public static String PLATFORM_TYPE_KEY= "KEY_PLATFORM_TYPE";
    public static String PLATFORM_REGID_KEY= "KEY_PLATFORM_REGID";


    /**
     * Thin logging layer over EventCenter: method is the operation code, vals an action name (only
     * sendActionWithName passes one here), data an optional Bundle, and others the extra arguments
     * that select the item or carry flags.
     */
    public static class EventDispatcher {

        public static Object onEvent(int method, String vals, Bundle data, Object... others) {
            Logger.debug("JCommonHelper", "onEvent: " + method + ", action:" + vals);
            // The reply comes back untyped and its type depends on the code, which is why every
            // caller in this class checks or casts it.
            return EventCenter.dispatch(method, vals, data, others);
        }

        /**
         * Same as onEvent but hands EventCenter a Context as well; in this class only initImp uses
         * it, for code 10.
         */
        public static Object onEventWithContext(Context context, int method, String vals, Bundle data, Object... others) {
            Logger.debug("JCommonHelper", "onEvent c: " + method + ", action:" + vals);
            return EventCenter.dispatchWithContext(context, method, vals, data, others);
        }

        /**
         * Registration goes straight to EventCenter; JCommonHelper calls it through its private
         * addCallback overload, which adds a catch-and-log around it.
         */
        public static void addCallback(ConnectState2 connectState2) {
            EventCenter.registerCallback(connectState2);
        }
    }

    /**
     * Reads item 1013 through getDataById and accepts only a String: a null reply from a failed
     * read, a reply of another type and a thrown error all come back as "", so callers cannot tell
     * a missing value from an empty one. Most String getters below follow this same shape with a
     * different item id.
     */
    public static String getModel2() {
        try {
            // getDataById already catches its own errors and returns null, so in practice the
            // instanceof check below is what turns a failed read into the "" default.
            Object result = getDataById(1013);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getModel() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getModel: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1015 with the same String-or-"" contract as getModel2.
     */
    public static String getProduct2() {
        try {
            Object result = getDataById(1015);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getProduct() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getProduct: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1010, String or "" on any failure.
     */
    public static String getMac2() {
        try {
            Object result = getDataById(1010);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getMac() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getMac: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1011 read through the plain path; getManufacturerApi2 reads the same id with
     * isApi=true.
     */
    public static String getManufacturer2() {
        try {
            Object result = getDataById(1011);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getManufacturer() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getManufacturer: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Uses getData(1011, true) instead of getDataById(1011), so the event carries the flag as a
     * second extra argument and the receiver decides how that changes the lookup; the "" fallback
     * is the same as in the plain getter.
     */
    public static String getManufacturerApi2() {
        try {
            Object result = getData(1011, true);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getManufacturerApi() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getManufacturerApi: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1002, String or "".
     */
    public static String getBrand2() {
        try {
            Object result = getDataById(1002);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getBrand() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getBrand: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1019, String or "".
     */
    public static String getRomVersion2() {
        try {
            Object result = getDataById(1019);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getRomVersion() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getRomVersion: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Sends code 19 with one extra argument, false, rather than a code-14 item read; unlike the
     * String getters it returns null on failure, so callers must null-check the Bundle.
     */
    public static Bundle getGps2() {
        try {
            Object result = EventDispatcher.onEvent(19, null, null, false);
            if (result instanceof Bundle) {
                return (Bundle) result;
            } else {
                Logger.warn("JCommonHelper", "getGps() returned non-Bundle object: " + result);
                return null;
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getGps: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * Code 20 with no extras; only the List type is checked, and the unchecked cast does not check
     * the elements, so a non-String element surfaces only when a caller reads it.
     */
    public static List<String> getAppPackageNames2() {
        try {
            Object result = EventDispatcher.onEvent(20, null, null);
            if (result instanceof List) {
                return (List<String>) result;
            } else {
                Logger.warn("JCommonHelper", "getAppPackageNames() returned non-List object: " + result);
                return null;
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getAppPackageNames: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * Item 1009, String or "".
     */
    public static String getLanguage2() {
        try {
            Object result = getDataById(1009);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getLanguage() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getLanguage: "), "JCommonHelper");
            return "";
        }
    }


    /**
     * Item 2001 through the plain path; DataCollectorDefaultApi.getBaseBandApi reads the same id
     * with isApi=true.
     */
    public static String getBaseBand2() {
        try {
            Object result = getDataById(2001);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getBaseBand() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getBaseBand: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1001 through the plain path; DataCollectorDefaultApi.getAndroidIdApi reads it with
     * isApi=true.
     */
    public static String getAndroidId2() {
        try {
            Object result = getDataById(1001);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getAndroidId() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getAndroidId: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1900, String or "".
     */
    public static String getOaid2() {
        try {
            Object result = getDataById(1900);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getOaid() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getOaid: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1901, String or "".
     */
    public static String getGaid2() {
        try {
            Object result = getDataById(1901);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getGaid() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getGaid: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1007, String or "".
     */
    public static String getFingerprint2() {
        try {
            Object result = getDataById(1007);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getFingerprint() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getFingerprint: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1608, String or "".
     */
    public static String getLocalSsid2() {
        try {
            Object result = getDataById(1608);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getLocalSsid() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getLocalSsid: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1601, String or "".
     */
    public static String getLocalBssid2() {
        try {
            Object result = getDataById(1601);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getLocalBssid() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getLocalBssid: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 1026, String or "".
     */
    public static String getTimeZone2() {
        try {
            Object result = getDataById(1026);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getTimeZone() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getTimeZone: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Sends code 27 and expects a JSONObject. For example {"isCharging":true,"plugged":2} gives 2,
     * {"isCharging":true} gives -1, and {"isCharging":false,"plugged":2} gives -1 because plugged
     * is read only while charging. defaultValue is returned only when the reply is not a
     * JSONObject or something throws, never for a JSONObject reply.
     */
    public static int getChargedStatus2(int defaultValue) {
        try {
            Object result = EventDispatcher.onEvent(27, null, null);
            if (result instanceof JSONObject) {
                JSONObject json = (JSONObject) result;
                // optBoolean yields false when the key is missing or not a boolean, so an empty
                // JSONObject also ends at -1.
                boolean isCharging = json.optBoolean("isCharging");
                int plugged = -1;
                if (isCharging) {
                    plugged = json.optInt("plugged", -1);
                }
                return plugged;
            } else {
                Logger.warn("JCommonHelper", "getChargedStatus() returned non-Integer object: " + result);
                return defaultValue;
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getChargedStatus: "), "JCommonHelper");
            return defaultValue;
        }
    }

    /**
     * Passes -1 as the default, so -1 then stands for not charging, no plugged value and failure
     * alike.
     */
    public static int getChargedStatus() {
        return getChargedStatus2(-1);
    }

    /**
     * Item 1504 returned as a String; a non-String reply or an error gives the caller's
     * defaultValue instead of a fixed "".
     */
    public static String getIntNetworkType2(String defaultValue) {
        try {
            Object result = getDataById(1504);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getIntNetworkType() returned non-Integer object: " + result);
                return defaultValue;
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getIntNetworkType: "), "JCommonHelper");
            return defaultValue;
        }
    }

    /**
     * Item 1506; the caller chooses the fallback, and the no-argument overload below fixes it to
     * "".
     */
    public static String getNetworkOperator2(String defaultValue) {
        try {
            Object result = getDataById(1506);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getNetworkOperator() returned non-String object: " + result);
                return defaultValue;
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getNetworkOperator: "), "JCommonHelper");
            return defaultValue;
        }
    }

    public static String getNetworkOperator() {
        return getNetworkOperator2("");
    }

    /**
     * Code 17 with the package name and flags as extras. The direct cast lets a null reply through
     * as null, while a reply of any other type throws ClassCastException, which is caught and also
     * gives null.
     */
    public static PackageInfo getPackageInfo(String pkg, int flag) {
        try {
            return (PackageInfo) EventDispatcher.onEvent(17, null, null, pkg, flag);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getPackageInfo: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * Item 2004, String or the caller's default; getImei passes "".
     */
    public static String getImei2(String defaultValue) {
        try {
            Object result = getDataById(2004);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getImei() returned non-String object: " + result);
                return defaultValue;
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getImei: "), "JCommonHelper");
            return defaultValue;
        }
    }

    public static String getImei() {
        return getImei2("");
    }

    /**
     * Item 2005, String or the caller's default; no overload here supplies one.
     */
    public static String getImsi2(String defaultValue) {
        try {
            Object result = getDataById(2005);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getImsi() returned non-String object: " + result);
                return defaultValue;
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getImsi: "), "JCommonHelper");
            return defaultValue;
        }
    }

    /**
     * Item 1032, String or the caller's default; getFirstBoot passes "".
     */
    public static String getFirstBoot2(String defaultValue) {
        try {
            Object result = getDataById(1032);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getFirstBoot() returned non-String object: " + result);
                return defaultValue;
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getFirstBoot: "), "JCommonHelper");
            return defaultValue;
        }
    }

    public static String getFirstBoot() {
        return getFirstBoot2("");
    }

    /**
     * Item 1020; the fallback is "0" rather than "", so a caller parsing the result as a number
     * still gets a number on failure.
     */
    public static String getScreenSize2() {
        try {
            Object result = getDataById(1020);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getScreenSize() returned non-String object: " + result);
                return "0";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getScreenSize: "), "JCommonHelper");
            return "0";
        }
    }

    /**
     * Item 1017 with fallback "0*0"; DataCollectorDefaultApi.getResolutionApi uses the same
     * fallback, so both of its branches fail the same way.
     */
    public static String getResolution() {
        try {
            Object result = getDataById(1017);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getResolutione() returned non-String object: " + result);
                return "0*0";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getResolutione: "), "JCommonHelper");
            return "0*0";
        }
    }

    /**
     * Item 1014, String or "".
     */
    public static String getOsVersionName2() {
        try {
            Object result = getDataById(1014);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getOsVersionName() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getOsVersionName: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Item 2500 unboxed from a Boolean; a missing, mistyped or failed reply gives false, the same
     * as a real false.
     */
    public static boolean getRootState2() {
        try {
            Object result = getDataById(2500);
            if (result instanceof Boolean) {
                return (Boolean) result;
            } else {
                Logger.warn("JCommonHelper", "getRootState() returned non-Boolean object: " + result);
                return false;
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getRootState: "), "JCommonHelper");
            return false;
        }
    }

    /**
     * Same as getDeviceInfoJson(false).
     */
    public static JSONObject getDeviceInfo2() {
        return getDeviceInfoJson(false);
    }

    /**
     * Item 1029, expected as a JSONObject; null on any other reply or error.
     */
    public static JSONObject getNcidBox2() {
        try {
            Object result = getDataById(1029);
            if (result instanceof JSONObject) {
                return (JSONObject) result;
            } else {
                Logger.warn("JCommonHelper", "getNcidBox() returned non-JSONObject object: " + result);
                return null;
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getNcidBox: "), "JCommonHelper");
            return null;
        }
    }

    @SuppressLint("DefaultLocale")
    public static boolean isConfigEnable(int configId, boolean useUserConfig, boolean useRegisterPro, boolean useForeground,
                                         boolean useMethodFrq, boolean useMethodCount) {
        try {
            // Logs all six inputs together, because the reply below depends on their combination.
            Logger.debug("JCommonHelper", String.format(
                    "Checking isConfigEnable, params: " +
                            "configId=%d, useUserConfig=%b, useRegisterPro=%b, " +
                            "useForeground=%b, useMethodFrq=%b, useMethodCount=%b",
                    configId, useUserConfig, useRegisterPro,
                    useForeground, useMethodFrq, useMethodCount
            ));

            // The six values go to code 18 as positional extras in a fixed order; the receiver
            // reads them by position, so reordering the arguments here or in the wrappers below
            // changes the meaning of every check.
            Object result = EventDispatcher.onEvent(
                        18,
                        null,
                        null,
                        configId,
                        useUserConfig,
                        useRegisterPro,
                        useForeground,
                        useMethodFrq,
                        useMethodCount
            );

            // Anything but a Boolean counts as disabled, so a failed dispatch reads the same as a
            // switched-off config.
            if (result instanceof Boolean) {
                Logger.debug("JCommonHelper", "isConfigEnable result: " + result);
                return (Boolean) result;
            } else {
                Logger.warn("JCommonHelper", "isConfigEnable returned non-Boolean: " + result);
                return false;
            }
        } catch (Throwable error) {
            // Unlike the other catch blocks this one logs only the message, without passing the
            // Throwable to TextBuilder.logException.
            Logger.warn("JCommonHelper", String.format(
                    "Exception in isConfigEnable (configId=%d): %s",
                    configId, error.getMessage()
            ));
            return false;
        }
    }

    /**
     * Reads "sc" from the code-24 config; optLong returns 0 when the key is missing or not
     * numeric, so a null config, a missing key and a stored 0 all give 0.
     */
    public static long getConfigSc(int method) {
        JSONObject config = getConfig(method);
        if (config != null) {
            return config.optLong("sc");
        }
        return 0;
    }

    /**
     * Same item as getModel2 but sent with isApi=true through getData; the String-or-"" contract
     * is the same.
     */
    public static String getModelApi() {
        try {
            Object result = getData(1013, true);
            if (result instanceof String) {
                return (String) result;
            } else {
                Logger.warn("JCommonHelper", "getModel() returned non-String object: " + result);
                return "";
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getModel: "), "JCommonHelper");
            return "";
        }
    }

    public static JSONArray getJsonArrayData() {
        try {
            // Sends the code-14 read for item 1022 directly instead of through getDataById, and
            // keeps the reply only if it is a JSONArray; anything else, including null, gives
            // null.
            Object result = EventDispatcher.onEvent(14, null, null, 1022);
            if (result == null) {
                return null;
            }
            if (!(result instanceof JSONArray)) {
                return null;
            }
            return (JSONArray) result;
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in sendAction: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * Sends useRegisterPro=true and useForeground=true; it differs from isConfigEnabled only in
     * the foreground flag.
     */
    public static boolean isConfigEnableWithForeground(int method, boolean confige) {
        return isConfigEnable(
                method,
                confige,
                true,
                true,
                false,
                false
        );
    }

    /**
     * Code 22 with both arguments as extras; as in getAppPackageNames2, only the List type is
     * checked.
     */
    public static List<String> getAppList(boolean isHasOpen, int typeFlag) {
        try {
            Object result = EventDispatcher.onEvent(22, null, null, isHasOpen, typeFlag);
            if (result == null) {
                return null;
            }
            if (!(result instanceof List)) {
                return null;
            }
            return (List<String>) result;
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getAppList: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * Fixes isHasOpen to false.
     */
    public static List<String> getAppList2(int typeFlag) {
        return JCommonHelper.getAppList(false, typeFlag);
    }

    /**
     * Code 21 with the extra flag; a JSONObject reply is logged in full at debug level before it
     * is returned, and anything else gives null.
     */
    public static JSONObject getDeviceInfoJson(boolean extra) {
        try {
            Object result = EventDispatcher.onEvent(21, null, null, extra);
            if (result instanceof JSONObject) {
                Logger.debug("JCommonHelper", "getDeviceInfo: " + result);
                return (JSONObject) result;
            } else {
                Logger.warn("JCommonHelper", "getDeviceInfo() returned non-JSONObject object: " + result);
                return null;
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getDeviceInfo: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * syncAuthState, syncForegroundState, syncInitState, syncConnectedState, syncChannel and
     * syncUserConfig all send code 11, and the receiver can tell them apart only by the keys in
     * the bundle ("auth", "isForeground", "init_state", "connected", CHANNEL_KEY or the caller's
     * own keys). The reply is ignored.
     */
    public static void syncAuthState(boolean enabled) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("auth", enabled);
            EventDispatcher.onEvent(11, null, bundle);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in syncAuthState: "), "JCommonHelper");
        }
    }

    public static void syncForegroundState(boolean isForeground) {
        try {
            Logger.debug("JCommonHelper", "syncForegroundState");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isForeground", isForeground);
            EventDispatcher.onEvent(11, null, bundle);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in syncForegroundState: "), "JCommonHelper");
        }
    }

    /**
     * The catch block is empty, so a failure here leaves no log entry, unlike the other sync
     * methods.
     */
    public static void syncInitState(int sign) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("init_state", sign);
            EventDispatcher.onEvent(11, null, bundle);
        } catch (Throwable error) {
        }
    }

    /**
     * Code 15 carries the caller's bundle unchanged; the short log tag is the only trace left.
     */
    public static void syncSdkInfo(Bundle bundle) {
        try {
            Logger.debug("JCommonHelper", "si");
            EventDispatcher.onEvent(15, null, bundle);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in si: "), "JCommonHelper");
        }
    }

    /**
     * Single "connected" key on code 11; ConnectStateCallback, registered in initServerConfig, is
     * a separate path through EventCenter.registerCallback.
     */
    public static void syncConnectedState(boolean connected) {
        try {
            Logger.debug("JCommonHelper", "syncConnectedState");
            Bundle bundle = new Bundle();
            bundle.putBoolean("connected", connected);
            EventDispatcher.onEvent(11, null, bundle);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in syncConnectedState: "), "JCommonHelper");
        }
    }

    /**
     * Passes the caller's bundle as-is on code 11, so its keys land in the same channel as the
     * single-key sync methods and must not reuse their keys.
     */
    public static void syncUserConfig(Bundle bundle) {
        try {
            Logger.debug("JCommonHelper", "syncUserConfig");
            EventDispatcher.onEvent(11, null, bundle);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in syncUserConfig: "), "JCommonHelper");
        }
    }

    /**
     * Central read path for the item getters: code 14 with the id as its only extra argument. It
     * returns null on error, which the getters then treat like any other non-matching reply.
     */
    public static Object getDataById(int core) {
        try {
            return EventDispatcher.onEvent(14, null, null, core);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getData: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * Same code 14 read with a second extra argument, so the receiver sees two extras instead of
     * the one from getDataById and can pick the isApi variant.
     */
    public static Object getData(int data, boolean isApi) {
        try {
            return EventDispatcher.onEvent(14, null, null, data, isApi);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getData: "), "JCommonHelper");
            return null;
        }
    }

    public static void syncChannel(String channel) {
        try {
            Logger.debug("JCommonHelper", "syncChannel");
            Bundle bundle = new Bundle();
            // Uses the shared CHANNEL_KEY constant instead of a literal, so a receiver reading
            // that constant stays in step with this sender.
            bundle.putString(CHANNEL_KEY, channel);
            EventDispatcher.onEvent(11, null, bundle);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in syncChannel: "), "JCommonHelper");
        }
    }

    public static long getPlaceholderLong(String value) {
        return 0;
    }

    /**
     * Code 16 with the caller's bundle; the reply is ignored.
     */
    public static void syncCommand(Bundle bundle) {
        try {
            Logger.debug("JCommonHelper", "cm");
            EventDispatcher.onEvent(16, null, bundle);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in cm: "), "JCommonHelper");
        }
    }

    /**
     * Code 12 with the values stored under "uid", "regId" and "password"; the receiver reads them
     * by these exact keys.
     */
    public static void onRegister(long uid, String password, String regId) {
        try {
            Logger.debug("JCommonHelper", "onRegister");
            Bundle bundle = new Bundle();
            bundle.putLong("uid", uid);
            bundle.putString("regId", regId);
            bundle.putString("password", password);
            EventDispatcher.onEvent(12, null, bundle);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in onRegister: "), "JCommonHelper");
        }
    }

    /**
     * The argument is stored under "serverTime" and sent as code 13, so the receiver reads it by
     * that key whatever the parameter is called.
     */
    public static void onLogin(long lid) {
        try {
            Logger.debug("JCommonHelper", "onLogin");
            Bundle bundle = new Bundle();
            bundle.putLong("serverTime", lid);
            EventDispatcher.onEvent(13, null, bundle);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in onLogin: "), "JCommonHelper");
        }
    }

    /**
     * The only method here that fills the action-name slot: code 25 carries name as vals together
     * with the caller's bundle.
     */
    public static void sendActionWithName(String name, Bundle paraBundle) {
        try {
            EventDispatcher.onEvent(25, name, paraBundle);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in sendAction: "), "JCommonHelper");
        }
    }

    public static Object sendAction(Bundle paraBundle, Object... args) {
        try {
            // args is an Object[], so it becomes the varargs array itself and the receiver gets
            // the caller's values as separate extras, not one nested array.
            return EventDispatcher.onEvent(26, null, paraBundle, args);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in sendAction: "), "JCommonHelper");
        }
        return null;
    }

    /**
     * 获取事件对应的配置，返回的是 jsonobject 形式
     */
    public static JSONObject getConfig(int core) {
        try {
            // The cast lets a null reply through, while a reply of another type throws
            // ClassCastException, which the catch turns into null; getConfigSc relies on that
            // null.
            JSONObject result = (JSONObject) EventDispatcher.onEvent(24, null, null, core);
            Logger.debug("JCommonHelper", "getConfig: " + result);
            return result;
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in getConfig: "), "JCommonHelper");
        }
        return null;
    }

    /**
     * Same call as isConfigOn: isConfigEnabled with confige=true.
     */
    public static boolean isEnabledForConfig(int method) {
        return isConfigEnabled(method, true);
    }

    /**
     * Sends useRegisterPro=true with the foreground, frequency and count flags off; confige goes
     * to the user-config slot.
     */
    public static boolean isConfigEnabled(int method, boolean confige) {
        return isConfigEnable(
                method,
                confige,
                true,
                false,
                false,
                false
        );
    }

    /**
     * Same call as isEnabledForConfig.
     */
    public static boolean isConfigOn(int method) {
        return isConfigEnabled(method, true);
    }

    public static void initServerConfig(Context context) {
        try {
            Logger.debug("JCommonHelper", "initServerConfig");
            String appKey = AppKeyHelper.getAppKey(context);
            // An empty or null app key returns before the gate is set, so a later call that has a
            // key can still initialize.
            if (TextUtils.isEmpty(appKey)) {
                Logger.warn("JCommonHelper", "initServerConfig appKey: " + appKey);
                return;
            }
            // The gate is set before initImp runs, so if initImp fails (it catches and only logs)
            // no later call tries again.
            if (!initialized.get()) {
                initialized.set(true);
                // The callback is registered before the code-10 init event is sent.
                addCallback(new ConnectStateCallback());
                initImp(context, appKey, SdkVersion.versionName, SdkVersion.versionCode);
            }
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in initServerConfig: "), "JCommonHelper");
        }
    }

    /**
     * Private overload that adds a catch-and-log around EventDispatcher.addCallback, so a failed
     * registration does not stop initServerConfig before initImp.
     */
    private static void addCallback(ConnectState2 callback) {
        try {
            EventDispatcher.addCallback(callback);
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in addCallback: "), "JCommonHelper");
        }
    }

    /**
     * Packs the app key and SDK version name and code under "appKey", "jversion_name" and
     * "jversion" and sends them with the Context as code 10.
     */
    private static void initImp(Context context, String appKey, String version, int code) {
        try {
            Logger.debug("JCommonHelper", "initServerConfig imp");

            Bundle bundle = new Bundle();
            bundle.putString("appKey", appKey);
            bundle.putString("jversion_name", version);
            bundle.putInt("jversion", code);

            EventDispatcher.onEventWithContext(
                    context,
                    10,
                    null,  // action 参数为 null
                    bundle
            );
        } catch (Throwable error) {
            TextBuilder.logException(error, TextBuilder.create("Exception in init: "), "JCommonHelper");
        }
    }

    public static void placeholder(String value) {}

    /**
     * Singleton that chooses a read path from a persisted flag: while configControlEnabled is true
     * its getters use JCommonHelper's plain getters, otherwise they use the isApi=true variants
     * below. In this class the flag only ever goes from false to true, through setConfigControl,
     * which persists it.
     */
    public static class DataCollectorDefaultApi {
        /**
         * volatile so the double-checked getInstance never hands another thread a reference before
         * construction has finished.
         */
        private static volatile DataCollectorDefaultApi instance;
        /**
         * Holds the Context given to the first getInstance call; contexts passed on later calls
         * are ignored.
         */
        private Context context;
        private boolean configControlEnabled = false;

        private DataCollectorDefaultApi(Context context) {
            this.context = context;
            // Reads the persisted flag once at construction with a default of FALSE, so a fresh
            // install starts on the isApi path.
            configControlEnabled = CameraPacket.readConfig(context, buildConfigFlag(context)).booleanValue();
            Logger.debug("DataCollectorDefaultApi", TextBuilder.create("isConfigControl:").append(configControlEnabled).toString());
        }

        // 单例获取方法
        public static DataCollectorDefaultApi getInstance(Context context) {
            // Double-checked locking: the outer test avoids taking the lock once the instance
            // exists, and the inner test stops two threads that both saw null from each creating
            // one.
            if (instance == null) {
                synchronized (DataCollectorDefaultApi.class) {
                    if (instance == null) {
                        instance = new DataCollectorDefaultApi(context);
                    }
                }
            }
            return instance;
        }

        /**
         * Builds the same name/key/default triple each time, so readConfig in the constructor and
         * writeConfig in setConfigControl address the same stored entry. The name ends with a
         * suffix taken from the Context.
         */
        private static ConfigItem<Boolean> buildConfigFlag(Context context) {
            String flag = TextBuilder.create("cn.jiguang.sdk.common.core_middle_common_").append(CharTextBuilder.getNameSuffix(context)).toString(); // 配置标识
            String key = "load_config";
            return new ConfigItem<>(flag, key, Boolean.FALSE);
        }

        // 设置配置控制标志
        public void setConfigControl() {
            Logger.debug("DataCollectorDefaultApi", TextBuilder.create("setConfigControl:").append(configControlEnabled).toString());
            // Returns early once the flag is set, so the write happens at most once per instance.
            if (configControlEnabled) {
                return; // 已经配置过，无需重复设置
            }
            // Writes the flag to storage before updating memory, so the new value takes effect for
            // the current instance and survives into later constructions.
            CameraPacket.writeConfig(context, new ConfigItem[]{
                    buildConfigFlag(context).withValue(Boolean.TRUE)
            });
            configControlEnabled = true; // 更新内存状态
        }

        // 获取配置控制标志
        public boolean isConfigControl() {
            return configControlEnabled;
        }

        // 1. 基带版本号
        public String getBaseBand3() {
            // Branches on the in-memory flag on every call, so after setConfigControl the next
            // call already uses the plain path.
            if (configControlEnabled) {
                return JCommonHelper.getBaseBand2();
            } else {
                Logger.debug("DataCollectorDefaultApi", TextBuilder.create("getBaseBandApi:").append(configControlEnabled).toString());
                return getBaseBandApi();
            }
        }

        // 2. AndroidId
        public String getAndroidId3() {
            // Same switch as getBaseBand3, but without a log line on the isApi branch.
            if (configControlEnabled) {
                return JCommonHelper.getAndroidId2();
            } else {
                return getAndroidIdApi();
            }
        }

        // 3. Resolution
        public String getResolution() {
            // Both branches fall back to "0*0", so callers get the same placeholder whichever path
            // runs.
            if (configControlEnabled) {
                return JCommonHelper.getResolution();
            } else {
                Logger.debug("DataCollectorDefaultApi", TextBuilder.create("getResolutioneApi:").append(configControlEnabled).toString());
                return getResolutionApi();
            }
        }

        private static String getBaseBandApi() {
            try {
                Logger.debug("DataCollectorDefaultApi", "getBaseBandApi");
                // Same item id as JCommonHelper.getBaseBand2, sent with isApi=true through
                // getData.
                Object result = JCommonHelper.getData(2001, true);
                if (result instanceof String) {
                    return (String) result;
                } else {
                    Logger.warn("DataCollectorDefaultApi", "getBaseBandApi() returned non-String object: " + result);
                    return "";
                }
            } catch (Throwable error) {
                TextBuilder.logException(error, TextBuilder.create("Exception in getBaseBandApi: "), "DataCollectorDefaultApi");
                return "";
            }
        }

        private static String getAndroidIdApi() {
            try {
                Logger.debug("DataCollectorDefaultApi", "getAndroidIdApi");
                // Same item id as JCommonHelper.getAndroidId2, sent with isApi=true; a non-String
                // reply or an error gives "".
                Object result = JCommonHelper.getData(1001, true);
                if (result instanceof String) {
                    return (String) result;
                } else {
                    Logger.warn("DataCollectorDefaultApi", "getAndroidIdApi() returned non-String object: " + result);
                    return "";
                }
            } catch (Throwable error) {
                TextBuilder.logException(error, TextBuilder.create("Exception in getAndroidIdApi: "), "DataCollectorDefaultApi");
                return "";
            }
        }

        private static String getResolutionApi() {
            try {
                Logger.debug("DataCollectorDefaultApi", "getAndroidIdApi");
                // Same item id as JCommonHelper.getResolution, sent with isApi=true; a non-String
                // reply or an error gives "0*0".
                Object result = JCommonHelper.getData(1017, true);
                if (result instanceof String) {
                    return (String) result;
                } else {
                    Logger.warn("DataCollectorDefaultApi", "getResolutioneApi() returned non-String object: " + result);
                    return "0*0";
                }
            } catch (Throwable error) {
                TextBuilder.logException(error, TextBuilder.create("Exception in getResolutioneApi: "), "DataCollectorDefaultApi");
                return "0*0";
            }
        }
    }

}
