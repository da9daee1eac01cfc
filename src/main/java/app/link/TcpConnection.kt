/*
 * Wraps a TCP pipeline from PipelineManager as a ConnectionBase and passes connection events and
 * received bytes to the inherited delegate. The pipeline and its listener are set up once at
 * construction. connect starts a connection, the listener's success handler reports to the
 * caller's callback and the delegate, and disconnect tears the pipeline down. The connecting flag
 * is shared by these three paths so that only one connect request is issued at a time.
 */
package app.link

import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm2.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import java.util.concurrent.atomic.AtomicBoolean

class TcpConnection(host: String, port: Int) : ConnectionBase() {

    private var pipeline: Pipeline? = null
    private var callback: OpenConnectStateCallBack? = null
    /**
     * Set by connect and cleared on success or disconnect; while it is true, further connect calls
     * do nothing.
     */
    private val connecting = AtomicBoolean(false)

    init {
        pipeline = PipelineManager.createTCPPipeline(host, port)
        pipeline?.setOnCommListener(object : CommListener {
            override fun onConnectFail(e: SkyException) {

            }

            override fun onConnectSuccess() {
                callback?.onOpenConnectSuccess()
                // Cleared so the caller hears of success only once per connect call.
                callback = null
                delegate?.onDataConnect()
                connecting.set(false)
            }

            override fun onDisconnect() {

            }

            override fun onReadData(bytes: ByteArray?) {
                if (null == bytes) return

                // The whole array is forwarded; a null read is dropped and the delegate is not
                // told.
                delegate?.onDataReceived(bytes, 0, bytes.size)
            }
        })
    }

    override fun disconnect() {
        callback = null
        // Resetting the flag lets a later connect call start a new attempt.
        connecting.set(false)
        pipeline?.let {
            PipelineManager.disconnectPipeline(it)
            delegate?.onDataClose()
        }
    }

    override fun connect(connectCallBack: OpenConnectStateCallBack?) {
        if (connecting.compareAndSet(false, true)) {
            this.callback = connectCallBack
            pipeline?.let { PipelineManager.connectPipeline(it) }
        }
    }

    override fun sendData(dataBuffer: ByteArray?) {
        LogUtils.test("tcp sendData ${String2ByteArrayUtils.bytes2Hex(dataBuffer)}")
        pipeline ?: return
        dataBuffer ?: return
        pipeline!!.writeData(dataBuffer)
    }

}
