/*
 * Funnels callbacks from other modules through one unbounded queue drained by a single
 * CallbackThread, which the static initializer starts when the class is first used. post only
 * enqueues; the static running flag, read once per task by that thread, decides whether the task
 * is forwarded to the Android main thread through mainHandler or run on the callback thread.
 */
package com.galbedex.rcsdk.async;

import android.os.Handler;
import android.os.Looper;
import com.galbedex.rcsdk.util.Logger2;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 回调分发器。给其它模块提供回调机制
 */
public final class CallbackDispatcher {

    public static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

    public static final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    public static final Thread thread;
    public static final Handler mainHandler;
    public static boolean running = false;

    static {
        thread = new CallbackThread();
        mainHandler = new Handler(Looper.getMainLooper());
        thread.start();
    }


    private CallbackDispatcher() {

    }

    public static LinkedBlockingQueue<Runnable> getQueue() {
        return queue;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Instance method on INSTANCE that writes the static flag; it affects tasks taken after the
     * change.
     */
    public final void setRunning(boolean running) {
        CallbackDispatcher.running = running;
    }

    /**
     * 添加回调任务
     *
     * @param runnable 实现Runnable的回调对象
     */
    public static boolean post(Runnable runnable) {
        try {

            // The queue has no set capacity, so put does not wait for space in practice; false
            // comes back only on interrupt.
            queue.put(runnable);
            if(DeviceRegistry.isDebug()) {
                Logger2.getInstance().logDebug("CallBack size = " + queue.size());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
