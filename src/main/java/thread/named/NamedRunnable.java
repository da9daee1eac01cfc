/*
 * Runs execute under a thread name that is formatted once, at construction.
 */
package thread.named;

import okhttp3.internal.Util;

/**
 * Similar to {@link Runnable}, but executes with a name.
 */
public abstract class NamedRunnable implements Runnable {

    public final String threadName;

    public NamedRunnable(String threadNameFormat, Object... threadNameFormatArgs) {
        this.threadName = Util.format(threadNameFormat, threadNameFormatArgs);
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        // The finally block puts the old name back even if execute throws, so a pooled thread does
        // not keep this task's name.
        try {
            execute();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

    public abstract void execute();
}
