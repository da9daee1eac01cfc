package app.tower.support;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.ErrorLogger;

/**
 * The test flavor's extra log: planted beside the root log, it queues each line for its worker thread
 * (started and stopped by the app's service).
 */
public class ConnectionWorker extends ErrorLogger {
    public final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    public final AtomicBoolean running = new AtomicBoolean(false);
    public Thread thread;

    @Override
    public void d(String msg, Object... args) {
        // Without args the message is queued as is, so a '%' in plain text is not read as a
        // format. The queue is unbounded and grows while no worker drains it.
        lines.offer(args == null || args.length == 0 ? msg : String.format(msg, args));
    }

    @Override
    public void i(String msg, Object... args) {
        lines.offer(args == null || args.length == 0 ? msg : String.format(msg, args));
    }
}
