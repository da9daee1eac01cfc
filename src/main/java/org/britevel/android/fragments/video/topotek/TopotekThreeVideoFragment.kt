/*
 * Drives a Topotek camera's pan/tilt, zoom, photo, record, picture-in-picture and color commands
 * through TopotekControl, and shows ranging and temperature readings parsed from the camera's
 * replies. initOnStart opens the camera link on port 9003 and installs a delegate that parses LRF
 * and temperature replies, passing the results to runnables posted with runOnUiThread. setupViews
 * then wires the views, the video-control callback and the settings popup, and starts the relay
 * link. For that link, dataListener is registered with ConnectionManager and two poll threads are
 * started. Every read re-arms a 5-second timeout that hides the relay UI, while AT+OK, AT+RELAY
 * and JSON replies reschedule the rate request, post UI updates or set relayConnected. onDestroy
 * expects setupViews to have set linkConfig, then unregisters the listener and interrupts both
 * threads.
 */
package org.britevel.android.fragments.video.topotek

import app.tower.support.AppPreferences
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import app.serial.link.ConnectionListener
import app.serial.link.ConnectionManager
import app.serial.link.InfoPollThread
import app.serial.link.RelayPollThread
import app.ui.popup.SwitchRunnable
import app.ui.dispatch.UiActionRunnable
import app.ui.dispatch.UiTaskRunnable
import app.click.ActionClickListener
import app.click.ViewClickListener
import app.dispatch.callbacks.CallbackRunnable
import connection.ConnectionParams
import app.callback.GestureDispatcher
import ui.listener.ClickDispatcher
import app.tasks.DispatchTask
import app.ui.clicks.ClickListener
import adapter.DeveloperClickListener
import app.model.TouchListener
import app.model.VideoControlListener
import adapter.VideoCacheClickListener
import app.click2.ClickHandler
import org.britevel.android.dialogs.FPVAuxiliarySetDialog
import org.britevel.android.dialogs.G401DSwitchModeControlDialog
import org.britevel.android.view.GestureDetectorView
import org.britevel.android.view.RCJoystickView
import app.control.GestureController
import app.dialog2.MultiCheckedListener

import com.galbedex.fly.R
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit

import kotlin.jvm.internal.Ref

import org.britevel.android.enums.VideoControlEnum
import org.britevel.android.fragments.video.EasyVideoFragment
import org.britevel.android.fragments.video.topotek.TopotekControl.PTZ
import org.britevel.android.fragments.video.topotek.TopotekControl.RecordVideo
import org.britevel.android.fragments.video.topotek.TopotekControl.ZOOM
import org.britevel.android.model.AppConnectCfg
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI
import org.britevel.android.utils.AppUtil
import org.britevel.android.view.TemperatureView
import org.json.JSONObject

/**
 * Camera-side state is set up in initOnStart and relay-link state in setupViews; view changes from
 * both links go through runOnUiThread.
 */
@SuppressLint("ClickableViewAccessibility")
class TopotekThreeVideoFragment : EasyVideoFragment() {

    @JvmField var topotekControl: TopotekControl? = null
    /**
     * Time of the last accepted temperature frame. Frames within 200 ms of it are dropped, and it
     * only advances after a frame parses fully.
     */
    private var lastTemperatureMillis = 0L

    // 测试用
    @JvmField var alignTestView: ImageView? = null
    /**
     * Relay link endpoint, set once in setupViews. The poll threads and onDestroy both need it to
     * be non-null.
     */
    private var linkConfig: ConnectionParams? = null
    private var readerThread: InfoPollThread? = null
    private var writerThread: RelayPollThread? = null
    /**
     * Set from the RELAY_CONNECT flag in JSON replies, and cleared by the 5-second timeout, in
     * setupViews and in onDestroy.
     */
    @JvmField var relayConnected = false

    private var relayAllLayout: LinearLayout? = null
    private var relayAirplaneLayout: LinearLayout? = null
    private var relayArrowIcon: ImageView? = null
    private var airplaneReceiverIcon: ImageView? = null
    private var relayDisconnectIcon: ImageView? = null

    var temperatureView: TemperatureView? = null

    @JvmField var rangingText: TextView? = null
    @JvmField var rangingView: View? = null

    @JvmField var rangingVisible = false

    /**
     * Last color index sent. Each COLOR_SWITCH steps it through 1..9 and then wraps it to 0.
     */
    private var colorIndex = 0
    /**
     * Index of the next picture-in-picture command, cycling 0..4.
     */
    private var pipMode: Int = 0

    private val connectCfg = AppConnectCfg

    /**
     * When null, neither the relay timeout nor the rate request is ever scheduled.
     */
    private var mainHandler: Handler? = LibKit.handler
    // -1 hidden, 0 relay connected, 1 relay disconnected, 2 relay link lost
    private var relayState = -1
    /**
     * A single shared instance, so removeCallbacks can cancel a pending run before it is posted
     * again.
     */
    private val rateRequestTask: Runnable = RateRequestTask()

    /**
     * Fires only when no read has re-armed it for 5 s. It forgets the relay connection and hides
     * all relay views.
     */
    private val relayTimeoutTask = object : Runnable {
        override fun run() {
            relayConnected = false
            updateRelayState(-1)
        }
    }

    /**
     * Receives relay-link data. Only onReadData acts; the connection-state callbacks are empty.
     */
    private val dataListener = object : ConnectionListener {
        override fun onConnectSuccess() {}

        override fun onConnectFail(throwable: Throwable?) {}

        override fun onDisconnect() {}

        override fun onReadData(bytes: ByteArray?) {
            // The timeout is re-armed before the null check, so even a read with no bytes counts
            // as link activity.
            resetRelayTimeout()
            if (bytes == null) return

            // Each read is handled as one text packet. The checks below are not exclusive, so a
            // packet may match several of them.
            val packet = bytes.toString(Charsets.UTF_8).trim()

            // The prefix match ignores case.
            if (packet.startsWith("AT+OK", true)) {
                // Acts only while relayState >= 0. Removing before posting debounces the task, so
                // the rate request runs once, isOverTimeRateValue ms after the latest AT+OK.
                if (relayState >= 0) {
                    mainHandler?.removeCallbacks(rateRequestTask)
                    mainHandler?.postDelayed(rateRequestTask, CacheHelper.isOverTimeRateValue)
                }
            }

            if (packet.startsWith("AT+RELAY", true)) {
                val codeShow = Regex("-a(\\d+)").find(packet)?.groupValues?.get(1)
                if (codeShow != null && "0" != codeShow && "1" == codeShow) {
                }

                // Takes the digits after the first -e. For "AT+RELAY -e1" the code is "1" and the
                // 26 runnable is posted; a value such as "10" matches neither branch, so nothing
                // is posted.
                val code = Regex("-e(\\d+)").find(packet)?.groupValues?.get(1)
                if (code != null) {
                    if ("0" == code) {
                        requireActivity().runOnUiThread(UiTaskRunnable(this@TopotekThreeVideoFragment, 20))
                    } else if ("1" == code) {
                        requireActivity().runOnUiThread(UiActionRunnable(this@TopotekThreeVideoFragment, 26))
                    }
                }
            }

            // Both braces must be present. The text from the first { through the last } is parsed,
            // so text around the JSON is ignored.
            if (packet.isNotBlank() && packet.contains("{", false) && packet.contains("}", false)) {
                val validJson = packet.substring(packet.indexOf("{"), packet.lastIndexOf("}") + 1)
                // Parse failures and missing keys leave relayConnected unchanged.
                try {
                    val json = JSONObject(validJson)
                    if (json.has(CacheHelper.AR8030_SYS_INFO)) {
                        val sysInfo = json.getJSONObject(CacheHelper.AR8030_SYS_INFO)
                        if (sysInfo.has(CacheHelper.RELAY_CONNECT)) {
                            relayConnected = sysInfo.getBoolean(CacheHelper.RELAY_CONNECT)
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_topotek_three_control
    }

    /**
     * Opens the camera command link to the saved camera IP on port 9003 and installs the reply
     * parser.
     */
    override fun initOnStart(bundle: Bundle?) {
        super.initOnStart(bundle)
        topotekControl = TopotekControl().apply {
            connect(AppPreferences.getInstance().cameraIp, 9003)
        }
        topotekControl?.delegate = object : ConnectDelegate {
            override fun onDataReceived(data: ByteArray?, offset: Int, length: Int) {
                val receive_message = String(data!!, Charsets.UTF_8)

                // LRF replies are handled entirely in this branch and return, so they never reach
                // the temperature parsing below.
                if (receive_message.contains("LRF")) {
                    // Any LRF reply containing ERR posts the 19 runnable instead of a reading.
                    if (receive_message.contains("ERR")) {
                        activity?.runOnUiThread(SwitchRunnable(this@TopotekThreeVideoFragment, 19))
                    } else {
                        // Guards substring(10, 15). A shorter reply, or one without digits there,
                        // is dropped with no UI update.
                        if (receive_message.length < 15) return
                        val iCurrentTemp = Ref.IntRef()
                        // Reads five decimal digits at indexes 10..14; for example "00123" gives
                        // 123.
                        iCurrentTemp.element = receive_message.substring(10, 15).toIntOrNull(10) ?: return
                        val iTempSign = Ref.IntRef()
                        // The digit at index 17 is read only when the reply is longer than 19
                        // characters; otherwise iTempSign keeps its default of 0.
                        if (receive_message.length > 19) {
                            iTempSign.element = receive_message.substring(17, 18).toIntOrNull(10) ?: return
                        }
                        // The IntRef holders carry the parsed values into the runnable.
                        activity?.runOnUiThread(CallbackRunnable(this@TopotekThreeVideoFragment, iCurrentTemp, iTempSign, 4))
                    }
                    return
                }

                // A temperature frame must contain both #tP and TMP and be at least 32 characters
                // long, which covers the highest substring end used below.
                if (!receive_message.contains("#tP")) return
                if (!receive_message.contains("TMP")) return
                if (receive_message.length < 32) return
                val currentMillis = System.currentTimeMillis()
                // Throttles UI updates to at most one every 200 ms. Dropped frames do not move
                // lastTemperatureMillis.
                if (currentMillis - lastTemperatureMillis > 200) {
                    val maxTemperature = Ref.IntRef()
                    // The fields are hex: max at 15..18, mid at 28..31, x at 10..12 and y at
                    // 13..14. For example, "00FF" gives 255, and x text "0A0" gives 160. Any bad
                    // field returns before the timestamp is updated.
                    maxTemperature.element = receive_message.substring(15, 19).toIntOrNull(16) ?: return
                    val midTemperature = Ref.IntRef()
                    midTemperature.element = receive_message.substring(28, 32).toIntOrNull(16) ?: return
                    val x_local = Ref.IntRef()
                    x_local.element = receive_message.substring(10, 13).toIntOrNull(16) ?: return
                    val y_local = Ref.IntRef()
                    y_local.element = receive_message.substring(13, 15).toIntOrNull(16) ?: return

                    LogUtils.test( "onReceive:"+receive_message+" ,x:"+ receive_message.substring(10, 13)+","+ x_local.element+" ,y:"+ receive_message.substring(13, 15)+","+ y_local.element+" ,maxTemperature:"+ receive_message.substring(15, 19)+","+  maxTemperature.element+" ,midTemperature:"+  receive_message.substring(28, 32)+","+  midTemperature.element)

                    // Posted only after all four values parse.
                    activity?.runOnUiThread(DispatchTask(this@TopotekThreeVideoFragment, x_local, y_local, maxTemperature, midTemperature, 1))
                    lastTemperatureMillis = currentMillis
                }
            }
        }
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        // Adapts the snap listener to the presenter's gesture callback, forwarding gesture and
        // degrees unchanged.
        val gestures: RCJoystickView.OnSnapListener = GestureDispatcher(this@TopotekThreeVideoFragment, 7)
        presenter?.setGestureListener(GestureDetectorView.GestureListener { gesture, degrees -> gestures.onSnap(gesture, degrees) })
        bindClickListeners(view)
        // Maps control events to camera commands. Each branch casts tpCtrl to the command type it
        // expects, so a constant whose tpCtrl has another type throws ClassCastException. Events
        // not listed are ignored.
        videoController = object : VideoControlListener {
            override fun onVideoControl(control: VideoControlEnum, param: Any?, obj: Any?) {
                when (control) {
                    VideoControlEnum.MOVE_MID, VideoControlEnum.MOVE_DOWN -> {
                        topotekControl?.move(control.tpCtrl as PTZ)
                    }

                    VideoControlEnum.ZOOM_STOP -> {
                        topotekControl?.zoom(ZOOM.STOP)
                        topotekControl?.zoom(ZOOM.STOP)
                    }

                    VideoControlEnum.ZOOM_IN, VideoControlEnum.ZOOM_OUT -> {
                        topotekControl?.zoom(control.tpCtrl as ZOOM)
                    }

                    VideoControlEnum.CAMERA_PHOTO -> {
                        topotekControl?.takePhoto()
                    }

                    VideoControlEnum.CAMERA_RECORD_START -> {
                        topotekControl?.record(control.tpCtrl as RecordVideo)
                    }

                    VideoControlEnum.CAMERA_RECORD_STOP -> {
                        topotekControl?.record(control.tpCtrl as RecordVideo)
                    }

                    VideoControlEnum.PIC_IN_PIC -> {
                        topotekControl?.run {
                            // Example: pipMode 4 sends the 0B command, then the increment gives 5,
                            // which wraps to 0, so the next press sends 00 again. The else branch
                            // is not reached while pipMode stays in 0..4.
                            val mode = when (pipMode) {
                                0 -> "#TPUD2wPIP00"
                                1 -> "#TPUD2wPIP01"
                                2 -> "#TPUD2wPIP02"
                                3 -> "#TPUD2wPIP0A"
                                4 -> "#TPUD2wPIP0B"
                                else -> ""
                            }
                            send(buildCommand(mode))
                        }

                        pipMode++
                        if (pipMode > 4) pipMode = 0
                    }

                    VideoControlEnum.COLOR_SWITCH -> {
                        //颜色下发
                        colorIndex = (++colorIndex) % 10
                        // colorIndex goes 1, 2 … 9, then 10 % 10 = 0, so only values 0..9 are sent
                        // as bytes.
                        val color = colorIndex.toByte()
                        topotekControl?.setColor(color)
                    }

                    else -> {}
                }
            }
        }

        val ranging = view.findViewById<Switch>(R.id.ranging)
        // Changes to the ranging switch go through MultiCheckedListener with code 1.
        ranging?.setOnCheckedChangeListener(MultiCheckedListener(this, 1))

        val rangingLl = view.findViewById<View>(R.id.topotek_ranging_ll)
        rangingLl?.visibility = View.VISIBLE
        rangingText = view.findViewById<TextView>(R.id.tvRanging)
        rangingView = view.findViewById<View>(R.id.viewRanging)

        temperatureView = view.findViewById<TemperatureView>(R.id.custom_show_temperature)

        // 颜色
        val colorSwitch = view.findViewById<View>(R.id.topotek_ColorSwitch_ll)
        colorSwitch?.visibility = View.VISIBLE

        val showTemperature = view.findViewById<View>(R.id.topotek_temperature_ll)
        showTemperature?.visibility = View.VISIBLE

        val showRanging = view.findViewById<View>(R.id.topotek_ranging_ll)
        showRanging?.visibility = View.VISIBLE

        // 设置的辅助按钮
        camerasPopup = PopupWindowSetCamersUI(requireContext())

        // Shows the auxiliary-line and bit-rate entries and hides the other five. Listeners are
        // still attached to the hidden entries, so they work again if those entries are made
        // visible.
        camerasPopup?.run {
            // 辅助线按钮显示
            mTvCameraAuxiliaryLineSetting?.visibility = View.VISIBLE

            mTvFpvPanTiltControl?.visibility = View.GONE
            mTvFpvSpeed?.visibility = View.GONE
            mTvFpvPanTiltDayNightMode?.visibility = View.GONE
            mTvCameraSwitch?.visibility = View.GONE
            mTvRTMP?.visibility = View.GONE
            mTvGraphicDataTransmissionBitRate?.visibility = View.VISIBLE

            mTvCameraAuxiliaryLineSetting?.setOnClickListener { FPVAuxiliarySetDialog.show(activity, this@TopotekThreeVideoFragment) }

            mTvFpvPanTiltControl?.setOnClickListener(ClickListener(this@TopotekThreeVideoFragment, 16))
            mTvFpvSpeed?.setOnClickListener(ViewClickListener(this@TopotekThreeVideoFragment, 12))
            mTvFpvPanTiltDayNightMode?.setOnClickListener(DeveloperClickListener.TOPOTEK_ACTION)

            mTvCameraSwitch?.setOnClickListener(ClickDispatcher(this@TopotekThreeVideoFragment, 8))

            mTvRTMP?.setOnClickListener(ActionClickListener(this@TopotekThreeVideoFragment, 14))

            mTvGraphicDataTransmissionBitRate?.setOnClickListener(VideoCacheClickListener.c10Developer)
        }

        alignTestView = view.findViewById<ImageView>(R.id.newui_align_test)
        view.findViewById<ImageView>(R.id.newui_fab_action_adjust)?.setOnClickListener(ClickHandler(this@TopotekThreeVideoFragment, 16))

        // The relay views start hidden through updateRelayState(-1) until relay replies change the
        // state.
        relayConnected = false
        relayAllLayout = view.findViewById<LinearLayout>(R.id.ly_401d_all_relay_airplane)
        relayAirplaneLayout = view.findViewById<LinearLayout>(R.id.ly_401d_relay_and_airplane)
        airplaneReceiverIcon = view.findViewById<ImageView>(R.id.ige_401d_airplane_receiver)
        relayDisconnectIcon = view.findViewById<ImageView>(R.id.ige_401d_relay_disconnect)
        relayArrowIcon = view.findViewById<ImageView>(R.id.ige_401d_relay_and_airplane)?.apply {
            setImageResource(R.drawable.icon_arrow_right_disconnect)
        }

        relayDisconnectIcon?.visibility = View.GONE

        relayAllLayout?.setOnClickListener { G401DSwitchModeControlDialog.showDialog(activity, this@TopotekThreeVideoFragment) }

        updateRelayState(-1)

        // Falls back to params built from the saved radio IP when AppUtil has none, so linkConfig
        // is non-null from here on and the !! below hold.
        linkConfig = AppUtil.connectionParams ?: ConnectionParams(12582, AppPreferences.getInstance().radioIp, 12580)

        linkConfig?.run {
            // Registers dataListener for this link; onDestroy removes it with the same linkConfig.
            ConnectionManager.INSTANCE.addListener(this, dataListener)
        }

        // Threads are only created and started when null, so a second call to setupViews keeps
        // the running threads.
        if (readerThread == null) {
            readerThread = InfoPollThread(linkConfig!!)
            readerThread?.start()
        }

        if (writerThread == null) {
            writerThread = RelayPollThread(linkConfig!!)
            writerThread?.start()
        }

        // Arms the 5 s timeout now, so the relay UI is reset even if no data ever arrives.
        resetRelayTimeout()
    }

    override fun createPresenter(): TouchListener {
        return GestureController()
    }

    /**
     * rangingView follows the menu only while rangingVisible is true; otherwise its visibility is
     * left as is.
     */
    override fun openControlMenu(clickId: Int) {
        super.openControlMenu(clickId)
        if (rangingVisible) {
            rangingView?.visibility = View.VISIBLE
        }
    }

    override fun closeControlMenu(clickId: Int) {
        super.closeControlMenu(clickId)
        if (rangingVisible) {
            rangingView?.visibility = View.GONE
        }
    }

    /**
     * The base release runs first, then the camera command link is closed.
     */
    override fun releaseFpv() {
        super.releaseFpv()
        topotekControl?.disconnect()
    }

    /**
     * interrupt only asks the poll threads to stop; it does not wait for them to end.
     */
    override fun onDestroy() {
        super.onDestroy()

        relayConnected = false
        ConnectionManager.INSTANCE.removeListener(linkConfig!!, dataListener)

        readerThread?.interrupt()
        writerThread?.interrupt()
    }

    /**
     * Stores the state and sets visibility. -1 hides everything. 0 and 1 show the relay row and
     * differ only in the arrow icon. 2 hides the relay-airplane row and shows the disconnect icon.
     * Any other value changes relayState without touching the views, and a value >= 0 still
     * enables rate requests.
     */
    fun updateRelayState(state: Int) {
        relayState = state
        when (state) {
            -1 -> {
                relayAllLayout?.visibility = View.GONE
                relayAirplaneLayout?.visibility = View.GONE
                relayArrowIcon?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.GONE
            }

            0 -> {
                relayAllLayout?.visibility = View.VISIBLE
                relayAirplaneLayout?.visibility = View.VISIBLE
                relayArrowIcon?.setImageResource(R.drawable.icon_arrow_right_connect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.GONE
            }

            1 -> {
                relayAllLayout?.visibility = View.VISIBLE
                relayAirplaneLayout?.visibility = View.VISIBLE
                relayArrowIcon?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.GONE
            }

            2 -> {
                relayAllLayout?.visibility = View.VISIBLE
                relayAirplaneLayout?.visibility = View.GONE
                relayArrowIcon?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Removing before posting keeps at most one pending timeout: reads at 0 s and 3 s make it fire
     * at 8 s.
     */
    private fun resetRelayTimeout() {
        if (mainHandler != null) {
            mainHandler?.removeCallbacks(relayTimeoutTask)
            mainHandler?.postDelayed(relayTimeoutTask, 5000L)
        }
    }
}
