package app.link

import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack

/**
 * A data link to a device (serial, USB, UDP, socket): opened with a result callback, written to
 * with sendData; what it reads goes to [delegate].
 */
abstract class ConnectionBase {
    @JvmField
    var delegate: ConnectDelegate? = null

    /** The same as [delegate]. */
    var connectDelegate: ConnectDelegate?
        get() = delegate
        set(value) {
            delegate = value
        }

    abstract fun connect(connectCallBack: OpenConnectStateCallBack?)

    abstract fun disconnect()

    abstract fun sendData(buffer: ByteArray?)
}
