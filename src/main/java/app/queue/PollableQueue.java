/*
 * Queue subtype that redeclares poll and adds no other members.
 */
package app.queue;

public interface PollableQueue<T> extends Queue<T> {

    @Override
    T poll();
}
