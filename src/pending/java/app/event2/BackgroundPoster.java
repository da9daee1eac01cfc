/*
 * One runnable handles posts one at a time. deliver() submits it through eventBus.j.execute only
 * while scheduled is false, and run() keeps passing posts to eventBus.c until none comes back.
 */
package app.event2;

import java.util.logging.Level;

public final class BackgroundPoster implements Runnable, Deliverer {

    public final d6.f queue;
    public final EventBus eventBus;

    public volatile boolean scheduled;

    public BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new d6.f(2);
    }

    @Override
    public void deliver(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.a(subscription, event);
        synchronized (this) {
            queue.c(pendingPost);
            if (!scheduled) {
                scheduled = true;
                eventBus.j.execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // When queue.f(1000) returns null, the queue is checked again under the same
                    // lock deliver() uses, so a post added meanwhile is handled before scheduled
                    // is cleared.
                    PendingPost pendingPost = queue.f(1000);
                    if (pendingPost == null) {
                        synchronized (this) {
                            pendingPost = queue.e();
                            if (pendingPost == null) {
                                scheduled = false;
                                return;
                            }
                        }
                    }
                    eventBus.c(pendingPost);
                }
            } catch (InterruptedException ie) {
                eventBus.p.logWithThrowable(Level.WARNING, Thread.currentThread().getName() + " was interruppted", ie);
            }
        } finally {
            // This also clears the flag after an interruption or an exception from eventBus.c, so
            // the next deliver() submits a fresh run.
            scheduled = false;
        }
    }

}
