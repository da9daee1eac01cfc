package app.queue;

import source.QueueSource;

/**
 * A marker interface that is both a {@link FusionQueue} and a {@link QueueSource}.
 *
 * @param <T> the element type
 */
public interface FusableQueue<T> extends FusionQueue<T>, QueueSource {
}
