package app.link

import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm2.CommListener
import com.galbedex.rcsdk.common.Uart
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A link over one of the remote controller's data UARTs (the pipeline the RC SDK makes for this
 * device type and [uart]); what it reads goes to the delegate.
 */
open class UartConnection(@JvmField var pipeline: Pipeline?) : ConnectionBase() {
    protected var callback: OpenConnectStateCallBack? = null
    /**
     * Keeps connects from overlapping. It is cleared on success, on failure, or by disconnect.
     */
    protected val connecting = AtomicBoolean(false)

    constructor(uart: Uart) : this(PipelineManager.createPipeline(uart))

    /**
     * The listener is set once per pipeline; connect and disconnect reuse it.
     */
    init {
        pipeline?.setOnCommListener(object : CommListener {
            override fun onConnectSuccess() {
                callback?.onOpenConnectSuccess()
                // Nulled after use, so one opener is told at most once.
                callback = null
                // The opener hears of success before the delegate hears of the connect.
                delegate?.onDataConnect()
                connecting.set(false)
            }

            override fun onConnectFail(e: SkyException) {
                // The SkyException becomes a plain Exception that keeps only its message.
                callback?.onOpenConnectFail(Exception(e.message))
                callback = null
                connecting.set(false)
            }

            override fun onDisconnect() {
                delegate?.onDataClose()
            }

            override fun onReadData(bytes: ByteArray?) {
                bytes ?: return
                delegate?.onDataReceived(bytes, 0, bytes.size)
            }
        })
    }

    override fun connect(connectCallBack: OpenConnectStateCallBack?) {
        if (!connecting.compareAndSet(false, true)) return
        callback = connectCallBack
        val p = pipeline
        if (p == null) {
            // The flag is dropped at once, so a later connect can try again.
            connecting.set(false)
            connectCallBack?.onOpenConnectFail(Exception("no pipeline"))
            return
        }
        try {
            PipelineManager.connectPipeline(p)
        } catch (e: Exception) {
            // The flag and callback are cleared here, so a later connect can try again.
            connecting.set(false)
            callback = null
            connectCallBack?.onOpenConnectFail(e)
        }
    }

    override fun disconnect() {
        // The callback is dropped first, so the opener of a connect in progress is not told
        // afterwards.
        callback = null
        connecting.set(false)
        pipeline?.let { PipelineManager.disconnectPipeline(it) }
    }

    override fun sendData(buffer: ByteArray?) {
        buffer ?: return
        // The buffer is written as given, in one piece. With no pipeline, nothing is sent.
        pipeline?.writeData(buffer)
    }
}
