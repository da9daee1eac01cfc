package cn.jiguang.commons.app;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jiguang.commons.config.ConfigManager;
import cn.jiguang.commons.log.JLogger;
import cn.jiguang.commons.stats.ExceptionStatsCache;

import concat.CollectionUtils;
import app.ui.dispatch.MiscHelper;
import formatting.ArgsFormatter;
import app.util.log.MessageLogUtils;
import text.TextBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Telephony information collection utility.
 * 
 * <p><b>Collected Information:</b></p>
 * <ul>
 * <li>IMEI for each SIM slot</li>
 * <li>IMSI for each SIM slot</li>
 * <li>Cell tower information</li>
 * <li>Network generation (2G/3G/4G/5G)</li>
 * <li>Network operator and operator name</li>
 * <li>Radio type</li>
 * <li>Neighboring cells</li>
 * </ul>
 * 
 * <p><b>Checked Permissions (SDK 23+):</b></p>
 * <ul>
 * <li>Read phone state permission - for identifiers, network type and SIM slot count</li>
 * <li>Location permission - for cell info</li>
 * </ul>
 * 
 * <p>The TelephonyManager instance is lazily initialized without synchronization.</p>
 * 
 * <p><b>Exception Handling:</b></p>
 * <p>Public methods catch exceptions internally and return default values
 * (empty string or "Unknown" for metadata, null for cell lists, empty array for SIM info).
 * Exceptions are logged but do not propagate to the caller.</p>
 */
public abstract class TelephonyUtils {

    /**
     * Log tag shared by every message in this class.
     */
    private static final String TAG = "TelephonyUtils";

    /**
     * Cached after the first successful lookup. There is no synchronization, so concurrent first
     * calls may each fetch and assign the service.
     */
    private static TelephonyManager telephonyManager;

    /**
     * Gets TelephonyManager for cell info queries.
     * 
     * <p><b>Checks performed:</b></p>
     * <ol>
     * <li>TelephonyManager is available (not null)</li>
     * <li>On SDK 23+: location permission granted</li>
     * </ol>
     * 
     * <p>Failed checks are recorded in {@link ExceptionStatsCache}.</p>
     * 
     * @return TelephonyManager instance, or null if any check fails
     */
    private static TelephonyManager getTelephonyManagerChecked() {
        // A null here means the system service lookup failed or threw inside getTelephonyManager.
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            JLogger.e(TAG, "tm:null");
            // Error code 3020 is recorded only for a missing manager, which keeps it apart from
            // the permission denial below.
            ExceptionStatsCache.getInstance().recordError(Integer.valueOf(3020));
            return null;
        }
        
        // Below SDK 23 there are no runtime permissions, so the short-circuit never asks for the
        // location permission there.
        if (Build.VERSION.SDK_INT < 23 || PermissionUtils.hasLocationPermission()) {
            return tm;
        }
        JLogger.e(TAG, "perm:denied:location");
        // Error code 3018 is recorded only when the location permission is denied on SDK 23 and
        // above.
        ExceptionStatsCache.getInstance().recordError(Integer.valueOf(3018));
        return null;
    }

    /**
     * Gets TelephonyManager with availability and phone state checks.
     * @param tag The log tag prefix for error messages
     * @param checkPhoneState Whether to refuse access on API 29+
     * @return TelephonyManager instance, or null if checks fail
     */
    private static TelephonyManager getTelephonyManagerChecked(String tag, boolean checkPhoneState) {
        // Unlike the no-argument variant, this one records nothing in ExceptionStatsCache and only
        // logs.
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            JLogger.e(TAG, "tm:null");
            return null;
        }
        
        // When checkPhoneState is true, SDK 29 and above return null before the permission check,
        // so no permission denial is logged on those versions.
        if (checkPhoneState && Build.VERSION.SDK_INT >= 29) {
            JLogger.e(TAG, tag + ":restricted:api29+");
            return null;
        }
        
        // The read phone state permission is required for every caller on SDK 23 and above,
        // including the slot count and neighboring cell lookups.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils.hasReadPhoneStatePermission()) {
                JLogger.e(TAG, "perm:denied:read_phone");
                return null;
            }
        }
        return tm;
    }

    /**
     * Gets International Mobile Equipment Identity (IMEI) for a specific SIM slot.
     * 
     * <p>Not collected on SDK 29+. On SDK 23-28 the read phone state permission is required.</p>
     * 
     * <p><b>API Level Handling:</b></p>
     * <ul>
     * <li>SDK 26+: Uses {@code TelephonyManager.getImei(slotIndex)}</li>
     * <li>SDK 23-25: Uses {@code TelephonyManager.getDeviceId(slotIndex)}</li>
     * <li>SDK &lt; 23: Uses {@code TelephonyManager.getDeviceId()}, slot 0 only</li>
     * </ul>
     * 
     * @param slotIndex SIM slot index, specifically 0 for SIM1, 1 for SIM2
     * @return IMEI string for the specified slot, or empty string if unavailable
     */
    public static String getImeiForSlot(int slotIndex) {
        // Passing true means this always returns "" on SDK 29 and above.
        TelephonyManager tm = getTelephonyManagerChecked("imei", true);
        if (tm == null) {
            return "";
        }
        
        try {
            String imei = "";
            // getImei(int) exists only from SDK 26. Each branch calls only the API that exists at
            // its own level.
            if (Build.VERSION.SDK_INT >= 26) {
                imei = tm.getImei(slotIndex);
                if (TextUtils.isEmpty(imei)) {
                    JLogger.e(TAG, "imei:empty:slot" + slotIndex + ":api26_getImei");
                } else {
                    JLogger.d(TAG, "imei:success:slot" + slotIndex + ":api26_getImei");
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                imei = tm.getDeviceId(slotIndex);
                if (TextUtils.isEmpty(imei)) {
                    JLogger.e(TAG, "imei:empty:slot" + slotIndex + ":api23_getDeviceId_slot");
                } else {
                    JLogger.d(TAG, "imei:success:slot" + slotIndex + ":api23_getDeviceId_slot");
                }
            } else {
                // Before SDK 23 only the no-argument getDeviceId exists, so any slot other than 0
                // stays "" and is logged as unsupported.
                if (slotIndex == 0) {
                    imei = tm.getDeviceId();
                    if (TextUtils.isEmpty(imei)) {
                        JLogger.e(TAG, "imei:empty:slot" + slotIndex + ":api_legacy_getDeviceId");
                    } else {
                        JLogger.d(TAG, "imei:success:slot" + slotIndex + ":api_legacy_getDeviceId");
                    }
                } else {
                    JLogger.e(TAG, "imei:unsupported:slot" + slotIndex + ":api_legacy_single_slot_only");
                }
            }
            
            // The platform calls can return null. Callers such as getSimInfo rely on a non-null
            // result.
            return imei != null ? imei : "";
        } catch (Exception e) {
            // Swallowing the exception and returning "" lets the getSimInfo loop carry on with the
            // next slot.
            MiscHelper.logError(e, ArgsFormatter.formatWithInt("imei:err:slot", slotIndex, ":"), TAG);
            return "";
        }
    }

    /**
     * Checks whether the string looks like an IMEI: non-empty with 14 characters after trimming.
     * 
     * @param imei String to validate
     * @return True if the trimmed string is 14 characters long
     */
    public static boolean isValidImei(String imei) {
        // Null and empty input both return false before trim is reached.
        if (TextUtils.isEmpty(imei)) {
            return false;
        }
        String testImei = imei.trim();
        // Only an exact length of 14 passes. For example, " 12345678901234 " returns true, while a
        // 15-character string returns false.
        if (testImei.length() == 14) {
            return true;
        }
        return false;
    }

    /**
     * Gets International Mobile Subscriber Identity (IMSI) for a specific SIM slot.
     * 
     * <p>Not collected on SDK 29+. On SDK 23-28 the read phone state permission is required.</p>
     * 
     * <p><b>API Level Handling:</b></p>
     * <ul>
     * <li>SDK 22+: slot 0 uses {@code getSubscriberId()}, other slots call
     *     {@code getSubscriberId(int)} via reflection</li>
     * <li>SDK &lt; 22: {@code getSubscriberId()}, slot 0 only</li>
     * </ul>
     * 
     * @param slotIndex SIM slot index, specifically 0 for SIM1, 1 for SIM2
     * @return IMSI string for the specified slot, or empty string if unavailable
     */
    public static String getImsiForSlot(int slotIndex) {
        TelephonyManager tm = getTelephonyManagerChecked("imsi", true);
        if (tm == null) {
            return "";
        }
        
        try {
            // Starting with "" means a failure in the inner try still leaves a non-null value for
            // the final check.
            String imsi = "";
            // The inner catches only log. Control then reaches the final emptiness check, so any
            // failure ends as "".
            try {
                if (Build.VERSION.SDK_INT >= 22) {
                    if (slotIndex == 0) {
                        imsi = tm.getSubscriberId();
                        if (TextUtils.isEmpty(imsi)) {
                            JLogger.e(TAG, "imsi:empty:slot" + slotIndex + ":api22_telephonyManager_getSubscriberId");
                        } else {
                            JLogger.d(TAG, "imsi:success:slot" + slotIndex + ":api22_telephonyManager_getSubscriberId");
                        }
                    } else {
                        // Other slots use the slot-indexed overload via reflection
                        Object subscriberId = MediaType.invokeMethod(tm, "getSubscriberId", new Object[]{slotIndex}, new Class[]{int.class});
                        // Any result that is not a String, including null, counts as an empty
                        // IMSI.
                        imsi = (subscriberId instanceof String) ? (String) subscriberId : "";
                        if (TextUtils.isEmpty(imsi)) {
                            JLogger.e(TAG, "imsi:empty:slot" + slotIndex + ":api22_telephonyManager_getSubscriberId_slot");
                        } else {
                            JLogger.d(TAG, "imsi:success:slot" + slotIndex + ":api22_telephonyManager_getSubscriberId_slot");
                        }
                    }
                } else {
                    if (slotIndex == 0) {
                        imsi = tm.getSubscriberId();
                        if (TextUtils.isEmpty(imsi)) {
                            JLogger.e(TAG, "imsi:empty:slot" + slotIndex + ":api_legacy_telephonyManager_getSubscriberId");
                        } else {
                            JLogger.d(TAG, "imsi:success:slot" + slotIndex + ":api_legacy_telephonyManager_getSubscriberId");
                        }
                    } else {
                        JLogger.e(TAG, "imsi:unsupported:slot" + slotIndex + ":api_legacy_single_slot_only");
                    }
                }
            } catch (SecurityException e) {
                JLogger.e(TAG, "imsi:telephonyManager:security:err:slot" + slotIndex + ":" + e.getMessage());
            } catch (Exception e) {
                JLogger.e(TAG, "imsi:telephonyManager:err:slot" + slotIndex + ":" + e.getMessage());
            }
            
            if (!TextUtils.isEmpty(imsi)) {
                // Only the trimmed length is logged, never the identifier itself.
                JLogger.d(TAG, "imsi:final:success:slot" + slotIndex + ":length:" + imsi.trim().length());
                return imsi;
            }
            JLogger.e(TAG, "imsi:final:empty:slot" + slotIndex);
            return "";
        } catch (Exception e) {
            MiscHelper.logError(e, ArgsFormatter.formatWithInt("imsi:err:slot", slotIndex, ":"), TAG);
            return "";
        }
    }

    /**
     * Gets list of visible cell towers.
     * 
     * <p>On SDK 23+ the location permission is required.</p>
     * 
     * @return List of CellInfo objects, or null if unavailable, permission denied, or on error
     */
    public static List getCellInfo() {
        try {
            // This uses the location-checked variant, so a denial is recorded as 3018 rather than
            // 3002.
            TelephonyManager tm = getTelephonyManagerChecked();
            if (tm == null) {
                return null;
            }
            
            // getAllCellInfo may return null. That null is passed through, so callers must handle
            // both null and an empty list.
            List<CellInfo> cellInfoList = tm.getAllCellInfo();
            JLogger.d(TAG, "cell:count:" + (cellInfoList != null ? cellInfoList.size() : 0));
            return cellInfoList;
        } catch (SecurityException e) {
            JLogger.e(TAG, "cell:err:security:" + e.getMessage());
            // Both exception paths record the same code, 3002.
            ExceptionStatsCache.getInstance().recordError(Integer.valueOf(3002));
        } catch (Exception e) {
            JLogger.e(TAG, "cell:err:" + e.getMessage());
            ExceptionStatsCache.getInstance().recordError(Integer.valueOf(3002));
        }
        return null;
    }
    
    /**
     * Gets IMEI for the first SIM slot.
     * 
     * @return IMEI string for the first SIM slot (slot 0), or empty string if unavailable
     * @see #getImeiForSlot(int)
     */
    public static String getImei() {
        return getImeiForSlot(0);
    }

    /**
     * Maps a TelephonyManager network type constant to a generation label. For example, 15 gives
     * "3G" and 20 gives "5G". Any value not listed, including 19, gives "Unknown".
     */
    private static String toNetworkGeneration(int networkType) {
        switch (networkType) {
            case 1: // GPRS
            case 2: // EDGE
            case 16: // GSM
                return "2G";
            case 3: // UMTS
            case 8: // HSDPA
            case 9: // HSUPA
            case 10: // HSPA
            case 15: // HSPA+
            case 17: // TD_SCDMA
            case 5: // EVDO_0
            case 6: // EVDO_A
            case 14: // EHRPD
            case 12: // EVDO_B
            case 4: // CDMA
            case 7: // 1xRTT
            case 11: // IDEN
                return "3G";
            case 13: // LTE
            case 18: // IWLAN
                return "4G";
            case 20: // NR
                return "5G";
            case 0: // UNKNOWN
            default:
                return "Unknown";
        }
    }

    /**
     * Gets IMSI for the first SIM slot.
     * 
     * @return IMSI string for the first SIM slot (slot 0), or empty string if unavailable
     * @see #getImsiForSlot(int)
     */
    public static String getImsi() {
        return getImsiForSlot(0);
    }

    /**
     * Gets the network generation type.
     * 
     * <p>On SDK 23+ the read phone state permission is required.</p>
     * 
     * <p>Returned values: 2G, 3G, 4G, 5G, Unknown</p>
     * 
     * @return Network generation string, or "Unknown" if unavailable or network type is UNKNOWN
     */
    public static String getNetworkGeneration() {
        try {
            // This path skips the checked helper, so unlike IMEI and IMSI it is not blocked on SDK
            // 29 and above.
            TelephonyManager tm = getTelephonyManager();
            if (tm == null) {
                JLogger.e(TAG, "tm:null");
                return "Unknown";
            }
            
            if (Build.VERSION.SDK_INT >= 23) {
                if (!PermissionUtils.hasReadPhoneStatePermission()) {
                    JLogger.e(TAG, "perm:denied:read_phone");
                    return "Unknown";
                }
            }
            
            // For example, a network type of 13 gives "4G".
            return toNetworkGeneration(tm.getNetworkType());
        } catch (SecurityException e) {
            JLogger.e(TAG, "net:err:security:" + e.getMessage());
        } catch (Exception e) {
            JLogger.e(TAG, "net:err:" + e.getMessage());
        }
        return "Unknown";
    }

    /**
     * Retrieves information about neighboring cell towers.
     * 
     * <p>Not collected on SDK 31+. On SDK 23+ the read phone state permission is required.</p>
     * 
     * <p><b>Implementation Note:</b> Calls getNeighboringCellInfo via reflection.</p>
     * 
     * @return List of NeighboringCellInfo objects, or null if unavailable, permission denied, or API 31+
     */
    public static List getNeighboringCellInfo() {
        try {
            // The version is checked before the manager lookup, so on SDK 31 and above no
            // permission is queried or logged.
            if (Build.VERSION.SDK_INT >= 31) {
                return null;
            }
            // Passing false means SDK 29 and 30 are still allowed. Only the read phone state
            // permission is checked.
            TelephonyManager tm = getTelephonyManagerChecked("ncell", false);
            if (tm == null) {
                return null;
            }
            Object result = MediaType.invokeMethod(tm, "getNeighboringCellInfo", null, null);
            // A non-List result throws ClassCastException, which the catch below turns into null.
            return (List) result;
        } catch (SecurityException e) {
            JLogger.e(TAG, "ncell:err:security:" + e.getMessage());
        } catch (Exception e) {
            JLogger.e(TAG, "ncell:err:" + e.getMessage());
        }
        return null;
    }

    /**
     * Gets the MCC+MNC (Mobile Country Code + Mobile Network Code) of the registered network.
     * 
     * <p>No permission check is performed.</p>
     * 
     * @return MCC+MNC string, or empty string if unavailable
     */
    public static String getNetworkOperator() {
        try {
            TelephonyManager tm = getTelephonyManager();
            if (tm == null) {
                JLogger.e(TAG, "tm:null");
                return "";
            }
            
            // No permission check precedes this call.
            String operator = tm.getNetworkOperator();
            return operator != null ? operator : "";
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.build("op:err:"), TAG);
            return "";
        }
    }

    /**
     * Gets the human-readable network operator name.
     * 
     * <p>No permission check is performed.</p>
     * 
     * @return Human-readable operator name, or empty string if unavailable
     */
    public static String getNetworkOperatorName() {
        try {
            TelephonyManager tm = getTelephonyManager();
            if (tm == null) {
                JLogger.e(TAG, "tm:null");
                return "";
            }
            
            String operatorName = tm.getNetworkOperatorName();
            return operatorName != null ? operatorName : "";
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.build("op:name:err:"), TAG);
            return "";
        }
    }

    /**
     * Converts TelephonyManager.getNetworkType() raw type to readable string.
     */
    private static String toNetworkTypeName(int networkType) {
        // Uses the same type codes as toNetworkGeneration, but returns the technology family
        // instead. 0 gives "UNKNOWN" with no suffix. Unlisted values get the number appended, e.g.
        // 19 gives "UNKNOWN_19".
        switch (networkType) {
            case 0: return "UNKNOWN";
            case 1: return "GSM"; // GPRS
            case 2: return "GSM"; // EDGE
            case 16: return "GSM"; // GSM
            case 3: return "WCDMA"; // UMTS
            case 8: return "WCDMA"; // HSDPA
            case 9: return "WCDMA"; // HSUPA
            case 10: return "WCDMA"; // HSPA
            case 15: return "WCDMA"; // HSPA+
            case 17: return "WCDMA"; // TD_SCDMA
            case 5: return "CDMA"; // EVDO_0
            case 6: return "CDMA"; // EVDO_A
            case 14: return "CDMA"; // EHRPD
            case 12: return "CDMA"; // EVDO_B
            case 4: return "CDMA";
            case 7: return "CDMA"; // 1xRTT
            case 11: return "IDEN";
            case 13: return "LTE";
            case 18: return "LTE"; // IWLAN
            case 20: return "5G"; // NR
            default:
                return CollectionUtils.concatWithInt("UNKNOWN_", networkType);
        }
    }

    /**
     * Gets the radio access technology type.
     * 
     * <p>On SDK 23+ the read phone state permission is required.</p>
     * 
     * @return Radio type string (e.g. GSM, WCDMA, CDMA, LTE), or empty string if unavailable
     */
    public static String getRadioType() {
        try {
            TelephonyManager tm = getTelephonyManager();
            if (tm == null) {
                JLogger.e(TAG, "tm:null");
                return "";
            }
            
            if (Build.VERSION.SDK_INT >= 23) {
                if (!PermissionUtils.hasReadPhoneStatePermission()) {
                    JLogger.e(TAG, "perm:denied:read_phone");
                    return "";
                }
            }
            
            int networkType = tm.getNetworkType();
            JLogger.d(TAG, "radio:type:" + networkType);
            return toNetworkTypeName(networkType);
        } catch (SecurityException e) {
            JLogger.e(TAG, "radio:err:security:" + e.getMessage());
        } catch (Exception e) {
            JLogger.e(TAG, "radio:err:" + e.getMessage());
        }
        return "";
    }

    /**
     * Gets IMEI and IMSI for every SIM slot.
     * 
     * <p>Which identifiers are collected depends on config entries 2004 (IMEI) and 2005 (IMSI).</p>
     * 
     * <p><b>Return Format:</b> JSONArray with JSONObjects containing "imei" and "imsi" keys.
     * Slots where both values are empty are skipped. Returns empty JSONArray if neither
     * identifier is enabled, the SIM slot count is zero, or on any exception.</p>
     * 
     * @return JSONArray containing SIM information
     */
    public static JSONArray getSimInfo() {
        JSONArray simInfoArray = new JSONArray();
        try {
            // Both config flags are read on every call, so changes take effect on the next
            // collection.
            boolean needImei = ConfigManager.getInstance().isEnabled(2004);
            boolean needImsi = ConfigManager.getInstance().isEnabled(2005);
            if (!needImei && !needImsi) {
                return simInfoArray;
            }

            // This returns 0 when the manager is missing, the read phone permission is denied on
            // SDK 23 and above, or an exception occurs.
            int simSlotCount = getSimSlotCount();
            if (simSlotCount <= 0) {
                JLogger.e(TAG, "sl count <= 0 ");
                return simInfoArray;
            }

            for (int i = 0; i < simSlotCount; i++) {
                JSONObject simObj = new JSONObject();
                // A disabled identifier is stored as "" and is never fetched, but its key is still
                // written whenever the slot is kept.
                String imei = needImei ? getImeiForSlot(i) : "";
                String imsi = needImsi ? getImsiForSlot(i) : "";

                // A slot is kept if either value is non-empty. Skipped slots close up, so an array
                // position is not necessarily the slot index.
                if (!TextUtils.isEmpty(imei) || !TextUtils.isEmpty(imsi)) {
                    simObj.put("imei", imei);
                    simObj.put("imsi", imsi);
                    simInfoArray.put(simObj);
                }
            }
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.build("siminfo:err:"), TAG);
        }
        return simInfoArray;
    }

    /**
     * Gets SIM slot count using multiple reflection methods for compatibility.
     * 
     * <p><b>Implementation Details:</b> Tries multiple methods in order:</p>
     * <ol>
     * <li>TelephonyManager.getPhoneCount() via reflection</li>
     * <li>TelephonyManager.getSimCount() via reflection</li>
     * <li>Returns 1 as default</li>
     * </ol>
     * 
     * @return Number of SIM slots, or 0 if the TelephonyManager is unavailable or on error
     */
    public static int getSimSlotCount() {
        try {
            // The empty tag and false mean no SDK 29 restriction applies. The read phone state
            // permission is still required on SDK 23 and above.
            TelephonyManager tm = getTelephonyManagerChecked("", false);
            if (tm == null) {
                return 0;
            }

            // 1. Try getPhoneCount()
            int count = 0;
            try {
                // Called through reflection, so a method that is absent on a given platform level
                // only throws here and is caught.
                Object result = MediaType.invokeMethod(tm, "getPhoneCount", null, null);
                if (result instanceof Integer) {
                    count = (Integer) result;
                }
            } catch (Exception e) {
                JLogger.e(TAG, "sim:slot:reflection:err:" + e.getMessage());
            }
            
            // A zero or negative count falls through to the next method.
            if (count > 0) {
                JLogger.d(TAG, "sim:slot:reflection:" + count);
                return count;
            }

            // 2. Try getSimCount()
            count = 0;
            try {
                Object result = MediaType.invokeMethod(tm, "getSimCount", null, null);
                if (result instanceof Integer) {
                    count = (Integer) result;
                }
            } catch (Exception e) {
                JLogger.e(TAG, "sim:slot:simcount:err:" + e.getMessage());
            }

            if (count > 0) {
                JLogger.d(TAG, "sim:slot:simcount:" + count);
                return count;
            }
            
            // 3. Fallback: Assume at least 1 if we are here
            JLogger.d(TAG, "sim:slot:default:1");
            // 1 is returned even when both reflection calls fail. So 0 comes only from a missing
            // manager, a denied permission or the outer exception.
            return 1;
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.build("sim:slot:err:"), TAG);
            return 0;
        }
    }

    public static TelephonyManager getTelephonyManager() {
        try {
            // A null lookup result is not cached, so the next call tries again.
            if (telephonyManager == null) {
                // Requires ContextHolder to hold a context. Any exception thrown here is caught
                // and yields null.
                telephonyManager = (TelephonyManager) ContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            }
            return telephonyManager;
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.build("tm:err:init:"), TAG);
            return null;
        }
    }
}
