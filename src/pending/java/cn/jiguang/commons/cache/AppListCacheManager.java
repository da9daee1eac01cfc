/*
 * Caches command results keyed by integer id across three tiers: an in-memory map,
 * SharedPreferences through PrefsStore, and files through FileCache. Ids 1100 and 1110 are app
 * lists, whose payload comes from AppUtils2 rather than from the cache entry. update takes a
 * strategy from ConfigStore and an expiry from ConfigManager, then writes to memory only, to
 * memory plus prefs, or through a pool task that writes a file and prefs. getFromMem, getFromSp
 * and get each read one tier, and a hit from prefs or disk refills memCache.
 */
package cn.jiguang.commons.cache;

import android.text.TextUtils;

import cn.jiguang.commons.config.ConfigManager;
import cn.jiguang.commons.config.ConfigStore;
import cn.jiguang.commons.log.Logger2;
import cn.jiguang.commons.model.CacheEntry;
import cn.jiguang.commons.model.ConfigItem;
import cn.jiguang.commons.app.AppUtils2;
import cn.jiguang.commons.app.FileCache;
import cn.jiguang.commons.app.JsonSlicer;
import cn.jiguang.commons.app.PrefsStore;
import cn.jiguang.commons.thread.ThreadPoolManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.util.log.MessageLogUtils;
import reporting.ErrorLogUtils;

/**
 * 缓存管理（内存、SharedPreferences、文件），App列表单独处理
 */
public class AppListCacheManager {

    /**
     * Holder idiom: the single instance is built when this nested class is first initialized,
     * which getInstance triggers through get().
     */
    public static abstract class SingletonHolder {
        private static final AppListCacheManager instance = new AppListCacheManager();

        public static AppListCacheManager get() {
            return instance;
        }
    }

    public static AppListCacheManager getInstance() {
        return SingletonHolder.get();
    }

    public static class CacheConfig {
        public final boolean enabled;
        public final int maxCount;
        public final long expireTime;

        /**
         * Defaults: 60 entries, enabled, and a three-day expiry of 3 × 24 × 60 × 60 × 1000 =
         * 259,200,000 ms, which update uses as the fallback expiry.
         */
        public CacheConfig() {
            this(60, true, 3L * 24 * 60 * 60 * 1000);
        }

        public CacheConfig(int maxCount, boolean enabled, long expireTime) {
            // The count is capped at 100, so a request for 250 keeps 100 while 60 stays 60.
            this.maxCount = Math.min(maxCount, 100);
            this.enabled = enabled;
            this.expireTime = expireTime;
        }
    }

    private CacheConfig defaultConfig = new CacheConfig();
    /**
     * Memory tier keyed by command id; the concurrent map lets the pool thread running
     * CacheWriteTask and caller threads use it at the same time.
     */
    private final ConcurrentHashMap<Integer, CacheEntry> memCache =
            new ConcurrentHashMap<>();

    private AppListCacheManager() {}

    /**
     * Falls back to defaultTime when there is no config, when the configured value is negative, or
     * when the lookup throws; zero passes through as a real expiry.
     */
    private long getExpireTime(int cmd, long defaultTime) {
        try {
            ConfigItem config = ConfigManager.getInstance().getConfig(cmd);
            if (config == null) return defaultTime;
            long expire = config.getExpireTime();
            return expire < 0L ? defaultTime : expire;
        } catch (Exception e) {
            Logger2.error("CacheManager", "exp err:" + cmd, e);
            return defaultTime;
        }
    }

    public CacheEntry getEntry(int cmd) {
        return memCache.get(cmd);
    }

    public void update(int cmd, Object data) {
        try {
            // One timestamp is taken first so memory, prefs and any queued task all record the
            // same update time.
            long now = System.currentTimeMillis();
            int strategy = ConfigStore.getStrategy(cmd);
            long duration = getExpireTime(cmd, defaultConfig.expireTime);

            // Strategy 0 writes memory plus prefs at once and skips the app-list reset below.
            if (strategy == 0) {
                updateMemAndSp(cmd, data, duration, now);
                return;
            }

            // 如果是APPLIST,且strategy=2，则清空内存中的数据
            if ((1100 == cmd || 1110 == cmd)){
                // For app lists with strategy 2, the memory entry's data is reset to null with the
                // new duration and time, and a prefs record is built from a fresh entry's toJson.
                if (strategy == 2){
                    CacheEntry mem = memCache.get(cmd);
                    if (mem != null)mem.update(null, duration, now);
                    else memCache.put(cmd, new CacheEntry(null,duration,now));

                    CacheEntry newEntry = new CacheEntry(null,duration,now);
                    String json = newEntry.toJson();
                    PrefsStore.getInstance().putString(String.valueOf(cmd), json);
                }
            }
            // For app lists with strategy 2 this reaches setBulk, whose task writes the prefs
            // record again on the pool thread.
            dispatchUpdate(cmd, data, strategy, duration, now);
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, new StringBuilder("update cache err:").append(cmd).append(":"), "CacheManager");
        }
    }

    // 2: 异步写文件和sp；3、4: 仅内存；其他: 内存+sp
    public void dispatchUpdate(int cmd, Object data, int mode, long duration, long now) {
        switch (mode) {
            case 2:
                setBulk(cmd, data, duration, now);
                break;
            case 3:
            case 4:
                updateMem(cmd, data, duration, now);
                break;
            default:
                updateMemAndSp(cmd, data, duration, now);
                break;
        }
    }

    /**
     * Updates an existing entry instead of putting a new one. The prefs key is the decimal id, so
     * 1100 becomes "1100", and the stored value is toJsonWithData.
     */
    private void updateMemAndSp(int cmd, Object data, long duration, long now) {
        try {
            CacheEntry entry = memCache.get(cmd);
            if (entry != null) {
                entry.update(data, duration, now);
            } else {
                entry = new CacheEntry(data, duration, now);
                memCache.put(cmd, entry);
            }
            String json = entry.toJsonWithData();
            PrefsStore.getInstance().putString(String.valueOf(cmd), json);
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, new StringBuilder("sp+mem update err:").append(cmd).append(":"), "CacheManager");
        }
    }

    /**
     * Same update-or-insert as updateMemAndSp, but nothing is written to prefs.
     */
    private void updateMem(int cmd, Object data, long duration, long now) {
        try {
            CacheEntry entry = memCache.get(cmd);
            if (entry != null) {
                entry.update(data, duration, now);
            } else {
                entry = new CacheEntry(data, duration, now);
                memCache.put(cmd, entry);
            }
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, new StringBuilder("mem update err:").append(cmd).append(":"), "CacheManager");
        }
    }

    /**
     * Hands the write to a DEVICE_INFO pool task and returns at once; a refused submission is only
     * logged, and this method itself touches no tier.
     */
    private void setBulk(int cmd, Object data, long duration, long now) {
        try {
            CacheWriteTask task = new CacheWriteTask();
            task.set(cmd, data, duration, now);
            boolean submitted = ThreadPoolManager.getInstance().
                    execute2(task, ThreadPoolManager.ExecutorType.DEVICE_INFO);
            if (!submitted) {
                Logger2.warn("CacheManager", "set bulk submit failed: cid" + "=" + cmd);
            }
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, new StringBuilder("set bulk err: cid=").append(cmd).append(":"), "CacheManager");
        }
    }

    /**
     * Carries one write to the pool thread; setBulk fills all four fields through set before
     * submitting it.
     */
    public static class CacheWriteTask implements Runnable {
        private int cacheId;
        private Object value;
        private long duration;
        private long time;

        private CacheWriteTask() {}

        public synchronized void set(int cid, Object value, long duration,
                                     long time) {
            this.cacheId = cid;
            this.value = value;
            this.duration = duration;
            this.time = time;
        }

        @Override
        public void run() {
            // Fetched through the singleton because this static nested class has no enclosing
            // instance.
            AppListCacheManager manager = AppListCacheManager.getInstance();
            try {
                // Memory gets a null-data entry with the new times; for ordinary ids the payload
                // goes to the file, which loadFileCache later reads back into memory.
                CacheEntry entry = manager.memCache.get(cacheId);
                if (entry != null) entry.update(null, duration, time);
                else {
                    entry = new CacheEntry(null, duration, time);
                    manager.memCache.put(cacheId, entry);
                }
                boolean isAppList = (cacheId == 1100 || cacheId == 1110);
                // App-list ids get no file and their prefs are written here. For the others,
                // saveFile writes prefs only on success.
                if(!isAppList) manager.saveFile(cacheId, String.valueOf(value), entry);
                else {
                    String json = entry.toJson();
                    PrefsStore.getInstance().putString(String.valueOf(cacheId), json);
                }
            } catch (Exception e) {
                // If the file or prefs step throws, this still leaves memory with an entry
                // carrying the new times; a failure here is logged as a warning and swallowed.
                try {
                    CacheEntry entry = manager.memCache.get(cacheId);
                    if (entry != null) entry.update(null, duration, time);
                    else {
                        CacheEntry newEntry = new CacheEntry(null, duration, time);
                        manager.memCache.put(cacheId, newEntry);
                    }
                } catch (Throwable t) {
                    Logger2.warn("CacheManager", "fallback mem update err:" + cacheId + ":" + t.getMessage());
                }
            }
        }
    }
    /**
     * The prefs record is stored only when the file write reports success and entry is non-null.
     * loadFileCache checks that record for validity, so a failed write adds no new record.
     */
    public void saveFile(int cmd, String data, CacheEntry entry) {
        try {
            String path = FileCache.getFilePath(cmd);
            boolean success = FileCache.write(path, data);
            if (success){
                if (entry != null) {
                    String json = entry.toJson();
                    PrefsStore.getInstance().putString(String.valueOf(cmd), json);
                    Logger2.debug("CacheManager", "file saved:" + cmd);
                }
            }else {
                Logger2.warn("CacheManager", "file save failed:" + cmd);
            }
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e,
                    new StringBuilder("file save err:").append(cmd).append(":"),
                    "CacheManager");
        }
    }
    /**
     * Disk-tier read. App-list ids are checked against their prefs record and taken from
     * AppUtils2, other ids come from their file. An exception gives null, the same as a miss.
     */
    public Object get(int cmd) {
        try {
            Object data = null;
            if (1100 == cmd || 1110 == cmd) data = getValidAppList(cmd);
            else data = loadFileCache(cmd);
            String log = (data != null) ? "get:" + cmd : "miss:" + cmd;
            Logger2.debug("CacheManager", log + ":file");
            return data;
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, new StringBuilder("file err:").append(cmd).append(":"), "CacheManager");
            return null;
        }
    }

    /**
     * Memory-tier read. A valid entry yields data only when JsonSlicer reports it non-empty. A
     * valid entry with empty data stays and returns null. An expired entry is evicted, and for app
     * lists the AppUtils2 cache is cleared too.
     */
    public Object getFromMem(int cmd) {
        try {
            CacheEntry entry = memCache.get(cmd);
            if (entry != null && entry.isValid()) {
                if (1100 == cmd || 1110 == cmd) {
                    List<?> appList = AppUtils2.getCachedAppList(cmd);
                    if (JsonSlicer.isNotEmpty(appList)) {
                        Logger2.debug("CacheManager", "get:" + cmd + ":mem");
                        return appList;
                    }
                } else {
                    Object value = entry.getData();
                    if (JsonSlicer.isNotEmpty(value)) {
                        Logger2.debug("CacheManager", "get:" + cmd + ":mem");
                        return value;
                    }
                }
            } else if (entry != null && !entry.isValid()) {
                memCache.remove(cmd);
                if (1100 == cmd || 1110 == cmd) {
                    AppUtils2.clearCache(String.valueOf(cmd));
                }
            }
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, new StringBuilder("mem err:").append(cmd).append(":"), "CacheManager");
        }
        return null;
    }

    /**
     * Prefs-tier read. A valid, non-empty entry is put into memCache and its data returned. A
     * missing or expired record has its key removed. A valid record with empty data stays and
     * yields null.
     */
    public Object getFromSp(int cmd) {
        try {
            CacheEntry entry = readSpEntry(String.valueOf(cmd));
            if (entry != null && entry.isValid()) {
                Object value = entry.getData();
                if (JsonSlicer.isNotEmpty(value)) {
                    memCache.put(cmd, entry);
                    Logger2.debug("CacheManager", "get:" + cmd + ":sp");
                    return value;
                }
            } else {
                PrefsStore.getInstance().remove(String.valueOf(cmd));
            }
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, new StringBuilder("sp err:").append(cmd).append(":"), "CacheManager");
        }
        return null;
    }


    /**
     * A missing or empty string, or a parse failure, gives null.
     */
    private CacheEntry readSpEntry(String key) {
        try {
            String json = PrefsStore.getInstance().getString(key, null);
            if (!TextUtils.isEmpty(json)) return CacheEntry.fromJson(json);
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, new StringBuilder("read sp err:").append(key).append(":"), "CacheManager");
        }
        return null;
    }

    private Object loadFileCache(int cmd) {
        try {
            String path = FileCache.getFilePath(cmd);
            String json = FileCache.read(path);
            // An empty or unreadable file is a miss that leaves the prefs record untouched.
            if (TextUtils.isEmpty(json)) {
                Logger2.debug("CacheManager", "file empty:" + cmd);
                return null;
            }

            // The prefs record under the same id holds the file's expiry, so a missing or expired
            // record deletes both the file and the record.
            CacheEntry meta = readSpEntry(String.valueOf(cmd));
            if (meta == null || !meta.isValid()) {
                FileCache.delete(path);
                PrefsStore.getInstance().remove(String.valueOf(cmd));
                Logger2.debug("CacheManager", "file expired:" + cmd);
                return null;
            }

            CacheEntry mem = memCache.get(cmd);
            // Memory takes the file text with the record's stored duration and update time, so the
            // original expiry is kept rather than restarted from now.
            if (mem != null) mem.update(json, meta.duration, meta.updateTime);
            else memCache.put(cmd, new CacheEntry(json, meta.duration, meta.updateTime));
            Logger2.debug("CacheManager", "file valid:" + cmd);
            return json;
        } catch (Throwable e) {
            ErrorLogUtils.logThrowableMessage(e, new StringBuilder("file cache err:").append(cmd).append(":"), "CacheManager");
            return null;
        }
    }

    /**
     * The list is returned only when the prefs record is valid. A missing or expired record also
     * clears the AppUtils2 cache, but a valid record whose list is null or empty returns null and
     * keeps that cache.
     */
    private Object getValidAppList(int cmd) {
        CacheEntry meta = readSpEntry(String.valueOf(cmd));
        if (meta == null || !meta.isValid()) {
            Logger2.warn("CacheManager", "al expired:" + cmd);
            AppUtils2.clearCache(String.valueOf(cmd));
            return null;
        }

        List<?> appList = AppUtils2.getCachedAppList(cmd);
        if (appList == null || appList.isEmpty()) {
            Logger2.warn("CacheManager", "c:" + cmd + ", al=" + (appList == null ? "null" : "empty"));
            return null;
        }

        CacheEntry mem = memCache.get(cmd);
        // Memory stores only the record's times with null data; getFromMem relies on this entry's
        // validity before it reads the AppUtils2 list.
        if (mem != null) mem.update(null, meta.duration, meta.updateTime);
        else memCache.put(cmd, new CacheEntry(null, meta.duration, meta.updateTime));
        Logger2.debug("CacheManager", "al valid:" + cmd + ":" + appList.size());
        return appList;
    }
}
