/*
 * Runs one stored Runnable once after a delay through an Android Handler, either supplied or bound
 * to the main looper. start and postDelayed first remove any pending run of that task, so repeated
 * calls push the run later rather than adding more runs; stop and cancel remove it.
 */
package app.command;

import android.os.Handler;
import android.os.Looper;

public class CalibrationStepper {
    public Handler handler;
    public Runnable task;
    public long delayMillis = 300;

    public CalibrationStepper(Handler handler, Runnable task, long delayMillis) {
        this.handler = handler;
        this.task = task;
        this.delayMillis = delayMillis;
    }

    public CalibrationStepper(Runnable task, long delayMillis) {
        this.handler = new Handler(Looper.getMainLooper());
        this.task = task;
        this.delayMillis = delayMillis;
    }

    public void post(Runnable task){
        if(handler!=null) {
            handler.post(task);
        }
    }

    /**
     * The delay given here applies to this post only; the delayMillis field keeps its value.
     */
    public void postDelayed(long delayMillis) {
        if (handler != null) {
            if (task != null) {
                handler.removeCallbacks(task);
            }
            handler.postDelayed(task, delayMillis);
        }
    }

    public void schedule() {
        // Unlike start, nothing pending is removed first, so each call queues one more run.
        handler.postDelayed(task,delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }

    /** (Re)starts the countdown: task runs delayMillis from now, once. */
    public void start() {
        postDelayed(delayMillis);
    }

    public void stop() {
        cancel();
    }

    /** Runs the given task delayMillis from now, once: a copy still waiting is dropped first. */
    public void schedule(Runnable task) {
        if (handler != null) {
            handler.removeCallbacks(task);
            handler.postDelayed(task, delayMillis);
        }
    }

    public void schedule(long delayMillis) {
        postDelayed(delayMillis);
    }
}
