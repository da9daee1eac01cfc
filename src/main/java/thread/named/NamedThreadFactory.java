package thread.named;

import java.util.concurrent.ThreadFactory;

/**
 * A {@link ThreadFactory} that creates threads with a fixed name and daemon flag.
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final String name;
    public final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    /**
     * Every thread from this factory gets the same name; daemon threads do not keep the JVM alive.
     */
    @Override
    public final Thread newThread(Runnable r) {
        final String threadName = name;
        final boolean daemon = this.daemon;
        Thread t = new Thread(r, threadName);
        t.setDaemon(daemon);
        return t;
    }
}
