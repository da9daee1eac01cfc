package org.britevel.android.fragments.actionbar

/**
 * The mission editor's action bar: the same telemetry bars as the flight screen's, without the
 * popups on the battery, signal, relay and GPS bars (ActionBarBaseFragment leaves them out for it).
 */
class ActionBarEditFragment : ActionBarBaseFragment() {

    /**
     * Any connection change just redraws the connection layout.
     */
    override fun onUIDroneConnected(connected: Boolean, errorCode: Int) {
        refreshConnectionLayout()
    }
}
