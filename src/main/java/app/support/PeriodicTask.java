/*
 * Runs a task repeatedly on a LoopThread, which runs the task and then waits on the shared lock
 * for intervalMs. shutdown clears the flag, interrupts the thread, notifies the lock so a waiting
 * loop wakes at once, and then joins.
 */
package app.support;

import com.galbedex.tower.basekit.utils.ExecutorsHelper;
import com.galbedex.tower.basekit.utils.LogUtils;

/**
 * 周期性任务调度器：后台线程循环执行 {@link #task}，并通过 {@link Object#wait(long)} 控制执行间隔。
 */
public class PeriodicTask {
    public final Runnable task;
    public final long intervalMs;
    public final Object lock;
    public LoopThread thread;

    /**
     * 创建一个新的周期任务调度器。
     *
     * @param task       要周期执行的任务
     * @param intervalMs 任务执行间隔（毫秒）
     */
    public PeriodicTask(Runnable task, long intervalMs) {
        this.task = task;
        this.intervalMs = intervalMs;
        this.lock = new Object();
    }

    /**
     * 请求停止周期性任务。
     * <p>此方法会最终调用 {@code LoopThread#shutdown()} 方法以停止线程，并将内部的线程引用设置为 {@code null}。</p>
     */
    public final synchronized void stop() {
        // The reference is captured before the field is cleared, so the background shutdown still
        // targets this thread.
        LoopThread thread = this.thread;
        // shutdown blocks in join until run returns, which is why it runs on the helper executor
        // and not on the caller's thread.
        ExecutorsHelper.getInstance().executeThread(() -> thread.shutdown());
        this.thread = null;
    }

    /**
     * 内部线程实现：循环执行 {@link #task} 并通过 {@link Object#wait(long)} 控制间隔。
     */
    public final class LoopThread extends Thread {
        public volatile boolean running;

        @Override
        public void run() {
            super.run();
            running = true;
            while (running) {
                try {
                    task.run();
                    synchronized (lock) {
                        // An intervalMs of 0 waits until notified rather than for zero time.
                        lock.wait(intervalMs);
                    }
                } catch (Exception e) {
                    // An exception from the task, or an interrupt during the wait, is logged and
                    // the loop checks running again. A task exception skips that round's wait, so
                    // the task runs again at once.
                    LogUtils.INSTANCE.test(e.toString());
                }
            }
        }

        public final void shutdown() {
            running = false;
            try {
                super.interrupt();
            } catch (Exception ie) {
                LogUtils.INSTANCE.test(ie.toString());
            }

            synchronized (lock) {
                lock.notify();
            }
            try {
                join();
            } catch (Exception ie) {
                LogUtils.INSTANCE.test(ie.toString());
            }
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }
    }
}
