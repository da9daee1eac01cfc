/*
 * Runs a never-ending background thread that calls every registered TickListener and then waits
 * about 100 ms, giving listeners a repeating tick. Each new instance starts its own thread, so
 * getInstance is how callers share one loop.
 */
package com.galbedex.rcsdk.async;

import com.galbedex.rcsdk.util.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TriggerScheduler {

    private static TriggerScheduler instance;
    private final Object lock = new Object();
    private long tickCount = 0;

    public synchronized static TriggerScheduler getInstance() {
        if (instance == null) {
            instance = new TriggerScheduler();
        }
        return instance;
    }

    /**
     * A copy-on-write list lets the loop iterate while other threads add or remove listeners,
     * without a ConcurrentModificationException.
     */
    private final List<TickListener> listeners = new CopyOnWriteArrayList<>();

    private static final long WAIT_MILLIS = 100;

    public TriggerScheduler() {

        Runnable runnable = () -> {

        };

        Thread timedTask = new Thread("TimedTriggerTask") {
            @Override
            public void run() {
                super.run();
                while (true) {
                    tickCount++;
                    try {
                        for (TickListener listener : listeners) {
                            // Each listener's exception is logged on its own, so one failing
                            // listener neither skips the rest nor stops the loop.
                            try {
                                listener.onTick();
                            } catch (Exception ex) {
                                Logger2.getInstance().logException(ex);
                            }
                        }
                        synchronized (lock) {
                            try {
                                // The pause comes after the listener calls, so each tick takes 100
                                // ms plus the time the listeners take.
                                lock.wait(WAIT_MILLIS);
                            } catch (Exception wait) {
                            }
                        }
                    } catch (Exception ex) {
                        Logger2.getInstance().logException(ex);
                    }
                }
            }
        };

        timedTask.start();
    }

    public void addListener(final TickListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(final TickListener listener) {
        listeners.remove(listener);
    }
}
