package timing;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task once, delayMs after the last trigger: a new trigger restarts the wait, reset drops
 * the pending run.
 */
public final class CalibrationStepper {
    private final Runnable task;
    private final long delayMs;
    /**
     * Bound to the main looper, so the task runs on the main thread whichever thread triggers.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CalibrationStepper(Runnable task, long delayMs) {
        this.task = task;
        this.delayMs = delayMs;
    }

    public void trigger() {
        // Dropping the pending run first keeps at most one queued; otherwise each trigger would
        // run the task.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMs);
    }

    /** The same as trigger, under the name the tracking callbacks use. */
    public void start() {
        trigger();
    }

    public void reset() {
        // Removes by identity of task, so only this stepper's runs are dropped.
        handler.removeCallbacks(task);
    }
}
