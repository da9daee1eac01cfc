package com.galbedex.rcsdk.upgrade

import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.connection.CommConnection
import com.galbedex.rcsdk.util.Logger2
import java.util.concurrent.Executors

/**
 * Sends AT commands of the air-link upgrade to a device connection, one at a time on a worker
 * thread; the callback hears null once the command is written, or the write error.
 */
class AirLinkCommandService private constructor() {
    /**
     * A single worker thread, so commands are written in the order send was called and two writes
     * never interleave on the stream.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun send(connection: CommConnection?, order: String, callback: ((error: SkyException?, connection: CommConnection) -> Unit)? = null) {
        // A null connection is only logged; the callback is not called.
        if (connection == null) {
            Logger2.getInstance().logError("AT command without a connection: $order")
            return
        }
        executor.execute {
            val error = try {
                val out = connection.outputStream
                out.write(order.toByteArray())
                out.flush()
                null
            } catch (e: Exception) {
                Logger2.getInstance().logError("AT command write failed: $order ${e.message}")
                SkyException(5003, e)
            }
            // The callback runs on the worker thread, not the caller's: null after a flushed
            // write, else error 5003 wrapping the cause.
            callback?.invoke(error, connection)
        }
    }

    companion object {
        private val service = AirLinkCommandService()

        @JvmStatic
        fun instant(): AirLinkCommandService? = service
    }
}
