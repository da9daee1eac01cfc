// Stand-in for the NetEase RTC SDK's named task that skips its action once cancelled.
package com.netease.lava.base.thread;

public abstract class CancelableTask implements Runnable {
    private final String name;
    private volatile boolean canceled;

    public CancelableTask(String name) {
        this.name = name;
    }

    public abstract void action();

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void run() {
        if (!canceled) {
            action();
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
