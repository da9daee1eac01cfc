/*
 * Drives one native wireless-module instance through JNI and turns its blocking native calls into
 * asynchronous, callback-based requests. start() creates the native handle and a command looper,
 * and the module's start-up runs there; most request methods then check the handle and pass a task
 * to execute(), which runs the native call on that looper, so calls run one at a time in posting
 * order. Native return codes become success, DataAbortException or ErrorException, and the
 * callback is posted to a separate callback looper. stop() clears the handle and the looper
 * reference at once, stops the module on its own thread and frees the native instance on the
 * command looper after the tasks queued before it. The isRemote flag picks the peer (index = slot)
 * or the local end (index = -1).
 */
package com.galbedex.rcsdk.internal.product.ar8030;

import com.galbedex.rcsdk.async.EventLooper;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.DataAbortException;
import com.galbedex.rcsdk.common.error.DisconnectException;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.util.Logger2;

import lombok.SneakyThrows;

/**
 * Instance methods marked synchronized share this object's lock with start() and stop(), so
 * reading address and execCmd cannot interleave with a start or a stop.
 */
public class AR8030Helper extends AR8030HelperJni {
    static {
        // The native methods (AR8030HelperJni's) resolve only after this library loads, so this
        // class cannot be used without it.
        loadLibrary("ar8030_helper_jni");
    }




    /**
     * Single looper for every user callback, created with the object and kept across start/stop
     * cycles; posting through it makes callbacks run in order and off the command thread, so a
     * slow callback does not delay native calls.
     */
    private final EventLooper execQueue = new EventLooper("AR8030_CallBack");
    /**
     * Command looper created anew by each start() and set to null by stop(); all native work
     * queued by execute() runs on it.
     */
    private EventLooper execCmd;
    /**
     * Native handle from nativeCreate; -1 means no instance exists, and every request method tests
     * for it before doing anything.
     */
    private long address = -1;
    /**
     * Written on the command thread in start() and on the caller's thread in stop(), and read on
     * both; volatile makes the change visible to the posted tasks that recheck it.
     */
    private volatile boolean isStart = false;
    /**
     * Passed to nativeCreate and used as the index for peer requests; with the initial value 0,
     * isRemote=true sends index 0.
     */
    private int slot = 0;


    /**
     * Returns at once; the outcome arrives later through completionCallback: null after a
     * successful connect, DisconnectException otherwise. Requests made before that callback fire
     * get ErrorException, since isStart is still false.
     */
    public synchronized void start(boolean uartMode, CompletionCallback completionCallback) {
        // The native instance is created on the caller's thread; only the start-up call is moved
        // to the looper.
        long addr = address = nativeCreate(uartMode, slot);
        execCmd = new EventLooper("AR8030-Exec");
        execCmd.post(() -> {
            // Uses the captured addr rather than the field, so this task acts on the instance it
            // was created for even if stop() resets address before it runs.
            if (nativeStart(addr)) {
                // The only place isStart becomes true; execute() rejects every request until this
                // line has run.
                isStart = true;
                Logger2.getInstance().logDebug("AR8030 connected");
                callOnResult(completionCallback, null);
            } else {
                Logger2.getInstance().logDebug("AR8030 connect fail");
                callOnResult(completionCallback, new DisconnectException());
            }
        });
    }

    /**
     * 断开连接
     */
    public synchronized void stop() {
        // With no instance (never started, or already stopped) stop() does nothing, so calling it
        // twice is harmless.
        long addr = address;
        if (addr == -1) {
            return;
        }
        // Cleared first so tasks already queued on the command looper run their error path (see
        // execute) instead of calling into an instance that is being torn down.
        isStart = false;
        // Local copy because execCmd is set to null below while the cleanup task still needs the
        // looper.
        final EventLooper service = execCmd;
        if (service != null) {
            // nativeStop runs on its own thread rather than on the command looper, so it starts at
            // once even if a native call is still running there.
            final Thread stopThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    nativeStop(addr);
                }
            };
            stopThread.start();
            // Posted behind the tasks already queued, so nativeRelease comes after those tasks and
            // after nativeStop has returned (the join).
            service.post(new Runnable() {
                @Override
                public void run() {
                    service.quit();
                    try {
                        // Waits for nativeStop to finish; without this, nativeRelease could free
                        // the handle while nativeStop still uses it.
                        stopThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Frees the native instance; addr is the captured handle, since the field is
                    // already -1 by now.
                    nativeRelease(addr);
                }
            });
        }
        // Reset synchronously, so any request made after stop() returns fails at once with
        // ErrorException, even while the cleanup above is still pending.
        address = -1;
        execCmd = null;
    }

    /**
     * Static and synchronized on the class, not on an instance, so it does not take the lock used
     * by start/stop.
     */
    public static synchronized void initGlobalVar() {
        nativeInitGlobalVar();
    }

    /**
     * Counterpart of initGlobalVar, on the same class lock, for the library-wide native state.
     */
    public static synchronized void releaseGlobalVar() {
        nativeReleaseGlobalVar();
    }

    /**
     * 设置sdk日志输出开关
     *
     * @param enable 开关
     */
    public static void setRCSDKLogEnable(boolean enable) {
        // Static pass-through to the native library; it needs no instance or connection.
        nativeSetRCSDKLog(enable);
    }

    /**
     * 设置sdk日志保存路径
     *
     * @param path 库保存路径
     */
    public static void setLogSave(String path) {
        nativeSetLogSave(path);
    }

    /**
     * 心跳包
     */
    public synchronized void getHeartbeat(CompletionCallbackWith<Integer> callback){
        // Does not go through execute(): it checks the handle and the looper itself and tests
        // isStart only inside the task, so a heartbeat asked for before start-up completes is
        // still queued and then fails with ErrorException.
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        // execCmd can be null while address is set only if stop() ran in between, which the object
        // lock prevents; the check still guards the post below.
        if (execCmd == null) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        try {
            execCmd.post(new Runnable() {
                @Override
                public void run() {
                    if (!isStart) {
                        callOnFailure(callback, new ErrorException());
                        return;
                    }
                    // The native integer is passed on unchanged; no value of it is treated as a
                    // failure.
                    callOnSuccess(callback, nativeHeartbeat(addr));
                }
            });
        } catch (Exception e) {
            Logger2.getInstance().logException(e);
            callOnFailure(callback, new ErrorException());
        }
    }

    /**
     * 配对
     *
     * @param pairMode 配对模式，为1时需传入8位MAC
     * @param macCode  MAC数字
     */
    public synchronized void startPair(int pairMode, String macCode, CompletionCallback callback) {
        // Captured under the lock so the task uses the handle that was valid when the request was
        // made.
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        // Only mode 1 needs the code, and it must be exactly 8 characters: "12345678" passes,
        // "1234567" gives InvalidArgumentExecption. With mode 1 a null macCode throws
        // NullPointerException here; other modes pass macCode through unchecked.
        if (pairMode == 1 && macCode.length() != 8) {
            callOnResult(callback, new InvalidArgumentExecption());
            return;
        }
        // createErrRunable supplies the ErrorException path that execute() uses when the link is
        // not started or the post fails.
        execute(new Runnable() {
            @Override
            public void run() {
                // A true native return means success (null error); false becomes
                // DataAbortException.
                if (nativeStartPair(addr, pairMode, macCode)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 停止配对
     *
     */
    public synchronized void stopPair(CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // Same mapping as pairing: true is success, false is DataAbortException.
                if (nativeStopPair(addr)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }


    /**
     * 获取当前是否处于配对状态
     *
     * @return 配对状态
     */
    @SneakyThrows
    public synchronized boolean isPairing() {
        // Unlike the other queries this runs synchronously on the caller's thread, not on the
        // command looper.
        long addr = address;
        if (addr == -1) {
            // @SneakyThrows lets this exception leave without a throws clause, so callers get it
            // as an unchecked throw when no instance exists.
            throw new ErrorException();
        }
        // Only a native status of exactly 1 counts as pairing; any other value, error codes
        // included, gives false.
        return nativeGetPairStatus(addr) == 1;
    }


    /**
     * 获取功率范围，对应位置为 0（最小功率）/1（最大功率）
     *
     * @param isRemote 是否是主控端还是从动端 true说明一般是（从端），false说明是（主端）
     */
    public synchronized void getPowerRange(boolean isRemote, CompletionCallbackWith<int[]> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // Peer or local selection used by most requests: isRemote=true with slot 0 gives
                // index 0, isRemote=false gives -1.
                int index = isRemote ? slot : -1;
                int[] res = nativeGetPowerRange(addr, index);
                // A null array from native means the query failed; a non-null array is handed over
                // as returned, without a length check.
                if (res == null) {
                    callOnFailure(callback, new DataAbortException());
                } else {
                    callOnSuccess(callback, res);
                }
            }
        }, createErrRunable(callback));
    }


    /**
     * 设置发端的功率范围
     *
     * @param isRemote  是否是主控端还是从动端 true说明一般是（从端），false说明是（主端）
     * @param power_min 功率范围的最小值
     * @param power_max 功率范围的最大值
     */
    public synchronized void setPowerRange(boolean isRemote, int power_min, int power_max, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                if (nativeSetPowerRange(addr, power_min, power_max, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取发端的功率模式
     *
     * @param isRemote 是否是主控端还是从动端 true说明一般是（从端），false说明是（主端）
     */
    public synchronized void getPowerMode(boolean isRemote, CompletionCallbackWith<Integer> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                int res = nativeGetPowerMode(addr, index);
                // Only positive values count as a valid mode; 0 and negatives become
                // DataAbortException, so a mode of 0 cannot be reported.
                if (res > 0) {
                    callOnSuccess(callback, res);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置发端的功率模式
     *
     * @param isRemote 是否是主控端还是从动端 true说明一般是（从端），false说明是（主端）
     * @param mode     功率模式
     */
    public synchronized void setPowerMode(boolean isRemote, int mode, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                if (nativeSetPowerMode(addr, mode, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取发端的功率配置为自动还是手动模式，true 为自动    false 为手动
     *
     * @param isRemote 是否是主控端还是从动端
     */
    public synchronized void getPowerAuto(boolean isRemote, CompletionCallbackWith<Boolean> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                int res = nativeGetPowerAuto(addr, index);
                // This query has no failure path: 1 gives true, and every other value, error codes
                // included, gives false.
                callOnSuccess(callback, res == 1);
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置发端的功率配置为自动还是手动模式
     *
     * @param isRemote 是否是主控端还是从动端
     * @param is_auto  true 功率配置为自动  false 为手动模式
     */
    public synchronized void setPowerAuto(boolean isRemote, boolean is_auto, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // The native side takes an int flag, so the boolean becomes 1 or 0.
                int auto = is_auto ? 1 : 0;
                if (nativeSetPowerAuto(addr, auto, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取 自动/手动模式初始值/自动/手动模式复位值
     */
    public synchronized void getPowerDefValue(boolean isRemote, CompletionCallbackWith<int[]> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                int[] res = nativeGetPowerDefValue(addr, index);
                if (res == null) {
                    callOnFailure(callback, new DataAbortException());
                } else {
                    callOnSuccess(callback, res);
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置 自动/手动模式初始值/自动/手动模式复位值
     */
    public synchronized void setPowerDefValue(boolean isRemote, int min_power, int max_power, int is_auto, int auto_int_power, int auto_reset_power, int manual_init_power, int mannual_reset_power, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // All seven power values go to native unchanged; no range checks are made here.
                if (nativeSetPowerDefValue(addr, min_power, max_power, is_auto, auto_int_power, auto_reset_power, manual_init_power, mannual_reset_power, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取设置的功率
     *
     * @param isRemote 是否获取从端功率
     */
    public synchronized void getPower(boolean isRemote, CompletionCallbackWith<Integer> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // This call takes the isRemote boolean itself rather than the slot/-1 index used
                // elsewhere.
                int res = nativeGetPower(addr, isRemote);
                // Result must be positive: a power of 0 or any negative code is reported as
                // DataAbortException.
                if (res > 0) {
                    callOnSuccess(callback, res);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置功率
     *
     * @param isRemote 是否设置从端功率
     * @param power    功率
     */
    public synchronized void setPower(boolean isRemote, int power, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                if (nativeSetPower(addr, power, isRemote)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取当前设备的带宽
     *
     * @param isRemote 是否是主控端还是从动端 true说明一般是（从），false说明是（主端）
     */
    public synchronized void getBand2(boolean isRemote, CompletionCallbackWith<Integer> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                int res = nativeGetBand2(addr, index);
                // Only -1 marks failure; every other value, other negatives included, is passed on
                // as the band.
                if (res == -1) {
                    callOnFailure(callback, new DataAbortException());
                } else {
                    callOnSuccess(callback, res);
                }
            }
        }, createErrRunable(callback));
    }

    public synchronized void getBandInfo(boolean isRemote,CompletionCallbackWith<AR8030BandInfo> callback){
        // With a null callback nothing is queued and no native call happens, since there would be
        // nowhere to deliver the result.
        if (callback==null){
            return;
        }
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                AR8030BandInfo info=new AR8030BandInfo();
                // Native fills the fresh info object in place and returns a status code; 0 means
                // success.
                int res = nativeGetBandInfo2(addr, index,info);
                if (res == 0) {
                    // The object native filled is handed over as is; the chan, 1V1 and status
                    // queries pass a clone instead.
                    callOnSuccess(callback, info);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }


    /**
     * 设置发端的无线模式
     *
     * @param isRemote 是否是主控端还是从动端 true说明一般是（从），false说明是（主端）
     * @param auto     无线模式 true 自动带宽模式 false 手动带宽模式
     */
    public synchronized void setBandMode(boolean isRemote, boolean auto, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // Boolean mode is sent as 1 (auto) or 0 (manual).
                if (nativeSetBandMode(addr, auto ? 1 : 0, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    public synchronized void setBand(boolean isRemote, int band, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                if (nativeSetBand(addr, band, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    public synchronized void setBand2(boolean isRemote, int band, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                if (nativeSetBand2(addr, band, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }
    public synchronized void getChanInfo(boolean isRemote,CompletionCallbackWith<AR8030ChanInfo> callback){
        if (callback==null){
            return;
        }
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // Times the native call so its duration is logged at debug level.
                long start=System.currentTimeMillis();
                int index = isRemote ? slot : -1;
                AR8030ChanInfo info=new AR8030ChanInfo();
                int res = nativeGetChanInfo2(addr, index,info);
                long end=System.currentTimeMillis();
                Logger2.getInstance().logDebug("GetChanInfo : "+(end-start)+"ms");

                if (res == 0) {
                    // A clone of the filled object goes to the callback, not the object native
                    // wrote into.
                    callOnSuccess(callback, info.clone());
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    public synchronized void get1V1Info(CompletionCallbackWith<AR80301V1Info> callback){
        if (callback==null){
            return;
        }
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                long start=System.currentTimeMillis();
                AR80301V1Info info=new AR80301V1Info();
                // Same pattern as getChanInfo: native fills a fresh object, 0 means success, and
                // the callback gets a clone.
                int res = nativeGet1V1Info2(addr,info);
                long end=System.currentTimeMillis();
                Logger2.getInstance().logDebug("Get1V1Info : "+(end-start)+"ms");

                if (res == 0) {
                    callOnSuccess(callback, info.clone());
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    public synchronized void getStatus(CompletionCallbackWith<AR8030Status> callback){
        if (callback==null){
            return;
        }
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                long start=System.currentTimeMillis();
                AR8030Status s=new AR8030Status();
                // Status is read into a new object each call, so results from separate calls never
                // share an instance.
                int res = nativeGetStatus2(addr,s);
                long end=System.currentTimeMillis();
                Logger2.getInstance().logDebug("GetStatus : "+(end-start)+"ms");

                if (res == 0) {
                    callOnSuccess(callback, s.clone());
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置发端的信道模式
     *
     * @param isRemote  是否是主控端还是从动端 true说明一般是（从动端），false说明是（主端）
     * @param auto_mode 信道模式
     */
    public synchronized void setChanMode(boolean isRemote, int auto_mode, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                if (nativeSetChanMode(addr, auto_mode, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }


    /**
     * 设置模组的切频通知方式
     *
     * @param isRemote
     * @param is_change true 传递1，false 传递0
     */
    public synchronized void setFrameChange(boolean isRemote, boolean is_change, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // The native layer expects 1 or 0 for the notification flag.
                int value = is_change ? 1 : 0;
                if (nativeSetFrameChange(addr, value, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置发端的信道
     *
     * @param isRemote   是否是主控端还是从动端 true说明一般是（从），false说明是（主端）
     * @param chan_dir   信道方向
     * @param chan_index 信道序号
     */
    public synchronized void setChan(boolean isRemote, int chan_dir, int chan_index, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // Direction and channel index go to native unchanged; validity is left to the
                // native layer.
                if (nativeSetChan(addr, chan_dir, chan_index, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 重置模组的配置参数
     *
     * @param isRemote 是否是主控端还是从动端 true说明一般是（从），false说明是（主端）
     */
    public void resetConfig(boolean isRemote, CompletionCallback callback) {
        // This method is not synchronized, so it reads address without the object lock; the native
        // reset itself still runs on the command looper.
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                if (nativeResetConfig(addr, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    public synchronized void setReTxCount(boolean isRemote, int count, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // The count goes to native unchanged; no bounds are checked here.
                if (nativeSetReTxCount(addr, count, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }


    /**
     * 获取当前设备的无线是否开启
     */
    public void getRFEnable(boolean isRemote, CompletionCallbackWith<Boolean> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // Three-way result: 0 is off, 1 is on, any other value is a read failure.
                int isEn = nativeGetRFEnable(addr, index);
                if (isEn==0){
                    callOnSuccess(callback, false);
                    return;
                }
                if (isEn==1){
                    callOnSuccess(callback, true);
                    return;
                }

                callOnFailure(callback, new DataAbortException());

            }
        }, createErrRunable(callback));
    }

    /**
     * 设置当前设备的无线开关
     *
     * @param isRemote 是否是主控端还是从动端 true说明一般是（从），false说明是（主端）
     */
    public void setRFEnable(boolean isRemote, boolean enable_flag, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // Native takes an int switch, so true is sent as 1 and false as 0.
                int value = enable_flag ? 1 : 0;

                if (nativeSetRFEnable(addr, value, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }

            }
        }, createErrRunable(callback));
    }

    /**
     * 获取json配置
     */
    public void getConfig(boolean isRemote, CompletionCallbackWith<String> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // A null string from native means failure; any non-null string, an empty one
                // included, is success.
                String json = nativeGetJsonConfig(addr, index);
                if (json != null) {
                    callOnSuccess(callback, json);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置json配置文件
     *
     * @param isRemote   是否是主控端还是从动端 true说明一般是（从），false说明是（主端）
     * @param json_param json字符串参数
     */
    public void setConfig(boolean isRemote, String json_param, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // The JSON text is sent as given; it is not parsed or checked here.
                if (nativeSetJsonConfig(addr, json_param, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取模组渠道质量
     */
    public synchronized void getUserQuality(CompletionCallbackWith<AR8030Quality[]> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // A null array means failure; a non-null array, even an empty one, is delivered as
                // success.
                AR8030Quality[] qualitys = nativeGetUserQuality(addr);
                if(qualitys!=null){
                    callOnSuccess(callback, qualitys);
                }else{
                    callOnFailure(callback, new DataAbortException());

                }

            }
        }, createErrRunable(callback));
    }

    public synchronized void getPeerQuality(CompletionCallbackWith<AR8030Quality[]> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // Peer counterpart of getUserQuality, with the same null-means-failure rule.
                AR8030Quality[] qualitys = nativeGetPeerQuality(addr);
                if(qualitys!=null){
                    callOnSuccess(callback, qualitys);
                }else{
                    callOnFailure(callback, new DataAbortException());

                }

            }
        }, createErrRunable(callback));
    }

    /**
     * 获取系统信息
     *
     * @param isRemote 是否获取从端信息
     */
    public synchronized void getSysInfo(boolean isRemote, CompletionCallbackWith<AR8030SysInfo> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                AR8030SysInfo s=new AR8030SysInfo();
                // Native fills the system-info object; 0 means success, and the object is
                // delivered without cloning.
                int res = nativeGetSysInfo2(addr, index,s);
                if (res == 0) {
                    callOnSuccess(callback, s);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }

            }
        }, createErrRunable(callback));
    }

    /**
     * 设备重启
     *
     * @param isRemote 是否是主控端还是从动端 true说明一般是（从），false说明是（主端）
     */
    public synchronized void reboot(boolean isRemote, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // Success only means native accepted the request; the callback is posted as soon
                // as nativeSetSysReboot returns.
                if (nativeSetSysReboot(addr, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设备升级
     *
     * @param isRemote 是否是主控端还是从动端 true说明一般是（从），false说明是（主端）
     * @param filename 升级文件名
     */
    public synchronized void startOTAUpgrade(boolean isRemote, String filename, CompletionCallback callback, AR8030OTAUpgradeListener callbackListener) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // The listener goes to native with the request; the completion callback only
                // reports whether nativeOTAUpgrade returned true.
                if (nativeOTAUpgrade(addr, filename, callbackListener, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 设置串口波特率
     */
    public synchronized void setUartBaudRate(boolean isRemote, int uart_id, long baudrate, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                // The baud rate is a long and goes to native unchanged.
                if (nativeSetUartBaudRate(addr, uart_id, baudrate, index)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 获取串口波特率
     */
    public synchronized void getUartBaudRate(boolean isRemote, int uart_id, CompletionCallbackWith<Long> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int index = isRemote ? slot : -1;
                long rate = nativeGetUartBaudRate(addr, uart_id, index);
                // Only a positive rate is success; 0 or a negative value becomes
                // DataAbortException.
                if (rate > 0) {
                    callOnSuccess(callback, rate);
                } else {
                    callOnFailure(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    /**
     * 模组日志开关
     *
     * @param enable 开关
     */
    public synchronized void setLogEnable(boolean enable, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // Switches the module's logging, as opposed to the static setRCSDKLogEnable, which
                // has no handle.
                if (nativeLogEnable(addr, enable)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    public void setAutoMCS(boolean auto_mcs, CompletionCallback callback) {
        long addr = address;
        if (addr == -1) {
            callOnResult(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // This native call takes no slot/-1 index, only the handle and the flag.
                if (nativeSetRemoteAutoMCS(addr, auto_mcs)) {
                    callOnResult(callback, null);
                } else {
                    callOnResult(callback, new DataAbortException());
                }
            }
        }, createErrRunable(callback));
    }

    public void getAutoMCS(CompletionCallbackWith<Boolean> callback) {
        long addr = address;
        if (addr == -1) {
            callOnFailure(callback, new ErrorException());
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // -1 is failure, 1 is true, and any other value is reported as false.
                int isEn=nativeGetRemoteAutoMCS(addr);
                if (isEn==-1){
                    callOnFailure(callback, new DataAbortException());
                    return;
                }
                callOnSuccess(callback, isEn==1);
            }
        }, createErrRunable(callback));
    }

    /**
     * Shared path for queued requests: err runs whenever the request cannot or must not reach
     * native, so the caller still gets a callback.
     */
    private void execute(Runnable runnable, Runnable err) {
        // If either runnable is null the request is dropped silently and no callback fires.
        if (runnable == null || err == null) {
            return;
        }
        // Rejects early while the link is not started, including the window between start() and a
        // successful nativeStart.
        if (!isStart) {
            err.run();
            return;
        }
        // Local copy so a concurrent stop() setting execCmd to null cannot affect the null check
        // and the post below.
        EventLooper service = execCmd;
        if (service == null) {
            err.run();
            return;
        }
        try {
            service.post(new Runnable() {
                @Override
                public void run() {
                    // isStart is checked again when the task runs, because stop() may have run
                    // after posting; then err reports ErrorException instead of calling native.
                    Runnable r = (isStart ? runnable : err);
                    r.run();
                }
            });
        } catch (Exception e) {
            // A failed post, for example on a looper that has already quit, is logged and answered
            // through err.
            Logger2.getInstance().logException(e);
            err.run();
        }
    }

    /**
     * A null error means success. Delivery goes through execQueue, so the callback runs later on
     * the callback thread, not on the caller's thread.
     */
    private void callOnResult(CompletionCallback callback, SkyException error) {
        if (callback != null) {
            execQueue.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(error);
                }
            });
        }
    }

    /**
     * Same delivery as callOnResult, for typed results; a null callback drops the result.
     */
    private <T> void callOnSuccess(CompletionCallbackWith<T> callback, T result) {
        if (callback != null) {
            execQueue.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    /**
     * Failure half of the typed callback, posted to the same queue so success and failure keep
     * their order.
     */
    private void callOnFailure(CompletionCallbackWith<?> callback, SkyException error) {
        if (callback != null) {
            execQueue.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error);
                }
            });
        }
    }

    /**
     * Error path for plain completion callbacks: onResult with ErrorException.
     */
    private Runnable createErrRunable(CompletionCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                callOnResult(callback, new ErrorException());
            }
        };
    }

    /**
     * Overload for typed callbacks: reports ErrorException through onFailure instead of onResult.
     */
    private Runnable createErrRunable(CompletionCallbackWith<?> callback) {
        return new Runnable() {
            @Override
            public void run() {
                callOnFailure(callback, new ErrorException());
            }
        };
    }
}
