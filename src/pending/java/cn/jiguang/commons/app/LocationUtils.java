/*
 * Supplies a device location through a singleton without making callers wait. getLocation checks
 * the manager, permission and location switch, returns a fix from memory under 40 s old or from
 * preferences under 24 h old, and schedules one background refresh. The refresh picks an enabled
 * provider, registers a listener through a dedicated HandlerThread and blocks on a CountDownLatch
 * released by the listener or any failure path; updateCache stores a delivered fix in memory, in
 * AppListCacheManager and in preferences. On timeout it falls back to a last-known fix up to 5
 * minutes old, else retries once with another provider.
 */
package cn.jiguang.commons.app;

import text.TextBuilder;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.util.log.MessageLogUtils;
import reporting.ErrorReporter;

import cn.jiguang.commons.model.LocationInfo;
import cn.jiguang.commons.cache.AppListCacheManager;
import cn.jiguang.commons.config.ConfigManager;
import cn.jiguang.commons.stats.ExceptionStatsCache;
import cn.jiguang.commons.thread.ThreadPoolManager;
import cn.jiguang.commons.log.Logger2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class LocationUtils {

    /**
     * Iteration order for both provider selection and last-known lookups: passive first, then
     * network, then GPS.
     */
    private static final String[] providers = {
            LocationManager.PASSIVE_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER
    };

    private final LocationManager locationManager;
    /**
     * Created lazily by ensureThread and recreated if the thread has died; handler posts to its
     * looper.
     */
    private volatile HandlerThread handlerThread;
    private volatile Handler handler;

    // 状态管理
    private final AtomicReference<LocationInfo> cachedLocation = new AtomicReference<>();
    /**
     * These three fields hold the provider, listener and latch of the request in flight.
     * startLocationUpdates reads them and releaseRequest clears them.
     */
    private final AtomicReference<String> requestedProvider = new AtomicReference<>();
    private final AtomicReference<CountDownLatch> activeLatch = new AtomicReference<>();
    private final AtomicReference<LocationListener> activeListener = new AtomicReference<>();
    /**
     * Set only by updateCache after a delivered fix; while it is false, pickBestProvider skips the
     * passive provider. Loading a value from preferences does not set it.
     */
    private final AtomicBoolean cacheValid = new AtomicBoolean(false);

    /**
     * Per-provider memo of getLastKnownLocation results, null results included, each valid for 2
     * seconds.
     */
    private final ConcurrentHashMap<String, CachedLocation> locationCache = new ConcurrentHashMap<>();

    /**
     * Guards scheduleBackground so at most one background request is queued or running at a time;
     * it is cleared in the finally block of doBackgroundRequest.
     */
    private final AtomicBoolean backgroundRunning = new AtomicBoolean(false);
    private final Runnable backgroundTask = new Runnable() {
        @Override
        public void run() {
            doBackgroundRequest();
        }
    };

    /**
     * Reached only through InstanceHolder. If no context is available at that moment,
     * locationManager stays null for the singleton's life and checkLocationAvailable rejects every
     * getLocation call.
     */
    private LocationUtils() {
        Context ctx = ContextHolder.getContext();
        locationManager = (ctx != null)
                ? (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)
                : null;
    }

    /**
     * Each terminal callback releases the latch that requestFreshLocation waits on: a fix, an
     * OUT_OF_SERVICE status or a disabled provider. A temporarily unavailable status or an enabled
     * provider does not release it.
     */
    private LocationListener createListener(final CountDownLatch latch) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                try {
                    LocationInfo info = buildInfo(location);
                    if (info != null) {
                        // The fix is stored before the latch is released in finally, so the
                        // waiting thread can read it from cachedLocation.
                        updateCache(info);
                        Logger2.info("LocationUtils", "loc:callback:ok:" + location.getProvider());
                    }
                } catch (Exception e) {
                    Logger2.warn("LocationUtils", "loc:callback:err:" + e.getMessage());
                } finally {
                    countDown(latch);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                if (status == LocationProvider.OUT_OF_SERVICE) {
                    Logger2.warn("LocationUtils", "loc:provider_out:" + provider);
                    countDown(latch);
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                Logger2.warn("LocationUtils", "loc:provider_disabled:" + provider);
                countDown(latch);
            }
        };
    }

    /**
     * Copies a platform Location into LocationInfo and stamps fetchTime with the local clock;
     * loadFromPrefs prefers fetchTime over the fix time when judging age.
     */
    private LocationInfo buildInfo(Location location) {
        if (location == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.accuracy = location.getAccuracy();
        info.bearing = location.getBearing();
        info.speed = location.getSpeed();
        info.altitude = location.getAltitude();
        info.provider = location.getProvider();
        info.time = location.getTime();
        info.fetchTime = System.currentTimeMillis();
        // Below API 23 the mock flag is always false.
        info.mock = Build.VERSION.SDK_INT >= 23 && location.isFromMockProvider();
        return info;
    }

    /**
     * @param allowStale: 是否放行5分钟内的旧值
     */
    private LocationInfo lookupLocation(boolean allowStale) {

        // Keeps the best last-known fix across enabled providers, compared with isBetterLocation,
        // then accepts it by age: under 40 s always, under 5 minutes only when allowStale is true.
        // For example, a 100 s old fix is returned with allowStale true and gives null otherwise.
        try {
            Location bestLocation = null;
            for (String provider : providers) {
                try {
                    if (!isProviderEnabled(provider)) {
                        continue;
                    }
                    // Goes through the 2-second per-provider memo, and gets null without asking
                    // the system when isRequestAllowed is false.
                    Location location = getLastKnownLocation(locationManager, provider);
                    if (location != null) {
                        Logger2.info("LocationUtils", "loc:lk:" + provider + ":ok");
                    }
                    if (isBetterLocation(location, bestLocation)) {
                        bestLocation = location;
                    }
                } catch (Exception e) {
                    Logger2.warn("LocationUtils", "loc:lk:" + provider + ":err:" + e.getMessage());
                }
            }

            if (bestLocation != null) {
                long age = Math.abs(System.currentTimeMillis() - bestLocation.getTime());

                boolean isFresh = age < 40000L;

                // allowStale 控制是否允许 40s -> 5min 之间的数据
                boolean isUsable = allowStale && (age < 300000L);

                if (isFresh || isUsable) {
                    Logger2.info("LocationUtils", "loc:lk:valid:age=" + age + "ms," + "provider=" + bestLocation.getProvider());
                    return buildInfo(bestLocation);
                } else {
                    Logger2.info("LocationUtils", "loc:lk:old:age=" + age + "ms");
                }
            } else {
                Logger2.info("LocationUtils", "loc:lk:null");
            }
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.create("loc:lk:err:"), "LocationUtils");
        }
        return null;
    }

    /**
     * Returns the first enabled provider in providers order, skipping excludeProvider. With no
     * valid cache the candidates are network then GPS, so a first request is not placed on
     * passive, which only relays fixes requested by others.
     */
    private String pickBestProvider(String excludeProvider) {
        // 策略：无缓存时跳过 passive，有缓存时放行 passive
        boolean skipPassive = !cacheValid.get();
        for (String p : providers) {
            if (p.equals(excludeProvider)) {
                continue;
            }
            if (skipPassive && LocationManager.PASSIVE_PROVIDER.equals(p)) {
                continue;
            }
            if (isProviderEnabled(p)) {
                Logger2.info("LocationUtils", "loc:best_provider:" + p);
                return p;
            }
        }
        Logger2.warn("LocationUtils", "loc:no_provider");
        return null;
    }

    /**
     * The recheck under the lock keeps two threads from each starting a thread. The volatile
     * fields make the new thread and handler visible to the unlocked first check.
     */
    private void ensureThread() {
        // 双重检查锁定保证线程安全
        if (handlerThread == null || !handlerThread.isAlive()) {
            synchronized (this) {
                if (handlerThread == null || !handlerThread.isAlive()) {
                    handlerThread = new HandlerThread("jg_c_location");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * Removes the active listener, releases any waiter on the active latch, then clears the three
     * request fields so a later startLocationUpdates cannot pick up old values.
     */
    private void releaseRequest() {
        try {
            LocationListener listener = activeListener.get();
            removeListener(listener);
            CountDownLatch latch = activeLatch.get();
            countDown(latch);

            // 清理所有状态
            activeLatch.set(null);
            activeListener.set(null);
            requestedProvider.set(null);
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.create("loc:err:cleanup:"), "LocationUtils");
        }
    }

    private boolean isProviderEnabled(String provider) {
        try {
            return locationManager != null && locationManager.isProviderEnabled(provider);
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.create("loc:provider:err:"), "LocationUtils");
            return false;
        }
    }

    private void removeListener(LocationListener listener) {
        try {
            if (locationManager != null && listener != null) {
                locationManager.removeUpdates(listener);
            }
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.create("loc:err:remove_updates:"), "LocationUtils");
        }
    }

    /**
     * Publishes a fix to the in-memory cache, to AppListCacheManager under 1502 and to
     * preferences. Setting cacheValid lets later provider picks use passive.
     */
    private void updateCache(LocationInfo info) {
        if (info == null) {
            Logger2.warn("LocationUtils", "loc:err:cache_null");
            return;
        }
        Logger2.info("LocationUtils", "loc:cache:updating");

        cachedLocation.set(info);
        cacheValid.set(true);
        AppListCacheManager.getInstance().put(1502, info);
        saveToPrefs(info);

        Logger2.info("LocationUtils", "loc:cache:updated");
    }

    /**
     * Serialises the fix as JSON under loc_gps_cache, with the field names loadFromPrefs reads
     * back; a null provider is stored as an empty string.
     */
    private void saveToPrefs(LocationInfo info) {
        if (info == null) {
            Logger2.warn("LocationUtils", "loc:sp:save:null");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("lat", info.latitude);
            obj.put("lng", info.longitude);
            obj.put("acc", info.accuracy);
            obj.put("alt", info.altitude);
            obj.put("bearing", info.bearing);
            obj.put("speed", info.speed);
            obj.put("time", info.time);
            obj.put("fetch", info.fetchTime);
            obj.put("provider", info.provider != null ? info.provider : "");
            obj.put("mock", info.mock);

            String data = obj.toString();
            Logger2.info("LocationUtils", "loc:sp:saving:data=" + data);

            PrefsStore.getInstance().putString("loc_gps_cache", data);
            Logger2.info("LocationUtils", "loc:sp:saved");
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.create("loc:sp:save:err:"), "LocationUtils");
        }
    }

    private void clearPrefs() {
        try {
            PrefsStore.getInstance().remove("loc_gps_cache");
        } catch (Throwable e) {
            ErrorReporter.report(e, TextBuilder.create("loc:sp:clear:err:"), "LocationUtils");
        }
    }

    /**
     * Accepts null, and the count check makes repeated calls harmless, since the listener,
     * startLocationUpdates and releaseRequest can all signal the same latch.
     */
    private void countDown(CountDownLatch latch) {
        try {
            if (latch != null && latch.getCount() > 0) {
                latch.countDown();
            }
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.create("loc:signal:err:"), "LocationUtils");
        }
    }

    /**
     * Decides whether candidate replaces current in lookupLocation; a null candidate never wins
     * and any fix beats null.
     */
    private boolean isBetterLocation(Location candidate, Location current) {
        if (candidate == null) {
            return false;
        }
        if (current == null) {
            return true;
        }

        long timeDelta = candidate.getTime() - current.getTime();
        final long TWO_MINUTES = 2 * 60 * 1000;

        // A fix more than 2 minutes newer wins outright and one more than 2 minutes older loses,
        // whatever the accuracy.
        if (timeDelta > TWO_MINUTES) {
            return true;
        }
        if (timeDelta < -TWO_MINUTES) {
            return false;
        }

        // Within the 2-minute window, a smaller accuracy radius wins, and a newer fix also wins if
        // it is at most 200 m less accurate. For example, 30 s newer at 150 m against 20 m gives
        // accuracyDelta 130, so true; 30 s older at the same radii gives false.
        float accuracyDelta = candidate.getAccuracy() - current.getAccuracy();
        boolean isMoreAccurate = accuracyDelta < 0;

        // 宽松：更准，或者（时间更新且精度差距不超过200米）
        return isMoreAccurate || (timeDelta > 0 && accuracyDelta <= 200f);
    }

    /**
     * Checks, in order, the manager, runtime permission on API 23 and above, and the location
     * service switch. It records 3019, 3018 or 3024 for the first check that fails.
     */
    private boolean checkLocationAvailable() {
        if (locationManager == null) {
            Logger2.warn("LocationUtils", "loc:err:mgr_null");
            ExceptionStatsCache.getInstance().recordNetworkError(3019);
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasLocationPermission()) {
            Logger2.warn("LocationUtils", "loc:err:no_perm");
            ExceptionStatsCache.getInstance().recordNetworkError(3018);
            return false;
        }

        if (!isLocationEnabled()) {
            Logger2.warn("LocationUtils", "loc:err:service_disabled");
            ExceptionStatsCache.getInstance().recordNetworkError(3024);
            return false;
        }
        return true;
    }

    /**
     * The 40 s limit is measured from the fix time, not from when the fix was fetched.
     */
    private LocationInfo getCachedIfFresh() {
        LocationInfo info = cachedLocation.get();
        if (info != null && Math.abs(System.currentTimeMillis() - info.time) < 40000L) {
            return info;
        }
        return null;
    }

    /**
     * Never waits for a fix. It returns the in-memory value if it is under 40 s old, else the
     * preference copy if it is under 24 h old, and in either case schedules a refresh. With
     * neither, it schedules one and returns null, so the refreshed result only reaches a later
     * call.
     */
    private LocationInfo loadLocation() {
        Logger2.info("LocationUtils", "loc:start");

        LocationInfo cached = getCachedIfFresh();
        if (cached != null) {
            Logger2.info("LocationUtils", "loc:cache_hit:lat=" + cached.latitude + ",lng=" + cached.longitude);
            ExceptionStatsCache.getInstance().recordNetworkError(3000);
        } else {
            Logger2.info("LocationUtils", "loc:cache_miss");
            cached = loadFromPrefs();
            if (cached != null) {
                Logger2.info("LocationUtils", "loc:sp_hit:lat=" + cached.latitude + ",lng=" + cached.longitude);
                ExceptionStatsCache.getInstance().recordNetworkError(3000);
                // Promotes the stored copy into memory but leaves cacheValid false.
                cachedLocation.set(cached);
            } else {
                Logger2.info("LocationUtils", "loc:sp_miss");
                Logger2.info("LocationUtils", "loc:no_data:trigger_bg");
                ExceptionStatsCache.getInstance().recordNetworkError(3001);
                scheduleBackground();
                return null;
            }
        }

        // A refresh is scheduled even on a hit, so a newer fix is fetched while the older value is
        // returned.
        scheduleBackground();
        return cached;
    }

    private void scheduleBackground() {
        // compareAndSet lets only the caller that flips false to true submit the task; others
        // return at once.
        if (!backgroundRunning.compareAndSet(false, true)) {
            Logger2.info("LocationUtils", "loc:bg:skip:running");
            return;
        }
        ThreadPoolManager.getInstance().execute2(backgroundTask, ThreadPoolManager.ExecutorType.LIGHT_TASK);
    }

    private void doBackgroundRequest() {
        try {
            Logger2.info("LocationUtils", "loc:bg:start request");
            LocationInfo location = requestFreshLocation(null);
            Logger2.info("LocationUtils",
                    location != null ? "loc:bg:ok" : "loc:bg:failed");
        } catch (Exception e) {
            Logger2.warn("LocationUtils", "loc:bg:err:" + e.getMessage());
        } finally {
            // Clearing the flag in finally reopens scheduleBackground even when the request
            // throws.
            backgroundRunning.set(false);
            Logger2.info("LocationUtils", "loc:bg:done");
        }
    }

    /**
     * Runs on a pool thread and blocks until a fix, a failure signal or the timeout. When
     * excludeProvider is null it may call itself once with the timed-out provider excluded, so
     * recursion is at most two levels deep.
     */
    private LocationInfo requestFreshLocation(String excludeProvider) {
        // 1. 准备
        String provider = pickBestProvider(excludeProvider);

        // With no enabled provider, it falls back to a last-known fix up to 5 minutes old, then to
        // the stored copy, without registering anything.
        if (provider == null) {
            LocationInfo fallback = lookupLocation(true);
            if (fallback != null) {
                return fallback;
            }
            LocationInfo sp = loadFromPrefs();
            if (sp != null) {
                return sp;
            }
            return null;
        }

        // 2. 检查是否允许请求
        if (!isRequestAllowed()) {
            Logger2.info("LocationUtils", "loc:req:fail:po");
            return null;
        }

        // These fields must be set before startLocationUpdates, which reads the provider and
        // listener from them rather than from parameters.
        requestedProvider.set(provider);

        // 3. 信号量
        CountDownLatch latch = new CountDownLatch(1);
        // With a count of 1, the first signal from any path ends the wait.
        activeLatch.set(latch);

        // 4. 监听器
        LocationListener listener = createListener(latch);
        activeListener.set(listener);

        try {
            // 5. 发起请求
            long began = System.currentTimeMillis();
            startLocationUpdates();

            // The timeout comes from timeoutFor: 8 s for GPS, 2 s for passive, 5 s otherwise.
            boolean signaled = latch.await(timeoutFor(provider), TimeUnit.MILLISECONDS);

            long elapsed = Math.abs(System.currentTimeMillis() - began) / 1000;

            // The latch is released both by a delivered fix and by the failure paths in the
            // listener and startLocationUpdates, so the result here is whatever cachedLocation
            // holds at that moment.
            if (signaled) {
                LocationInfo fresh = cachedLocation.get();
                if (fresh != null) {
                    Logger2.info("LocationUtils", "loc:req_ok:time=" + elapsed + "s");
                    return fresh;
                }
                Logger2.warn("LocationUtils", "loc:req:fail:latch_ok:cache_null");
                return null;
            }

            Logger2.warn("LocationUtils", "loc:req_timeout:" + provider + ":" + elapsed + "s");

            // 6. 超时后缓存补救
            // 回退阈值5分钟
            LocationInfo lastMin = lookupLocation(true);
            // After a timeout, a last-known fix up to 5 minutes old is preferred to a retry.
            if (lastMin != null) {
                return lastMin;
            }

            // 7. 极限重试
            if (excludeProvider == null) {
                Logger2.info("LocationUtils", "loc:req_retry");
                // The nested call runs its own finally, releasing its request before this level's
                // finally runs.
                return requestFreshLocation(provider);
            }

        } catch (InterruptedException e) {
            // 重置中断状态
            Logger2.warn("LocationUtils", "loc:err:interrupted:" + e.getMessage());
            // Restores the interrupt flag cleared by await so the pool thread still sees it.
            Thread.currentThread().interrupt();
        } finally {
            // 8. release
            removeListener(listener);
            // releaseRequest releases the latch and clears the shared request fields after the
            // listener is removed.
            releaseRequest();
        }
        return null;
    }

    /**
     * Registers the active listener without blocking. Every early exit or failure counts the
     * active latch down, so requestFreshLocation stops waiting at once instead of running to its
     * timeout.
     */
    private void startLocationUpdates() {
        try {
            ensureThread();
            final String provider = requestedProvider.get();
            final LocationListener listener = activeListener.get();

            if (locationManager == null || provider == null || listener == null) {
                Logger2.warn("LocationUtils", "loc:req_err:null_param");
                countDown(activeLatch.get());
                return;
            }

            // 防止 Provider 在此瞬间被关闭
            if (!isProviderEnabled(provider)) {
                Logger2.warn("LocationUtils", "loc:req_err:provider_disabled:" + provider);
                countDown(activeLatch.get());
                return;
            }

            // 切换到异步线程
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Posted to the HandlerThread because this overload delivers callbacks on
                        // the calling thread's Looper, which a pool thread may lack. Updates come
                        // every 2000 ms with no minimum distance.
                        locationManager.requestLocationUpdates(provider, 2000, 0, listener);
                        Logger2.info("LocationUtils", "loc:req_registered:" + provider);
                    } catch (Exception e) {
                        MessageLogUtils.logExceptionMessage(e, TextBuilder.create("loc:req_err:"), "LocationUtils");
                        countDown(activeLatch.get());
                    }
                }
            });

        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.create("loc:req_err:"), "LocationUtils");
            countDown(activeLatch.get());
        }
    }

    /**
     * Timeouts are in milliseconds; a null or other provider, such as network, gets 5000.
     */
    private long timeoutFor(String provider) {
        if (provider == null)
            return 5000;

        switch (provider) {
            case LocationManager.GPS_PROVIDER:
                return 8000;
            case LocationManager.PASSIVE_PROVIDER:
                return 2000;
            default:
                return 5000;
        }
    }

    /**
     * Results are memoised per provider for 2 s, nulls included, so repeated lookups do not each
     * reach the system. When isRequestAllowed is false, the system is not asked and null is
     * returned and memoised.
     */
    public Location getLastKnownLocation(LocationManager manager, String provider) {
        Location location = null;

        if (manager == null || provider == null) {
            Logger2.warn("LocationUtils", "loc:get:null_param");
            return location;
        }

        long currentTime = System.currentTimeMillis();
        CachedLocation cached = locationCache.get(provider);

        if (cached != null && cached.isFresh(currentTime)) {
            Logger2.info("LocationUtils", "loc:hit:" + provider);
            return cached.location;
        }

        try {
            boolean requestAllowed = isRequestAllowed();
            if (requestAllowed) {
                location = manager.getLastKnownLocation(provider);
            }
            Logger2.info("LocationUtils", "loc:call:" + provider + ":" + "ret=" + (location != null));

        } catch (SecurityException e) {
            Logger2.warn("LocationUtils", "loc:err:perm:" + provider + ":" + e.getMessage());
        } catch (Exception e) {
            Logger2.warn("LocationUtils", "loc:err:" + provider + ":" + e.getMessage());
        }
        // Also reached after a caught exception, so a failed call is cached as null for 2 s.
        locationCache.put(provider, new CachedLocation(location, currentTime));
        return location;
    }

    /**
     * Returns null when checkLocationAvailable fails, without scheduling a refresh.
     */
    public LocationInfo getLocation() {
        return (!checkLocationAvailable()) ? null : loadLocation();
    }

    /**
     * Reads the JSON written by saveToPrefs. It rejects the value and clears the stored key when
     * both coordinates are 0, when no positive timestamp exists, or when the value is over 24 h
     * old. A parse error returns null without clearing.
     */
    public LocationInfo loadFromPrefs() {
        try {
            PrefsStore prefs = PrefsStore.getInstance();

            String data = prefs.getString("loc_gps_cache", null);
            if (TextUtils.isEmpty(data))
                return null;

            JSONObject obj = new JSONObject(data);
            LocationInfo info = new LocationInfo();

            info.latitude = obj.optDouble("lat", 0);
            info.longitude = obj.optDouble("lng", 0);
            info.accuracy = obj.optDouble("acc", 0);
            info.altitude = obj.optDouble("alt", 0);
            info.bearing = obj.optDouble("bearing", 0);
            info.speed = obj.optDouble("speed", 0);
            info.time = obj.optLong("time", 0);
            info.fetchTime = obj.optLong("fetch", 0);
            info.provider = obj.optString("provider", "");
            info.mock = obj.optBoolean("mock", false);

            if (info.latitude == 0 && info.longitude == 0) {
                clearPrefs();
                return null;
            }

            // fetchTime, the local clock at capture, is preferred; time is used only when
            // fetchTime is missing or 0.
            long ref = info.fetchTime > 0 ? info.fetchTime : info.time;
            if (ref <= 0) {
                clearPrefs();
                return null;
            }

            long age = Math.abs(System.currentTimeMillis() - ref);
            // 86400000 ms is 24 hours; Math.abs also rejects a timestamp more than a day in the
            // future.
            if (age > 86400000L) {
                Logger2.info("LocationUtils", "loc:sp:expired:age_s=" + (age / 1000));
                clearPrefs();
                return null;
            }
            return info;
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.create("loc:sp:err:"), "LocationUtils");
            return null;
        }
    }

    /**
     * 判断是否开启。
     */
    private boolean isRequestAllowed() {
        // Any Throwable from reading the switch under 1502, or from the boolean cast, allows
        // requests.
        try {
            return (boolean) ConfigManager.getInstance().getSwitch(
                    1502,
                    true,
                    true,
                    true,
                    false,
                    false);
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * From API 31 this asks the system's overall location switch; below that, it is true if GPS,
     * network or passive is enabled. Any exception reads as disabled.
     */
    public boolean isLocationEnabled() {
        try {
            if (locationManager == null) {
                return false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return locationManager.isLocationEnabled();
            } else {
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
            }
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, TextBuilder.create("gps:err:check:"), "LocationUtils");
            return false;
        }
    }

    public static LocationUtils getInstance() {
        return LocationUtils.InstanceHolder.getInstance();
    }

    /**
     * Pairs a last-known result, possibly null, with the local time it was read.
     */
    public static class CachedLocation {
        public final Location location;
        public final long time;

        public CachedLocation(Location l, long t) {
            this.location = l;
            this.time = t;
        }

        public boolean isFresh(long currentTime) {
            // 位置信息在 2s内，缓存有效
            return Math.abs(currentTime - time) < 2000;
        }
    }

    /**
     * INSTANCE is built when this class is first used, and the JVM runs that initialisation once
     * under its own lock.
     */
    public abstract static class InstanceHolder {
        private static final LocationUtils INSTANCE = new LocationUtils();

        public static LocationUtils getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
