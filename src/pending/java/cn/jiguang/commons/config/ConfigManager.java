/*
 * Fetches a server configuration and keeps it as one shared instance built on BaseConfigManager.
 * buildRequestParams gathers the app key, device details and the two signatures kept from the last
 * parse; createRequest encrypts that JSON into a plain-text POST body; parseResponse decrypts the
 * reply and, on code 2000, hands its data object to processConfigData. processConfigData clears
 * the configs map and the reportTimes list, refills them through processConfig and processExtra,
 * and wraps the result in a DataRouter. getConfig reads the DataRouter held in the inherited
 * configRef, while getPriority and getPbData fall back to this instance's own fields when
 * configRef is empty.
 */
package cn.jiguang.commons.config;

import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.commons.app.AppUtils2;
import cn.jiguang.commons.app.CryptoHelper;
import cn.jiguang.commons.app.FileCache;
import cn.jiguang.commons.app.PrefsStore;
import cn.jiguang.commons.app.TextCodec;
import cn.jiguang.commons.constant.SdkConstants;
import cn.jiguang.commons.http.HttpRequest;
import cn.jiguang.commons.info.ConfigHolder;
import cn.jiguang.commons.info.SettingsReader;
import cn.jiguang.commons.log.Logger2;
import cn.jiguang.commons.model.ConfigItem;
import cn.jiguang.commons.model.DataRouter;
import app.ui.dispatch.MiscHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager extends BaseConfigManager {

    /**
     * resetDefaults puts these two values back into the inherited urls list, A first and then B.
     */
    private static final String defaultUrlA = TextCodec.decode(new byte[]{});
    private static final String defaultUrlB = TextCodec.decode(new byte[]{});

    // 签名引用
    private final AtomicReference signRef;
    /**
     * Both references start as "". signRef is replaced by every processConfigData call, and this
     * one only when an extra pb object carries a non-empty pb_sign. buildRequestParams sends both
     * values back with the next request.
     */
    private final AtomicReference pbSignRef;

    // 配置数据存储
    private final ConcurrentHashMap configs;
    /**
     * Holds two-element String arrays built by addReportTime. processConfigData clears it before
     * each parse, so it only reflects the latest response.
     */
    private final List reportTimes;

    /**
     * Falls back to "" and is used by getPbData only while configRef holds no DataRouter.
     */
    private String pbData;
    /**
     * Starts at 1 and is overwritten only inside processPb, after a non-empty pb_sign is seen;
     * getPriority returns this value.
     */
    private int pbVersion;

    /**
     * The instance is built in the static initializer, which the JVM runs once when get() first
     * touches the holder class, so creation needs no explicit lock.
     */
    public abstract static class ServerConfigHolder {
        private static final ConfigManager instance;

        static {
            instance = new ConfigManager();
        }

        public static ConfigManager get() {
            return instance;
        }
    }

    /**
     * The second log line reads the inherited urls list, so it relies on the base constructor
     * having set that list up.
     */
    private ConfigManager() {
        super("ServerConfigManager", SdkConstants.CacheConstants.SERVER_CONFIG, 86400000L, "server_");
        this.signRef = new AtomicReference("");
        this.pbSignRef = new AtomicReference("");
        this.configs = new ConcurrentHashMap();
        this.reportTimes = new ArrayList();
        this.pbData = "";
        this.pbVersion = 1;
        Logger2.debug("ServerConfigManager", "initializing serverconfigmanager");
        Logger2.debug("ServerConfigManager", "serverconfigmanager initialized with " + this.urls.size() + " urls");
    }

    /**
     * Missing keys read as 0 through optInt, so their fields become 0, except mode, which defaults
     * to 1. If a setter throws, the item is returned with whatever fields were set before the
     * failure.
     */
    private ConfigItem parseConfig(JSONObject object) {
        ConfigItem item = new ConfigItem();

        try {
            item.setId(object.optInt(""));
            // Scales by 1000, so a value of 30 is stored as 30000.
            item.setInterval(object.optInt("") * 1000);
            item.setDelay(object.optInt("") * 1000);
            item.setTimeout(object.optInt("") * 1000);
            item.setRetryInterval(object.optInt("") * 1000);
            item.setMaxInterval(object.optInt("") * 1000);
            item.setMode(object.optInt("", 1));
            int value = object.optInt("");
            // Only positive values are scaled by 60000, so 5 becomes 300000, while 0 or -1 pass
            // through unchanged.
            item.setCycle(value > 0 ? value * 60 * 1000 : value);
            item.setPeriod((long) (object.optInt("") * 60000));
            item.setLevel(object.optInt(""));
        } catch (Throwable ex) {
            Logger2.debug("ServerConfigManager", "createConfigFromJson throwable=" + ex);
        }

        return item;
    }

    private void checkConfigFound(int configId, boolean found) {
        if (!found) {
            Logger2.warn("ServerConfigManager", "config not found: " + configId);
        }
    }

    /**
     * The string is split on '-' and only the first two parts are kept, so "08:00-10:00" gives
     * {"08:00","10:00"}, "a-b-c" keeps a and b, and a string with no '-' is dropped.
     */
    private void addReportTime(String configStr) {
        String[] stringArray = configStr.split("-");

        if (stringArray.length >= 2) {
            String[] pair = new String[]{stringArray[0], stringArray[1]};
            this.reportTimes.add(pair);
            Logger2.debug("ServerConfigManager", "added report time:" + pair[0] + "-" + pair[1]);
        }
    }

    /**
     * Clearing both collections first stops entries from an earlier response mixing with this one.
     * The sign is stored whatever the status, and extra is processed even when status is non-zero.
     * An exception returns null and can leave configs half filled.
     */
    private DataRouter processConfigData(JSONObject object) {
        try {
            // 重置状态
            this.configs.clear();
            this.reportTimes.clear();

            // A missing status reads as 0, so a reply without it is treated as enabled.
            int statusCode = object.optInt("status");

            // 提取签名
            this.signRef.set(object.optString("sign"));

            if (statusCode == 0) {
                processConfig(object);
            } else {
                Logger2.warn("ServerConfigManager", "config status is disabled:" + statusCode);
            }

            processExtra(object.optJSONObject("extra"));
            Logger2.debug("ServerConfigManager", "config data processing completed");

            return new DataRouter(configs, reportTimes, (String) signRef.get(), (String) pbSignRef.get(), pbData, pbVersion);

        } catch (Exception ex) {
            MiscHelper.logError(ex, new StringBuilder("error processing config data:"), "ServerConfigManager");
        }

        return null;
    }

    /**
     * Report times come before permissions. Neither step depends on the other's output.
     */
    private void processConfig(JSONObject object) {
        processReportTimes(object);
        processPermissions(object);
    }

    /**
     * A null extra leaves pbData, pbVersion and pbSignRef holding what earlier calls set.
     */
    private void processExtra(JSONObject object) {
        if (null == object) {
            Logger2.debug("ServerConfigManager", "no extra config to process");
            return;
        }

        processPriority(object);
        processPb(object);
    }

    /**
     * Empty array elements are skipped before splitting.
     */
    private void processReportTimes(JSONObject object) {
        JSONArray array = object.optJSONArray("");

        if (null != array) {
            Logger2.debug("ServerConfigManager", "processing report time config with " + array.length() + " entries");

            for (int i = 0; i < array.length(); i++) {
                String timeStr = array.optString(i);

                if (!TextUtils.isEmpty(timeStr)) {
                    addReportTime(timeStr);
                }
            }
        }
    }

    /**
     * Entries that are not JSON objects are skipped, and a later entry with the same id replaces
     * an earlier one. An entry without an id is stored under 0, which getConfig rejects, so it can
     * never be read back.
     */
    private void processPermissions(JSONObject object) {
        JSONArray array = object.optJSONArray("");

        if (null != array) {
            Logger2.debug("ServerConfigManager", "processing permissions config with " + array.length() + " entries");

            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);

                if (null != entry) {
                    ConfigItem item = parseConfig(entry);
                    this.configs.put(item.getId(), item);
                }
            }
        }
    }

    /**
     * This writes a static field on AppUtils2, so the change reaches everything that reads
     * collectMode. A priority object without a "priority" key resets it to AppUtils2.MODE_CMD.
     */
    private void processPriority(JSONObject object) {
        JSONObject priorityObject = object.optJSONObject("");

        if (null != priorityObject) {
            AppUtils2.collectMode = priorityObject.optInt("priority", AppUtils2.MODE_CMD);
            Logger2.debug("ServerConfigManager", "updated app list priority:" + AppUtils2.collectMode);
        }
    }

    /**
     * Runs only when pb_sign is non-empty; pbSignRef and pbVersion are updated before the
     * comparison. If the sign matches the one in PrefsStore, the cached file is preferred, the
     * response list is used and cached only when that file is empty, and pbData becomes "" when
     * both are empty. If the sign differs, the response list is taken, written to the cache, and
     * the new sign saved.
     */
    private void processPb(JSONObject object) {
        JSONObject pbObject = object.optJSONObject("");

        if (null != pbObject) {
            if (!TextUtils.isEmpty(pbObject.optString("pb_sign"))) {
                String signA = PrefsStore.getInstance().getString("pb_sign", "");
                String signB = pbObject.optString("pb_sign");

                this.pbSignRef.set(signB);
                this.pbVersion = pbObject.optInt("", 1);

                if (TextUtils.equals(signA, signB)) {
                    String cacheKey = SdkConstants.CacheConstants.PB_DATA;
                    String cachedData = FileCache.read(cacheKey);

                    if (!TextUtils.isEmpty(cachedData) || !TextUtils.isEmpty(pbObject.optString("list"))) {
                        if (!TextUtils.isEmpty(cachedData)) {
                            this.pbData = cachedData;
                        } else {
                            this.pbData = pbObject.optString("list");
                            FileCache.write(cacheKey, pbObject.optString("list"));
                            Logger2.warn("ServerConfigManager", "pb data inconsistent");
                        }
                    } else {
                        this.pbData = "";
                    }
                } else {
                    // The cache is written before the sign is saved, so the stored sign is only
                    // updated after the new list has been written out.
                    this.pbData = pbObject.optString("list");
                    FileCache.write(SdkConstants.CacheConstants.PB_DATA, pbObject.optString("list"));
                    PrefsStore.getInstance().putString("pb_sign", signB);
                    Logger2.debug("ServerConfigManager", "pb updated");
                }
            }
        }
    }

    public static ConfigManager getInstance() {
        return ServerConfigHolder.get();
    }

    /**
     * Ids of 0 or less are rejected up front. Otherwise the result is null when configRef is empty
     * or the id is absent, and only the missing-id case is logged.
     */
    public ConfigItem getConfig(int configId) {
        if (!isValidConfigId(configId)) {
            Logger2.warn("ServerConfigManager", "invalid config id:" + configId);
            return null;
        }

        DataRouter dataRouter = (DataRouter) this.configRef.get();
        if (null != dataRouter) {
            ConfigItem item = (ConfigItem) dataRouter.getConfigs().get(configId);
            checkConfigFound(configId, null != item);
            return item;
        }

        return null;
    }

    private boolean isValidConfigId(int configId) {
        return configId > 0;
    }

    /**
     * Returns pbVersion from the current DataRouter, or this instance's pbVersion when none is
     * held.
     */
    public int getPriority() {
        DataRouter dataRouter = (DataRouter) this.configRef.get();
        return null != dataRouter ? dataRouter.getPbVersion() : this.pbVersion;
    }

    public String getPbData() {
        DataRouter dataRouter = (DataRouter) this.configRef.get();
        return null != dataRouter ? dataRouter.getPbData() : this.pbData;
    }

    /**
     * The JSON is turned to bytes with the platform default charset and encrypted with the
     * SdkConstants key and IV. Connect and read timeouts are both 15000 ms. Any throwable, such as
     * a null params object, is logged and turns into a null request.
     */
    @Override
    public HttpRequest createRequest(String url, JSONObject params) {
        try {
            HttpRequest request = new HttpRequest(url);
            request.addHeader("Content-Type", "text/plain");
            request.addHeader("Accept", "application/json");
            request.addHeader("Charset", "UTF-8");

            String encryptedParams = CryptoHelper.encrypt(params.toString().getBytes(), SdkConstants.ENC_KEY, SdkConstants.ENC_IV);
            Logger2.debug("ServerConfigManager", "encryptStr:" + encryptedParams + ", paramJson: " + params);
            request.setBody(encryptedParams);
            request.setConnectTimeout(15000);
            request.setReadTimeout(15000);
            return request;
        } catch (Throwable th) {
            Logger2.error("ServerConfigManager", "error creating http request:" + th.getMessage());
        }

        return null;
    }

    @Override
    public Object parseResponse(String responseStr) {
        return parseConfigString(responseStr);
    }

    /**
     * Returns null when no app key is available. android_ver is added only when non-empty, and
     * osversion is the numeric SDK level written as a string. Any JSON exception is logged and
     * gives null.
     */
    @Override
    public JSONObject buildRequestParams() {
        try {
            String appKey = ConfigHolder.getInstance().getAppKey();
            if (TextUtils.isEmpty(appKey)) {
                Logger2.error("ServerConfigManager", "cannot get appkey for config request");
                return null;
            }

            JSONObject params = new JSONObject();
            params.put("", appKey);
            params.put("", "");
            params.put("", "5");
            params.put("sign", signRef.get());
            params.put("file_version", "");
            params.put("manufacturer", SettingsReader.getInstance().getInfo(1011, true));
            params.put("", SettingsReader.getInstance().getInfo(1019, true));
            params.put("model", SettingsReader.getInstance().getInfo(1013, true));
            params.put("osversion", Integer.toString(Build.VERSION.SDK_INT));

            String androidVer = SettingsReader.getInstance().getInfo(1014, true);
            if (!TextUtils.isEmpty(androidVer)) {
                params.put("android_ver", androidVer);
            }

            params.put("jcore_ver", ConfigHolder.getInstance().getCoreVersion());
            params.put("jpush_ver", ConfigHolder.getInstance().getPushVersion());
            params.put("pb_sign", pbSignRef.get());

            Logger2.debug("ServerConfigManager", "built request params:" + params.toString());
            return params;
        } catch (Exception ex) {
            MiscHelper.logError(ex, new StringBuilder("error building request params:"), "ServerConfigManager");
        }

        return null;
    }

    /**
     * The Object overload casts, so null gives false but a non-DataRouter argument throws
     * ClassCastException.
     */
    public boolean isValid(DataRouter dataRouter) {
        return null != dataRouter && null != dataRouter.getConfigs();
    }

    @Override
    public boolean isValid(Object object) {
        return isValid((DataRouter) object);
    }

    /**
     * Decryption, UTF-8 decoding and JSON parsing all sit inside one try, so any failure is logged
     * and gives null. Only code 2000 with a data object produces a DataRouter; 4009 and every
     * other code are logged and return null.
     */
    public DataRouter parseConfigString(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            Logger2.warn("ServerConfigManager", "config string is empty");
            return null;
        }

        try {
            byte[] bs = CryptoHelper.decrypt(responseStr, SdkConstants.ENC_KEY, SdkConstants.ENC_IV);
            String json = new String(bs, "UTF-8");
            JSONObject response = new JSONObject(json);
            int code = response.optInt("code");
            String message = response.optString("message");

            if (code == 2000) {
                JSONObject data = response.optJSONObject("data");

                if (null != data) {
                    return processConfigData(data);
                }

                Logger2.warn("ServerConfigManager", "config data is null");
            } else if (4009 == code) {
                Logger2.warn("ServerConfigManager", "config not update,code:" + code + ", message:" + message);
            } else {
                Logger2.warn("ServerConfigManager", "config request failed - code:" + code + ", message:" + message);
            }

        } catch (Exception ex) {
            MiscHelper.logError(ex, new StringBuilder("error refreshing config:"), "ServerConfigManager");
        }

        return null;
    }

    @Override
    public Object getDefaultConfig() {
        return createEmptyConfig();
    }

    @Override
    public void resetDefaults() {
        this.urls.clear();
        this.urls.add(defaultUrlA);
        this.urls.add(defaultUrlB);
    }

    /**
     * A fresh empty map and list with the current signatures, empty pb data and version 1, so the
     * shared configs and reportTimes collections are left alone.
     */
    public DataRouter createEmptyConfig() {
        return new DataRouter(new ConcurrentHashMap(), new ArrayList(), (String) this.signRef.get(), (String) this.pbSignRef.get(), "", 1);
    }
}
