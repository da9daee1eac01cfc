/*
 * Runs posts on the given Looper's thread. deliver() adds a PendingPost and sends one message only
 * while handlerActive is false. handleMessage() passes posts to eventBus.c until the queue yields
 * none or maxMillisInsideHandler has passed, then either clears handlerActive or sends itself
 * another message, so the looper can run other work between batches.
 */
package app.event2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBusException;

public class HandlerPoster extends Handler implements Deliverer {

    public final d6.f queue;
    public final int maxMillisInsideHandler;
    public final EventBus eventBus;
    public boolean handlerActive;

    public HandlerPoster(EventBus eventBus, Looper looper, int maxMillisInsideHandler) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInsideHandler = maxMillisInsideHandler;
        queue = new d6.f(2);
    }

    @Override
    public void deliver(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.a(subscription, event);
        synchronized (this) {
            queue.c(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                // A false return from sendMessage, as when the looper has quit, is raised as
                // EventBusException.
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                // 从队列中取出 subscription 和 event，然后进行消费
                PendingPost pendingPost = queue.e();
                if (pendingPost == null) {
                    synchronized (this) {
                        // 上面可能出现了不一致。。。
                        pendingPost = queue.e();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                // 最终回到 EventBus 进行消费
                eventBus.c(pendingPost);

                // 超过最大毫秒数，跳出循环，利用sendMessage放回ui进程
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // For example, with a limit of 10 ms and a start at 100, the loop stops after the
                // first post that finishes at 110 or later.
                if (timeInMethod >= maxMillisInsideHandler) {
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // This is true only when another message was sent, which keeps deliver() from sending
            // a second one. If eventBus.c throws, it falls back to false.
            handlerActive = rescheduled;
        }
    }

}
