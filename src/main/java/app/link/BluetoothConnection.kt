package app.link

import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack

/**
 * A link over Bluetooth SPP to the device at [address] (the T10/T12 controllers), on the socket of
 * app.support.BluetoothConnection; a reader thread passes what arrives to the delegate.
 */
class BluetoothConnection(private val address: String) : ConnectionBase() {
    private val spp = app.support.BluetoothConnection()

    // The packet queue the dispatcher (app.dispatch2.DispatchRunnable 8) fills under [lock],
    // signalling [dataAvailable].
    @JvmField var lock: java.util.concurrent.locks.Lock? = java.util.concurrent.locks.ReentrantLock()
    @JvmField var dataAvailable: java.util.concurrent.locks.Condition? = lock?.newCondition()
    @JvmField var pendingPackets: ArrayList<ByteArray>? = ArrayList()

    override fun connect(connectCallBack: OpenConnectStateCallBack?) {
        // When already connected, success is reported without starting a second reader.
        if (spp.isConnected) {
            connectCallBack?.onOpenConnectSuccess()
            return
        }
        spp.delegate = object : ConnectDelegate {
            override fun onDataConnect() {
                delegate?.onDataConnect()
            }

            override fun onDataClose() {
                delegate?.onDataClose()
            }
        }
        // connect3 and the read loop block, so they run on their own thread.
        Thread {
            try {
                spp.connect3(address)
            } catch (e: Exception) {
                // closeStreams runs before the failure is reported, and in that case no reader
                // starts.
                spp.closeStreams(true)
                connectCallBack?.onOpenConnectFail(e)
                return@Thread
            }
            connectCallBack?.onOpenConnectSuccess()
            // One buffer is reused for every read, so each chunk is copied to its length before it
            // goes out.
            val bytes = ByteArray(1024)
            try {
                while (true) {
                    val input = spp.inputStream ?: break
                    val n = input.read(bytes)
                    // -1 means end of stream. The loop also ends when inputStream is gone.
                    if (n < 0) break
                    if (n > 0) delegate?.onDataReceived(bytes.copyOf(n), 0, n)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached at end of stream, on a read error, or when the stream is missing.
            spp.disconnect()
        }.start()
    }

    override fun disconnect() {
        spp.disconnect()
    }

    override fun sendData(buffer: ByteArray?) {
        // A null buffer is dropped, and write errors are only logged.
        buffer ?: return
        try {
            spp.write(buffer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
