package com.galbedex.tower.basekit.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executors: execute runs a task on the pooled worker threads; executeThread runs
 * one that may block (joining or stopping a thread) on its own cached thread.
 */
public final class ExecutorsHelper {
    private static final ExecutorsHelper INSTANCE = new ExecutorsHelper();

    /**
     * There are at least two workers, even on a single-core phone.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    /**
     * Blocking tasks run here so they do not occupy the fixed pool's workers. Idle threads are
     * reused.
     */
    private final ExecutorService threads = Executors.newCachedThreadPool();

    private ExecutorsHelper() {}

    public static ExecutorsHelper getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public void executeThread(Runnable task) {
        threads.execute(task);
    }
}
