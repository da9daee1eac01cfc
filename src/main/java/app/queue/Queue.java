package app.queue;

/**
 * Minimal queue contract; offer reports through its result whether the item was accepted.
 */
public interface Queue<T> {

    /**
     * Tries to dequeue an item.
     */
    T poll();

    /**
     * Should return true if the queue is empty right now.
     */
    boolean isEmpty();

    /**
     * Removes all elements.
     */
    void clear();

    /**
     * Inserts the item at the current tail of the queue.
     */
    boolean offer(T value);
}
