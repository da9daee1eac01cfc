/*
 * Connects a local socket in onCreate, using an optional bind path and an optional connect path,
 * and records whether the connection succeeded. It then starts a reader thread through
 * UiActionRunnable. sendCallback decodes hex and writes the bytes straight to the socket in
 * 1024-byte chunks on the caller's thread, with no queue. onDestroy shuts down both directions,
 * then closes the socket and its streams. Subclasses supply onDataReceived.
 */
package org.britevel.android.activities.base

import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import com.galbedex.tower.basekit.utils.common.ToastShow
import app.ui.dispatch.UiActionRunnable
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import kotlin.math.ceil

abstract class BaseSocketSerialActivity(): AppCompatActivity() {
    @JvmField var socket: LocalSocket? = null

    /**
     * Taken from socket.isConnected after the bind and connect steps. If either step throws, it
     * keeps its previous value. sendCallback refuses to send while it is false.
     */
    var connected = false

    /**
     * A null or blank path skips that bind or connect step. Both paths must be set before
     * onCreate, because connectDevice runs there.
     */
    @JvmField var bindPath: String? = null
    @JvmField var connectPath: String? = null

    var reserved = 0

    var enabled: Boolean = true

    private val executor = Executors.newSingleThreadExecutor()

    @JvmField var buffer: ByteBuffer = ByteBuffer.allocate(4096)

    private val mainHandler = lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * The handler is built on the main looper on the first call, whichever thread makes that call.
     */
    fun getMainHanlder(): Handler {
        return mainHandler.value
    }

    /**
     * read is called after the try, so the reader thread starts even when socket setup threw.
     */
    fun connectDevice() {
        try {
            socket = LocalSocket(1)
            if (bindPath != null && !bindPath!!.isBlank()) {
                socket!!.bind(LocalSocketAddress(bindPath))
            }
            if (connectPath != null && !connectPath!!.isBlank()) {
                socket!!.connect(LocalSocketAddress(connectPath))
            }
            connected = socket!!.isConnected


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        read()
    }

    abstract fun onDataReceived(data: ByteArray): Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        connectDevice()
    }

    override fun onDestroy() {
        // Each shutdown and close step has its own try, so one failure does not skip the later
        // steps. The socket is cleared before super.onDestroy.
        try {
            socket?.shutdownInput()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            socket?.shutdownOutput()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            socket?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            socket?.inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            socket?.outputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        socket = null

        super.onDestroy()
    }

    open fun read(): Unit {
        // Each call starts a new thread running UiActionRunnable with mode 11. connectDevice calls
        // it once per connection attempt.
        Thread(UiActionRunnable(this, 11)).start()
    }

    var readBuffer: ByteArray = ByteArray(1024)

    open var sendCallback: (String) -> Unit = callback1@{ hex ->
        val data = String2ByteArrayUtils.hex2Bytes(hex)
        // Writes run on the calling thread with no lock. A null socket means nothing is written
        // and no message is shown.
        if (!connected) {
            ToastShow.showMsg(getString(R.string.device_not_connected))
            return@callback1
        }

        val hexT = String2ByteArrayUtils.bytes2Hex(data)!!
        LogUtils.test(hexT)

        try {
            if (socket != null) {
                // Data is written in 1024-byte chunks; bad hex makes data null and the !! throws,
                // caught below.
                val packNum = ceil(data!!.size / 1024.0).toInt()
                // The stream is fetched once per call, and the chunks are written to it in order.
                val os = socket!!.outputStream
                for (p in 0 until packNum) {
                    if (data.size - p * 1024 > 1024) {
                        os?.write(data, p * 1024, 1024)
                    } else {
                        os?.write(data, p * 1024, data.size - p * 1024)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
