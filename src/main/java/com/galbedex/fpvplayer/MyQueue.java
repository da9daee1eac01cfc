package com.galbedex.fpvplayer;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The frame queue between the stream reader and the decoder thread: push from one thread, poll
 * (without waiting; null when empty) from another. destroy drops what is queued and refuses new
 * items until initialize opens it again.
 */
public final class MyQueue<T> {
    private final ConcurrentLinkedQueue<T> items = new ConcurrentLinkedQueue<>();
    /**
     * The count is kept apart from the queue so getSize() does not walk the list. It may briefly
     * lag a push or poll in progress.
     */
    private final AtomicInteger size = new AtomicInteger();
    private volatile boolean open = true;

    public void initialize() {
        // Anything queued since destroy is dropped before the queue reopens.
        clear();
        open = true;
    }

    public void destroy() {
        open = false;
        clear();
    }

    public void push(T item) {
        // Null is dropped, since ConcurrentLinkedQueue rejects null elements.
        if (!open || item == null) return;
        items.offer(item);
        size.incrementAndGet();
    }

    public T poll() {
        T item = items.poll();
        if (item != null) size.decrementAndGet();
        return item;
    }

    public int getSize() {
        return size.get();
    }

    private void clear() {
        while (poll() != null) {
            // drained
        }
    }
}
