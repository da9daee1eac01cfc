/*
 * Runs queued DispatchTask objects from a lazily created ring buffer and tracks how many users
 * hold the loop. enqueue writes at tail and doubles the buffer when it fills, and runNextTask
 * takes one task from head and runs it on the calling thread. decrementUseCount calls shutdown
 * once the count drops to zero or below while shutdownRequested is set.
 */
package executor

import jc.ArrayQueue
import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoopQueue : CoroutineDispatcher() {
    var useCount: Long = 0

    var shutdownRequested = false

    var taskQueue: ArrayQueue? = null

    fun incrementUseCount(unconfined: Boolean) {
        useCount += useCountDelta(unconfined)
        if (!unconfined) shutdownRequested = true
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= useCountDelta(unconfined)
        if (useCount > 0) return
        if (shutdownRequested) {
            shutdown()
        }
    }

    open fun shutdown() {}

    fun runNextTask(): Boolean {
        val queue = taskQueue ?: return false
        var result: DispatchTask<*>? = null
        if (queue.head != queue.tail) {
            val buffer = queue.elements
            val element = buffer[queue.head]
            buffer[queue.head] = null
            // Masking with size - 1 wraps the index only for power-of-two lengths, which doubling
            // in enqueue preserves.
            queue.head = (queue.head + 1) and (buffer.size - 1)
            result = element as DispatchTask<*>
        }
        val task = result ?: return false
        task.run()
        return true
    }

    fun enqueue(task: DispatchTask<*>) {
        val queue = taskQueue ?: ArrayQueue().also { taskQueue = it }
        val buffer = queue.elements
        val tail = queue.tail
        buffer[tail] = task
        queue.tail = (buffer.size - 1) and (tail + 1)
        val head = queue.head
        if (queue.tail == head) {
            // Ring buffer is full: double it and lay the elements out from index 0
            val size = buffer.size
            val grown = arrayOfNulls<Any>(size shl 1)
            // With size 8 and head 3, slots 3 to 7 move to 0 to 4 and slots 0 to 2 move to 5 to 7,
            // so tail becomes 8.
            buffer.copyInto(grown, startIndex = head)
            val current = queue.elements
            current.copyInto(grown, destinationOffset = current.size - queue.head, endIndex = queue.head)
            queue.elements = grown
            queue.head = 0
            queue.tail = size
        }
    }

    // Unconfined users are counted in the upper 32 bits
    fun useCountDelta(unconfined: Boolean) = if (unconfined) 1L shl 32 else 1L

    /**
     * Any unconfined user lifts useCount to at least 4294967296; one unconfined plus two confined
     * users give 4294967298.
     */
    val isUnconfinedLoopActive: Boolean
        get() = useCount >= useCountDelta(unconfined = true)
}
