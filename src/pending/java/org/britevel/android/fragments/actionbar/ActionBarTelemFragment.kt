package org.britevel.android.fragments.actionbar

import app.model.SignalStrengthInfo
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.key.AirLinkKey
import com.galbedex.rcsdk.KeyManager
import com.galbedex.tower.basekit.utils.common.LibKit
import tlog.IndexedTlogSnapshot

/**
 * The flight screen's action bar with live telemetry: the base shows battery, GPS, altitude,
 * home, flight mode and signal; this fragment also feeds the signal panel from the remote
 * controller's signal-quality keys (the RC level, and the G12 link's reading).
 */
class ActionBarTelemFragment : ActionBarBaseFragment() {

    /** The G12 link's last signal reading. */
    val g12SignalInfo = SignalStrengthInfo()

    /** The S1 4G link's signal value as two bytes (high, low); SignalStatusRunnable shows (high shl 8) or low. */
    @JvmField var s1SignalHighByte = 0
    @JvmField var s1SignalLowByte = 0

    private val rcSignalListener = RcSignalListener(this)
    private val g12SignalListener = G12SignalListener(this)

    /** RC signal level changes, shown on the main thread for the configured device. */
    class RcSignalListener(@JvmField val fragment: ActionBarTelemFragment) : KeyListener<Int> {
        override fun onValueChange(oldValue: Int?, newValue: Int?) {
            LibKit.handler.post(SignalStatusRunnable(this, newValue))
        }
    }

    /** G12 link readings: the level is kept on the fragment, then shown on the main thread. */
    class G12SignalListener(@JvmField val fragment: ActionBarTelemFragment) : KeyListener<String> {
        override fun onValueChange(oldValue: String?, newValue: String?) {
            val level = newValue?.trim()?.toIntOrNull() ?: return
            fragment.g12SignalInfo.signalLevel = level
            fragment.g12SignalInfo.available = true
            LibKit.handler.post(G12SignalRunnable(this))
        }
    }

    override fun onApiConnected() {
        super.onApiConnected()
        KeyManager.listen(AirLinkKey.INSTANCE.keySignalQuality, rcSignalListener)
        KeyManager.listen(AirLinkKey.INSTANCE.keyRawSignalQuality, g12SignalListener)
    }

    override fun onApiDisconnected() {
        super.onApiDisconnected()
        KeyManager.cancelListen(rcSignalListener)
        KeyManager.cancelListen(g12SignalListener)
    }

    override fun onUIDroneConnected(isDroneConnected: Boolean, connectionType: Int) {
        refreshConnectionLayout()
    }

    override fun clearViews() {}

    override fun resetApmMode() {}

    /** Live telemetry: there is no log to play back. */
    override fun processTLog(snapshot: IndexedTlogSnapshot?) {}
}
