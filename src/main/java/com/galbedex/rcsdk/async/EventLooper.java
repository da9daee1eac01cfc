package com.galbedex.rcsdk.async;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A named worker thread that runs posted tasks one at a time, in order. The thread starts on the
 * first start() or post(); quit() ends it after the task running now, dropping the rest.
 */
public class EventLooper {

    private final String name;
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private Thread thread;
    private volatile boolean quit;

    public EventLooper(String name) {
        this.name = name;
    }

    public synchronized void start() {
        // After quit, start does nothing, so a looper never restarts; a new EventLooper is needed.
        if (this.thread != null || this.quit) {
            return;
        }
        this.thread = new Thread(this::loop, this.name);
        // Daemon, so a looper that was never quit does not keep the process alive.
        this.thread.setDaemon(true);
        this.thread.start();
    }

    public boolean post(Runnable task) {
        if (this.quit || task == null) {
            return false;
        }
        // start is synchronized and returns early once a thread exists, so concurrent posts start
        // one thread.
        start();
        // The queue is unbounded, so offer only fails on a null task, which was refused above.
        return this.queue.offer(task);
    }

    public synchronized void quit() {
        this.quit = true;
        // Tasks dropped here never run, and post returns false from now on.
        this.queue.clear();
        if (this.thread != null) {
            // Wakes the thread blocked in take; a task running now sees its interrupt flag set.
            this.thread.interrupt();
        }
    }

    private void loop() {
        while (!this.quit) {
            Runnable task;
            try {
                task = this.queue.take();
            } catch (InterruptedException e) {
                // Interrupted while waiting means quit: the thread ends.
                return;
            }
            try {
                task.run();
            } catch (Throwable t) {
                // one failing task does not end the looper
                t.printStackTrace();
            }
        }
    }
}
