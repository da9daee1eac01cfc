package app.queue;

import org.reactivestreams.Subscription;

/**
 * A marker interface that is both a {@link FusionQueue} and a {@link Subscription}.
 *
 * @param <T> the element type
 */
public interface FusableQueue<T> extends FusionQueue<T>, Subscription {
}
