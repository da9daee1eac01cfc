/*
 * Runs a two-window video screen whose camera controller is reached over the network at the
 * gimbalIp preference on port 9002, and whose radio relay link is watched through
 * ConnectionManager. initOnStart opens the controller and turns its temperature replies into
 * updates for the temperature view. setupViews wires the two frames, the VideoControlListener that
 * turns VideoControlEnum actions into controller calls, the camera popup, and the relay poll
 * threads. Relay data arrives in SerialDataListener, which re-arms a 5 second watchdog, reacts to
 * AT replies and reads a connection flag from JSON. pipMode and the control-menu state together
 * decide, through updatePipLayout, which frame fills the screen and how large the inset is.
 */
package org.britevel.android.fragments.video.topotek

import app.tower.support.AppPreferences
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.click.ActionClickListener
import app.click.ViewClickListener
import app.dispatch.tasks.KeyTemperatureRunnable
import app.media.actions.DeviceDisconnectRunnable
import app.media.actions.RetryRunnableF
import app.media.listeners.DispatchClickListener
import gesture.GestureListener
import app.model.TouchListener
import app.model.VideoControlListener
import app.serial.link.ConnectionListener
import app.serial.link.ConnectionManager
import app.serial.link.InfoPollThread
import app.serial.link.RelayPollThread
import app.ui.dispatch.UiActionRunnable
import adapter.TopotekVideoClickListener
import com.galbedex.fly.R
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.DensityUtil
import connection.ConnectionParams
import app.core.DroneApi
import org.britevel.android.dialogs.FPVAuxiliarySetDialog
import org.britevel.android.dialogs.G401DSwitchModeControlDialog
import app.control.GestureController
import kotlin.jvm.internal.Ref
import org.britevel.android.enums.VideoControlEnum
import org.britevel.android.fragments.video.EasyVideoFragment
import org.britevel.android.model.AppConnectCfg
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI
import org.britevel.android.utils.AppUtil
import org.britevel.android.view.TemperatureView
import org.britevel.android.view.video.MyFPVWebWidget
import org.json.JSONObject
import app.ui.clicks.ViewClickListener as SpeedClickListener
import ui.clicks.NameClickListener

@SuppressLint("ClickableViewAccessibility")
class TopotekDoubleVideoFragment : EasyVideoFragment() {
    //全显模式 0-第一个窗口全显，1.第二个窗口全显
    private var pipMode = ZERO_INDEX
    /**
     * Created and connected in initOnStart and disconnected in releaseFpv; every command path uses
     * safe calls, so an action arriving while it is null does nothing.
     */
    var topotekControl: TopotekControl? = null
    /**
     * Time in epoch milliseconds of the last temperature update pushed to the UI; starting at 0
     * lets the first valid reply through at once.
     */
    var lastTempUpdateTime: Long = 0
    var alignTestImage: ImageView? = null
    private  val appConnectCfg = AppConnectCfg
    private var connectConfig: ConnectionParams? = null
    /**
     * Both poll threads are started once per fragment instance in setupViews and interrupted in
     * onDestroy; they are never cleared, so a recreated view keeps the threads that are already
     * running.
     */
    private var dataThread: InfoPollThread? = null
    private var pollThread: RelayPollThread? = null
    /**
     * Set from the JSON relay flag in onReadData and reset to false by the watchdog and by
     * onDestroy.
     */
    private  var relayConnected = false
    private  var relayAllLayout: LinearLayout? = null
    private  var relayAndAirplaneLayout: LinearLayout? = null
    private  var relayArrowImage : ImageView? = null
    private  var airplaneReceiverImage : ImageView? = null
    private  var relayDisconnectImage : ImageView? = null
    override fun initOnStart(savedInstanceState: Bundle?) {
        super.initOnStart(savedInstanceState)
        val runnable = UiActionRunnable(this, 25)
        this.requireActivity().runOnUiThread(runnable)
        topotekControl = TopotekControl()
        topotekControl!!.connect(AppPreferences.getInstance().gimbalIp, 9002)
       // Only temperature replies are used; any other data is dropped by the three checks below.
       topotekControl?.delegate = object :ConnectDelegate {
            override fun onDataReceived(bytes: ByteArray?, offset: Int, length: Int) {
                // Decodes the whole array with the platform default charset; offset and length are
                // not applied.
                var vvvv = String(bytes!!)
                if (!vvvv.contains("#tp")) return
                if (!vvvv.contains("TMP")) return
                // Both markers are matched case-sensitively, and requiring at least 22 characters
                // ensures that the fixed slices up to index 22 exist.
                if (vvvv.length < 22) return
                val currentTimeMillis = System.currentTimeMillis()
                // Throttle: strictly more than 200 ms must have passed since the last update, so a
                // reply 150 ms after the previous one is dropped, not queued.
                if ((currentTimeMillis - lastTempUpdateTime) > 200) {
                    // 数值以 Ref 传给界面线程的任务
                    val maxTemperature = Ref.IntRef()
                    // Fixed reply layout: characters 10-11 are hex x, 12-13 hex y, 14-17 the hex
                    // maximum and 18-21 the hex mid value; a slice of "01F4" parses to 500. A
                    // non-hex character makes toInt throw inside this callback.
                    maxTemperature.element =
                        vvvv.substring(14, 18).toInt(16)
                    val midTemperature = Ref.IntRef()
                    midTemperature.element =
                        vvvv.substring(18, 22).toInt(16)
                    val x = Ref.IntRef()
                    x.element =
                        vvvv.substring(10, 12).toInt(16)
                    val y = Ref.IntRef()
                    y.element =
                        vvvv.substring(12, 14).toInt(16)
                    LogUtils.test(
                        "onReceive:" + vvvv + " ,x:" + vvvv.substring(
                            10,
                            12
                        ) + "," + x.element + " ,y:" + vvvv.substring(
                            12,
                            14
                        ) + "," + y.element + " ,maxTemperature:" + vvvv.substring(
                            14,
                            18
                        ) + "," + maxTemperature.element + " ,midTemperature:" + vvvv.substring(
                            18,
                            22
                        ) + "," + midTemperature.element
                    )
                    // Posted only when the fragment has an activity; without one the values are
                    // dropped, but lastTempUpdateTime still advances below.
                    activity?.runOnUiThread(
                        KeyTemperatureRunnable(
                            this@TopotekDoubleVideoFragment,
                            x,
                            y,
                            maxTemperature,
                            midTemperature,
                            1
                        )
                    )
                    lastTempUpdateTime = currentTimeMillis
                }
            }
        }

    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        // 设置画中画布局控件.
        this.firstFrame = view.findViewById(R.id.fl1)
        this.secondFrame = view.findViewById(R.id.fl2)
        this.videoRootLayout = view.findViewById(R.id.view_root)
        this.videoWebWidget = view.findViewById(R.id.video2);
        // 设置画中画切换的手势和按钮事件.
        val w = presenter
        // When presenter is null, no gesture listener is attached to the frames.
        w?.setGestureListener(GestureListener(this, 4))
        bindClickListeners(view)
        // Single dispatch point for UI actions. Each VideoControlEnum carries a tpCtrl payload
        // that is cast to the controller type its case expects, so a mismatched payload throws
        // ClassCastException.
        videoController = object : VideoControlListener {
            override fun onVideoControl(
                videoControlEnum: VideoControlEnum,
                arg1: Any?,
                arg2: Any?
            ) {
                when (videoControlEnum) {
                    VideoControlEnum.MOVE_MID, VideoControlEnum.MOVE_DOWN

                    -> {
                        // Both directions go to move with the enum's own PTZ payload.
                        topotekControl?.move(videoControlEnum.tpCtrl as TopotekControl.PTZ)
                    }

                    VideoControlEnum.COLOR_SWITCH -> {
                        // Cycles the palette index from 0 to 9: from 9, (9 + 1) % 10 gives 0.
                        var i = (colorIndex + 1) % 10
                        colorIndex = i
                        var index = i.toByte()
                        topotekControl?.setColor(index)
                    }

                    // Toggles which frame fills the root and makes the other a 160x90 dp inset at
                    // the top left. The inset always gets this larger size, whether or not the
                    // control menu is open.
                    VideoControlEnum.PIC_IN_PIC -> {
                        val layoutParams1 = firstFrame?.layoutParams
                        val layoutParams2 = layoutParams1 as FrameLayout.LayoutParams?
                        val layoutParams3 = secondFrame?.layoutParams
                        val layoutParams4 = layoutParams3 as FrameLayout.LayoutParams?
                        if (pipMode < 1) {
                            //第二个窗口全显
                            ++pipMode
                        } else {
                            pipMode = 0
                        }
                        // The temperature text is 16 when the second frame fills the screen and 10
                        // otherwise, the same rule updatePipLayout applies.
                        var textSize: Int = 10
                        when (pipMode) {
                            0 -> {
                                layoutParams2?.width = FrameLayout.LayoutParams.MATCH_PARENT
                                layoutParams2?.height = FrameLayout.LayoutParams.MATCH_PARENT
                                firstFrame?.setLayoutParams(layoutParams2)
                                layoutParams4?.width = DensityUtil.dp2px(context, 160.0f)
                                layoutParams4?.height = DensityUtil.dp2px(context, 90.0f)
                                layoutParams4?.gravity = Gravity.TOP or Gravity.LEFT
                                secondFrame?.setLayoutParams(layoutParams4)
                                //把画中画移到顶层
                                videoRootLayout?.bringChildToFront(secondFrame)
                            }
                            1 -> {
                                layoutParams2?.width = DensityUtil.dp2px(context, 160.0f)
                                layoutParams2?.height = DensityUtil.dp2px(context, 90.0f)
                                layoutParams2?.gravity = Gravity.TOP or Gravity.LEFT
                                firstFrame?.setLayoutParams(layoutParams2)
                                layoutParams4?.width = FrameLayout.LayoutParams.MATCH_PARENT
                                layoutParams4?.height = FrameLayout.LayoutParams.MATCH_PARENT
                                secondFrame?.setLayoutParams(layoutParams4)
                                //把画中画移到顶层
                                videoRootLayout?.bringChildToFront(firstFrame)
                                textSize = 16
                            }
                        }

                        temperatureView?.setTextSize(textSize)
                    }

                    VideoControlEnum.CAMERA_PHOTO -> {
                        topotekControl?.takePhoto()
                    }

                    // Start and stop share one call; the direction comes from the enum's tpCtrl
                    // payload.
                    VideoControlEnum.CAMERA_RECORD_START, VideoControlEnum.CAMERA_RECORD_STOP -> {
                        topotekControl?.record(videoControlEnum.tpCtrl as TopotekControl.RecordVideo)
                    }

                    VideoControlEnum.ZOOM_OUT, VideoControlEnum.ZOOM_IN -> {
                        topotekControl?.zoom(videoControlEnum.tpCtrl as TopotekControl.ZOOM)
                    }

                    VideoControlEnum.ZOOM_STOP -> {
                        topotekControl?.zoom(TopotekControl.ZOOM.STOP)
                        topotekControl?.zoom(TopotekControl.ZOOM.STOP)
                    }

                    VideoControlEnum.TEMP_START, VideoControlEnum.TEMP_STOP -> {
                        // Only the TEMP_TYPE, TEMP_AREA and TEMP_POINT payloads map to a query
                        // string; any other payload leaves the let block without sending anything.
                        topotekControl?.let {
                            var aa: TopotekControl.ReadTemperatureEnum =
                                videoControlEnum.tpCtrl as TopotekControl.ReadTemperatureEnum
                            val command = when (aa) {
                                TopotekControl.ReadTemperatureEnum.TEMP_TYPE -> "#TPUD2rTMP00"
                                TopotekControl.ReadTemperatureEnum.TEMP_AREA -> "#TPUD2rTMP01"
                                TopotekControl.ReadTemperatureEnum.TEMP_POINT -> "#TPUD2rTMP02"
                                // TEMP_START/TEMP_STOP carry CONTINUITY/STOP, which read nothing.
                                else -> return@let
                            }
                            it.send(it.buildCommand(command))
                        }
                        // Runs even when no command was sent, so the view shows the active status
                        // only for TEMP_START.
                        temperatureView?.setStatus(videoControlEnum == VideoControlEnum.TEMP_START);
                    }

                    else -> {}
                }
            }


        }

        // Must be assigned before the initial pip layout below, because that call sets its text
        // size.
        temperatureView = view.findViewById(R.id.custom_show_temperature)


        //设置画中画模式
        this.updatePipLayout(false)
        // Shows the colour-switch and temperature controls for this screen.
        var ll_color_switch = view.findViewById<View>(R.id.topotek_ColorSwitch_ll)
        ll_color_switch?.setVisibility(VISIBLE)
        var ll_temperature_ll = view.findViewById<View>(R.id.topotek_temperature_ll)
        ll_temperature_ll?.setVisibility(VISIBLE)
        // Only the auxiliary-line and bit-rate entries stay visible; the hidden entries still
        // receive listeners below.
        camerasPopup = PopupWindowSetCamersUI(requireContext()).apply {
            //辅助线
            mTvCameraAuxiliaryLineSetting?.setVisibility(VISIBLE)
            mTvFpvPanTiltControl?.setVisibility(GONE)
            mTvFpvSpeed?.setVisibility(GONE)
            //日夜模式
            mTvFpvPanTiltDayNightMode?.setVisibility(GONE)
            mTvCameraSwitch?.setVisibility(GONE)
            //设置开始推流
            mTvRTMP?.setVisibility(GONE)
            mTvGraphicDataTransmissionBitRate?.setVisibility(VISIBLE)
        }
        camerasPopup?.let {

            //辅助线
            it.mTvCameraAuxiliaryLineSetting?.setOnClickListener {
                FPVAuxiliarySetDialog.show(activity, this)
            }
            it.mTvFpvPanTiltControl?.setOnClickListener(
                ViewClickListener(
                    this,
                    11
                )
            )
            it.mTvFpvSpeed?.setOnClickListener(
                SpeedClickListener(
                    this,
                    13
                )
            )
            //日夜模式
            val runnable = View.OnClickListener { }
            it.mTvFpvPanTiltDayNightMode?.setOnClickListener(runnable)
            it.mTvCameraSwitch?.setOnClickListener(
                ActionClickListener(
                    this,
                    13
                )
            )

            //设置开始推流
            it.mTvRTMP?.setOnClickListener(NameClickListener(this, 11))
            val runnable1 =
                TopotekVideoClickListener.topotekDeveloper
            it.mTvGraphicDataTransmissionBitRate?.setOnClickListener(runnable1)
        }


        this.alignTestImage = view.findViewById(R.id.newui_align_test)
        var fab = view.findViewById<ImageView?>(R.id.newui_fab_action_adjust)
        fab?.setOnClickListener(DispatchClickListener(this, 16))

        // 电台链路指示灯
        relayConnected = false
        relayAllLayout = view.findViewById(R.id.ly_401d_all_relay_airplane)
        relayAndAirplaneLayout = view.findViewById(R.id.ly_401d_relay_and_airplane)
        airplaneReceiverImage = view.findViewById(R.id.ige_401d_airplane_receiver)
        relayDisconnectImage = view.findViewById(R.id.ige_401d_relay_disconnect)
        relayArrowImage = view.findViewById(R.id.ige_401d_relay_and_airplane)
        // The arrow starts in the disconnected look, and updateRelayIndicators(-1) below hides the
        // whole indicator until relay data changes the state.
        relayArrowImage?.setImageResource(R.drawable.icon_arrow_right_disconnect)
        relayDisconnectImage?.visibility = GONE
        // Tapping the relay area opens the mode-switch dialog for this fragment.
        relayAllLayout?.setOnClickListener { G401DSwitchModeControlDialog.showDialog(activity, this) }
        updateRelayIndicators(-1)
        // Prefers the app-wide params. Otherwise it builds params from the radioIp preference and
        // stores them, so both threads and the removeListener call in onDestroy use the same
        // object.
        connectConfig = AppUtil.connectionParams
        val params = connectConfig ?: ConnectionParams(12582, AppPreferences.getInstance().radioIp, 12580).also {
            connectConfig = it
        }
        // Guarded by dataThread, so a second setupViews on this instance neither adds the listener
        // again nor starts more threads.
        if (dataThread == null) {
            ConnectionManager.INSTANCE.addListener(params, serialListener)
        }
        if (dataThread == null) {
            dataThread = InfoPollThread(connectConfig!!)
            dataThread?.start()
        }
        if (pollThread == null) {
            pollThread = RelayPollThread(connectConfig!!)
            pollThread?.start()
        }
        // Arms the 5 s watchdog; if no relay data arrives in that time, the indicators return to
        // state -1.
        scheduleRelayTimeout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * While the control menu is open, the inset is enlarged to 160x90 dp; closeControlMenu shrinks
     * it back to 48x27 dp.
     */
    override fun openControlMenu(i: Int) {
        super.openControlMenu(i)
        updatePipLayout(true)
    }

    override fun closeControlMenu(i: Int) {
        super.closeControlMenu(i)
        updatePipLayout(false)
    }
    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_topotek_double_control;
    }

    /**
     * Disconnects only the camera controller; the relay listener and poll threads stay active
     * until onDestroy.
     */
    override fun releaseFpv() {
        super.releaseFpv()
        topotekControl?.disconnect()
    }

    /**
     * Unregisters with the same connectConfig object that was passed to addListener, then
     * interrupts both poll threads.
     */
    override fun onDestroy() {
        super.onDestroy()
        relayConnected = false
        ConnectionManager.INSTANCE.removeListener(connectConfig!!, serialListener)
        dataThread?.interrupt()
        pollThread?.interrupt()
    }
    override fun createPresenter(): TouchListener {
        return GestureController()
    }
    var firstFrame: FrameLayout? = null
    var secondFrame: FrameLayout? = null
    var videoRootLayout: FrameLayout? = null
    @JvmField var videoWebWidget: MyFPVWebWidget? = null
    var temperatureView: TemperatureView? = null
    /**
     * Reapplies the current pipMode without toggling it. show picks the inset size: 160x90 dp
     * while the menu is open and 48x27 dp when it is closed, both 16:9. With pipMode 1 and show
     * false, the first frame becomes a 48x27 dp inset at the top left and the second frame fills
     * the screen.
     */
    private fun updatePipLayout(show: Boolean) {
        val layoutParams1 = firstFrame?.layoutParams
        val layoutParams2 = layoutParams1 as FrameLayout.LayoutParams?
        val layoutParams3 = secondFrame?.layoutParams
        val layoutParams4 = layoutParams3 as FrameLayout.LayoutParams?
        var textSize: Int = 10
        when (pipMode) {
            0 -> {
                layoutParams2?.width = FrameLayout.LayoutParams.MATCH_PARENT
                layoutParams2?.height = FrameLayout.LayoutParams.MATCH_PARENT
                firstFrame?.setLayoutParams(layoutParams2)
                if (show) {
                    layoutParams4?.width = DensityUtil.dp2px(this.context, 160.0f)
                    layoutParams4?.height = DensityUtil.dp2px(this.context, 90.0f)
                } else {
                    layoutParams4?.width = DensityUtil.dp2px(this.context, 48.0f)
                    layoutParams4?.height = DensityUtil.dp2px(this.context, 27.0f)
                }
                layoutParams4?.gravity = Gravity.TOP or Gravity.LEFT
                secondFrame?.setLayoutParams(layoutParams4)
                //把画中画移到顶层
                videoRootLayout?.bringChildToFront(secondFrame)
            }
            1 -> {
                if (show) {
                    layoutParams2?.width = DensityUtil.dp2px(this.context, 160.0f)
                    layoutParams2?.height = DensityUtil.dp2px(this.context, 90.0f)
                } else {
                    layoutParams2?.width = DensityUtil.dp2px(this.context, 48.0f)
                    layoutParams2?.height = DensityUtil.dp2px(this.context, 27.0f)
                }
                layoutParams2?.gravity = Gravity.TOP or Gravity.LEFT
                firstFrame?.setLayoutParams(layoutParams2)
                layoutParams4?.width = FrameLayout.LayoutParams.MATCH_PARENT
                layoutParams4?.height = FrameLayout.LayoutParams.MATCH_PARENT
                secondFrame?.setLayoutParams(layoutParams4)
                //把画中画移到顶层
                videoRootLayout?.bringChildToFront(firstFrame)
                textSize = 16
            }
        }
        temperatureView?.setTextSize(textSize)
    }
    companion object {
        const val ZERO_INDEX = 0
    }

    private var colorIndex: Int = 0;
    /**
     * Runs both the watchdog and the rate report; when it is null, scheduleRelayTimeout and the
     * AT+OK branch do nothing.
     */
    private var uiHandler: Handler? = LibKit.handler

    /**
     * Last state passed to updateRelayIndicators; AT+OK replies schedule a rate report only while
     * it is 0 or above.
     */
    private var relayState = -1
    private val rateReporter = RateReportTask()
    private val relayTimeoutTask = RelayTimeoutTask()
    /**
     * One instance is kept so that removeListener in onDestroy receives the same object that was
     * registered.
     */
    private val serialListener = SerialDataListener()

    /**
     * Maps a link state to the indicator views. -1 hides everything; 0 shows the pair with the
     * connected arrow; 1 shows the pair with the disconnected arrow; 2 shows the outer area with
     * only the disconnect image. Any other value is stored, but the views are left unchanged. It
     * touches views, so it must be called on the UI thread.
     */
    fun updateRelayIndicators(state: Int) {
        relayState = state
        when (state) {
            -1 -> {
                relayAllLayout?.visibility = GONE
                relayAndAirplaneLayout?.visibility = GONE
                relayArrowImage?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverImage?.visibility = GONE
                relayDisconnectImage?.visibility = GONE
            }
            0 -> {
                relayAllLayout?.visibility = VISIBLE
                relayAndAirplaneLayout?.visibility = VISIBLE
                relayArrowImage?.setImageResource(R.drawable.icon_arrow_right_connect)
                airplaneReceiverImage?.visibility = GONE
                relayDisconnectImage?.visibility = GONE
            }
            1 -> {
                relayAllLayout?.visibility = VISIBLE
                relayAndAirplaneLayout?.visibility = VISIBLE
                relayArrowImage?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverImage?.visibility = GONE
                relayDisconnectImage?.visibility = GONE
            }
            2 -> {
                relayAllLayout?.visibility = VISIBLE
                relayAndAirplaneLayout?.visibility = GONE
                relayArrowImage?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverImage?.visibility = GONE
                relayDisconnectImage?.visibility = VISIBLE
            }
        }
    }

    /**
     * Re-arms the watchdog. Removing the pending task first means only the latest call counts, so
     * data arriving every 2 s keeps it from ever firing, while 5 s of silence lets it run once.
     */
    private fun scheduleRelayTimeout() {
        val handler = uiHandler ?: return
        handler.removeCallbacks(relayTimeoutTask)
        handler.postDelayed(relayTimeoutTask, 5000)
    }

    /**
     * Pushes the cached stream rate to the drone API; it is posted with a delay, so a burst of
     * AT+OK replies results in a single call.
     */
    private class RateReportTask : Runnable {
        override fun run() {
            DroneApi.getInstance().setDataStreamRate(CacheHelper.isCurrentRateValue, null)
        }
    }

    /**
     * Runs after 5 s without relay data, marks the relay as not connected and hides the
     * indicators.
     */
    private inner class RelayTimeoutTask : Runnable {
        override fun run() {
            relayConnected = false
            updateRelayIndicators(-1)
        }
    }

    /**
     * Connection events are ignored; only incoming data drives the watchdog and the state.
     */
    private inner class SerialDataListener : ConnectionListener {
        override fun onConnectSuccess() {}

        override fun onConnectFail(t: Throwable?) {}

        override fun onDisconnect() {}

        override fun onReadData(data: ByteArray?) {
            // Re-armed before the null check, so even a null delivery counts as link activity.
            scheduleRelayTimeout()

            data ?: return

            val text = String(data).trim()
            // Debounce: each AT+OK cancels the pending report and schedules it again after
            // isOverTimeRateValue ms, so the report runs once, that long after the last reply.
            if (text.startsWith("AT+OK", ignoreCase = true) && relayState >= 0) {
                uiHandler?.apply {
                    removeCallbacks(rateReporter)
                    postDelayed(rateReporter, CacheHelper.isOverTimeRateValue)
                }
            }
            if (text.startsWith("AT+RELAY", ignoreCase = true)) {
                Regex("-a(\\d+)").find(text)
                    ?.groupValues
                    ?.get(1)
                    ?.takeIf { it != "0" }
                    ?.let { "1" == it }
                // The digit after -e selects the action: "AT+RELAY -e0" posts the disconnect
                // runnable, -e1 posts the retry runnable, and other digits do nothing.
                Regex("-e(\\d+)").find(text)
                    ?.groupValues
                    ?.get(1)
                    ?.let {
                        when (it) {
                            "0" -> requireActivity().runOnUiThread(DeviceDisconnectRunnable(this@TopotekDoubleVideoFragment, 16))
                            "1" -> requireActivity().runOnUiThread(RetryRunnableF(this@TopotekDoubleVideoFragment, 17))
                            else -> {}
                        }
                    }
            }

            // Only text that contains both braces is parsed as JSON.
            if (text.isBlank() || !text.contains("{") || !text.contains("}")) {
                return
            }
            // Keeps the span from the first "{" to the last "}", so x {"a":1} y yields {"a":1}.
            val jsonStr = text.substring(text.indexOf("{"), text.lastIndexOf("}") + 1)
            // Malformed JSON or a flag that is not a boolean is silently ignored, leaving
            // relayConnected unchanged.
            try {
                val root = JSONObject(jsonStr)
                if (root.has(CacheHelper.AR8030_SYS_INFO)) {
                    val sysInfo = root.getJSONObject(CacheHelper.AR8030_SYS_INFO)
                    if (sysInfo.has(CacheHelper.RELAY_CONNECT)) {
                        relayConnected = sysInfo.getBoolean(CacheHelper.RELAY_CONNECT)
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

}
