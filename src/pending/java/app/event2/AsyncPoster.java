/*
 * Each deliver() submits this runnable once to eventBus.j.execute. Each run() then takes exactly
 * one post via queue.e() and passes it to eventBus.c, throwing IllegalStateException when
 * queue.e() returns null.
 */
package app.event2;

public class AsyncPoster implements Runnable, Deliverer {

    public final d6.f queue;
    public final EventBus eventBus;

    public AsyncPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new d6.f(2);
    }

    @Override
    public void deliver(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.a(subscription, event);
        queue.c(pendingPost);
        eventBus.j.execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.e();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.c(pendingPost);
    }
}
