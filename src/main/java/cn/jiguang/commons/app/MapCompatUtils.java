/*
 * Static helpers for ConcurrentHashMap: trimming a map that has grown past a limit, plus
 * get-or-default and compute-if-absent built from plain get, put and a lock on the map.
 */
package cn.jiguang.commons.app;

import text.TextBuilder;

import app.util.log.MessageLogUtils;

import cn.jiguang.commons.log.Logger2;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MapCompatUtils {

    /**
     * 清理策略
     */
    public static int trimMap(ConcurrentHashMap<?, ?> map, int maxSize, double ratio) {
        // Nothing is removed until the map is larger than maxSize, so a map of exactly maxSize
        // returns 0.
        if (map.size() <= maxSize) {
            return 0;
        }

        try {
            // The count is a share of the current size, not of the excess. For example, 150
            // entries with ratio 0.4 removes up to 60 keys, taken in iteration order rather than
            // by age.
            int toRemove = (int) (map.size() * ratio);
            int removed = 0;

            // 通过 AbstractMap 调用 keySet，避免链接到 ConcurrentHashMap.keySet() 的新签名
            Iterator<?> iterator = ((AbstractMap<?, ?>) map).keySet().iterator();
            while (iterator.hasNext() && removed < toRemove) {
                Object key = iterator.next();
                // Only keys that were still present count, so keys removed concurrently by other
                // threads do not use up the quota.
                if (map.remove(key) != null) {
                    removed++;
                }
            }

            Logger2.info("MapCompatUtils", "cleanup " + removed + "/" + map.size());
            return removed;
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.create("cleanup err:"), "MapCompatUtils");
            return 0;
        }
    }

    /**
     * ConcurrentHashMap.getOrDefault
     *
     * @param map 映射表
     * @param key 搜索键
     * @param defaultValue 默认值
     * @return 匹配的Value
     */
    public static Object getOrDefault(Map map, Object key, Object defaultValue) {
        Object result = map.get(key);
        // A missing key and a null value both give defaultValue.
        return result != null ? result : defaultValue;
    }

    /**
     * ConcurrentHashMap.computeIfAbsent
     */
    public static Object computeIfAbsent(ConcurrentHashMap cacheMap, Object key, Callable callable) {
        Object value = cacheMap.get(key);
        if (value != null) {
            return value;
        }
        // Rechecking under the map's monitor means concurrent callers of this method for an absent
        // key run callable once. A null result or a thrown exception caches nothing and returns
        // null.
        synchronized (cacheMap) {
            value = cacheMap.get(key);
            if (value == null) {
                try {
                    value = callable.call();
                    if (value != null) {
                        cacheMap.put(key, value);
                    }
                } catch (Exception e) {
                    value = null;
                }
            }
        }
        return value;
    }

}
