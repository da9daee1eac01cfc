/*
 * Shows the C10 camera's video screen and keeps a relay link indicator up to date from a radio
 * connection. The video and gimbal side works through galbedexControl, a GalbedexCameraControl2
 * that initOnStart opens over TCP, and which the gimbal keys, the record toggle and the model poll
 * all use. setupViews wires the buttons and the camera popup, builds the connection parameters,
 * registers responseListener on ConnectionManager and starts one info thread and one relay thread.
 * Every reply to responseListener restarts a 5 s timeout that hides the relay display; replies can
 * also reschedule a data-rate report, post relay UI updates or set relayConnected. onDestroy
 * unregisters the listener and interrupts both threads.
 */
package org.britevel.android.fragments.video.galbedex

import app.tower.support.AppPreferences
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import app.serial.link.ConnectionListener
import app.serial.link.ConnectionManager
import app.serial.link.InfoPollThread
import app.serial.link.RelayPollThread

import app.ui.dispatch.SecondaryActionRunnable
import app.ui.dispatch.UiActionRunnable
import app.ui.dispatch.UiTaskRunnable

import app.ui.popup.SwitchRunnable as LinkStateRunnable

import app.click.ActionClickListener
import app.click.ViewClickListener

import app.ui.clicks.ViewClickListener as AdjustClickListener

import app.callback.CallbackDispatcher

import app.model.TouchListener
import app.model.VideoControlListener

import app.camera.AuxiliaryDialogClickListener
import app.camera.GimbalSpeedClickListener
import app.camera.MenuClickListener
import app.camera.ModeSwitchClickListener
import app.camera.GalbedexCameraControl2
import app.camera.VisibilityCallback

import adapter.TopotekVideoClickListener
import adapter.VideoActionClickListener

import connection.ConnectionParams

import notifier.NotifyChangeListener

import app.popup.PopupState

import app.core.DroneApi

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galbedex.fly.R
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit

import org.britevel.android.dialogs.MX330SwitchModeDialog
import org.britevel.android.enums.VideoControlEnum
import org.britevel.android.fragments.video.EasyVideoFragment
import org.britevel.android.model.AppConnectCfg
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI
import org.britevel.android.utils.AppUtil
import org.britevel.android.view.layout.SightView
import org.britevel.android.view.video.DetectionTargetView
import org.json.JSONObject

// C10 视频组件
class GalbedexC10VideoFragment : EasyVideoFragment(), NotifyChangeListener {

    @JvmField var sightView: SightView? = null
    @JvmField var fabActionAdjustRight: View? = null
    // 对齐测试
    var alignTestImage: ImageView? = null
    private var appConnectCfg: AppConnectCfg = AppConnectCfg
    /**
     * Filled once in setupViews, from AppUtil.connectionParams or else built from radioIp. The
     * threads and onDestroy use it with !!.
     */
    private var connectionConfig: ConnectionParams? = null
    /**
     * Both threads are created only while null, so a second setupViews call does not start a
     * second pair or register the listener twice.
     */
    private var receiveThread: InfoPollThread? = null
    private var heartbeatThread: RelayPollThread? = null
    /**
     * Set from the JSON system info in replies, and cleared by the timeout and by onDestroy.
     */
    @JvmField var relayConnected = false

    /**
     * Carries the relay timeout and the rate report. If it is null, neither is ever scheduled.
     */
    private var handler: Handler? = LibKit.handler
    private var allRelayAirplaneLayout: LinearLayout? = null
    private var relayAndAirplaneLayout: LinearLayout? = null
    private var relayAndAirplaneIcon: ImageView? = null
    private var airplaneReceiverIcon: ImageView? = null
    private var relayDisconnectIcon: ImageView? = null

    var followButton: FloatingActionButton? = null

    /** The gimbal's model, asked every 4 s until the camera tells it. */
    @JvmField var cameraModel: String? = null

    @JvmField var switchModeDialog: MX330SwitchModeDialog? = null
    /**
     * Written only by updateRelayUi. onReadData reads it and schedules the rate report only when
     * it is 0 or more.
     */
    private var relayState = -1 // -1隐藏 0连接 1未连接 2中继断开

    /**
     * Each runnable is kept as a single instance so that removeCallbacks can find and cancel the
     * copy already posted.
     */
    private var rateReportRunnable = RateReportRunnable()
    private var timeoutRunnable: Runnable = TimeoutRunnable()
    private val responseListener = ResponseListener()
    private val modelPollRunnable = ModelPollRunnable()

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun getLayoutResId(): Int = R.layout.fragment_video_galbedex_c10


    override fun createPresenter(): TouchListener? {
        return null
    }

    /**
     * Both change callbacks ignore their arguments and only post a fixed runnable to the UI
     * thread, so view work happens there whichever thread calls them.
     */
    override fun notifyChangedW(connected: Boolean, state: Int, code: Int) {
        requireActivity().runOnUiThread(UiActionRunnable(this, 23))
    }

    override fun notifyChangedE(connected: Boolean, state: Int, code: Int) {
        requireActivity().runOnUiThread(LinkStateRunnable(this, 15))
    }

    /**
     * A new controller is assigned to galbedexControl before connect, so the key handlers and the
     * model poll reach it. The gimbal is then set to the current move mode and speed gear.
     */
    override fun initOnStart(savedInstanceState: Bundle?) {
        super.initOnStart(savedInstanceState)
        val galbedexManager = GalbedexCameraControl2()
        galbedexControl = galbedexManager
        // The host is the camera's subnet (192.168.144 by default) plus hostAddress as the last octet, on TCP port 5000.
        galbedexManager.connect("${AppPreferences.getInstance().cameraSubnet}${hostAddress}", 5000, PipelineType.TCP)
        galbedexControl?.moveGimbal(gimbalMoveMode, speedGear)
    }

    override fun setupViews(view: View) {
        super<EasyVideoFragment>.setupViews(view)
        setArOverlayVisible(true)
        sightView = view.findViewById<SightView?>(R.id.fpv_sight_view)
        followButton = view.findViewById(R.id.ige_floating_action_follow)
        followButton?.setOnClickListener(ModeSwitchClickListener(this, 0))
        // The follow button gets its listener but starts hidden.
        followButton?.visibility = View.GONE

        AppConnectCfg.apmType
        AppUtil.currentVideoFragment = this

        fabActionAdjustRight = view.findViewById(R.id.fab_action_adjust_right)
        view.findViewById<View>(R.id.fab_action_adjust)
            .setOnClickListener(MenuClickListener(this, 0))
        camerasPopup = PopupWindowSetCamersUI(requireContext())
        // Each popup row is shown or hidden for this camera, and each row gets its own listener.
        // The day/night row is hidden but still gets a no-op listener.
        camerasPopup?.mTvCameraAuxiliaryLineSetting?.visibility = View.VISIBLE //  辅助线设置
        camerasPopup?.mTvFpvPanTiltControl?.visibility =
            View.VISIBLE
        camerasPopup?.mTvFpvSpeed?.visibility = View.VISIBLE
        camerasPopup?.mTvFpvPanTiltDayNightMode?.visibility =
            View.GONE
        camerasPopup?.mTvCameraSwitch?.visibility = View.GONE
        camerasPopup?.mTvRTMP?.visibility = View.VISIBLE
        camerasPopup?.mTvGraphicDataTransmissionBitRate?.visibility =
            View.VISIBLE
        camerasPopup?.mTvCameraAuxiliaryLineSetting?.setOnClickListener(
            AuxiliaryDialogClickListener(this, 0)
        )
        camerasPopup?.mTvFpvPanTiltControl?.setOnClickListener(ActionClickListener(this, 11))
        camerasPopup?.mTvFpvSpeed?.setOnClickListener(GimbalSpeedClickListener(this, 1))
        camerasPopup?.mTvFpvPanTiltDayNightMode?.setOnClickListener(
                TopotekVideoClickListener.c10Noop
            )
        camerasPopup?.mTvCameraSwitch?.setOnClickListener(ModeSwitchClickListener(this, 1))
        camerasPopup?.mTvRTMP?.setOnClickListener(MenuClickListener(this, 1))
        camerasPopup?.mTvGraphicDataTransmissionBitRate?.setOnClickListener(
                VideoActionClickListener.c10Developer
            )

        alignTestImage = view.findViewById(R.id.newui_align_test)
        // This lookup uses a safe call, so a layout without this view is tolerated here, unlike
        // the non-null lookups around it.
        view.findViewById<ImageView>(R.id.newui_fab_action_adjust)?.setOnClickListener(AdjustClickListener(this, 11))
        view.findViewById<View>(R.id.fab_camera_alt_black)
            .setOnClickListener(ViewClickListener(this, 10))

        // 云台控制按键
        AppUtil.setVideoControlListener(
            view,
            VideoControlListener { event: VideoControlEnum, action: Any?, sourceView: Any? ->
                when (event) {
                    // For the three gimbal keys, sourceView must be a GalbedexControl.AKey. Every
                    // other control event is ignored.
                    VideoControlEnum.YT_TOP, VideoControlEnum.YT_MID, VideoControlEnum.YT_DOWN -> galbedexControl?.pressKey(
                        sourceView as GalbedexControl.AKey
                    )

                    else -> {}
                }
            },
            CallbackDispatcher(this)
        )

        AppUtil.attach(this, interactionWidget)

        // 录像控制
        bindRecordToggle { isRecording: Boolean ->
            galbedexControl?.recordVideo(
                if (isRecording) GalbedexControl.RecordVideo.START else GalbedexControl.RecordVideo.STOP,
                VisibilityCallback(this@GalbedexC10VideoFragment, isRecording)
            )
        }

        // 特征点
        detectionTargetView = view.findViewById<DetectionTargetView?>(R.id.detection_target_view)
        AppUtil.attach(this)

        // The first model query goes out 200 ms after setup. ModelPollRunnable then posts itself
        // again every 4 s while cameraModel is still null.
        LibKit.handler?.postDelayed(modelPollRunnable, 200L)

        relayConnected = false
        allRelayAirplaneLayout = view.findViewById(R.id.ly_401d_all_relay_airplane)
        relayAndAirplaneLayout = view.findViewById(R.id.ly_401d_relay_and_airplane)
        airplaneReceiverIcon = view.findViewById(R.id.ige_401d_airplane_receiver)
        relayDisconnectIcon = view.findViewById(R.id.ige_401d_relay_disconnect)
        relayAndAirplaneIcon = view.findViewById(R.id.ige_401d_relay_and_airplane)
        // The relay display starts hidden. updateRelayUi(-1) also sets relayState to -1, so
        // "AT+OK" replies schedule no rate report until the state is changed.
        relayAndAirplaneIcon?.setImageResource(R.drawable.icon_arrow_right_disconnect)
        relayDisconnectIcon?.visibility = View.GONE
        allRelayAirplaneLayout?.setOnClickListener(AuxiliaryDialogClickListener(this, 1))
        updateRelayUi(-1)

        if (connectionConfig == null) {
            connectionConfig = AppUtil.connectionParams
        }
        // This is the last fallback: the radio IP from preferences with two fixed ports.
        if (connectionConfig == null) {
            connectionConfig = ConnectionParams(
                12582,
                AppPreferences.getInstance().radioIp,
                12580
            )
        }
        if (receiveThread == null) {
            // The listener is registered together with creating the receive thread, so it is added
            // at most once for each fragment instance.
            connectionConfig?.let { ConnectionManager.INSTANCE.addListener(it, responseListener) }
            receiveThread = InfoPollThread(connectionConfig!!)
            receiveThread?.start()
        }
        if (heartbeatThread == null) {
            heartbeatThread = RelayPollThread(connectionConfig!!)
            heartbeatThread?.start()
        }
        // The timer starts here. If no reply arrives within 5 s, TimeoutRunnable clears
        // relayConnected and hides the relay display.
        resetRelayTimeout()
    }

    /**
     * Handles raw replies from the radio link. Every reply restarts the timeout, and the reply
     * text is then checked in turn for an "AT+OK" prefix, an "AT+RELAY" prefix and an embedded
     * JSON object.
     */
    inner class ResponseListener : ConnectionListener {
        override fun onConnectSuccess() {
        }

        override fun onReadData(bytes: ByteArray?) {
            // Any read pushes the timeout back, even an empty or unparseable one.
            resetRelayTimeout()
            // Null bytes become an empty string, so the checks below still run and then return at
            // the blank check.
            val text = bytes?.toString(Charsets.UTF_8)?.trim().orEmpty()
            // This is a debounce. With relayState at 0, each "AT+OK" cancels the pending report
            // and posts it again after isOverTimeRateValue ms, so the report runs only once these
            // replies pause for that long.
            if (text.startsWith("AT+OK", ignoreCase = true) && relayState >= 0) {
                handler?.removeCallbacks(rateReportRunnable)
                handler?.postDelayed(rateReportRunnable, CacheHelper.isOverTimeRateValue)
            }
            // For a reply such as "AT+RELAY -a1 -e0", the -e digits pick the UI runnable: "0"
            // posts the first one and "1" the second. Any other value, or no -e at all, posts
            // nothing.
            if (text.startsWith("AT+RELAY", ignoreCase = true)) {
                Regex("-a(\\d+)").find(text)?.groupValues?.get(1)?.let { addr ->
                    if (addr != "0" && addr == "1") {
                    }
                }
                // -e 后的数值切换中继显示
                Regex("-e(\\d+)").find(text)?.groupValues?.get(1)?.let { event ->
                    when (event) {
                        "0" -> requireActivity().runOnUiThread(SecondaryActionRunnable(this@GalbedexC10VideoFragment, 17))
                        "1" -> requireActivity().runOnUiThread(UiTaskRunnable(this@GalbedexC10VideoFragment, 18))
                    }
                }
            }
            // A reply needs both braces. Without them, only the checks above apply to it.
            if (text.isBlank() || !text.contains("{") || !text.contains("}")) return
            // The JSON runs from the first "{" to the last "}", so "OK {\"a\":1} end" yields
            // {"a":1}.
            val json = text.substring(text.indexOf("{"), text.lastIndexOf("}") + 1)
            // If the JSON is malformed, the exception is swallowed and relayConnected keeps its
            // old value.
            try {
                val jsonObject = JSONObject(json)
                // relayConnected changes only when both the system-info object and its
                // relay-connect key are present.
                if (jsonObject.has(CacheHelper.AR8030_SYS_INFO)) {
                    val sysInfo = jsonObject.getJSONObject(CacheHelper.AR8030_SYS_INFO)
                    if (sysInfo.has(CacheHelper.RELAY_CONNECT)) {
                        relayConnected = sysInfo.getBoolean(CacheHelper.RELAY_CONNECT)
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Disconnects and connect failures do nothing here. Once replies stop, the relay display
         * is hidden only by the timeout.
         */
        override fun onDisconnect() {
        }

        override fun onConnectFail(throwable: Throwable?) {
        }
    }

    /**
     * A nested (not inner) class, so it holds no reference to the fragment. It sends the current
     * rate value with no callback.
     */
    class RateReportRunnable : Runnable {
        override fun run() {
            DroneApi.getInstance().setDataStreamRate(CacheHelper.isCurrentRateValue, null)
        }
    }

    inner class TimeoutRunnable : Runnable {
        override fun run() {
            relayConnected = false
            updateRelayUi(-1)
        }
    }

    // 未获取到云台型号时每4秒查询一次
    inner class ModelPollRunnable : Runnable {
        /**
         * Once cameraModel is set, the runnable does not post itself again, and the polling stops.
         */
        override fun run() {
            if (cameraModel == null) {
                galbedexControl?.queryString(ModelQueryCallback())
                LibKit.handler?.postDelayed(this, 4000L)
            }
        }

        /**
         * A null result or a failure leaves cameraModel null, so the next 4 s tick asks again.
         */
        inner class ModelQueryCallback : CompletionCallbackWith<String?> {
            override fun onSuccess(value: String?) {
                value?.let {
                    cameraModel = it
                    LogUtils.log("获取到云台型号:", it)
                }
            }

            override fun onFailure(e: SkyException?) {
            }
        }
    }

    /**
     * Disconnects the camera and cancels a pending model query. resumeFpv does not restart the
     * model poll.
     */
    override fun releaseFpv() {
        super.releaseFpv()
        galbedexControl?.disconnect()
        LibKit.handler?.removeCallbacks(modelPollRunnable)
    }

    override fun resumeFpv() {
        super.resumeFpv()
        galbedexControl?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        relayConnected = false
        ConnectionManager.INSTANCE.removeListener(connectionConfig!!, responseListener)
        receiveThread?.interrupt()
        heartbeatThread?.interrupt()
        switchModeDialog = null
    }

    /**
     * Dismisses the shared switch-mode popup and clears the shared reference, so later checks see
     * no popup.
     */
    fun dismissPopup() {
        if (PopupState.switchModePopup != null) {
            PopupState.switchModePopup?.dismiss()
            PopupState.switchModePopup = null
        }
    }

    /**
     * Records the state before changing views, so onReadData's rate-report check sees the latest
     * one. -1 hides both layouts. 0 and 1 show both and differ only in the arrow icon, connect or
     * disconnect. 2 shows the outer layout with the relay-disconnect icon and hides the inner one.
     * The airplane receiver icon is hidden in every case, and any other value only updates
     * relayState.
     */
    fun updateRelayUi(state: Int) {
        relayState = state
        when (state) {
            -1 -> {
                allRelayAirplaneLayout?.visibility = View.GONE
                relayAndAirplaneLayout?.visibility = View.GONE
                relayAndAirplaneIcon?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.GONE
            }

            0 -> {
                allRelayAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneIcon?.setImageResource(R.drawable.icon_arrow_right_connect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.GONE
            }

            1 -> {
                allRelayAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneIcon?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.GONE
            }

            2 -> {
                allRelayAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneLayout?.visibility = View.GONE
                relayAndAirplaneIcon?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.VISIBLE
            }
        }
    }

    // 5秒内未收到数据则隐藏中继状态
    fun resetRelayTimeout() {
        // Removing before posting keeps at most one timeout pending, and each call restarts the
        // full 5 s.
        if (handler != null) {
            handler!!.removeCallbacks(timeoutRunnable)
            handler!!.postDelayed(timeoutRunnable, 5000L)
        }
    }
}
