package org.britevel.android.fragments

import org.britevel.android.helpers.VirtualRockerHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.prefs.listeners.ActivationHost
import app.ui.dialog.ActivationDialog
import com.galbedex.fly.R
import com.galbedex.tower.basekit.model.NotificationActivateDialog
import org.britevel.android.activities.DrawerNavigationUI
import org.britevel.android.fragments.control.CopterFlightControlFragment
import org.britevel.android.fragments.helpers.ApiListenerFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The body of the flight screen: a header strip and, below it, the map with its overlay buttons:
 * the toggle of the action drawer (the widgets list), the map-layer switch and the flight-control
 * panel (CopterFlightControlFragment). Its views follow the drone's connection state.
 */
class FlightDataFragment : ApiListenerFragment() {

    companion object {
        /** The drone events after which the views are refreshed. */
        @JvmField
        val INTENT_FILTER = IntentFilter().apply {
            // These must match the service's broadcast actions exactly; a mismatch silently stops
            // the refreshes.
            addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED")
            addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED")
            addAction("com.raltatix.services.android.lib.attribute.event.STATE_UPDATED")
        }
    }

    /** The map shown in the body (a FlightMapFragment); the map provider page reloads it. */
    var droneMap: DroneMap? = null

    var headerView: View? = null
    var bodyView: View? = null
    var drawerToggleButton: View? = null
    var layerSwitchIcon: View? = null

    /** The remote controller's button bindings for the video windows (see BaseVideoFragment). */
    val virtualRockerHelper: VirtualRockerHelper? = VirtualRockerHelper()

    /** The activation prompt; its confirm opens the activation screen. */
    var activationDialog: ActivationDialog? = null

    /**
     * Every one of the three events only redraws the drawer toggle.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshViews()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flight_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerView = view.findViewById(R.id.flight_data_header)
        bodyView = view.findViewById(R.id.flight_data_body)
        layerSwitchIcon = view.findViewById(R.id.flight_data_layer_switch)
        drawerToggleButton = view.findViewById(R.id.flight_data_drawer_toggle)
        virtualRockerHelper?.start()
        // the map (FlightMapFragment); DroneMap puts in it the renderer the map provider setting picks
        droneMap = childFragmentManager.findFragmentById(R.id.flight_data_map_container) as DroneMap?
        if (droneMap == null) {
            droneMap = FlightMapFragment()
            childFragmentManager.beginTransaction().add(R.id.flight_data_map_container, droneMap!!).commit()
        }
        // Same reason as the map: only add when the container holds no fragment.
        if (childFragmentManager.findFragmentById(R.id.flight_data_control_container) == null) {
            childFragmentManager.beginTransaction().add(R.id.flight_data_control_container, CopterFlightControlFragment()).commit()
        }

        // Missing arguments give null, which "== true" turns into false, so the toggle stays
        // hidden.
        val showToggle = arguments?.getBoolean("extra_show_action_drawer_toggle", false) == true
        drawerToggleButton?.visibility = if (showToggle) View.VISIBLE else View.GONE
        drawerToggleButton?.setOnClickListener {
            // Outside a DrawerNavigationUI host the click does nothing.
            val ui = activity as? DrawerNavigationUI ?: return@setOnClickListener
            if (ui.isActionDrawerOpened) ui.closeActionDrawer() else ui.openActionDrawer()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        virtualRockerHelper?.stop()
    }

    override fun onStart() {
        super.onStart()
        // Events are handled only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /** The drone is not activated (DroneStatusService read it), or the activation went through. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NotificationActivateDialog) {
        if (!event.isShow) {
            // A hide event with no dialog made yet does nothing.
            activationDialog?.dismiss()
            return
        }
        // One dialog is kept and reused, so repeated show events never stack dialogs.
        val dialog = activationDialog ?: ActivationDialog(requireContext()).also {
            it.listener = ActivationHost(this)
            activationDialog = it
        }
        if (!dialog.isShowing) dialog.show()
    }

    /** Shows the state of the action drawer on its toggle. */
    fun refreshViews() {
        val ui = activity as? DrawerNavigationUI ?: return
        drawerToggleButton?.isActivated = ui.isActionDrawerOpened
    }

    override fun onApiConnected() {
        // Registered per API connection and removed in onApiDisconnected, so a reconnect registers
        // it once.
        broadcastManager.registerReceiver(receiver, INTENT_FILTER)
        // Drawn once now, since the drawer may have changed while no event arrived.
        refreshViews()
    }

    override fun onApiDisconnected() {
        broadcastManager.unregisterReceiver(receiver)
    }
}
