package com.galbedex.rcsdk.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs posted tasks one after another, in order, on one worker thread of its own.
 */
public class TaskExecutor {
    /**
     * A task that throws ends only that task; the executor replaces its thread and runs the next.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void post(Runnable task) {
        executor.execute(task);
    }
}
