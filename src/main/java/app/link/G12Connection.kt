package app.link

import app.callback2.CallbackDispatcher
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.key.AirLinkKey
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack

/**
 * The data link of the G12/G20/G30 remote controllers (their loopback pipeline). Before the
 * pipeline opens, the retransmit counts of the RC and then the air unit are set to 0
 * (CallbackDispatcher id 2, PipelineCallback id 2), so that data is passed through as written.
 */
class G12Connection : UartConnection(PipelineManager.createG12G20Pipeline()) {
    override fun connect(connectCallBack: OpenConnectStateCallBack?) {
        // A call made while a connect is under way returns at once.
        if (!connecting.compareAndSet(false, true)) return
        callback = connectCallBack
        // The pipeline is not opened here. connecting stays set until the pipeline's listener
        // clears it.
        KeyManager.set(AirLinkKey.INSTANCE.keyRCSetReTxCount, 0, CallbackDispatcher(this, 2))
    }
}
