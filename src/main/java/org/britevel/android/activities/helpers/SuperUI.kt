/*
 * Gives every drone screen the same lifecycle. onCreate makes AppPreferences and hands them to
 * AppController. onStart joins EventBus (only when the class has @Subscribe methods) and the local
 * broadcast receiver, then refreshes the toolbar, and onStop leaves both. Drone broadcasts update
 * homeReady and the toolbar through the two open hooks, and autoConnect retries failed connections
 * through LibKit up to AUTO_CONNECT_MAX attempts.
 */
package org.britevel.android.activities.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppController
import app.core.Drone
import app.tower.support.AppPreferences
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.raltatix.services.android.lib.drone.connection.ConnectionParameter
import command.CmdCallback
import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.model.AppConnectCfg
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the screens that work with the drone: the app's preferences, the drone held by
 * AppController, connecting (automatically on start, or by toggling), the toolbar colour that
 * follows the drone's state, and the answers of the yes/no dialogs it shows. It receives the
 * EventBus events its subclasses subscribe to while started.
 */
abstract class SuperUI : AppCompatActivity(), BaseDialogFragment.DialogCallback {

    companion object {
        /** Automatic connection attempts before giving up. */
        const val AUTO_CONNECT_MAX = 3

        /**
         * Built once and shared by all screens; STATE_CONNECTED and STATE_ARMING reach the
         * receiver's default branch.
         */
        private val droneEvents = IntentFilter().apply {
            addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED")
            addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED")
            addAction("com.raltatix.services.android.lib.attribute.event.STATE_ARMING")
            addAction("com.raltatix.services.android.lib.attribute.event.HOME_UPDATED")
        }
    }

    lateinit var appPreferences: AppPreferences

    /** Set once the drone has sent its home position; null until then. */
    var homeReady: Boolean? = null

    /** Automatic connection attempts made so far. */
    var autoConnectCnt = 0

    val drone: Drone
        get() = AppController.getInstance().drone

    private val droneReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // HOME_UPDATED only sets the flag; every other action, connect and arming included,
            // redraws the toolbar.
            when (intent?.action) {
                "com.raltatix.services.android.lib.attribute.event.HOME_UPDATED" -> homeReady = true
                "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED" -> {
                    homeReady = null
                    refreshToolbar()
                }
                else -> refreshToolbar()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appPreferences = AppPreferences(applicationContext)
        // The settings AppController holds come from the screen created last.
        AppController.getInstance().settings = appPreferences
    }

    override fun onStart() {
        super.onStart()
        // EventBus refuses a subscriber without @Subscribe methods: screens without any stay off it
        if (hasSubscribers && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Registered at each start and removed at each stop; the refresh picks up changes missed
        // while stopped.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(droneReceiver, droneEvents)
        refreshToolbar()
    }

    private val hasSubscribers: Boolean
        get() = javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(droneReceiver)
    }

    /** Makes the drone link ready (binds the drone service) before any connection. */
    open fun initDrone() {
        AppController.getInstance().prepare()
    }

    /**
     * Connects with the saved connection settings; a failed attempt is retried one second later,
     * up to [AUTO_CONNECT_MAX] attempts.
     */
    open fun autoConnect() {
        // Neither an existing connection nor missing saved settings counts as an attempt.
        if (drone.isConnected) return
        val parameter = AppConnectCfg.initCfg().getConnectionPara() ?: return
        // Attempts 1 and 2 fail and each schedules a retry. Attempt 3 fails with the count at 3,
        // not below AUTO_CONNECT_MAX, so retrying stops. The count is not cleared when retrying
        // stops, so a later call gets one attempt without retry.
        autoConnectCnt++
        AppController.getInstance().connect(parameter, "autoConnect", object : CmdCallback() {
            override fun onSuccess(message: String?) {
                autoConnectCnt = 0
            }

            override fun onError(code: Int, message: String?) {
                retryAutoConnect()
            }

            override fun onTimeout(message: String?) {
                retryAutoConnect()
            }

            // the drone service is not bound yet
            override fun onNotConnected(message: String?) {
                retryAutoConnect()
            }
        })
    }

    private fun retryAutoConnect() {
        // isFinishing is checked when the retry is scheduled, not when it runs.
        if (autoConnectCnt < AUTO_CONNECT_MAX && !isFinishing) {
            LibKit.postDelayed(Runnable { autoConnect() }, 1000)
        }
    }

    /**
     * Disconnects a connected drone, else connects with [parameter], or with the saved
     * connection settings when it is null.
     */
    fun toggleDroneConnection(parameter: ConnectionParameter?) {
        if (drone.isConnected) {
            AppController.getInstance().disconnect()
        } else {
            val connectionParameter = parameter ?: AppConnectCfg.initCfg().getConnectionPara()
            // Passed with a null callback, so a failed manual connect is not retried.
            AppController.getInstance().connect(connectionParameter, "toggleDroneConnection", null)
        }
    }

    /** Shows the state of the drone in the toolbar: orange while no drone is connected. */
    open fun refreshToolbar() {
        if (!drone.isConnected) {
            applyOrangeToolbar()
        } else {
            updateToolbarByState()
        }
    }

    /** Toolbar look while no drone is connected. */
    open fun applyOrangeToolbar() {}

    /** Toolbar look that follows the connected drone's state. */
    open fun updateToolbarByState() {}

    /** A developer test message (TestEvent): logged with its key. */
    open fun handleTestEvent(key: String?, msg: String?) {
        // Key and message are joined without a separator, and a null becomes "null": key "A" with
        // a null msg logs "Anull".
        LogUtils.test("$key$msg")
    }

    /**
     * Empty answers; screens that show dialogs override them.
     */
    override fun onDialogYes(dialog: BaseDialogFragment?, dialogTag: String?, data: Any?, requestCode: Int) {}

    override fun onDialogNo(dialogTag: String?, checked: Boolean) {}
}
