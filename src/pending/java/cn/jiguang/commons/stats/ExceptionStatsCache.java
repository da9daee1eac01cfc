/*
 * Counts exception reports by category and stack-trace text, keeps the counts in a JSON cache
 * file, and periodically uploads them in slices. The record methods call recordStat, which puts
 * entries on a lock-free queue and then starts processTask either at once (triggerSave) or after a
 * 100 ms delay (scheduleSave). processTask drains the queue and merges the entries into the counts
 * held in memory and on disk. reportIfNeeded starts reportTask, which moves the cache file aside,
 * turns the counts into strings and sends them. The saving flag, pendingFuture (guarded by lock)
 * and cachedData are shared by the record threads, the save task and the report task.
 */
package cn.jiguang.commons.stats;

import android.content.Context;
import android.text.TextUtils;

import app.util.log.MessageLogUtils;

import cn.jiguang.commons.app.ContextHolder;
import cn.jiguang.commons.app.FileCache;
import cn.jiguang.commons.app.JsonSlicer;
import cn.jiguang.commons.app.PrefsStore;
import cn.jiguang.commons.config.ConfigManager;
import cn.jiguang.commons.log.Logger2;
import cn.jiguang.commons.model.ConfigItem;
import cn.jiguang.commons.store.ReportTimeStore;
import cn.jiguang.commons.store.files.CacheConstants;
import cn.jiguang.commons.thread.ThreadPoolManager;
import cn.jiguang.commons.upload.ConfigHolder;

import logging.ThrowableLogger;

import text.TextBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 异常信息上报
 */
public class ExceptionStatsCache {
    private static final String cacheFileName = CacheConstants.EXCEPTION_STATS_FILE;
    private static final String tempFileName = CacheConstants.EXCEPTION_STATS_TEMP_FILE;
    /**
     * Per-thread switch read by recordBlockedError and recordError. A value stays on its thread
     * until clearThreadFlag removes it, so pooled threads keep it between tasks.
     */
    private static final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();

    private Context context;
    /**
     * Starts true, so entries are queued before refreshSwitch has ever run.
     */
    private AtomicBoolean statsEnabled = new AtomicBoolean(true);
    private final ConcurrentLinkedQueue<StatEntry> eventQueue = new ConcurrentLinkedQueue<>();
    /**
     * Counter kept next to the queue because ConcurrentLinkedQueue.size() walks every node. It can
     * briefly go below zero, because recordStat offers an entry before it increments.
     */
    private final AtomicInteger queueSize = new AtomicInteger(0);
    /**
     * Copy in memory of the file's counts, keyed by category and then by stack-trace text. Null
     * means the next save must reload from the file.
     */
    private final AtomicReference<HashMap> cachedData = new AtomicReference<>();
    private final AtomicLong lastFlushTime = new AtomicLong(0);
    private final AtomicInteger eventsSinceFlush = new AtomicInteger(0);
    private volatile ScheduledFuture pendingFuture;
    private final Object lock = new Object();
    /**
     * Set before processTask is submitted and cleared when it ends, so at most one save task is in
     * flight.
     */
    private final AtomicBoolean saving = new AtomicBoolean(false);
    private final AtomicInteger droppedCount = new AtomicInteger(0);
    /**
     * Queue size at which the last "queue full" warning was logged. It limits repeats of that
     * warning and is reset to 0 once a save run empties the queue.
     */
    private final AtomicInteger fullMark = new AtomicInteger(0);
    private final Runnable processTask = new Runnable() {
        @Override
        public void run() {
            // When started through triggerSave or scheduleSave the flag is already true, so this
            // only makes sure it is set.
            saving.compareAndSet(false, true);
            try {
                ArrayList<StatEntry> bundles = new ArrayList<>();
                int count = 0;
                while (true) {
                    StatEntry entry = eventQueue.poll();
                    if (entry == null) {
                        break;
                    }
                    bundles.add(entry);
                    queueSize.decrementAndGet();
                    count++;
                    // Caps one run at 5000 entries so a large backlog is written in several
                    // smaller merges. Whatever is left is handled below.
                    if (count >= 5000) {
                        break;
                    }
                }
                if (!bundles.isEmpty()) {
                    Logger2.debug("JEXS", "queue poll count:" + bundles.size());
                    saveEvents(bundles);
                }
                // Entries remain, either over the cap or added during the write. The flag is
                // cleared first so triggerSave can claim it again. With 500 or more left the next
                // run starts now; with fewer it waits for scheduleSave's 100 ms delay.
                if (!eventQueue.isEmpty()) {
                    saving.set(false);
                    int remaining = queueSize.get();
                    // Corrects a negative count caused by recordStat offering an entry before it
                    // increments queueSize.
                    if (remaining < 0) {
                        queueSize.set(0);
                        remaining = 0;
                    }
                    if (remaining >= 500) {
                        triggerSave(remaining, 0, 0);
                    } else {
                        scheduleSave();
                    }
                    return;
                } else {
                    fullMark.set(0);
                }
            } catch (Throwable e) {
                // Clears the flag even if logging throws, so later saves are not locked out.
                try {
                    Logger2.warn("JEXS", "process bundles err: " + e.getMessage());
                } finally {
                    saving.set(false);
                }
            }
            saving.set(false);
        }
    };
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            try {
                try {
                    // Moves the live counts into the temp file and empties the cache. Clearing
                    // cachedData makes the next save reload from the now-missing file and start
                    // from zero counts. If the copy or delete throws, nothing is sent.
                    FileCache.copy(cacheFileName, tempFileName);
                    FileCache.delete(cacheFileName);
                    cachedData.set(null);
                    Logger2.debug("JEXS", "file copied to temp");
                } catch (Throwable e) {
                    Logger2.warn("JEXS", "file ops err: " + e.getMessage());
                    return;
                }
                JSONObject tempJson = FileCache.readJson(tempFileName);
                if (tempJson == null) {
                    tempJson = new JSONObject();
                }
                JSONArray dataArray = tempJson.optJSONArray("data");
                if (dataArray == null) {
                    dataArray = new JSONArray();
                }
                // When there is no data the method returns early, so the temp file is left in
                // place and the report time is not updated.
                if (dataArray.length() == 0) {
                    Logger2.debug("JEXS", "no data to report");
                    return;
                }
                Logger2.debug("JEXS", "data types to report:" + dataArray.length());
                // Replaces each category's stats object with a single result string before the
                // array is split into slices.
                convertResults(dataArray);
                ArrayList<JSONArray> chunks = JsonSlicer.partition(dataArray);
                if (chunks == null || chunks.isEmpty()) {
                    Logger2.debug("JEXS", "partition failed");
                    return;
                }
                Logger2.debug("JEXS", "report slices:" + chunks.size());
                int total = chunks.size();
                // Each slice is sent with a 1-based index, the total slice count and a fresh
                // random UUID. For example, three chunks go out as 1/3, 2/3 and 3/3.
                for (int idx = 0; idx < total; idx++) {
                    JSONObject packet = new JSONObject();
                    packet.put("slice_index", idx + 1);
                    packet.put("slice_count", total);
                    packet.put("data", chunks.get(idx));
                    packet.put("sequence", UUID.randomUUID().toString());
                    ConfigHolder.getInstance().report(packet, "exception_stats");
                    Logger2.debug("JEXS", "report slice " + (idx + 1) + "/" + total);
                }
                // Runs only after every slice has been handed to report without an exception. A
                // throw skips these steps, which leaves the temp file and the old report time as
                // they were.
                PrefsStore.getInstance().putLong("exception_report_mills", System.currentTimeMillis());
                FileCache.delete(tempFileName);
                ReportTimeStore.updateReportTime("JEXS");
                Logger2.debug("JEXS", "report completed");
            } catch (Throwable e) {
                ThrowableLogger.log(e, TextBuilder.of("report err: "), "JEXS");
            }
        }
    };
    /**
     * Maps the numeric codes accepted by recordCodedStat to category strings. Codes that are not
     * listed are dropped without any message.
     */
    private static final HashMap eventCodes = new HashMap();

    private ExceptionStatsCache() {
        this.context = ContextHolder.getContext();
    }

    /**
     * Immutable queue element. statKey is the text whose occurrences are counted and eventType is
     * the category it is counted under.
     */
    public static class StatEntry {
        public final String statKey;
        public final String eventType;

        public StatEntry(String key, String type) {
            this.statKey = key;
            this.eventType = type;
        }
    }

    static {
        eventCodes.put(1100, "11");
        eventCodes.put(1500, "6");
        eventCodes.put(1502, "7");
        eventCodes.put(1505, "9");
        eventCodes.put(1501, "8");
        eventCodes.put(1614, "14");
        eventCodes.put(1104, "18");
        eventCodes.put(1112, "19");
    }

    /**
     * Only codes found in eventCodes are recorded. The int is turned into its decimal text and
     * used as the counted key.
     */
    public void recordCodedStat(int code, int stackTrace) {
        if (eventCodes.containsKey(code)) {
            recordStat(String.valueOf(stackTrace), (String) eventCodes.get(code));
        }
    }

    /**
     * Like the other record methods, this passes String.valueOf(stackTrace), so a null argument is
     * counted under the literal text "null" rather than being skipped.
     */
    public void recordAnr(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "19");
    }

    public void recordCrash(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "11");
    }

    public void recordAppError(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "20");
    }

    public void recordNetworkError(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "7");
    }

    public void recordOomError(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "4");
    }

    public void recordFatal(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "16");
    }

    public void recordException(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "18");
    }

    public void recordCrashLoop(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "15");
    }

    public void recordBlockedError(Object stackTrace) {
        // Uses category "15" when the calling thread's flag is set and "9" otherwise.
        String type = isThreadFlag() ? "15" : "9";
        recordStat(String.valueOf(stackTrace), type);
    }

    public void recordWarning(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "14");
    }

    public void recordStartupError(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "10");
    }

    public void recordError(Object stackTrace) {
        // Uses category "16" when the calling thread's flag is set and "8" otherwise.
        String type = isThreadFlag() ? "16" : "8";
        recordStat(String.valueOf(stackTrace), type);
    }

    public void recordLaunchError(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "6");
    }

    public void recordTimeout(Object stackTrace) {
        recordStat(String.valueOf(stackTrace), "17");
    }

    /**
     * Recording and reporting are enabled exactly when config item 3101 exists. If the lookup
     * throws, the previous setting is kept.
     */
    public void refreshSwitch() {
        try {
            ConfigItem config = ConfigManager.getInstance().getConfig(3101);
            statsEnabled.set(config != null);
        } catch (Throwable e) {
            ThrowableLogger.log(e, TextBuilder.of("update switch err: "), "JEXS");
        }
    }

    /**
     * Queues one occurrence and decides how soon to save it. A save starts at once when the queue
     * reaches 5 entries, after 30 records since the last trigger, or when 1000 ms have passed
     * since then. Otherwise one delayed save is scheduled. For example, with 2 entries queued, 3
     * records since the last trigger and 400 ms elapsed, only scheduleSave runs.
     */
    public void recordStat(String stackTrace, String categoryCode) {
        // An empty stack trace or category is ignored. This includes null, because
        // TextUtils.isEmpty treats it as empty.
        if (TextUtils.isEmpty(stackTrace) || TextUtils.isEmpty(categoryCode)) {
            return;
        }
        try {
            if (!statsEnabled.get()) {
                Logger2.debug("JEXS", "stats disabled");
                return;
            }
            StatEntry entry = new StatEntry(stackTrace, categoryCode);
            if (!eventQueue.offer(entry)) {
                Logger2.warn("JEXS", "queue offer failed, dropped:" + droppedCount.incrementAndGet());
                return;
            }
            int currentSize = queueSize.incrementAndGet();
            long now = System.currentTimeMillis();
            // lastFlushTime starts at 0, so the first record after startup always sees a huge gap
            // and saves at once.
            long timeSinceFlush = now - lastFlushTime.get();
            int eventCount = eventsSinceFlush.incrementAndGet();
            // From 1000 entries up, a save is always triggered at the bottom of this block; the
            // condition here only controls the warning. At size 1000 it logs; at 5000 or 10000 it
            // logs only if fullMark differs. The compareAndSet stops two threads from logging the
            // same mark.
            if (currentSize >= 1000) {
                int lastMark = fullMark.get();
                if ((currentSize == 1000 || (currentSize % 5000 == 0 && currentSize != lastMark)) && fullMark.compareAndSet(lastMark, currentSize)) {
                    Logger2.warn("JEXS", "queue full, size: " + currentSize + ", trigger save");
                }
            } else if (currentSize >= 5 || eventCount >= 30 || timeSinceFlush >= 1000) {
                triggerSave(currentSize, eventCount, timeSinceFlush);
                resetFlushState(now);
                return;
            } else {
                scheduleSave();
                return;
            }
            triggerSave(currentSize, eventCount, timeSinceFlush);
            resetFlushState(now);
        } catch (Throwable e2) {
            ThrowableLogger.log(e2, TextBuilder.of("save data err: "), "JEXS");
        }
    }

    /**
     * Sets the flag for the current thread only. Pair it with clearThreadFlag once the recording
     * that needs it is done.
     */
    public void setThreadFlag(boolean isThread) {
        threadFlag.set(isThread);
    }

    public void clearThreadFlag() {
        threadFlag.remove();
    }

    private boolean isThreadFlag() {
        Boolean flag = (Boolean) threadFlag.get();
        return flag != null && flag.booleanValue();
    }

    /**
     * Needs statsEnabled and at least one of two conditions: the report interval has passed, or
     * the cache file is too large. The upload runs on the network executor, not on the caller's
     * thread.
     */
    public void reportIfNeeded() {
        if (!statsEnabled.get()) {
            Logger2.debug("JEXS", "stats disabled, skip report");
            return;
        }
        // Both checks always run; the size check logs when it forces a report
        boolean reportDue = isReportDue();
        boolean dataTooLarge = isDataTooLarge();
        if (!reportDue && !dataTooLarge) {
            return;
        }
        Logger2.debug("JEXS", "start report");
        ThreadPoolManager.getInstance().execute2(reportTask, ThreadPoolManager.ExecutorType.NETWORK);
    }

    /**
     * A missing config 3101 or any exception means the report is not due.
     */
    private boolean isReportDue() {
        try {
            ConfigItem config = ConfigManager.getInstance().getConfig(3101);
            if (config == null) {
                return false;
            }
            long lastReport = ReportTimeStore.getLastReportTime("JEXS");
            long now = System.currentTimeMillis();
            long interval = config.getReportInterval();
            // Math.abs also counts the interval as passed when the clock has moved backwards,
            // because the difference is then negative. For example, with a 3,600,000 ms interval
            // and a last report 4,000,000 ms ago, this returns true.
            return Math.abs(now - lastReport) >= interval;
        } catch (Exception e) {
            MessageLogUtils.logError(e, TextBuilder.of("check report interval err: "), "JEXS");
            return false;
        }
    }

    private boolean isDataTooLarge() {
        try {
            File cacheFile = new File(context.getFilesDir(), cacheFileName);
            // 512 * 1024 = 524,288 bytes. A cache file above this forces a report even before the
            // interval has passed. If context is null, the exception is caught and the result is
            // false.
            if (cacheFile.exists() && cacheFile.length() > 512 * 1024) {
                Logger2.warn("JEXS", "data too large: " + cacheFile.length() + " bytes, force report");
                return true;
            }
        } catch (Throwable e) {
            ThrowableLogger.log(e, TextBuilder.of("check file size err: "), "JEXS");
        }
        return false;
    }

    public static ExceptionStatsCache getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Does nothing if a save is already claimed: the running processTask checks the queue again
     * when it finishes. Its arguments are used only for logging.
     */
    private void triggerSave(int currentSize, int eventCount, long timeSinceFlush) {
        if (!saving.compareAndSet(false, true)) {
            return;
        }
        synchronized (lock) {
            // Cancels any delayed save that is waiting, because the immediate run will drain the
            // same entries.
            if (pendingFuture != null && !pendingFuture.isDone()) {
                pendingFuture.cancel(false);
                pendingFuture = null;
            }
        }
        ThreadPoolManager.getInstance().execute2(processTask, ThreadPoolManager.ExecutorType.DEVICE_INFO);
        Logger2.debug("JEXS", "trigger save, qsize:" + currentSize);
    }

    /**
     * Starts a new window for recordStat's 30-event and 1000 ms thresholds.
     */
    private void resetFlushState(long now) {
        eventsSinceFlush.set(0);
        lastFlushTime.set(now);
    }

    /**
     * Puts off a save by 100 ms so that a burst of small records is merged in one write. It does
     * nothing while another delayed save is waiting or a save is running.
     */
    private void scheduleSave() {
        synchronized (lock) {
            if (pendingFuture != null && !pendingFuture.isDone()) {
                return;
            }
            if (saving.get()) {
                return;
            }
            pendingFuture = ThreadPoolManager.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    // Clears the reference before claiming the flag, so that a later scheduleSave
                    // can queue a new delay. If a save has claimed the flag in the meantime, this
                    // run does nothing.
                    synchronized (lock) {
                        pendingFuture = null;
                    }
                    if (saving.compareAndSet(false, true)) {
                        ThreadPoolManager.getInstance().execute2(processTask, ThreadPoolManager.ExecutorType.DEVICE_INFO);
                    }
                }
            }, 100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Merges a batch into the stored counts. Each valid entry adds 1 to
     * merged[eventType][statKey]. For example, cached {"11":{"A":2}} with entries (A,11) and (B,7)
     * gives {"11":{"A":3},"7":{"B":1}}.
     */
    private void saveEvents(List<StatEntry> entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        try {
            HashMap<String, HashMap<String, Integer>> cached = loadCachedData();
            // Builds on a copy, taking new inner maps, so the shared cachedData is unchanged if
            // the write fails. Empty inner maps are not carried over.
            HashMap<String, HashMap<String, Integer>> merged = new HashMap<>();
            for (String key : cached.keySet()) {
                HashMap<String, Integer> inner = cached.get(key);
                if (inner != null && !inner.isEmpty()) {
                    merged.put(key, new HashMap<>(inner));
                }
            }
            int processed = 0;
            int invalid = 0;
            for (StatEntry entry : entries) {
                if (entry != null) {
                    String stat = entry.statKey;
                    String type = entry.eventType;
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(stat)) {
                        processed++;
                        HashMap<String, Integer> inner = merged.get(type);
                        if (inner == null) {
                            inner = new HashMap<>();
                            merged.put(type, inner);
                        }
                        Integer cnt = inner.get(stat);
                        int newCount = (cnt != null ? cnt : 0) + 1;
                        inner.put(stat, newCount);
                        continue;
                    }
                }
                invalid++;
            }
            // A batch with no valid entry leaves the file untouched.
            if (processed == 0) {
                return;
            }
            JSONObject json = mapToJson(merged);
            int queueSize1 = entries.size();
            HashMap<String, Integer> typeCount = new HashMap<>();
            for (StatEntry entry : entries) {
                if (entry != null && !TextUtils.isEmpty(entry.eventType)) {
                    Integer cnt = typeCount.get(entry.eventType);
                    typeCount.put(entry.eventType, cnt == null ? 1 : cnt + 1);
                }
            }
            boolean success = FileCache.writeJson(cacheFileName, json);
            // The memory copy is replaced only after the file write succeeds, so the two stay in
            // step.
            if (success) {
                cachedData.set(merged);
                String msg = "save ok, poll:" + queueSize1 + ", valid:" + processed;
                if (invalid > 0) {
                    msg += ", invalid:" + invalid;
                }
                msg += ", final size:" + merged.size();
                Logger2.debug("JEXS", msg);
            } else {
                // When the write fails, the valid entries go back on the queue to be retried on a
                // later save, and queueSize grows to match. Invalid entries are lost.
                int requeue = 0;
                for (StatEntry entry : entries) {
                    if (entry != null && !TextUtils.isEmpty(entry.eventType) && !TextUtils.isEmpty(entry.statKey)) {
                        if (eventQueue.offer(entry)) {
                            requeue++;
                            queueSize.incrementAndGet();
                        }
                    }
                }
                String msg = "save failed, poll:" + queueSize1 + ", valid:" + processed;
                if (invalid > 0) {
                    msg += ", invalid:" + invalid;
                }
                msg += ", requeued:" + requeue;
                if (requeue < processed) {
                    msg += ", requeue failed:" + (processed - requeue);
                }
                Logger2.warn("JEXS", msg);
            }
        } catch (Throwable e) {
            ThrowableLogger.log(e, TextBuilder.of("process data err: "), "JEXS");
        }
    }

    private HashMap loadCachedData() {
        // Returns the shared map itself. Callers must copy it before changing it, as saveEvents
        // does.
        HashMap cached = (HashMap) cachedData.get();
        if (cached != null) {
            return cached;
        }
        try {
            JSONObject json = FileCache.readJson(cacheFileName);
            if (json == null) {
                json = new JSONObject();
            }
            HashMap<String, HashMap<String, Integer>> parsed = parseStats(json);
            cachedData.set(parsed);
            return parsed;
        } catch (Throwable e) {
            Logger2.warn("JEXS", TextBuilder.of("get cache err: ").append(e.getMessage()).toString());
            HashMap<String, HashMap<String, Integer>> empty = new HashMap<>();
            cachedData.set(empty);
            return empty;
        }
    }

    /**
     * Reads the file layout {"data":[{"exception_type":t,"stats":{key:count}}]}. Items without a
     * type or stats object are skipped, and counts that are not numbers become 0.
     */
    private HashMap<String, HashMap<String, Integer>> parseStats(JSONObject json) {
        HashMap<String, HashMap<String, Integer>> result = new HashMap<>();
        if (json == null) {
            return result;
        }
        try {
            JSONArray array = json.optJSONArray("data");
            if (array == null) {
                return result;
            }
            for (int idx = 0; idx < array.length(); idx++) {
                JSONObject item = array.optJSONObject(idx);
                if (item != null) {
                    String type = item.optString("exception_type");
                    JSONObject stats = item.optJSONObject("stats");
                    if (!TextUtils.isEmpty(type) && stats != null) {
                        HashMap<String, Integer> inner = new HashMap<>();
                        Iterator<String> it = stats.keys();
                        while (it.hasNext()) {
                            String k = it.next();
                            inner.put(k, stats.optInt(k, 0));
                        }
                        result.put(type, inner);
                    }
                }
            }
        } catch (Throwable e) {
            ThrowableLogger.log(e, TextBuilder.of("extract data map err: "), "JEXS");
        }
        return result;
    }

    /**
     * Writes the layout that parseStats reads. Empty categories are dropped, as are counts of zero
     * or less. An empty or null map gives {} with no "data" key.
     */
    private JSONObject mapToJson(HashMap<String, HashMap<String, Integer>> map) {
        JSONObject json = new JSONObject();
        if (map == null || map.isEmpty()) {
            return json;
        }
        try {
            JSONArray array = new JSONArray();
            for (String type : map.keySet()) {
                HashMap<String, Integer> inner = map.get(type);
                if (inner != null && !inner.isEmpty()) {
                    JSONObject obj = new JSONObject();
                    obj.put("exception_type", type);
                    JSONObject stats = new JSONObject();
                    Set<String> keySet = inner.keySet();
                    for (String stat : keySet) {
                        Integer count = inner.get(stat);
                        if (count != null && count > 0) {
                            stats.put(stat, count);
                        }
                    }
                    obj.put("stats", stats);
                    array.put(obj);
                }
            }
            json.put("data", array);
        } catch (Throwable e) {
            ThrowableLogger.log(e, TextBuilder.of("convert map to json err: "), "JEXS");
        }
        return json;
    }

    /**
     * Rewrites the array in place for upload. For example, {"exception_type":"11","stats":{"A":3}}
     * becomes {"exception_type":"11","result":"A_3"}. Items with a missing or empty stats object
     * are left as they are.
     */
    private void convertResults(JSONArray array) {
        if (array == null) {
            return;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    JSONObject stats = obj.optJSONObject("stats");
                    if (stats != null && stats.length() > 0) {
                        String result = serializeStats(stats);
                        obj.put("result", result);
                        obj.remove("stats");
                    }
                }
            }
        } catch (Throwable e) {
            ThrowableLogger.log(e, TextBuilder.of("convert result err: "), "JEXS");
        }
    }

    /**
     * Joins key_count pairs with "&", in the JSONObject's key order. For example, {"A":3,"B":1}
     * gives "A_3&B_1". It returns "" for empty input or on error.
     */
    private String serializeStats(JSONObject obj) {
        if (obj == null || obj.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        try {
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!first) {
                    sb.append("&");
                }
                int value = obj.optInt(key, 0);
                sb.append(key).append("_").append(value);
                first = false;
            }
            return sb.toString();
        } catch (Throwable e) {
            ThrowableLogger.log(e, TextBuilder.of("convert stats err: "), "JEXS");
            return "";
        }
    }

    /**
     * Holder for the lazily created instance. The JVM creates it once, the first time getInstance
     * touches this class. The constructor reads ContextHolder's context at that moment and keeps
     * it.
     */
    public abstract static class SingletonHolder {
        private static final ExceptionStatsCache instance = new ExceptionStatsCache();

        public static ExceptionStatsCache getInstance() {
            return instance;
        }
    }
}
