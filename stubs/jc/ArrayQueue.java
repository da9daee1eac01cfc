// Stand-in for kotlinx.coroutines' internal ArrayQueue (named jc.ArrayQueue here): a ring buffer of tasks.
package jc;

/**
 * A growable ring buffer: elements from head (inclusive) to tail (exclusive), its length a power of two;
 * the event loop that owns it reads and writes the three fields directly.
 */
public class ArrayQueue {
    /**
     * Only fields here, and public; the kotlinx.coroutines class keeps them private behind addLast
     * and removeFirstOrNull.
     */
    public Object[] elements = new Object[16];
    public int head;
    public int tail;
}
