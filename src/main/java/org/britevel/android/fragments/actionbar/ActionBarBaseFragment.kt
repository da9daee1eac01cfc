/*
 * Drives a flight telemetry action bar: status widgets for signal, battery, GPS, altitude, home
 * distance and flight mode, each with a drop-down popup, which subclasses fill by calling the open
 * update methods. onViewCreated has to run first, because it binds every lateinit bar and popup,
 * registers the phone-battery and link-mode receivers and attaches a serial listener. Each serial
 * read stores relay readings in the rc/sky fields and posts updateSignalTask, while
 * resetSignalTask, pushed back five seconds by every read, zeroes that display once reads stop.
 * The link-mode state and the shared AppUtil switch mode decide which icon and popup a signal
 * update uses.
 */
package org.britevel.android.fragments.actionbar

import app.tower.support.AppPreferences
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.Nullable
import androidx.core.content.ContextCompat

import app.serial.link.ConnectionListener
import app.serial.link.ConnectionManager

import com.blankj.utilcode.util.ThreadUtils
import com.raltatix.services.android.lib.drone.property.DAGps
import com.raltatix.services.android.lib.drone.property.DAVehicleMode
import com.galbedex.fly.R
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.airlink.GLinkSkyDevice
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.key.AirLinkKey
import com.galbedex.rcsdk.utils.RCSDKUtils
import com.galbedex.tower.basekit.model.NotificationBattMonitor
import com.galbedex.tower.basekit.model.TestEvent
import com.galbedex.tower.basekit.model.WarnLogChangeEvent
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit

import app.selection.LinkModeAdapter

import app.support.CommonUtils
import org.britevel.android.model.AppConnectCfg

import kotlin.jvm.internal.Ref

import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.dialogs.SelectionListDialog
import org.britevel.android.dialogs.WarnLogListDialog
import org.britevel.android.enums.SignalEnum
import org.britevel.android.enums.StateMode
import org.britevel.android.enums.SwitchMode
import org.britevel.android.fragments.helpers.ApiListenerFragmentSupportTLog
import org.britevel.android.fragments.widget.EvsaTor
import org.britevel.android.newuipopupwindow.PopupWindowDisconnectUI
import org.britevel.android.utils.AppUtil
import org.britevel.android.view.WDActionBarView
import org.britevel.services.android.impl.communication.connection.UDPAndMqttConnection
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import dimension.length.LengthUnit

import app.model.SignalStrengthInfo

import popups.DisconnectUiHolder

import app.callbacks2.UIDroneConnectListener

import app.view.airlink.ActionBarAlphaUpdater

import app.click2.ClickHandler

import app.popupdismiss.DisconnectDismissListener

import app.ui.helpers.WindowUtils

import app.telemetry.poll.AtInfoPoller
import app.telemetry.poll.RelayStatusPoller

import ui.clicks.NameClickListener

import connection.ConnectionParams

import evnorix.NetworkMonitor

import unitformat.UnitFormatter
import app.units.UnitSystemProvider

import settings.AppSettings

import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Lint check for concatenated setText values is silenced for the whole class, since many bar and
 * popup texts are built with string templates and String.format.
 */
@SuppressLint("SetTextI18n")
abstract class ActionBarBaseFragment : ApiListenerFragmentSupportTLog(), UIDroneConnectListener {

    // -- Signal Status
    lateinit var signalBar: WDActionBarView

    //signal display
    lateinit var signalPopup: PopupWindow
    /**
     * Image swapped by updateSwitchModeIcon between relay, receiver and default icons. It stays
     * null until onViewCreated finds it, which is why the companion method reaches it with safe
     * calls.
     */
    var switchModeIcon: ImageView? = null

    //401 board
    var view401d: View? = null
    lateinit var signal401dBar: WDActionBarView

    //401 board signal display
    lateinit var signal401dPopup: PopupWindow

    /**
     * Shared settings read on every update: GPS hdop display, person mode for the home icon, and
     * the camera-info widget flag in refreshConnectionLayout.
     */
    val settingsHolder = AppSettings.getInstance()

    /** Length formatter of the selected unit system, read at each use so a unit change shows at once */
    val unitFormatter: UnitFormatter
        get() = UnitSystemProvider.getUnitSystem().formatter

    /** Application context used for receivers and string lookups */
    var appContext: Context? = null

    /**SignalType*/
    var stateMode: StateMode = StateMode.WIRELESSMODE

    // -- Vehicle information
    lateinit var homeBar: WDActionBarView
    lateinit var altitudeBar: WDActionBarView
    lateinit var altitudePopup: PopupWindow

    lateinit var gpsBar: WDActionBarView
    lateinit var gpsPopup: PopupWindow

    lateinit var pictureBar: WDActionBarView
    /**
     * Latest sky-device list pushed by deviceListener. hasGr03Device checks it so that G30
     * controllers with a GR03 device get the wireless or fiber icons. It starts as an empty array,
     * so until the first callback those branches are not taken.
     */
    var devices: Array<GLinkSkyDevice>? = arrayOf()

    /**Device state listener*/
    val deviceListener = KeyListener<Array<GLinkSkyDevice>> { _, newValue ->
        devices = newValue
    }

    /**Connected and disconnected layouts*/
    var connectLayout: View? = null
    /**
     * Layouts for the two link states: refreshConnectionLayout shows connectLayout, and
     * showDisconnectedState shows disconnectLayout. Both are nullable because they come from
     * findViewById in onViewCreated.
     */
    var disconnectLayout: View? = null

    /** Whether the vehicle is a tethered drone */
    var tetheredDrone = false

    /**
     * Placeholder text loaded from R.string.empty_content in onViewCreated. Every update method
     * reads it for missing values, so none of them may run before the view has been created.
     */
    lateinit var emptyContent: String

    // -- Battery Status
    var batteryText: TextView? = null
    /**
     * Starts hidden in onViewCreated. A WarnLogChangeEvent marks it activated, and a click clears
     * that mark after opening the log dialog.
     */
    lateinit var warnLogButton: ImageView
    /**
     * Created once on the first click and then reused, so repeated clicks re-show the same dialog
     * instead of stacking new ones. onDestroy dismisses it and clears it.
     */
    var warnLogDialog: WarnLogListDialog? = null
    lateinit var batteryBar: WDActionBarView
    lateinit var batteryPopup: PopupWindow

    lateinit var flightModeBar: WDActionBarView

    //service connect
    var linkConfig: ConnectionParams? = null

    var workerThread: Thread? = null
    var monitorThread: Thread? = null
    var listening = false

    /**RcSnr*/
    var rcSnr = 0

    /**RcPower*/
    var rcPower = 0

    /**SkySnr*/
    var skySnr = 0

    /**SkyPower*/
    var skyPower = 0

    /**SkyMcs*/
    var skyMcs = 0

    /**Quality*/
    var quality = 0

    /**RelayConnected*/
    var relayConnected = false

    /**Display text for RcSnr*/
    var rcSnrText: String = StringBuilder().append(rcSnr).toString()
    /**Display text for RcPower*/
    var rcPowerText: String = StringBuilder().append(rcPower).toString()
    /**Display text for SkySnr*/
    var skySnrText: String = StringBuilder().append(skySnr).toString()
    /**Display text for SkyPower*/
    var skyPowerText: String = StringBuilder().append(skyPower).toString()
    /**Display text for SkyMcs*/
    var skyMcsText: String = StringBuilder().append(skyMcs).toString()

    /** Signal Timout*/
    var handler: Handler? = LibKit.handler

    /**
     * Opposite of refreshConnectionLayout: it only swaps which layout is visible and leaves the
     * bar values as they are.
     */
    open fun showDisconnectedState() {
        connectLayout?.visibility = View.GONE
        disconnectLayout?.visibility = View.VISIBLE
    }

    /**
     * Used in fiber link modes, where the signal bar shows only a state icon. All eight popup
     * detail lines are hidden, the bar is marked disconnected, and the number text is hidden so
     * only the icon remains. Needs signalPopup and signalBar from onViewCreated.
     */
    fun showSignalIcon(iconRes: Int) {
        signalPopup.contentView.apply {
            findViewById<TextView>(R.id.bar_signal_line1).visibility = View.GONE
            findViewById<TextView>(R.id.bar_signal_line2).visibility = View.GONE
            findViewById<TextView>(R.id.bar_signal_line3).visibility = View.GONE
            findViewById<TextView>(R.id.bar_signal_line4).visibility = View.GONE
            findViewById<TextView>(R.id.bar_signal_line5).visibility = View.GONE
            findViewById<TextView>(R.id.bar_signal_line6).visibility = View.GONE
            findViewById<TextView>(R.id.bar_signal_line7).visibility = View.GONE
            findViewById<TextView>(R.id.bar_signal_line8).visibility = View.GONE
            signalBar.setConnected(false)
            signalBar.icon.visibility = View.VISIBLE
            signalBar.text.visibility = View.GONE
            signalBar.icon.setImageResource(iconRes)
        }
    }

    /**
     * Each altitude is optional. A null value leaves its previous text in place instead of
     * blanking it, so one source can drop out without clearing the others. The relative altitude
     * goes on the bar, while the GPS and HUD altitudes go into the popup with "Gps: " and "Hud: "
     * prefixes. All three are formatted by the currently selected unit system.
     */
    open fun updateAltitude(droneRelAlt: Double?, droneGpsAlt: Double?, droneHudAlt: Double?) {
        val popupContentView: View = altitudePopup.contentView
        val altitudePopupGpsAlt = popupContentView.findViewById<TextView>(R.id.bar_gps_alt)
        val altitudePopupHudAlt = popupContentView.findViewById<TextView>(R.id.bar_hud_alt)
        val lengthUnitProvider: UnitFormatter = unitFormatter

        droneRelAlt?.let {
            altitudeBar.text.text = lengthUnitProvider.format(it).toString()
        }
        droneGpsAlt?.let {
            altitudePopupGpsAlt.text =
                StringBuilder().append("Gps: ").append(lengthUnitProvider.format(it).toString())
                    .toString()
        }
        droneHudAlt?.let {
            altitudePopupHudAlt.text =
                StringBuilder().append("Hud: ").append(lengthUnitProvider.format(it).toString())
                    .toString()
        }
        // Developer test bit 3 turns on a debug TestEvent on the EventBus with all three raw
        // altitudes to two decimals. The same bit guards the GPS and battery debug events further
        // down.
        if (CacheHelper.developerTestBit.get(3)) {
            EventBus.getDefault().post(
                TestEvent(
                    "高度-显示:",
                    String.format(
                        Locale.US,
                        "相对高度=%.2f m,GPS高度=%.2f m,Hud高度=%.2f m,",
                        droneRelAlt,
                        droneGpsAlt,
                        droneHudAlt
                    ),
                )
            )
        }
    }

    /**
     * Sets the battery bar text color from state alone: 3 gives red, 2 gives yellow, and any other
     * value gives white. updateBattery only passes 1 or 3, so from there the text is either white
     * or red.
     */
    fun setBatteryColor(
        batteryRemain: Double,
        tetheredDrone: Boolean,
        errorState: Int,
        state: Int,
    ) {
        // Skipped when called before onViewCreated has bound batteryBar, since reading an unset
        // lateinit would throw.
        if (::batteryBar.isInitialized) {
            // Text color follows the given battery state
            val color: Int
            if (state == 3) {
                color = ContextCompat.getColor(context!!, R.color.red)
            } else if (state == 2) {
                color = ContextCompat.getColor(context!!, R.color.yellow)
            } else {
                color = ContextCompat.getColor(context!!, R.color.white)
            }
            batteryBar.text.setTextColor(color)
        }
    }

    val signalClickListener: View.OnClickListener = View.OnClickListener { view ->
        val connection = NetworkMonitor.getInstance().connection
        if (connection is UDPAndMqttConnection) {
            SelectionListDialog.showSelectionList(
                childFragmentManager,
                "switch_4g_link_mode_dialog_tag",
                LinkModeAdapter(
                    view.context,
                    connection.mode
                ),

                object : BaseDialogFragment.DialogCallback {
                    override fun onDialogYes(
                        dialog: BaseDialogFragment,
                        tag: String,
                        @Nullable mode: Any?,
                        requestCode: Int
                    ) {
                        // A confirm with no selection changes nothing. The when below copies only
                        // AUTO, ONLY_UART and ONLY_MQTT, and returns early for any other mode
                        // value, leaving the connection untouched.
                        if (mode == null) return
                        val newMode = when (mode as UDPAndMqttConnection.Mode) {
                            UDPAndMqttConnection.Mode.AUTO ->
                                UDPAndMqttConnection.Mode.AUTO
                            UDPAndMqttConnection.Mode.ONLY_UART ->
                                UDPAndMqttConnection.Mode.ONLY_UART
                            UDPAndMqttConnection.Mode.ONLY_MQTT ->
                                UDPAndMqttConnection.Mode.ONLY_MQTT
                            else -> {
                                return
                            }
                        }
                        connection.mode = newMode
                    }

                    override fun onDialogNo(tag: String?, checked: Boolean) {

                    }
                })
        }
    }

    /**
     * Fills the main signal bar and its popup for the given signal source. The bar number and icon
     * are set only in NONESMODE; in relay or receiver mode updateSignalTask owns the bar. The
     * popup lines are then filled per source: RSSI for RSRP and H16, a 4G link status list, or G12
     * and MAVLink detail rows. Lines a branch does not touch keep their earlier text and
     * visibility.
     */
    fun updateSignal(
        connected: Boolean, signalEnum: SignalEnum, strengthInfo: SignalStrengthInfo?, level: Int,
    ) {
        signalPopup.contentView.apply {
            val line1 = findViewById<TextView>(R.id.bar_signal_line1)
            val line2 = findViewById<TextView>(R.id.bar_signal_line2)
            val line3 = findViewById<TextView>(R.id.bar_signal_line3)
            val line4 = findViewById<TextView>(R.id.bar_signal_line4)
            val line5 = findViewById<TextView>(R.id.bar_signal_line5)
            val line6 = findViewById<TextView>(R.id.bar_signal_line6)
            val line7 = findViewById<TextView>(R.id.bar_signal_line7)
            val line8 = findViewById<TextView>(R.id.bar_signal_line8)

            signalBar.setConnected(connected)
            signalBar.icon.visibility = View.VISIBLE
            signalBar.text.visibility = View.VISIBLE
            signalBar.setLevel(45)
            // No signal source. On a G30 with a GR03 device, the icon follows stateMode (fiber
            // disconnected, fiber connected or wireless). Otherwise the bar shows the empty
            // placeholder with a grey no-signal icon. All detail lines are then hidden and the
            // method returns before any level is read.
            if (signalEnum == SignalEnum.EMPTY_SIG) {
                if (RCSDKUtils.getDeviceType() == DeviceType.G30 && hasGr03Device(devices)) {
                    if (stateMode == StateMode.FIBEROPTICDISCONNECTIONMODE) {
                        signalBar.icon.setImageResource(R.drawable.icon_fiber_optic_mode_disconnection_grey)
                    } else if (stateMode == StateMode.FIBEROPTICCONNECTIONMODE) {
                        signalBar.icon.setImageResource(R.drawable.icon_fiber_optic_mode_connection_green)
                    } else {
                        signalBar.icon.setImageResource(R.drawable.icon_wireless_mode)
                    }
                } else {
                    signalBar.setValue(
                        emptyContent,
                        com.galbedex.fly.R.mipmap.ic_signal_cellular_null_grey_700_18dp
                    )
                }
                line1.visibility = View.GONE
                line2.visibility = View.GONE
                line3.visibility = View.GONE
                line4.visibility = View.GONE
                line5.visibility = View.GONE
                line6.visibility = View.GONE
                line7.visibility = View.GONE
                line8.visibility = View.GONE
                return
            }
            // The SignalEnum turns the raw level into the 0-based number shown on the bar and
            // passed to CommonUtils.getSignalIcon. This is also the value checked against the
            // low-signal window below.
            val signalValue = signalEnum.getDefSignalStrength(level)

            // The G30 with GR03 case keeps the mode-specific icon and only changes the number.
            // Other devices get a strength icon chosen from the value itself.
            if (AppUtil.switchMode == SwitchMode.NONESMODE) {
                if (RCSDKUtils.getDeviceType() == DeviceType.G30 && hasGr03Device(devices)) {
                    if (stateMode == StateMode.FIBEROPTICDISCONNECTIONMODE) {
                        signalBar.setValue(
                            String.format(Locale.ENGLISH, "%d", signalValue),
                            R.drawable.icon_fiber_optic_mode_disconnection_grey
                        )
                    } else if (stateMode == StateMode.FIBEROPTICCONNECTIONMODE) {
                        signalBar.setValue(
                            String.format(Locale.ENGLISH, "%d", signalValue),
                            R.drawable.icon_fiber_optic_mode_connection_green
                        )
                    } else {
                        signalBar.setValue(
                            String.format(Locale.ENGLISH, "%d", signalValue),
                            R.drawable.icon_wireless_mode
                        )
                    }
                } else {
                    signalBar.setValue(
                        String.format(Locale.ENGLISH, "%d", signalValue),
                        CommonUtils.getSignalIcon(signalValue)
                    )
                }
            }

            // Only the telemetry subclass, and only with the tts_low_signal preference on, sends
            // the SIGNAL_WEAK broadcast. It fires on every update whose value is from 10 to 20
            // inclusive, so a value of 15 repeats it each call, while 9 or 21 sends nothing.
            if (this@ActionBarBaseFragment is ActionBarTelemFragment) {
                if (appPrefs.prefs.getBoolean("tts_low_signal", false)) {
                    if (signalValue <= 20 && signalValue >= 10) {
                        broadcastManager.sendBroadcast(Intent("com.raltatix.services.android.lib.attribute.event.SIGNAL_WEAK"))
                    }
                }
            }
            if (signalEnum.isRsrp()) {
                line1.text =
                    String.format(Locale.ENGLISH, "RSSI %2.0f dB", level.toFloat())
                if (line1.visibility != View.VISIBLE) {
                    line1.visibility = View.VISIBLE
                }
            }

            if (signalEnum == SignalEnum.H16_RCSDK_SIG) {
                line1.text = String.format(Locale.ENGLISH, "RSSI %2.0f dB", level.toFloat())
                if (line1.visibility != View.VISIBLE) {
                    line1.visibility = View.VISIBLE
                }
            }

            // Update extra signal info
            if (signalEnum == SignalEnum.S1_4G_SIG) {
                line3.setOnClickListener(signalClickListener)
                // Both strengths are built by concatenating with an empty string, and the "0"
                // fallback applies only if that result is empty.
                var rssi = "" + signalEnum.getSignalStrength(level)
                if (TextUtils.isEmpty(rssi)) {
                    rssi = "0"
                }
                var in4GSky = "" + signalEnum.getSignalStrength2(level)
                if (TextUtils.isEmpty(in4GSky)) {
                    in4GSky = "0"
                }

                val info4GSkyDataLink = CacheHelper.info4GSkyDataLink
                val info4GSkyDataServer = CacheHelper.info4GSkyDataServer
                val info4GSkyDataSbus = CacheHelper.info4GSkyDataSbus
                val info4GSkyVideoLink = CacheHelper.info4GSkyVideoLink
                val info4GSkyVideoServer = CacheHelper.info4GSkyVideoServer
                val dataLinkText = getString(R.string.signal_4g_uart)
                val dataServerText = getString(R.string.signal_4g_mqtt)
                val dataSbusText = getString(R.string.signal_4g_sbus)

                val videoLinkText = getString(R.string.signal_4g_video)
                val videoServerTextNew = getString(R.string.signal_4g_video_cloud)
                val stateOkText = getString(R.string.signal_4g_state_ok)
                val stateNoText = getString(R.string.signal_4g_state_no)
                // Latency up to 2000 ms is shown exactly, and anything above is capped. For
                // example, 350 gives "(350ms)" and 2500 gives "(>2000ms)".
                val latency = CacheHelper.latencyFor4G
                val latencyText: String = if (latency <= 2000) {
                    "($latency" + "ms)"
                } else {
                    "(>2000ms)"
                }
                line1.text =
                    String.format(Locale.ENGLISH, "2.4G: %s", rssi) + "%"
                line2.text =
                    String.format(Locale.ENGLISH, "4G: %s", in4GSky) + "%$latencyText"
                if (line1.visibility != View.VISIBLE) {
                    line1.visibility = View.VISIBLE
                }
                if (line2.visibility != View.VISIBLE) {
                    line2.visibility = View.VISIBLE
                }

                val connection = NetworkMonitor.getInstance().connection
                if (connection is UDPAndMqttConnection) {
                    val linkModeText = getString(R.string.signal_4g_link_mode)
                    var modeText = getString(R.string.signal_4g_link_mode_auto)
                    when (connection.mode) {
                        UDPAndMqttConnection.Mode.AUTO -> modeText =
                            getString(R.string.signal_4g_link_mode_auto)
                        UDPAndMqttConnection.Mode.ONLY_UART -> modeText =
                            getString(R.string.signal_4g_link_mode_2d4g)
                        UDPAndMqttConnection.Mode.ONLY_MQTT -> modeText =
                            getString(R.string.signal_4g_link_mode_4g)
                        else -> {
                        }
                    }
                    line3.text = String.format(
                        Locale.ENGLISH,
                        "%s: %s",
                        linkModeText,
                        modeText
                    )
                    if (line3.visibility != View.VISIBLE) {
                        line3.visibility = View.VISIBLE
                    }
                }

                if (info4GSkyDataLink) {
                    line4.text =
                        String.format(Locale.ENGLISH, "%s: %s", dataLinkText, stateOkText)
                    if (line4.visibility != View.GONE) {
                        line4.visibility = View.GONE
                    }
                } else {
                    line4.text =
                        String.format(Locale.ENGLISH, "%s: %s", dataLinkText, stateNoText)
                    if (line4.visibility != View.VISIBLE) {
                        line4.visibility = View.VISIBLE
                    }
                }


                // The server row appears only when the server is down while the data link is up.
                // If both are down, only the data-link row shows. That way the popup points at the
                // first broken step in the chain instead of listing every dependent failure.
                if (info4GSkyDataServer) {
                    line5.text =
                        String.format(Locale.ENGLISH, "%s: %s", dataServerText, stateOkText)
                    if (line5.visibility != View.GONE) {
                        line5.visibility = View.GONE
                    }
                } else {
                    line5.text =
                        String.format(Locale.ENGLISH, "%s: %s", dataServerText, stateNoText)
                    if (info4GSkyDataLink) {
                        if (line5.visibility != View.VISIBLE) {
                            line5.visibility = View.VISIBLE
                        }
                    } else {
                        if (line5.visibility != View.GONE) {
                            line5.visibility = View.GONE
                        }
                    }
                }


                // The sbus row follows the same rule one step further: it is visible only when
                // sbus is down while the data server is up.
                if (info4GSkyDataSbus) {
                    line6.text =
                        String.format(Locale.ENGLISH, "%s: %s", dataSbusText, stateOkText)
                    if (line6.visibility != View.GONE) {
                        line6.visibility = View.GONE
                    }
                } else {
                    line6.text =
                        String.format(Locale.ENGLISH, "%s: %s", dataSbusText, stateNoText)
                    if (info4GSkyDataServer) {
                        if (line6.visibility != View.VISIBLE) {
                            line6.visibility = View.VISIBLE
                        }
                    } else {
                        if (line6.visibility != View.GONE) {
                            line6.visibility = View.GONE
                        }
                    }
                }


                // The video-link row stands alone: it shows whenever the video link is down,
                // whatever the state of the data rows.
                if (info4GSkyVideoLink) {
                    line7.text = String.format(
                        Locale.ENGLISH,
                        "%s: %s",
                        videoLinkText,
                        stateOkText
                    )
                    if (line7.visibility != View.GONE) {
                        line7.visibility = View.GONE
                    }
                } else {
                    line7.text = String.format(
                        Locale.ENGLISH,
                        "%s: %s",
                        videoLinkText,
                        stateNoText
                    )
                    if (line7.visibility != View.VISIBLE) {
                        line7.visibility = View.VISIBLE
                    }
                }


                if (info4GSkyVideoServer) {
                    line8.text = String.format(
                        Locale.ENGLISH,
                        "%s: %s",
                        videoServerTextNew,
                        stateOkText
                    )
                } else {
                    line8.text = String.format(
                        Locale.ENGLISH,
                        "%s: %s",
                        videoServerTextNew,
                        stateNoText
                    )
                }

                if (line8.visibility != View.VISIBLE) line8.visibility = View.VISIBLE
            } else {
                // Clears the 4G dialog listener whenever the source is not 4G.
                line3.setOnClickListener(null)
            }
            if (signalEnum == SignalEnum.G12_SIG && AppUtil.switchMode == SwitchMode.NONESMODE) {
                if (strengthInfo != null) {
                    line1.text = strengthInfo.rssi
                    line2.text = strengthInfo.remRssi
                    line3.text = strengthInfo.noise
                    line4.text = strengthInfo.remNoise
                    line5.text = strengthInfo.fade
                    if (line1.visibility != View.VISIBLE) line1.visibility = View.VISIBLE
                    if (line2.visibility != View.VISIBLE) line2.visibility = View.VISIBLE
                    if (line3.visibility != View.VISIBLE) line3.visibility = View.VISIBLE
                    if (line4.visibility != View.VISIBLE) line4.visibility = View.VISIBLE
                    if (line5.visibility != View.VISIBLE) line5.visibility = View.VISIBLE
                }
            }

            //Mavlink signal details
            if (signalEnum == SignalEnum.MAVLINK_SIG) {
                if (strengthInfo != null) {
                    line1.text = strengthInfo.rssi
                    line2.text = strengthInfo.remRssi
                    line3.text = strengthInfo.noise
                    line4.text = strengthInfo.remNoise
                    line5.text = strengthInfo.fade
                    line6.text = strengthInfo.remFade
                    if (line1.visibility != View.VISIBLE) line1.visibility = View.VISIBLE
                    if (line2.visibility != View.VISIBLE) line2.visibility = View.VISIBLE
                    if (line3.visibility != View.VISIBLE) line3.visibility = View.VISIBLE
                    if (line4.visibility != View.VISIBLE) line4.visibility = View.VISIBLE
                    if (line5.visibility != View.VISIBLE) line5.visibility = View.VISIBLE
                    if (line6.visibility != View.VISIBLE) line6.visibility = View.VISIBLE
                }
            }

            AppConnectCfg.isMavlinkSignal()
        }
    }

    /**
     * Fills the GPS bar and popup. The pref_ui_gps_hdop setting picks whether the bar shows the
     * hdop value or the fix-type label, and the popup's hdop line then shows the other one. A null
     * fix gives placeholders everywhere.
     */
    open fun updateGps(droneGps: DAGps?) {
        val showHdop = settingsHolder.prefs.getBoolean("pref_ui_gps_hdop", false)
        val gpsStatus: String
        var gpsIcon = com.galbedex.fly.R.drawable.newui_ic_gps_off_grey_700_18dp
        val popupContentView: View = gpsPopup.contentView
        val satellitePopup = popupContentView.findViewById<TextView>(R.id.bar_gps_satno)
        val hdopStatus = popupContentView.findViewById<TextView>(R.id.bar_gps_hdop_status)
        // Hidden when the bar itself shows hdop, so the value never appears twice.
        if (showHdop) {
            hdopStatus.visibility = View.GONE
        } else {
            hdopStatus.visibility = View.VISIBLE
        }

        // With no GPS object, the bar reads "hdop: " plus the placeholder when hdop mode is on, or
        // just the placeholder otherwise. The icon stays the GPS-off drawable set above.
        if (droneGps == null) {
            LogUtils.test("cxc-droneGps= null")
            gpsStatus = (if (showHdop) "hdop: " else "") + emptyContent

            satellitePopup.text = "S: $emptyContent"
            hdopStatus.text = "hdop: $emptyContent"
            if (CacheHelper.developerTestBit.get(3)) EventBus.getDefault().post(
                TestEvent(
                    "GPS-显示:",
                    "droneGps is null",
                )
            )
        } else {
            val gpsFixType = droneGps.fixType
            // Maps the numeric fix type to a short label resource. For example, 3 gives the 3D
            // label and 6 the RTK fixed label. Values 7, 8 and anything else unlisted fall back to
            // the no-fix label.
            val gpsFixTypeId = when (gpsFixType) {
                0 -> R.string.gps_mode_no_gps_simple
                1 -> R.string.gps_mode_no_fix_simple
                2 -> R.string.gps_mode_2d_simple
                3 -> R.string.gps_mode_3d_simple
                4 -> R.string.gps_mode_3d_dgps_simple
                5 -> R.string.gps_mode_rtk_float_simple
                6 -> R.string.gps_mode_rtk_fixed_simple
                9 -> R.string.gps_mode_vgps_simple
                10 -> R.string.gps_mode_vio_simple
                else -> R.string.gps_mode_no_fix_simple
            }
            val fixType = LibKit.getStringByRecouse(gpsFixTypeId)
            // gpsEph is printed with one decimal. For example, 1.26 gives "hdop: 1.3".
            gpsStatus = if (showHdop) {
                String.format(Locale.ENGLISH, "hdop: %.1f", droneGps.gpsEph)
            } else {
                String.format(Locale.ENGLISH, "%s", fixType)
            }
            // Fix types 3, 4, 5, 6, 9 and 10 count as fixed and get the fixed icon, while 0, 1, 2
            // and other values get the not-fixed icon. For example, a 2D fix (2) still shows as
            // not fixed.
            val highLevelfixed = when (droneGps.fixType) {
                3, 4, 5, 6, 9, 10 -> true
                else -> false
            }

            if (highLevelfixed) {
                gpsIcon = com.galbedex.fly.R.drawable.newui_ic_gps_fixed_black_24dp
            } else {
                gpsIcon = com.galbedex.fly.R.drawable.newui_ic_gps_not_fixed_grey_700_18dp
            }
            satellitePopup.text =
                String.format(Locale.ENGLISH, "S: %d", droneGps.satCount)
            // Reads the same preference again and puts the fix-type label here when hdop mode is
            // on, so this line carries whichever value the bar does not show.
            hdopStatus.text = if (settingsHolder.prefs.getBoolean(
                    "pref_ui_gps_hdop",
                    false
                )
            ) String.format(
                Locale.ENGLISH,
                "%s",
                fixType
            ) else String.format(Locale.ENGLISH, "hdop: %.1f", droneGps.gpsEph)
            if (CacheHelper.developerTestBit.get(3)) EventBus.getDefault().post(
                TestEvent(
                    "GPS-显示:",
                    StringBuilder().append("锁定=").append(droneGps.fixType).append(";hdop=")
                        .append(droneGps.gpsEph)
                        .append(";S=").append(droneGps.satCount).append(",").append(fixType)
                        .toString(),
                )
            )
        }

        // The value, icon and popup position are refreshed together so the popup's size follows
        // its new text.
        gpsBar.setLevel(45)
        gpsBar.setValue(gpsStatus, gpsIcon)
        gpsPopup.update()
    }

    /**
     * Handle simple update of the battery remaining
     */
    open fun updateBattery(
        batteryType: Int, mahComsume: Double?, batteryRemain: Double,
        batteryCurrent: Double, batteryVoltage: Double, errorState: Int,
    ) {

        //Update pop-up window
        val popupContentView: View = batteryPopup.contentView
        // The popup holds three rows: consumed charge (M:), current (C:) and remaining (R:), or
        // voltage (V:) for a tethered drone.
        val popupBatteryConsume =
            popupContentView.findViewById<TextView>(R.id.bar_power_discharge)
        val popupBatteryCurrent =
            popupContentView.findViewById<TextView>(R.id.bar_power_current)
        val popupBatteryRemaing =
            popupContentView.findViewById<TextView>(R.id.bar_power_remain)

        val iconRes: Int
        val batteryText: String
        // Battery type 0 means no battery data: grey icon, placeholder text and placeholder popup
        // rows, with the color and consumption logic skipped. The blink check further down still
        // runs on errorState.
        if (batteryType == 0) {
            iconRes = com.galbedex.fly.R.drawable.newui_battery_grey
            batteryText = emptyContent

            popupBatteryConsume.text = "M: $emptyContent"
            popupBatteryCurrent.text = "C: $emptyContent"
            popupBatteryRemaing.text = "R: $emptyContent"
        } else {
            // A tethered drone shows its percentage on the bar. For example, 57.0 gives " 57 %".
            // The remaining row then shows voltage instead of percentage.
            if (tetheredDrone) {
                batteryBar.icon.visibility = View.VISIBLE
                batteryText = String.format(
                    Locale.ENGLISH,
                    " %2.0f %%", batteryRemain
                )

                popupBatteryRemaing.text = String.format(
                    Locale.ENGLISH,
                    "V: %2.2fV", batteryVoltage, batteryCurrent
                )

            } else {

                popupBatteryRemaing.text = String.format(
                    Locale.ENGLISH,
                    "R: %2.0f %%", batteryRemain
                )
                // Type 1 shows voltage and current, for example 22.4 and 3.456 give "22.4V/3.46
                // A". Any other non-zero type shows the voltage only, as "22.4V".
                batteryText = if (batteryType == 1) {
                    String.format(
                        Locale.ENGLISH,
                        "%2.1fV/%2.2f A", batteryVoltage, batteryCurrent
                    )
                } else {
                    String.format(Locale.ENGLISH, "%2.1fV", batteryVoltage)
                }
            }
            val colorState: Int
            var theme: Int
            // Tethered: below 25 % the text turns red (state 3), and white at 25 % and above. All
            // the steps keep the same white battery drawable.
            if (tetheredDrone) {
                // Set the color of the text based off of the amount of energy
                // remaining
                if (batteryRemain >= 95) {
                    colorState = 1
                    theme =
                        com.galbedex.fly.R.drawable.newui_battery_white
                } else if (batteryRemain >= 75) {
                    colorState = 1
                    theme =
                        com.galbedex.fly.R.drawable.newui_battery_white
                } else if (batteryRemain >= 50) {
                    colorState = 1
                    theme =
                        com.galbedex.fly.R.drawable.newui_battery_white
                } else if (batteryRemain >= 25) {
                    colorState = 1
                    theme =
                        com.galbedex.fly.R.drawable.newui_battery_white
                } else {
                    colorState = 3
                    theme = com.galbedex.fly.R.drawable.newui_battery_white
                }

            } else {
                // Non-tethered: error states 1 and 2 force white text, and error state 3 forces
                // red. With no error, 25 and above is white, 0 up to below 25 is red, and a
                // negative remainder is white. For example, errorState 0 and 20 % reach the 12.5
                // step, giving state 3 and red text.
                if (errorState == 1 || errorState == 2) {
                    // Warning states 1 and 2 keep the normal text color
                    colorState = 1
                    theme = com.galbedex.fly.R.drawable.newui_battery_white
                } else {
                    // Set the color of the text based off of the amount of
                    // energy remaining
                    if (errorState == 3) {
                        colorState = 3
                        theme = com.galbedex.fly.R.drawable.newui_battery_white
                    } else if (batteryRemain >= 100) {
                        colorState = 1
                        theme =
                            com.galbedex.fly.R.drawable.newui_battery_white
                    } else if (batteryRemain >= 87.5) {
                        colorState = 1
                        theme =
                            com.galbedex.fly.R.drawable.newui_battery_white
                    } else if (batteryRemain >= 75) {
                        colorState = 1
                        theme =
                            com.galbedex.fly.R.drawable.newui_battery_white
                    } else if (batteryRemain >= 62.5) {
                        colorState = 1
                        theme =
                            com.galbedex.fly.R.drawable.newui_battery_white
                    } else if (batteryRemain >= 50) {
                        colorState = 1
                        theme =
                            com.galbedex.fly.R.drawable.newui_battery_white
                    } else if (batteryRemain >= 37.5) {
                        colorState = 1
                        theme =
                            com.galbedex.fly.R.drawable.newui_battery_white
                    } else if (batteryRemain >= 25) {
                        colorState = 1
                        theme =
                            com.galbedex.fly.R.drawable.newui_battery_white
                    } else if (batteryRemain >= 12.5) {
                        colorState = 3
                        theme =
                            com.galbedex.fly.R.drawable.newui_battery_white
                    } else if (batteryRemain >= 0) {
                        colorState = 3
                        theme =
                            com.galbedex.fly.R.drawable.newui_battery_white
                    } else {
                        colorState = 1
                        theme =
                            com.galbedex.fly.R.drawable.newui_battery_white
                    }

                }

            }
            // Only colorState decides the text color here.
            setBatteryColor(batteryRemain, tetheredDrone, errorState, colorState)

            // Absolute values of 1000 or more switch to amp-hours with one decimal. For example,
            // 1500 gives "1.5 Ah", -1200 gives "-1.2 Ah" and 850 gives "850 mAh". A null value
            // shows the placeholder.
            val mahStr: String = if (mahComsume == null) {
                emptyContent
            } else {
                if (Math.abs(mahComsume) >= 1000) {
                    String.format(Locale.US, "%2.1f Ah", mahComsume / 1000.0)
                } else {
                    String.format(Locale.ENGLISH, "%2.0f mAh", mahComsume.toDouble())
                }
            }
            popupBatteryConsume.text = "M: $mahStr"
            popupBatteryCurrent.text = String.format(
                Locale.ENGLISH,
                "C: %2.2f A", batteryCurrent
            )

            iconRes = theme
        }

        // Text and icon are set after the popup refresh, and the icon is the one picked above, or
        // the grey icon for type 0.
        batteryPopup.update()

        batteryBar.text.text = batteryText
        batteryBar.icon.setImageResource(iconRes)
        val batteryBarIconAnimator = batteryBar.animator
        // Error states above 1 make the icon blink using a 500 ms reversing animator that repeats
        // forever. The animator is made once and kept on the bar, and later calls only restart it
        // if it has stopped.
        if (errorState > 1) {

            if (batteryBarIconAnimator == null) {
                batteryBar.animator = ValueAnimator.ofFloat(0f, 1f)
                batteryBar.animator!!.apply {
                    duration = 500
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener(ActionBarAlphaUpdater(batteryBar))
                    start()
                }
            } else if (!batteryBarIconAnimator.isRunning) {
                batteryBar.animator!!.start()
            }
        } else if (batteryBarIconAnimator != null && batteryBarIconAnimator.isRunning) {
            // Once the error clears, the running animator is cancelled and the alpha reset to 1,
            // so the icon is not left part-faded at whatever point the animation stopped.
            batteryBar.animator!!.cancel()
            batteryBar.icon.alpha = 1f
        }
        if (CacheHelper.developerTestBit.get(3)) EventBus.getDefault().post(
            TestEvent(
                "电池-显示:",
                "$batteryRemain%;${batteryCurrent}A;${batteryVoltage}V; 消耗 ${mahComsume}mAH",
            )
        )
    }

    /**
     * A known mode shows its label from CommonUtils with a white icon, and a null mode shows the
     * placeholder with a grey icon.
     */
    open fun updateFlightMode(droneMode: DAVehicleMode?) {
        if (droneMode != null) {
            flightModeBar.setValue(
                CommonUtils.getVehicleModeLabel(droneMode),
                com.galbedex.fly.R.drawable.newui_gps_white
            )
        } else {
            flightModeBar.setValue(
                emptyContent,
                com.galbedex.fly.R.drawable.newui_gps_grey
            )
        }

    }

    /**
     * Person mode swaps the default home icon for a grey person. The distance is shown only when
     * one is supplied, using the LengthUnit's own string form.
     */
    open fun updateHome(droneDistanceToHome: LengthUnit<*>?, status: Int) {
        var iconRes = com.galbedex.fly.R.drawable.newui_home_white
        var distanceStr = getString(com.galbedex.fly.R.string.empty_content)
        if (settingsHolder.isPersonMode()) {
            iconRes = com.galbedex.fly.R.mipmap.ic_person_grey_700
        }

        if (droneDistanceToHome != null) {
            distanceStr = String.format("%s", droneDistanceToHome)
            // Statuses 1, 2, 3 and 5 show a red person and blank the distance again. Status 4
            // shows a blue person with the distance. Any other status keeps the default icon and
            // the distance.
            when (status) {
                1, 2, 3 -> {
                    iconRes = com.galbedex.fly.R.mipmap.ic_person_red_500
                    distanceStr = getString(com.galbedex.fly.R.string.empty_content)
                }
                4 -> iconRes = com.galbedex.fly.R.mipmap.ic_person_blue_a400
                5 -> {
                    iconRes = com.galbedex.fly.R.mipmap.ic_person_red_500
                    distanceStr = getString(com.galbedex.fly.R.string.empty_content)
                }
            }
        }
        homeBar.setValue(distanceStr, iconRes)
    }

    /**
     * Updates the signal bar according to the current link state mode.
     */
    open fun updateSignalPanel(
        connected: Boolean,
        signalEnum: SignalEnum,
        strengthInfo: SignalStrengthInfo?,
        level: Int,
    ) {
        //Fiber system is on, not connected
        if (stateMode == StateMode.FIBEROPTICDISCONNECTIONMODE) {
            // Fiber disconnected: the grey fiber icon is set first, and then the normal update
            // still runs, so popup lines and the bar number can reappear with the fiber icon kept
            // on G30 devices.
            showSignalIcon(com.galbedex.fly.R.drawable.icon_fiber_optic_mode_disconnection_grey)
            updateSignal(connected, signalEnum, strengthInfo, level)
        } else if (stateMode == StateMode.FIBEROPTICCONNECTIONMODE) {
            // Fiber connected: only the green fiber icon is shown, and updateSignal is not called,
            // so incoming levels are ignored until the mode changes.
            showSignalIcon(com.galbedex.fly.R.drawable.icon_fiber_optic_mode_connection_green)
        } else {
            updateSignal(connected, signalEnum, strengthInfo, level)
        }
        // Repositions and resizes the popup once after either path has changed its lines.
        signalPopup.update()
    }

    /**
     * Linear scan of the sky-device list, comparing by reference against the GR03 entry. An empty
     * array gives false.
     */
    fun hasGr03Device(glinkSkyDevices: Array<GLinkSkyDevice>?): Boolean {
        for (deviceIndex in glinkSkyDevices!!) {
            if (deviceIndex === GLinkSkyDevice.GR03) return true
        }
        return false
    }

    /**
     * Sets up the whole bar. Every lateinit widget and popup is bound here, so the update methods
     * and tasks depend on this having run. It also registers both broadcast receivers, wires the
     * shared disconnect popup and the click handlers, starts the serial listener and poller
     * threads, and arms the five-second signal reset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The application context is used both for inflating the popups and for the receivers.
        // Registering on it keeps the receivers independent of the activity, and onDestroy
        // unregisters them through appContext.
        val resources = activity!!.applicationContext
        appContext = activity!!.applicationContext
        // The link-mode registration sits in try/catch so a failure there is only logged and does
        // not stop the rest of the view setup.
        appContext?.let {
            it.registerReceiver(batteryReceiver, batteryFilter)
            try {
                it.registerReceiver(linkModeReceiver, linkModeFilter)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val xInflater = LayoutInflater.from(resources)
        val popupWindowDrawable =
            ContextCompat.getDrawable(resources, android.R.color.transparent)
        emptyContent = getString(com.galbedex.fly.R.string.empty_content)

        connectLayout = view.findViewById(R.id.bar_connect_ll)
        disconnectLayout = view.findViewById(R.id.bar_disconnect_ll)

        // One disconnect popup is kept in a shared holder and reused by every fragment instance.
        // Only its click listeners are rebound below, so the most recently created fragment owns
        // them.
        if (DisconnectUiHolder.instance == null) {
            DisconnectUiHolder.instance = PopupWindowDisconnectUI(resources, null, 0)
        }
        disconnectPopup = DisconnectUiHolder.instance
        connectPopup = null
        // Both buttons dismiss the popup this fragment opened and report a connect request to the
        // global listener, passing 0 for the connect button and 1 for the switch-connect button.
        disconnectPopup?.mTvConnection?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                connectPopup?.dismiss()
                AppUtil.uiDroneConnectListener?.onUIDroneConnected(true, 0)
            }
        })

        disconnectPopup?.mTvSwitchConnect?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                connectPopup?.dismiss()
                AppUtil.uiDroneConnectListener?.onUIDroneConnected(
                    true, 1
                )
            }
        })
        // Tapping the disconnected layout opens the shared popup just below it. The popup is
        // measured to exactly the layout's size, placed at the layout's screen position plus its
        // height plus 10 dp, and stored in connectPopup so the buttons above can dismiss it.
        disconnectLayout?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                LogUtils.test("cxc-disconnectLL-")
                disconnectPopup?.let { disconnectUi ->

                    val data = disconnectLayout

                    connectPopup = if (data == null) {
                        null
                    } else {
                        val contextRef = Ref.ObjectRef<Context>()
                        contextRef.element = data.context
                        // The popup is measured from the layout's measuredWidth and
                        // measuredHeight, which are known here because the layout has been laid
                        // out by the time it can be tapped.
                        val popupWidth = data.measuredWidth
                        val popupHeight = data.measuredHeight

                        // 设置 contentView 的宽高
                        disconnectUi.measure(
                            View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(popupHeight, View.MeasureSpec.EXACTLY)
                        )

                        // 创建 PopupWindow
                        val popupWindow =
                            WindowUtils.createPopupWindow(
                                disconnectUi, ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )

                        // 设置透明
                        val context = contextRef.element
                        // The window alpha and the dismiss listener are set only when the layout's
                        // context is an Activity. Any other context shows the popup without them.
                        when (context) {
                            is Activity -> {
                                WindowUtils.setWindowAlpha(context, 1F)

                                popupWindow.setOnDismissListener(
                                    DisconnectDismissListener(
                                        contextRef, 0
                                    )
                                )
                            }
                        }

                        // 显示 PopupWindow
                        val location = IntArray(2)
                        // Uses absolute screen coordinates because showAtLocation with NO_GRAVITY
                        // places the popup relative to the screen, not to the anchor.
                        data.getLocationOnScreen(location)
                        val xOffset = location[0]
                        val yOffset = location[1] + data.height
                        popupWindow.showAtLocation(
                            data,
                            Gravity.NO_GRAVITY,
                            xOffset,
                            yOffset + AppUtil.dpToPx(10f)
                        )
                        popupWindow
                    }
                }

            }
        })
        // The battery bar is bound early because the later click listener and updateBattery both
        // use it.
        batteryBar = view.findViewById(R.id.bar_battery)

        val group = view as ViewGroup

        /** Batterytext *///电池
        var popupContentView = xInflater.inflate(
            R.layout.popup_info_power, group, false
        )
        batteryPopup = PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        batteryPopup.setBackgroundDrawable(popupWindowDrawable)
        batteryText = view.findViewById(R.id.remote_control_button)
        warnLogButton = view.findViewById(R.id.warn_log_button)
        // The dialog is created and shown on the first click, and later clicks only re-show it
        // when it is not already showing. Either way the button's activated mark is cleared.
        warnLogButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (warnLogDialog == null) {
                    warnLogDialog =
                        WarnLogListDialog("WarnLogListDialog").apply {
                            show(
                                this@ActionBarBaseFragment.activity!!.supportFragmentManager, "WarnLogListDialog"
                            )
                        }
                } else if (!warnLogDialog!!.isShowing()) {
                    warnLogDialog?.show(
                        activity!!.supportFragmentManager,
                        "WarnLogListDialog"
                    )
                }
                warnLogButton.setActivated(false)
            }
        })
        // Hidden at start. No code in this class makes it visible again, although it is still
        // marked activated by warning events.
        warnLogButton.visibility = View.GONE
        flightModeBar = view.findViewById(R.id.bar_flight_mode)

        // -- Signal Status
        signalBar = view.findViewById(R.id.bar_signal)

        //信号
        popupContentView = xInflater.inflate(
            R.layout.popup_info_signal, group, false
        )
        signalPopup = PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        signalPopup.setBackgroundDrawable(popupWindowDrawable)

        // The relay readings start disconnected, and the popup texts are formatted with the
        // current field values, which are 0 for a new fragment.
        relayConnected = false
        rcSnrText = getString(R.string.signal_rc_401d_info_rc_snr, rcSnr)
        rcPowerText = getString(R.string.signal_rc_401d_info_rc_power, rcPower)
        skySnrText = getString(R.string.signal_rc_401d_info_sky_snr, skySnr)
        skyPowerText = getString(R.string.signal_rc_401d_info_sky_power, skyPower)
        skyMcsText = getString(R.string.signal_rc_401d_info_sky_mcs, skyMcs)

        switchModeIcon = view.findViewById(R.id.ige_401d_switch_mode_state)


        val lv = view.findViewById<LinearLayout>(R.id.ly_401d_signal)
        // The relay board bar gets a fixed title and starts disconnected.
        view401d = view.findViewById(R.id.ly_401d_view)
        //401 signal in bottom status bar
        signal401dBar = view.findViewById(R.id.bar_401d_signal)
        signal401dBar.title.text = "tr01"

        signal401dBar.setConnected(false)
        // The shared switch mode goes back to NONESMODE each time a view is created, so
        // updateSignal owns the main bar until a relay status says otherwise.
        AppUtil.setSwitchMode(SwitchMode.NONESMODE)

        //401 signal in bottom status bar pop-up window
        popupContentView = xInflater.inflate(
            R.layout.popup_info_401d_signal, group, false
        )
        signal401dPopup =
            PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        signal401dPopup.setBackgroundDrawable(popupWindowDrawable)

        // -- Vehicle Information
        homeBar = view.findViewById(R.id.bar_home)

        //高度
        altitudeBar = view.findViewById(R.id.bar_altitude)
        //GPS
        gpsBar = view.findViewById(R.id.bar_gps)
        //GPS连接状态
        popupContentView = xInflater.inflate(
            R.layout.popup_info_gps, group, false
        )
        gpsPopup = PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        gpsPopup.setBackgroundDrawable(popupWindowDrawable)

        pictureBar = view.findViewById(R.id.bar_picture)

        //高度
        popupContentView = xInflater.inflate(
            R.layout.popup_info_altitude, group, false
        )
        altitudePopup = PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        altitudePopup.setBackgroundDrawable(popupWindowDrawable)
        // The altitude click is wired for every subclass, but the battery, signal, relay and GPS
        // popups are skipped for the edit subclass.
        altitudeBar.setOnClickListener(NameClickListener(this, 3))
        if (this !is ActionBarEditFragment) {
            // -- Battery Status
            batteryBar.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    batteryPopup.showAsDropDown(batteryBar)
                }
            })

            // -- Signal Status
            signalBar.setOnClickListener(object : OnClickListener {
                // The relay popup opens only when a relay is connected and the switch mode is
                // receiver or relay. Every other case opens the normal signal popup.
                override fun onClick(v: View) {
                    if (relayConnected) {
                        if (AppUtil.switchMode == SwitchMode.RECEIVERSMODE
                            || AppUtil.switchMode == SwitchMode.RELAYSMODE
                        ) {
                            signal401dPopup.showAsDropDown(signalBar)
                        } else {
                            signalPopup.showAsDropDown(signalBar)
                        }
                    } else {
                        signalPopup.showAsDropDown(signalBar)
                    }

                }
            })

            signal401dBar.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    signal401dPopup.showAsDropDown(signal401dBar)
                }
            })

            // -- Vehicle information

            gpsBar.setOnClickListener(ClickHandler(this, 5))
        }
        // Built only once per fragment, from the stored radio IP with two fixed ports, and then
        // shared through AppUtil.connectionParams.
        if (linkConfig == null) {
            // 信号监听
            linkConfig = ConnectionParams(
                12581,
                AppPreferences.getInstance().radioIp,
                12580
            )
        }

        val config = linkConfig
        // The listener added here is removed in onDestroyView with the same config.
        if (config != null) {
            AppUtil.connectionParams = config
            ConnectionManager.INSTANCE.addListener(
                config,
                serialDataListener
            )
        } else {
            AppUtil.connectionParams = null
        }

        // Each thread is created and started only once per fragment instance, so a view made
        // again on the same fragment keeps the pollers already running.
        if (workerThread == null) {
            workerThread = Thread(AtInfoPoller(this))
            workerThread?.start()
        }

        if (monitorThread == null) {
            monitorThread = Thread(RelayStatusPoller(this))
            monitorThread?.start()
        }

        // Arms the reset watchdog: if no serial data arrives within 5000 ms, resetSignalTask
        // zeroes the relay display. Removing any pending copy first keeps only one scheduled.
        handler?.run {
            removeCallbacks(resetSignalTask)
            postDelayed(resetSignalTask, 5000)
        }
        // Starts receiving sky-device lists. The listener is cancelled in onDestroy.
        KeyManager.listen(AirLinkKey.INSTANCE.keyGLinkSkyDevice, deviceListener)
    }
    /**
     * Watchdog body: rewrites all five relay texts with 0, sets the relay bar to "0%" with the
     * grey no-signal icon, marks the relay disconnected and puts the switch mode back to none. It
     * does nothing while appContext is null, and the bar is touched only once it is bound.
     */
    val resetSignalTask: Runnable = Runnable {
        val resetValue = 0

        appContext?.let {
            rcSnrText = it.getString(R.string.signal_rc_401d_info_rc_snr, resetValue)
            rcPowerText =
                it.getString(R.string.signal_rc_401d_info_rc_power, resetValue)
            skySnrText = it.getString(R.string.signal_rc_401d_info_sky_snr, resetValue)
            skyPowerText = it.getString(R.string.signal_rc_401d_info_sky_power, resetValue)
            skyMcsText = it.getString(R.string.signal_rc_401d_info_sky_mcs, resetValue)
            if (::signal401dBar.isInitialized) {
                signal401dBar.text.text = "0%"
                signal401dBar.icon.setImageResource(com.galbedex.fly.R.mipmap.ic_signal_cellular_null_grey_700_18dp)
            }
            relayConnected = false
            // Passing -1 sets NONESMODE and the default switch icon, so updateSignal owns the main
            // bar again.
            updateSwitchModeIcon(this@ActionBarBaseFragment, -1)
        }

    }
    val updateSignalTask: Runnable = Runnable {
        // The fields are copied to locals first so that one run draws a single consistent set of
        // values, even if the serial listener writes new readings partway through.
        val relayConnected = relayConnected
        val rcSnrText = rcSnrText
        val rcPowerText = rcPowerText
        val skySnrText = skySnrText
        val skyPowerText = skyPowerText
        val skyMcsText = skyMcsText
        val quality = quality
        val popupContentView: View = signal401dPopup.contentView
        val line1 = popupContentView.findViewById<TextView>(R.id.bar_signal_line1)
        val line2 = popupContentView.findViewById<TextView>(R.id.bar_signal_line2)
        val line3 = popupContentView.findViewById<TextView>(R.id.bar_signal_line3)
        val line4 = popupContentView.findViewById<TextView>(R.id.bar_signal_line4)
        val line5 = popupContentView.findViewById<TextView>(R.id.bar_signal_line5)
        val line6 = popupContentView.findViewById<TextView>(R.id.bar_signal_line6)
        val line7 = popupContentView.findViewById<TextView>(R.id.bar_signal_line7)
        val line8 = popupContentView.findViewById<TextView>(R.id.bar_signal_line8)
        signal401dBar.setValue(
            String.format(Locale.ENGLISH, "%d", quality),
            CommonUtils.getSignalIcon(quality)
        )
        signal401dBar.setConnected(false)
        signal401dBar.setLevel(45)

        // A G30 with a GR03 device keeps the wireless icon on the main bar, while other devices
        // get the icon for the quality value. For example, quality 72 gives "72" with the matching
        // strength icon.
        if (RCSDKUtils.getDeviceType() == DeviceType.G30 && hasGr03Device(devices)){
            signalBar.setValue(
                String.format(Locale.ENGLISH, "%d", quality),
                R.drawable.icon_wireless_mode
            )
        }else{
            signalBar.setValue(
                String.format(Locale.ENGLISH, "%d", quality),
                CommonUtils.getSignalIcon(quality)
            )
        }
        signalBar.setConnected(false)
        signalBar.setLevel(45)
        line1.text = rcSnrText
        line2.text = rcPowerText
        line3.text = skySnrText
        line4.text = skyPowerText
        line5.text = skyMcsText
        // With no relay link, both bars are forced to "0" after the quality write above, with the
        // wireless or grey no-signal icon chosen by the same device test.
        if (!relayConnected) {
            signalBar.setConnected(false)
            if (RCSDKUtils.getDeviceType() == DeviceType.G30 && hasGr03Device(devices)){
                signal401dBar.text.text = "0"
                signal401dBar.icon.setImageResource(R.drawable.icon_wireless_mode)
                signalBar.text.text = "0"
                signalBar.icon.setImageResource(R.drawable.icon_wireless_mode)
            }else{
                signal401dBar.text.text = "0"
                signal401dBar.icon.setImageResource(com.galbedex.fly.R.mipmap.ic_signal_cellular_null_grey_700_18dp)
                signalBar.text.text = "0"
                signalBar.icon.setImageResource(com.galbedex.fly.R.mipmap.ic_signal_cellular_null_grey_700_18dp)
            }



        }
        line1.visibility = View.VISIBLE
        line2.visibility = View.VISIBLE
        line3.visibility = View.VISIBLE
        line4.visibility = View.VISIBLE
        line5.visibility = View.VISIBLE
        signal401dPopup.update()
    }
    /**
     * Reused shared disconnect popup and the window last shown for it. Both are set in
     * onViewCreated.
     */
    var disconnectPopup: PopupWindowDisconnectUI? = null
    var connectPopup: PopupWindow? = null
    /**
     * Listens for the link-mode broadcast. The receiver is registered in onViewCreated and removed
     * in onDestroy.
     */
    val linkModeFilter = IntentFilter("com.galbedex.rcservice.link_mode_state")
    val linkModeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing intent or extra reads as -1. State 1 is fiber connected and also clears
            // the signal display at once. State 2 is fiber disconnected, and any other value is
            // wireless, so -1 counts as wireless.
            val state = intent?.getIntExtra("link_mode", -1) ?: -1 // 默认值为-1

            when (state) {
                1 -> {
                    stateMode = StateMode.FIBEROPTICCONNECTIONMODE
                    resetSignalDisplay()
                }
                2 -> stateMode = StateMode.FIBEROPTICDISCONNECTIONMODE
                else -> stateMode = StateMode.WIRELESSMODE  // 处理默认或未知情况
            }

        }
    }
    val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    /**
     * Shows the phone's own battery percentage in batteryText. The system delivers the sticky
     * battery broadcast as soon as the receiver is registered, so the text fills in at once.
     */
    val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0
            val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100

            // Float division before the scaling keeps fractions. For example, level 45 with scale
            // 50 gives 90, shown as " 90% ". A missing extra uses level 0 and scale 100, which
            // shows 0%.
            val percentage = (level / scale.toFloat() * 100.0f).toInt()
            val stringBuilder = StringBuilder()
            stringBuilder.append(" ").append(percentage).append("% ")

            batteryText?.let {
                it.text = stringBuilder.toString()
            }
        }
    }
    /**
     * Draws the empty-signal state through updateSignalPanel, so the current stateMode still
     * chooses the icon.
     */
    open fun resetSignalDisplay(){
        this.updateSignalPanel(
            false,
            SignalEnum.EMPTY_SIG,
            null,
            level = 0
        )
    }
    /**
     * Serial reader for the relay board. It feeds the relay fields and the two tasks that display
     * them. The connect, fail and disconnect callbacks do nothing.
     */
    val serialDataListener: ConnectionListener = object : ConnectionListener {
        override fun onReadData(data: ByteArray?) {

            // Reads that arrive before onViewCreated has set appContext are dropped, and they do
            // not push back the watchdog.
            if (appContext == null) {
                return
            }
            // Every read, even a null one, pushes the reset back another five seconds, so the
            // relay display stays up while data keeps arriving.
            handler?.removeCallbacks(resetSignalTask)
            handler?.postDelayed(resetSignalTask, (5000).toLong())
            if (data == null) {
                return
            }
            // The bytes are decoded with the platform default charset. One read may carry an AT
            // status line, a JSON object, or both.
            val str = String(data)

            if (str.contains("AT+RELAY")) {
                val sdPattern = Pattern.compile("-a(\\d+)")
                val sdMatcher: Matcher = sdPattern.matcher(str)
                if (sdMatcher.find()) {
                    val sdStatus = sdMatcher.group(1)
                    if (sdStatus != null && "0" != sdStatus) {
                        "1" == sdStatus
                    }
                }
                // The -e flag sets the switch mode: "-e0" is receiver mode and "-e1" relay mode,
                // and any other digits leave it unchanged. For example, "AT+RELAY -e1" shows the
                // relay icon. The change is made on the UI thread because it touches the icon
                // view.
                val serialPattern = Pattern.compile("-e(\\d+)")
                val serialMatcher: Matcher = serialPattern.matcher(str)
                if (serialMatcher.find()) {
                    val serialStatus = serialMatcher.group(1)
                    if (serialStatus != null){
                        if("0" == serialStatus){
                            //接收机模式
                            ThreadUtils.runOnUiThread(object : Runnable{
                                override fun run() {
                                    updateSwitchModeIcon(this@ActionBarBaseFragment, 0)
                                }
                            })
                        }else if ("1" == serialStatus ){
                            //中继模式

                            ThreadUtils.runOnUiThread(object : Runnable{
                                override fun run() {
                                    updateSwitchModeIcon(this@ActionBarBaseFragment, 1)
                                }
                            })
                        }
                    }
                }
            }

            // Only text holding both braces is parsed as JSON, so plain AT replies return here. A
            // malformed object is caught below and only logged.
            if (TextUtils.isEmpty(str) || !str.contains("{") || !str.contains("}")) {
                return
            }
            try {
                val jsonObject = JSONObject(str)
                // Only the system-info object is read. Each field changes only when its key is
                // present, so a partial report keeps the earlier values for the rest.
                if (jsonObject.has(CacheHelper.AR8030_SYS_INFO)) {
                    val sysObject: JSONObject = jsonObject.getJSONObject(CacheHelper.AR8030_SYS_INFO)

                    if (sysObject.has(CacheHelper.RELAY_CONNECT)) {
                        relayConnected = sysObject.getBoolean(CacheHelper.RELAY_CONNECT)
                    }
                    if (sysObject.has(CacheHelper.RELAY_AP_SNR)) {
                        rcSnr = sysObject.getInt(CacheHelper.RELAY_AP_SNR)
                    }
                    if (sysObject.has(CacheHelper.RELAY_AP_TX_POWER)) {
                        rcPower = sysObject.getInt(CacheHelper.RELAY_AP_TX_POWER)
                    }
                    if (sysObject.has(CacheHelper.RELAY_DEV_SNR)) {
                        skySnr = sysObject.getInt(CacheHelper.RELAY_DEV_SNR)
                    }
                    if (sysObject.has(CacheHelper.RELAY_DEV_TX_POWER)) {
                        skyPower = sysObject.getInt(CacheHelper.RELAY_DEV_TX_POWER)
                    }
                    if (sysObject.has(CacheHelper.RELAY_DEV_TX_MCS)) {
                        skyMcs = sysObject.getInt(CacheHelper.RELAY_DEV_TX_MCS)
                    }
                    if (sysObject.has(CacheHelper.Quality)) {
                        quality = sysObject.getInt(CacheHelper.Quality)
                    }
                    // The texts are reformatted with the new numbers. In relay mode the
                    // relay-specific labels replace the receiver labels.
                    appContext?.let {
                        rcSnrText = it.getString(
                            R.string.signal_rc_401d_info_rc_snr,
                            rcSnr
                        )
                        rcPowerText = it.getString(
                            R.string.signal_rc_401d_info_rc_power,
                            rcPower
                        )
                        skySnrText = it.getString(
                            R.string.signal_rc_401d_info_sky_snr,
                            skySnr
                        )
                        skyPowerText = it.getString(
                            R.string.signal_rc_401d_info_sky_power,
                            skyPower
                        )
                        skyMcsText = it.getString(
                            R.string.signal_rc_401d_info_sky_mcs,
                            skyMcs
                        )

                        if (AppUtil.switchMode == SwitchMode.RELAYSMODE) {
                            rcSnrText = it.getString(
                                R.string.signal_rc_401d_info_relay_snr,
                                rcSnr
                            )
                            rcPowerText = it.getString(
                                R.string.signal_rc_401d_info_relay_power,
                                rcPower
                            )
                            skySnrText = it.getString(
                                R.string.signal_rc_401d_info_relay_dev,
                                skySnr
                            )
                            skyPowerText = it.getString(
                                R.string.signal_rc_401d_info_relay_devtx,
                                skyPower
                            )
                            skyMcsText = it.getString(
                                R.string.signal_rc_401d_info_relay_mcs,
                                skyMcs
                            )
                        }
                        // Any redraw not yet run is dropped before posting a new one, so a burst
                        // of reads leaves one pending updateSignalTask that draws the newest
                        // values.
                        handler?.run {
                            removeCallbacks(updateSignalTask)
                            post(updateSignalTask)
                        }
                    }
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }


        }

        override fun onConnectFail(error: Throwable?) {

        }

        override fun onDisconnect() {

        }

        override fun onConnectSuccess() {
        }
    }

    /**
     * Reconnecting to the API shows the connected layout again and reapplies the camera-info
     * widget setting.
     */
    override fun onApiConnected() {
        super.onApiConnected()
        refreshConnectionLayout()
    }

    override fun onApiDisconnected() {
        super.onApiDisconnected()
    }

    /**
     * The picture bar follows the camera-info widget setting each time the connected layout is
     * shown.
     */
    open fun refreshConnectionLayout() {
        connectLayout?.visibility=View.VISIBLE
        disconnectLayout?.visibility=View.GONE
        val droneVisibility = settingsHolder.isWidgetEnabled(EvsaTor.CAMERA_INFO)
        pictureBar.visibility = if (droneVisibility) View.VISIBLE else View.GONE
    }

    /**
     * Registered here and unregistered in onDestroy, so the warn-log and battery-monitor events
     * arrive for the fragment's whole life, including when it has no view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Every subclass inflates this layout unless it overrides the method. The ids bound in
        // onViewCreated must exist in whatever layout is returned.
        return inflater.inflate(R.layout.fragment_action_bar_telem_new, container, false)
    }

    /** Removes the serial listener onViewCreated added, so a gone view gets no more redraws; a view made again adds it back. */
    override fun onDestroyView() {
        super.onDestroyView()
        linkConfig?.let { ConnectionManager.INSTANCE.removeListener(it, serialDataListener) }
    }


    /**
     * Tears down what onCreate and onViewCreated set up for the fragment's lifetime: the dialog,
     * the EventBus registration, both receivers and the device listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (warnLogDialog != null) {
            warnLogDialog!!.dismiss()
            warnLogDialog = null
        }
        EventBus.getDefault().unregister(this)
        // The battery receiver is unregistered without a guard, while the link-mode receiver below
        // is wrapped in try/catch, matching how each was registered.
        appContext?.unregisterReceiver(batteryReceiver)

        appContext?.let {
            try {
                it.unregisterReceiver(linkModeReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        listening = false
        KeyManager.cancelListen(deviceListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: WarnLogChangeEvent?) {
        // Marks the warn-log button as having new entries. The isInitialized check covers events
        // that arrive after onCreate but before the view exists.
        if (::warnLogButton.isInitialized && !warnLogButton.isActivated()) {
            warnLogButton.setActivated(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: NotificationBattMonitor?) {
        // The TLog subclass keeps its own tethered flag, and every other subclass copies it from
        // the cached parameter config.
        if (this !is ActionBarTLogFragment) {
            tetheredDrone = CacheHelper.paraConfig.isTetheredDrone
        }
    }

    companion object {
        const val ZERO_INDEX = 0

        /**
         * Applies a relay switch state to the shared AppUtil mode and to the given fragment's
         * icon. Mode 1 is relay, 0 is receiver, and -1 means none. Any other value changes
         * nothing. Callers pass -1 from the reset watchdog and 0 or 1 from the serial AT status.
         */
        @JvmStatic
        fun updateSwitchModeIcon(fragment: ActionBarBaseFragment, mode: Int) {
            when (mode) {
                1 -> {
                    //中继模式
                    AppUtil.setSwitchMode(SwitchMode.RELAYSMODE)
                    val switchModeIcon = fragment.switchModeIcon
                    switchModeIcon?.setImageResource(R.drawable.icon_relay)
                    return
                }
                0 -> {
                    //接收机
                    AppUtil.setSwitchMode(SwitchMode.RECEIVERSMODE)

                    val switchModeIcon = fragment.switchModeIcon
                    switchModeIcon?.setImageResource(R.drawable.icon_receiver)
                    return
                }
                -1 -> {
                    //无此功能
                    AppUtil.setSwitchMode(SwitchMode.NONESMODE)

                    val switchModeIcon = fragment.switchModeIcon
                    switchModeIcon?.setImageResource(R.drawable.icon_default)
                    return
                }
                else -> return
            }
        }
    }


}
