package org.britevel.android.fragments.widget

import app.model.TLogDataListener
import app.model.TLogUpdateRegistry
import org.britevel.android.fragments.helpers.ApiListenerFragmentSupportTLog
import tlog.IndexedTlogSnapshot
import java.util.Locale

/**
 * Base of the flight screen's widgets (see [EvsaTor]). Live, a widget follows the vehicle's
 * broadcasts; inside the TLog playback screen (an activity that is a [TLogUpdateRegistry]) it is
 * in demo mode and is fed the log's snapshots instead, from connect to disconnect.
 */
abstract class TowerWidget : ApiListenerFragmentSupportTLog(), TLogDataListener {

    abstract fun getWidgetType(): EvsaTor

    /** True inside the TLog playback screen. */
    val isDemo: Boolean
        get() = activity is TLogUpdateRegistry

    /**
     * The same as isDemo.
     */
    fun isOffline(): Boolean = isDemo

    /** Formats the speeds the widgets show. */
    val units = SpeedUnits

    object SpeedUnits {
        /**
         * Locale.US keeps a decimal point whatever the device locale. Example: 3.14159 gives "3.1
         * m/s".
         */
        fun format(metersPerSecond: Double): String = String.format(Locale.US, "%.1f m/s", metersPerSecond)
    }

    open fun isAlwaysVisible(): Boolean = false

    open fun shouldShowTimer(): Boolean = false

    open fun resetTimerDisplay() {}

    open fun resetValues() {}

    /** Drops the views a widget keeps looked up (called when its view is destroyed). */
    open fun clearViewCache() {}

    /** One playback snapshot; widgets override this or [onTelemetryEvent]. */
    open fun onDroneLogReceived(snapshot: IndexedTlogSnapshot) {}

    open fun onTelemetryEvent(tlog: IndexedTlogSnapshot) {}

    /**
     * Outside playback this does nothing. Registration here is paired with the removal in
     * onApiDisconnected.
     */
    override fun onApiConnected() {
        (activity as? TLogUpdateRegistry)?.registerForTLogDataUpdate(this)
    }

    override fun onApiDisconnected() {
        (activity as? TLogUpdateRegistry)?.unregisterForTLogDataUpdate(this)
    }

    override fun onTLogStarted() {
        // A new playback starts from cleared values, not the previous log's last ones.
        resetTimerDisplay()
        resetValues()
    }

    override fun onTLogData(tlog: IndexedTlogSnapshot) {
        // Both hooks run for every snapshot, onDroneLogReceived first. A widget overriding both
        // handles each snapshot twice.
        onDroneLogReceived(tlog)
        onTelemetryEvent(tlog)
    }
}
