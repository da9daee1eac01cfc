/*
 * Tracks one pending call of a listed API type, runs its task once and reports completion or
 * timeout to a listener. The constructor schedules a timeout check on the shared misc thread, and
 * action() runs the task inline or posts it to the action handler, then calls done(). done() flips
 * a one-shot flag so apiDone fires only once, while the timeout check calls apiMarkTimeout only if
 * the mark is not yet done.
 */
package com.netease.lava.nertc.impl;

import android.os.Handler;
import android.util.Log;

import com.netease.lava.api.Trace;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.SharedThread;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class APIStatusMark {

    private static final String LOG_TAG = "APIStatusMark";
    private static final long DEFAULT_TIME_OUT = 5000;

    private final CancelableTask apiActionTask;
    private final APIType apiType;
    private final long userCallTime;
    private Handler actionHandler;
    private AtomicBoolean hadDone = new AtomicBoolean(false);
    private AtomicBoolean isActioning = new AtomicBoolean(false);
    //param
    private ArrayList<Object> paramList = new ArrayList<>();
    private boolean timeOutActionDirectly = false;
    private final long id;
    private final long timeOutMs;
    private final static AtomicInteger ATOMIC_INTEGER = new AtomicInteger(0);
    private APIStatusListener apiStatusListener;


    public APIStatusMark(Handler actionHandler, APIType apiType, CancelableTask apiActionTask) {
        this(actionHandler, apiType, apiActionTask, DEFAULT_TIME_OUT);
    }

    public APIStatusMark(Handler actionHandler, APIType apiType, CancelableTask apiActionTask, long timeOutMs) {
        if (timeOutMs > 0) {
            // Runs only when timeOutMs is positive; the lambda reads the fields later, after the
            // constructor has set them.
            SharedThread.getMisc().getHandler().postDelayed(() -> timeOut(), timeOutMs);
        }
        this.actionHandler = actionHandler;
        this.apiType = apiType;
        this.userCallTime = System.currentTimeMillis();
        this.apiActionTask = apiActionTask;
        this.timeOutMs = timeOutMs;
        // Counter is shared by all marks, so ids start at 1 and only label log lines.
        this.id = ATOMIC_INTEGER.incrementAndGet();
        logI("ctor");
    }

    public enum APIType {
        SET_CLIENT_ROLE,
        START_CHANNEL_MEDIA_RELAY,
        UPDATE_CHANNEL_MEDIA_RELAY,
    }

    private void logE(String msg) {
        Trace.e(LOG_TAG, "[ " + apiType + "#" + id + " ] , " + msg);
    }

    private void logI(String msg) {
        Trace.i(LOG_TAG, "[ " + apiType + "#" + id + " ] , " + msg);
    }

    /**
     * With no listener set, a timeout is only logged.
     */
    private void timeOut() {
        if (hadDone()) {
            return;
        }
        logI("timeOut");
        if (apiStatusListener == null) {
            return;
        }
        apiStatusListener.apiMarkTimeout(this);
    }

    public void action() {
        if (hadDone()) {
            return;
        }
        // A second action() call returns here while the first holds the flag.
        if (!markAction()) {
            return;
        }
        try {
            if (apiActionTask != null) {
                logI("action");
                if (actionHandler != null) {
                    // Task and done() run later on the handler; the return skips the inline
                    // done(), though finally still clears the flag.
                    actionHandler.post(() -> runTaskThenDone());
                    return;
                }
                apiActionTask.run();
            }
            // With a null task, the mark completes at once without running anything.
            done();
        } catch (Exception e) {
            // A throwing task skips done(), so the mark stays pending until the timeout check
            // fires.
            logE("action exception: " + Log.getStackTraceString(e));
        } finally {
            isActioning.set(false);
        }
    }

    private void runTaskThenDone() {
        apiActionTask.run();
        done();
    }

    public void addPara(Object object) {
        paramList.add(object);
    }

    public boolean done() {
        // Only the first caller wins the compare-and-set, notifies the listener and gets true;
        // later calls return false silently.
        boolean firstDone = hadDone.compareAndSet(false, true);
        if (firstDone) {
            logI("done, timeout: "+hadTimeout());

            if (apiStatusListener != null) {
                apiStatusListener.apiDone(this);
            }
        }
        return firstDone;
    }

    public APIType getApiType() {
        return apiType;
    }

    public ArrayList<Object> getParamList() {
        return paramList;
    }

    public boolean hadDone() {
        return hadDone.get();
    }

    public boolean hadTimeout() {
        // Measured from construction, e.g. with the default 5000 ms, a check 5001 ms later gives
        // true whether or not the timeout callback ran.
        return (System.currentTimeMillis() - userCallTime) > timeOutMs;
    }

    public boolean inActioning() {
        // True only after markAction() and before done().
        return isActioning.get() && !hadDone();
    }

    public boolean isTimeOutActionDirectly() {
        return timeOutActionDirectly;
    }

    public boolean markAction() {
        return isActioning.compareAndSet(false, true);
    }

    public void setAPIStatusListener(APIStatusListener apiStatusListener) {
        this.apiStatusListener = apiStatusListener;
    }

    /**
     * Only stored here; the getter exposes it to callers.
     */
    public void timeOutActionDirectly(boolean timeOutActionDirectly) {
        this.timeOutActionDirectly = timeOutActionDirectly;
    }

    public interface APIStatusListener {
        void apiDone(APIStatusMark mark);

        void apiMarkTimeout(APIStatusMark mark);
    }

}
