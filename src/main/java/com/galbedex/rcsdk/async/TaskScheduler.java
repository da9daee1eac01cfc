/*
 * Offers two ways to run work later. Runnables are posted to a Handler on the main looper, so they
 * run on the UI thread. TimerTasks run on the single background thread of one java.util.Timer.
 * getInstance lazily creates a shared instance, but the public constructor lets callers make
 * separate ones, each with its own timer thread.
 */
package com.galbedex.rcsdk.async;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TaskScheduler {

    private final HashMap<Runnable, TimerTask> tasks = new HashMap<>();
    private final Object lock = new Object();
    private final Timer timer;
    private Handler handler;
    private static TaskScheduler instance;

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public TaskScheduler() {
        timer = new Timer();
        handler = new Handler(Looper.getMainLooper());
    }

    public void removeCallback(Runnable callback) {
        if (callback == null) {
            return;
        }
        handler.removeCallbacks(callback);
    }

    public void postDelayed(Runnable callback, long delay) {
        if (callback == null) {
            return;
        }
        handler.postDelayed(callback, delay);
    }

    public void schedule(TimerTask task, long delay) {
        timer.schedule(task, delay);
    }

    public void scheduleRepeating(TimerTask task, long delay, long repeat) {
        timer.schedule(task, delay, repeat);
    }
}
