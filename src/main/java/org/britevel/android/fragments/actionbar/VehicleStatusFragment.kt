/*
 * Shows the vehicle's connection and battery state as two level icons in an action bar, along with
 * a title. When the API connects, it refreshes both icons and subscribes to vehicle broadcasts.
 * Each broadcast then refreshes only the icon it affects, and on disconnect the subscription is
 * dropped before a final refresh. The battery icon takes its colour and blinking from the failsafe
 * level, or otherwise a level from the remaining charge. The blinking uses one looping animator
 * that is set up with the view and cancelled when the view is destroyed.
 */
package org.britevel.android.fragments.actionbar

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.raltatix.services.android.lib.drone.property.DABattery
import com.raltatix.services.android.lib.drone.property.DAState

import com.galbedex.fly.R

import app.telemetry.poll.VehicleStatusAlphaListener

import org.britevel.android.fragments.helpers.ApiListenerFragment

class VehicleStatusFragment : ApiListenerFragment() {

    companion object {
        /**
         * Only these five actions reach the receiver; the when below has no branch for any other.
         */
        private val ACTION_FILTER = IntentFilter().apply {
            addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED")
            addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED")
            addAction("com.raltatix.services.android.lib.attribute.event.HEARTBEAT_TIMEOUT")
            addAction("com.raltatix.services.android.lib.attribute.event.HEARTBEAT_RESTORED")
            addAction("com.raltatix.services.android.lib.attribute.event.BATTERY_UPDATED")
        }
    }

    /**
     * One animator serves the fragment's whole lifetime. Whether it is running is how the battery
     * update tells that a failsafe blink is in progress.
     */
    private val batteryBlinkAnimator = ValueAnimator.ofFloat(0f, 1f)

    private val vehicleEventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Connect and disconnect change both icons, heartbeat events change only the link
            // icon, and battery events change only the battery icon.
            when (intent.action) {
                "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED" -> {
                    updateBatteryIcon()
                    updateConnectionIcon()
                }

                "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED" -> {
                    updateBatteryIcon()
                    updateConnectionIcon()
                }

                "com.raltatix.services.android.lib.attribute.event.HEARTBEAT_TIMEOUT",
                "com.raltatix.services.android.lib.attribute.event.HEARTBEAT_RESTORED" -> {
                    updateConnectionIcon()
                }

                "com.raltatix.services.android.lib.attribute.event.BATTERY_UPDATED" -> {
                    updateBatteryIcon()
                }
            }
        }
    }

    /**
     * Looked up in the current view on each read, so a view made again gets the updates; null
     * while there is no view, and both icon updates are then no-ops.
     */
    private val connectedIcon: ImageView? get() = view?.findViewById<ImageView>(R.id.status_vehicle_connection)
    val batteryIcon: ImageView? get() = view?.findViewById<ImageView>(R.id.status_vehicle_battery)

    private fun updateBatteryIcon() {
        // Without a view there is nothing to draw, so the method returns before reading any
        // attribute.
        if (batteryIcon == null) return
        val batteryLevel = if (attributeStore.isConnected) {
            val vehicleBattery =
                    attributeStore.getAttribute<DABattery>("com.raltatix.services.android.lib.attribute.BATTERY")
            val batteryRemain = vehicleBattery.batteryRemain
            val batteryFallsafe = vehicleBattery.getFailsafeLevel()
            // A value above 1 is a warning: 2 shows yellow, anything higher shows red, and the
            // blink starts unless it is already running. A value of 1 shows steady green. Any
            // other value falls through to the charge level.
            when {
                batteryFallsafe > 1 -> {
                    batteryIcon?.apply {
                        setImageResource(if (batteryFallsafe == 2) R.drawable.newui_battery_yellow else R.drawable.newui_battery_red)
                    }
                    if (!batteryBlinkAnimator.isRunning) {
                        batteryBlinkAnimator.start()
                    }
                    return
                }

                batteryFallsafe == 1 -> {
                    batteryIcon?.apply {
                        setImageResource(R.drawable.newui_battery_green)
                        if (batteryBlinkAnimator.isRunning) {
                            batteryBlinkAnimator.cancel()
                            // Cancelling can leave the icon partly faded, so alpha is reset to
                            // fully visible.
                            alpha = 1f
                        }
                    }
                    return
                }
            }
            when {
                batteryRemain >= 100 -> 8
                batteryRemain >= 87.5 -> 7
                batteryRemain >= 75.0 -> 6
                batteryRemain >= 62.5 -> 5
                batteryRemain >= 50.0 -> 4
                batteryRemain >= 37.5 -> 3
                batteryRemain >= 25.0 -> 2
                batteryRemain >= 12.5 -> 1
                else -> 0
            }
        } else {
            // With no connection, the empty level 0 is shown.
            0
        }
        // No failsafe here (or no vehicle): a blink left from a failsafe stops, like failsafe 1.
        batteryIcon?.apply {
            if (batteryBlinkAnimator.isRunning) {
                batteryBlinkAnimator.cancel()
                setImageResource(R.drawable.newui_battery_green)
                alpha = 1f
            }
            // The level chooses which state of the icon drawable is displayed.
            setImageLevel(batteryLevel)
        }
    }

    private fun updateConnectionIcon() {
        if (connectedIcon == null) return
        // Level 0 means no connection, 1 means connected without live telemetry, and 2 means
        // connected with live telemetry.
        val connectionLevel = if (attributeStore.isConnected) {
            val vehicleState = attributeStore.getAttribute<DAState>("com.raltatix.services.android.lib.attribute.STATE")
            if (vehicleState.telemetryLive) 2 else 1
        } else {
            0
        }

        connectedIcon?.apply { setImageLevel(connectionLevel) }
    }

    override fun onApiConnected() {
        updateBatteryIcon()
        updateConnectionIcon()

        // Registered after the first refresh, so the icons show the current state before any
        // broadcast arrives.
        broadcastManager.registerReceiver(vehicleEventReceiver, ACTION_FILTER)
    }

    override fun onApiDisconnected() {
        // Unregistered before the final refresh, so later broadcasts no longer update the icons.
        broadcastManager.unregisterReceiver(vehicleEventReceiver)
        updateBatteryIcon()
        updateConnectionIcon()
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vehicle_status, viewGroup, false)
    }

    private var actionbarTitle: TextView? = null

    /**
     * Read only in onViewCreated, so it must be set before the view is created for it to be shown.
     */
    var title: CharSequence = ""

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        actionbarTitle = view.findViewById<TextView>(R.id.status_actionbar_title)
        actionbarTitle?.apply {
            text = title
        }
        // 闪烁动画：1秒周期
        batteryBlinkAnimator.apply {
            // Runs until cancelled, and only the failsafe branch of the battery update starts it.
            duration = 500
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(VehicleStatusAlphaListener(this@VehicleStatusFragment))
        }
    }

    /** The endless blink stops with its view; onStart's refresh starts it again while the failsafe lasts. */
    override fun onDestroyView() {
        super.onDestroyView()
        batteryBlinkAnimator.cancel()
    }

}
