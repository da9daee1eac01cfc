package app.link

import android.net.LocalSocket
import android.net.LocalSocketAddress
import app.task2.ActionRunnable
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * A UART of the H16 remote controller reached through a local socket: bound to [bindPath] and
 * connected to [connectPath] (as the H16 hand-options page does). A reader thread hands each chunk
 * to [buffer] (ActionRunnable 6, under [lock], signalling [condition]); a second thread passes the
 * buffered chunks to the delegate in order.
 */
class UartEndpoint(private val bindPath: String, private val connectPath: String) : ConnectionBase() {
    @JvmField
    var lock: Lock? = ReentrantLock()
    @JvmField
    var condition: Condition? = lock?.newCondition()
    @JvmField
    var buffer: ArrayList<ByteArray>? = ArrayList()

    @Volatile
    private var socket: LocalSocket? = null

    override fun connect(connectCallBack: OpenConnectStateCallBack?) {
        // A set socket means a link is already up. A connect still in progress passes this check,
        // because socket is set only after bind and connect.
        if (socket != null) return
        Thread {
            val s = LocalSocket(LocalSocket.SOCKET_DGRAM) // as the H16 hand-options page opens these endpoints
            try {
                // Bind must come before connect. On failure the socket is closed, and the callback
                // hears why.
                s.bind(LocalSocketAddress(bindPath))
                s.connect(LocalSocketAddress(connectPath))
            } catch (e: Exception) {
                try { s.close() } catch (ignored: Exception) {}
                connectCallBack?.onOpenConnectFail(e)
                return@Thread
            }
            // Set before the threads start, because read and deliver loop only while socket is
            // this s.
            socket = s
            connectCallBack?.onOpenConnectSuccess()
            delegate?.onDataConnect()
            Thread { deliver(s) }.start()
            // This thread becomes the reader. deliver runs on its own thread, so a slow delegate
            // does not hold up reads.
            read(s)
        }.start()
    }

    private fun read(s: LocalSocket) {
        val bytes = ByteArray(1024)
        try {
            // The loop stops when disconnect clears socket, so an old loop never reads a newer
            // socket.
            while (socket === s) {
                val n = s.inputStream.read(bytes)
                if (n < 0) break
                // Each chunk is copied because bytes is reused. ActionRunnable 6 queues the copy
                // under the lock.
                if (n > 0) ActionRunnable(this, bytes.copyOf(n), 6).run()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Tears down only if no disconnect has already done so; an old loop never closes a newer
        // socket.
        if (socket === s) disconnect()
    }

    private fun deliver(s: LocalSocket) {
        val l = lock ?: return
        while (socket === s) {
            val chunks: List<ByteArray>
            l.lock()
            try {
                // The loop rechecks after each wake, and disconnect's signalAll lets it see that
                // socket changed.
                while (buffer.isNullOrEmpty() && socket === s) condition?.await()
                // The chunks are taken under the lock and delivered outside it, so the reader is
                // not blocked by the delegate.
                chunks = ArrayList(buffer ?: emptyList())
                buffer?.clear()
            } catch (e: InterruptedException) {
                return
            } finally {
                l.unlock()
            }
            for (c in chunks) delegate?.onDataReceived(c, 0, c.size)
        }
    }

    override fun disconnect() {
        val s = socket ?: return
        // Cleared first, so both loops see that the link is gone.
        socket = null
        try { s.shutdownInput() } catch (ignored: Exception) {}
        try { s.close() } catch (ignored: Exception) {}
        lock?.let { l ->
            l.lock()
            // Wakes deliver so that it can exit.
            try { condition?.signalAll() } finally { l.unlock() }
        }
        delegate?.onDataClose()
    }

    override fun sendData(buffer: ByteArray?) {
        buffer ?: return
        try {
            // in pieces of at most 1024 bytes, as the H16 hand-options page writes to the endpoint
            val os = socket?.outputStream ?: return
            var off = 0
            while (off < buffer.size) {
                // For example, 2500 bytes go out as 1024, 1024 and 452.
                val n = minOf(1024, buffer.size - off)
                os.write(buffer, off, n)
                off += n
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
