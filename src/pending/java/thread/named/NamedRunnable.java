package thread.named;

/**
 * Similar to {@link Runnable}, but executes with a name.
 */
public abstract class NamedRunnable implements Runnable {

    public final String threadName;

    public NamedRunnable(String threadNameFormat, Object... threadNameFormatArgs) {
        this.threadName = TextUtil.format(threadNameFormat, threadNameFormatArgs);
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

    public abstract void execute();
}
