/*
 * Extends the shared action bar with live data from two sources. The drone's attribute broadcasts
 * update battery, mode, altitude, GPS and home distance, and the remote controller's key values
 * feed the signal panel. Both sources are hooked up in onApiConnected and released in
 * onApiDisconnected, so those two calls must come in pairs. The key listeners only store values
 * and post work; the views change in runnables posted to LibKit.handler.
 */
package org.britevel.android.fragments.actionbar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.model.SignalStrengthInfo
import geo.RangeUtils
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.key.AirLinkKey
import com.galbedex.rcsdk.KeyManager
import com.galbedex.tower.basekit.utils.common.LibKit
import com.raltatix.services.android.lib.drone.property.DAAltitude
import com.raltatix.services.android.lib.drone.property.DABattery
import com.raltatix.services.android.lib.drone.property.DAGps
import com.raltatix.services.android.lib.drone.property.DAHome
import com.raltatix.services.android.lib.drone.property.DAState
import org.britevel.android.model.AppConnectCfg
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

    /**
     * Kept as fields so that the same instances passed to KeyManager.listen can be handed to
     * cancelListen.
     */
    private val rcSignalListener = RcSignalListener(this)
    private val g12SignalListener = G12SignalListener(this)

    /** RC signal level changes, shown on the main thread for the configured device. */
    class RcSignalListener(@JvmField val fragment: ActionBarTelemFragment) : KeyListener<Int> {
        override fun onValueChange(oldValue: Int?, newValue: Int?) {
            // newValue may be null and is passed on as it is.
            LibKit.handler.post(SignalStatusRunnable(this, newValue))
        }
    }

    /** G12 link readings: the level is kept on the fragment, then shown on the main thread. */
    class G12SignalListener(@JvmField val fragment: ActionBarTelemFragment) : KeyListener<String> {
        override fun onValueChange(oldValue: String?, newValue: String?) {
            // The raw reading is text: " 75 " becomes 75, while null or a non-number returns early
            // and keeps the last stored level.
            val level = newValue?.trim()?.toIntOrNull() ?: return
            // Stored before posting, so the runnable reads the new level and the available flag.
            fragment.g12SignalInfo.signalLevel = level
            fragment.g12SignalInfo.available = true
            LibKit.handler.post(G12SignalRunnable(this))
        }
    }

    /** The drone's attribute events: each redraws the bar item it changes, as the TLog bar does from a log. */
    private val droneReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Event actions and attribute keys share this prefix; for example, prefix + "BATTERY"
            // is read on prefix + "event.BATTERY_UPDATED".
            val prefix = "com.raltatix.services.android.lib.attribute."
            when (intent?.action) {
                prefix + "event.BATTERY_UPDATED" -> attributeStore.getAttribute<DABattery>(prefix + "BATTERY")?.let {
                    // A missing battery attribute skips the update. The first argument is chosen
                    // by AppConnectCfg.isOpenSource().
                    updateBattery(if (AppConnectCfg.isOpenSource()) 1 else 2, it.batteryDischarge, it.batteryRemain, it.batteryCurrent, it.batteryVoltage, it.getFailsafeLevel())
                }
                prefix + "event.STATE_VEHICLE_MODE", prefix + "event.STATE_UPDATED" ->
                    updateFlightMode(attributeStore.getAttribute<DAState>(prefix + "STATE")?.vehicleMode)
                prefix + "event.ALTITUDE_UPDATED" -> attributeStore.getAttribute<DAAltitude>(prefix + "ALTITUDE")?.let {
                    updateAltitude(it.altitude, it.mslAltitude, it.hudAltitude)
                }
                prefix + "event.GPS_POSITION" -> updateGps(attributeStore.getAttribute<DAGps>(prefix + "GPS"))
            }
            // Kept outside the when because GPS_POSITION needs both the GPS update above and this
            // distance.
            if (intent?.action == prefix + "event.GPS_POSITION" || intent?.action == prefix + "event.HOME_UPDATED") {
                // the distance from home to the vehicle, as the TLog bar shows it from a log
                val home = attributeStore.getAttribute<DAHome>(prefix + "HOME")?.coordinate
                val position = attributeStore.getAttribute<DAGps>(prefix + "GPS")?.getPosition()
                // Home and vehicle position are both needed; if either is missing, null is shown
                // as the distance.
                updateHome(if (home != null && position != null) unitFormatter.format(RangeUtils.distance(home, position)) else null, 0)
            }
        }
    }

    override fun onApiConnected() {
        super.onApiConnected()
        // The six actions added here must match the branches above; an action handled there but
        // not added here never arrives.
        broadcastManager.registerReceiver(droneReceiver, IntentFilter().apply {
            for (event in arrayOf("BATTERY_UPDATED", "STATE_VEHICLE_MODE", "STATE_UPDATED", "ALTITUDE_UPDATED", "GPS_POSITION", "HOME_UPDATED")) {
                addAction("com.raltatix.services.android.lib.attribute.event.$event")
            }
        })
        KeyManager.listen(AirLinkKey.INSTANCE.keySignalQuality, rcSignalListener)
        KeyManager.listen(AirLinkKey.INSTANCE.keyRawSignalQuality, g12SignalListener)
    }

    override fun onApiDisconnected() {
        super.onApiDisconnected()
        broadcastManager.unregisterReceiver(droneReceiver)
        KeyManager.cancelListen(rcSignalListener)
        KeyManager.cancelListen(g12SignalListener)
    }

    override fun onUIDroneConnected(isDroneConnected: Boolean, connectionType: Int) {
        // Ignores both arguments and leaves the redraw to refreshConnectionLayout.
        refreshConnectionLayout()
    }

    override fun clearViews() {}

    override fun resetApmMode() {}

    /** Live telemetry: there is no log to play back. */
    override fun processTLog(snapshot: IndexedTlogSnapshot?) {}
}
