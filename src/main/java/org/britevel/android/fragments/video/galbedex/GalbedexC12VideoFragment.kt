/*
 * Runs the live video screen for one camera type. It reads the type from its arguments, shows or
 * hides buttons and overlays to match, connects a GalbedexVideoControl over TCP and a
 * CommonAICamera over UDP, and turns the AI camera's target messages into UI tasks and an
 * estimated target position. initOnStart reads cameraType through isInfraredCamera, so it relies
 * on setupViews having stored the type first; releaseFpv and onDestroy undo the connections,
 * listeners and polling. Timed work runs on LibKit.handler, much state is shared through
 * CacheHelper, AppUtil and PopupState, and a serial listener drives the relay icons and a 5-second
 * disconnect timeout.
 */
package org.britevel.android.fragments.video.galbedex

import app.tower.support.AppPreferences
import app.dispatch.tasks.DelayedActions
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.callback.CallbackRunnable
import app.callback.GestureDispatcher
import app.camera.C12TargetViewRunnable
import app.camera.C12TelephotoClickListener
import app.camera.CameraStateTask
import app.camera.ContinuousShootClickListener
import app.camera.ControlClickListener
import app.camera.FollowModeClickListener
import app.camera.GestureTouchListener
import app.camera.ResultOnUiCallback
import app.camera.SdCardAttackClickListener
import app.camera.GalbedexVideoControl
import app.camera.SwitchModeClickListener
import app.camera.TargetResultCallback
import app.camera.TargetUpdateTask
import app.camera.TrackTargetRunnable
import app.camera.FragmentTask as UiRefreshRunnable
import app.camera.VideoActionClickListener
import app.camera.VideoActionTask
import app.camera.VideoMenuClickListener
import app.camera.VideoStatusRunnable
import app.camera.VideoTask
import app.camera.ZoomInTouchListener2
import app.camera.ZoomOutTouchListener2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.raltatix.services.android.lib.coordinate.LatLong
import com.raltatix.services.android.lib.drone.property.DAAltitude
import com.raltatix.services.android.lib.drone.property.DAGps
import com.galbedex.fly.R
import com.galbedex.rcsdk.PayloadManager
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.AITarget
import com.galbedex.rcsdk.common.payload.AiClassType
import com.galbedex.rcsdk.common.payload.CommonAICamera
import com.galbedex.rcsdk.common.payload.PayloadType
import com.galbedex.rcsdk.common.payload.SkyAiCamMsgListener
import com.galbedex.rcsdk.common.payload.SkyAiCamStateMachineListener
import com.galbedex.rcsdk.common.payload.TrackStatus
import com.galbedex.rcsdk.common.payload.VideoStreamType
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.tower.basekit.model.C12StopTrackingEvent
import com.galbedex.tower.basekit.utils.ExecutorsHelper
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.MyLogger
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import app.model.TouchListener
import app.model.VideoControlListener
import app.ui.dialog.ProgressHelper
import app.ui.dispatch.UiTaskRunnable as ClickHelperRunnable
import app.ui.dispatch.SecondaryActionRunnable
import app.ui.dispatch.UiActionRunnable
import app.core.AppController
import app.core.Drone
import app.core.DroneApi
import connection.ConnectionParams
import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.dialogs.C14PROAISetDialog
import org.britevel.android.dialogs.MX330SwitchModeDialog
import org.britevel.android.enums.SelectCameraEnum
import org.britevel.android.enums.VideoControlEnum
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.EasyVideoFragment
import org.britevel.android.model.AppConnectCfg
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI
import org.britevel.android.newuipopupwindow.PopupWindowSwitch330ModeUI
import org.britevel.android.newwidget.TouchImageView
import org.britevel.android.utils.AppUtil
import org.britevel.android.view.arhome.AROverlayView
import org.britevel.android.view.layout.SightView
import org.britevel.android.view.video.SetTargetView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.rtk.TileUtils
import app.serial.link.ConnectionListener
import app.serial.link.ConnectionManager
import app.serial.link.InfoPollThread
import app.serial.link.RelayPollThread
import adapter.VideoCacheClickListener
import notifier.NotifyChangeListener
import selection.SelectTargetHandler
import app.media.actions.RetryRunnableF as StatusUpdateRunnable
import timing.CalibrationStepper
import app.popup.PopupState
import app.ui.popup.SwitchRunnable
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Many helper runnables and listeners are built from this fragment and a number code; which
 * behaviour each code selects lives in those helper classes, so the codes passed here must stay as
 * they are.
 */
class GalbedexC12VideoFragment : EasyVideoFragment(), NotifyChangeListener {

    /**
     * C14PRO AI recognition class dialog; the flags are shown as the current selection.
     */
    fun showAiSettingsDialog(
        person: Boolean,
        bicycle: Boolean,
        car: Boolean,
        motorcycle: Boolean,
        bus: Boolean,
        train: Boolean,
        truck: Boolean,
        boat: Boolean,
        fixedWingDrone: Boolean,
        multiRotorDrone: Boolean,
        helicopter: Boolean
    ) {
        val dialog = C14PROAISetDialog.show(requireActivity() as FragmentActivity, null)
        LogUtils.test("cxc-XXXX-check0= $person check1= $bicycle check2= $car check3= $motorcycle check4= $bus check5= $train check6= $truck check7= $boat check8= $fixedWingDrone check9= $multiRotorDrone check10= $helicopter")
        dialog.setChecked(
            person,
            bicycle,
            car,
            motorcycle,
            bus,
            train,
            truck,
            boat,
            fixedWingDrone,
            multiRotorDrone,
            helicopter
        )
        // Each apply shows a progress indicator, maps the checked flags to AiClassType values and
        // sends them. AiSettingResultCallback removes the indicator whatever the outcome.
        dialog.applyListener = object : C14PROAISetDialog.ApplyListener {
            override fun onApply(
                person: Boolean,
                bicycle: Boolean,
                car: Boolean,
                motorcycle: Boolean,
                bus: Boolean,
                train: Boolean,
                truck: Boolean,
                boat: Boolean,
                fixedWingDrone: Boolean,
                multiRotorDrone: Boolean,
                helicopter: Boolean
            ) {
                LogUtils.test("cxc-check0= $person check1= $bicycle check2= $car check3= $motorcycle check4= $bus check5= $train check6= $truck check7= $boat check8= $fixedWingDrone check9= $multiRotorDrone check10= $helicopter")
                ProgressHelper.showProgress(
                    activity,
                    false,
                    getString(R.string.global_requesting)
                )
                // The list keeps the dialog's order, person first and helicopter last. With only
                // car and boat checked it is [CAR, BOAT]; with nothing checked an empty list is
                // still sent.
                val list = ArrayList<AiClassType>()
                list.clear()
                if (person) list.add(AiClassType.PERSON)
                if (bicycle) list.add(AiClassType.BICYCLE)
                if (car) list.add(AiClassType.CAR)
                if (motorcycle) list.add(AiClassType.MOTORCYCLE)
                if (bus) list.add(AiClassType.BUS)
                if (train) list.add(AiClassType.TRAIN)
                if (truck) list.add(AiClassType.TRUCK)
                if (boat) list.add(AiClassType.BOAT)
                if (fixedWingDrone) list.add(AiClassType.FIXED_WING_DRONE)
                if (multiRotorDrone) list.add(AiClassType.MULTI_ROTOR_DRONE)
                if (helicopter) list.add(AiClassType.HELICOPTER)
                // With no AI camera connected the request is skipped and the dialog stays open.
                aiCamera?.setAiRecognitionClasses(
                    list,
                    AiSettingResultCallback(this@GalbedexC12VideoFragment, dialog)
                )
            }
        }
    }

    /**
     * Holds the dialog so that a success can close it. A failure leaves it open with the user's
     * choices, so the apply can be repeated.
     */
    internal class AiSettingResultCallback(
        private val fragment: GalbedexC12VideoFragment,
        private val dialog1: C14PROAISetDialog
    ) : CompletionCallback {
        override fun onResult(e: SkyException?) {
            // The indicator is removed before the result is checked, so both branches end with it
            // hidden.
            ProgressHelper.dismissOnMainThread()
            if (e == null) {
                LogUtils.test("cxc-设置AI识别类成功")
                ToastShow.showMsg(
                    fragment.getString(R.string.message_tip_operation_succeed)
                )
                dialog1.dismiss()
            } else {
                LogUtils.test("cxc-设置失败：$e")
                ToastShow.showMsg(
                    fragment.getString(R.string.message_tip_operation_failed)
                )
            }
        }
    }

    /**
     * Closes and forgets the shared switch-mode popup; calling it when nothing is open does
     * nothing.
     */
    fun dismissSwitchPopup() {
        if (null != PopupState.switchModePopup) {
            PopupState.switchModePopup?.dismiss()
            PopupState.switchModePopup = null
        }
    }

    internal var appConnectConfig: AppConnectCfg = AppConnectCfg

    /**
     * Only the day/night dialog tag is handled here, and only when its data is a
     * GalbedexControl.DayNightMode. That tag with any other data is dropped silently, while every
     * other tag goes to the base class.
     */
    override fun onDialogYes(fragment: BaseDialogFragment?, tag: String?, data: Any?, number: Int) {
        if (tag == "day_night_mode_dialog_tag") {
            if (data is GalbedexControl.DayNightMode) {
                galbedexControl?.setDayNightMode(data)
            }
        } else {
            super.onDialogYes(fragment, tag, data, number)
        }
    }

    /**
     * Last position read by photoTask; reset to 0,0 at the start of each round.
     */
    @JvmField var droneLatitude = 0.0
    @JvmField var droneLongitude = 0.0
    /**
     * Gate for photoTask: while false, the task does nothing and stops rescheduling itself.
     * updateGpsPolling(1) posts the task but does not set this flag.
     */
    @JvmField var photoLoopRunning = false
    /**
     * Delay between photoTask rounds in milliseconds; at 5000 a running loop tries one photo every
     * 5 s.
     */
    private var photoIntervalMs = 5000
    /**
     * Self-rescheduling loop on uiHandler. Each round reads a fresh GPS position from the
     * connected drone, takes a geotagged photo if a position exists, then posts itself again.
     */
    private val photoTask = object : Runnable {
        override fun run() {
            if (photoLoopRunning) {
                // Clearing first keeps a position from an earlier round from tagging a photo when
                // the drone is disconnected or its GPS is invalid.
                droneLatitude = 0.0
                droneLongitude = 0.0
                drone?.let { droneValue ->
                    if (droneValue.isConnected) {
                        val gpsProperty =
                            droneValue.getAttribute("com.raltatix.services.android.lib.attribute.GPS") as DAGps
                        if (gpsProperty.isValid) {
                            droneLatitude = gpsProperty.position.latitude
                            droneLongitude = gpsProperty.position.longitude
                        }
                    }
                }

                // A photo is only taken once a position has been read (not both zero). Otherwise
                // this round is skipped, but the loop still reschedules.
                if (droneLatitude != 0.0 || droneLongitude != 0.0) {
                    // takePhoto takes longitude before latitude.
                    aiCamera?.takePhoto(
                        droneLongitude,
                        droneLatitude,
                        PhotoResultCallback()
                    )
                }
                // The task reposts itself whether or not a photo was taken, so only
                // photoLoopRunning or removeCallbacks ends the loop.
                uiHandler?.postDelayed(this, photoIntervalMs.toLong())
            }
        }
    }

    /**
     * The result is only logged; a failed photo neither stops the loop nor retries.
     */
    internal class PhotoResultCallback : CompletionCallback {
        override fun onResult(e: SkyException?) {
            LogUtils.test("cxc-e4= $e")
        }
    }

    /**
     * Last state passed to updateRelayUi. -1 is the hidden state, and any value from 0 up lets
     * AT+OK replies schedule the rate report in serialListener.
     */
    private var relayState = -1
    /**
     * Set from the relay's JSON status, and cleared by the timeout and on destroy.
     */
    @JvmField var relayConnected = false
    /**
     * A single instance, so removeCallbacks in serialListener can cancel a pending report before
     * posting a new one.
     */
    private val rateReportTask = RateReportTask()

    internal class RateReportTask : Runnable {
        override fun run() {
            DroneApi.getInstance().setDataStreamRate(
                CacheHelper.isCurrentRateValue,
                null
            )
        }
    }

    // No data from the relay within the timeout marks it as disconnected
    private val relayTimeoutTask = Runnable {
        relayConnected = false
        // Going to -1 also hides the relay layouts, so no relay is shown until a state is set
        // again.
        updateRelayUi(-1)
    }

    /**
     * Restarts the 5-second watchdog. The pending timeout is removed before a new one is posted,
     * so only one is queued, and it fires only after 5 s with no call here. Every serial read
     * calls this, even one with null data.
     */
    fun resetRelayTimeout() {
        uiHandler?.removeCallbacks(relayTimeoutTask)
        uiHandler?.postDelayed(relayTimeoutTask, 5000L)
    }

    /**
     * Maps the relay state to the views. -1 hides both layouts; 0 shows both with the connected
     * arrow; 1 shows both with the disconnected arrow; 2 shows only the outer layout plus the
     * disconnect icon. The airplane receiver icon is hidden in every case. Any other value is
     * stored in relayState but leaves the views as they were.
     */
    fun updateRelayUi(state: Int) {
        relayState = state
        when (state) {
            -1 -> {
                relayAllLayout?.visibility = View.GONE
                relayAndAirplaneLayout?.visibility = View.GONE
                relayAndAirplaneIcon?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.GONE
            }
            0 -> {
                relayAllLayout?.visibility = View.VISIBLE
                relayAndAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneIcon?.setImageResource(R.drawable.icon_arrow_right_connect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.GONE
            }
            1 -> {
                relayAllLayout?.visibility = View.VISIBLE
                relayAndAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneIcon?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.GONE
            }
            2 -> {
                relayAllLayout?.visibility = View.VISIBLE
                relayAndAirplaneLayout?.visibility = View.GONE
                relayAndAirplaneIcon?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverIcon?.visibility = View.GONE
                relayDisconnectIcon?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Mode 0 stops the photo loop. Mode 1 removes any pending round before posting one now, so two
     * rounds never run in parallel. Other modes do nothing.
     */
    fun updateGpsPolling(mode: Int) {
        when (mode) {
            0 -> {
                uiHandler?.removeCallbacks(photoTask)
            }

            1 -> {
                uiHandler?.removeCallbacks(photoTask)
                uiHandler?.post(photoTask)
            }
        }
    }

    /**
     * Listener for the relay link. Every read resets the watchdog, then the text is checked for
     * AT+OK, AT+RELAY and an embedded JSON object, in that order, and one line may trigger more
     * than one of them.
     */
    private val serialListener = object : ConnectionListener {
        override fun onReadData(data: ByteArray?) {
            resetRelayTimeout()
            if (data == null) return
            // Bytes are decoded with the platform default charset and trimmed, so leading spaces
            // or a trailing newline do not defeat the startsWith checks, which ignore case.
            val dataStr = String(data).trim()
            if (dataStr.startsWith("AT+OK", true)) {
                // Each AT+OK pushes the pending rate report back by
                // CacheHelper.isOverTimeRateValue ms, so a burst of OKs sends a single report
                // after the last one. While relayState is -1 the reply is ignored.
                if (relayState >= 0) {
                    uiHandler?.removeCallbacks(rateReportTask)
                    uiHandler?.postDelayed(rateReportTask, CacheHelper.isOverTimeRateValue)
                }
            }
            if (dataStr.startsWith("AT+RELAY", true)) {
                val aMatch = Regex("-a(\\d+)").find(dataStr)
                aMatch?.let {
                    // the -a flag is read but not acted on
                    when (it.groupValues[1]) {
                        "0" -> {}
                        "1" -> {}
                    }
                }

                // find takes the first -e match. For "AT+RELAY -a1 -e0" the value is "0", and code
                // 19 runs on the UI thread. "-e1" runs VideoActionTask code 0, and any other
                // number, such as "-e10", does nothing.
                val eMatch = Regex("-e(\\d+)").find(dataStr)
                eMatch?.let {
                    val parameterE = it.groupValues[1]
                    if ("0" == parameterE) {
                        activity?.runOnUiThread(ClickHelperRunnable(this@GalbedexC12VideoFragment, 19))
                    } else if ("1" == parameterE) {
                        activity?.runOnUiThread(VideoActionTask(this@GalbedexC12VideoFragment, 0))
                    }
                }
            }
            // JSON payload between the outer braces
            if (dataStr.isBlank() || !dataStr.contains("{") || !dataStr.contains("}")) return
            else {
                // Take everything from the first "{" to the last "}" inclusive, so text around the
                // JSON is dropped.
                // Malformed JSON is ignored and relayConnected keeps its previous value.
                try {
                    // For example, 'X {"k":1} Y' gives '{"k":1}'. If the last } comes before the
                    // first {, substring throws and the catch drops the line.
                    val itemData = dataStr.substring(dataStr.indexOf("{"), (dataStr.lastIndexOf("}") + 1))
                    val jsonObject = JSONObject(itemData)
                    // relayConnected changes only when both the system-info object and its connect
                    // key are present. getBoolean throws on a value that is not a boolean, and the
                    // catch swallows that as well.
                    if (jsonObject.has(CacheHelper.AR8030_SYS_INFO)) {
                        val sysInfo = jsonObject.getJSONObject(CacheHelper.AR8030_SYS_INFO)
                        if (sysInfo.has(CacheHelper.RELAY_CONNECT)) {
                            relayConnected = sysInfo.getBoolean(CacheHelper.RELAY_CONNECT)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }

        // The connection state callbacks do nothing; relay loss is detected only through the read
        // timeout.
        override fun onConnectSuccess() {}

        override fun onConnectFail(e: Throwable?) {}

        override fun onDisconnect() {}
    }

    private var airplaneReceiverIcon: ImageView? = null
    private var relayDisconnectIcon: ImageView? = null
    private var alignTestImage: ImageView? = null

    /**
     * Receives the precise-landing text from aiMsgListener.
     */
    @JvmField var testInfoTextView: TextView? = null
    /**
     * Shows ranging results; made visible by startRanging and hidden by stopRanging.
     */
    @JvmField var rangingTextView: TextView? = null

    private var relayAllLayout: LinearLayout? = null
    private var relayAndAirplaneLayout: LinearLayout? = null
    private var relayAndAirplaneIcon: ImageView? = null

    @JvmField var adjustRightView: View? = null

    @JvmField var sightView: SightView? = null
    var followButton: FloatingActionButton? = null
    var switch330ModeDialog: MX330SwitchModeDialog? = null
    @JvmField var normalVideoFragment: BaseVideoFragment? = null
    @JvmField var infraredVideoFragment: BaseVideoFragment? = null
    @JvmField var gestureDetector: GestureDetector? = null
    @JvmField var zoomCallback: Runnable? = null
    /** True once the camera reports tracking stopped; the track/target callbacks set it. */
    @JvmField var trackStopped = false

    /**
     * Runs CameraStateTask code 0 on the UI thread, while the state-machine listener uses code 1
     * for the same task. requireActivity throws if the fragment is detached when this is called.
     */
    fun onAiSwitchResult(isSwitch: Boolean, isSuccess: Boolean) {
        LogUtils.test("cxc-onSetCallbackSetAIC14PRO-22222222222222-isswitch=$isSwitch issucess=$isSuccess view=$view")
        requireActivity().runOnUiThread(CameraStateTask(isSwitch, this@GalbedexC12VideoFragment, 0))
    }

    companion object {
        @JvmStatic
        fun newInstance(cameraType: Int) = GalbedexC12VideoFragment().apply {
            val args = Bundle()
            args.putInt("camType", cameraType)
            arguments = args
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_video_galbedex_c12

    /**
     * Read once when the fragment is constructed; a later change of drone in AppController does
     * not update this field.
     */
    @JvmField var drone: Drone? = AppController.getInstance().drone

    init {
        CacheHelper.fpvEnableTracker
    }

    /**
     * Null until initOnStart obtains a COMMONAI payload, and null again after releaseFpv. Every
     * use goes through ?., so calls made while disconnected are skipped.
     */
    @JvmField var aiCamera: CommonAICamera? = null
    private var statusPollThread: StatusPollThread? = null
    /**
     * Stores the enable flag in CacheHelper.stateC14PRO, then updates the UI through
     * CameraStateTask code 1.
     */
    private val aiStateListener = SkyAiCamStateMachineListener { state, enable1, channelCount ->
        CacheHelper.stateC14PRO = enable1
        requireActivity().runOnUiThread(CameraStateTask(enable1, this@GalbedexC12VideoFragment, 1))
    }
    /**
     * frameCounter counts target callbacks in the current window; lastFrameTimeMillis marks where
     * that window began.
     */
    private var frameCounter = 0
    private var lastFrameTimeMillis = 0L
    /**
     * Count from the last finished window of about one second, readable from outside the class.
     */
    @JvmField var lastFrameCount = 0
    /**
     * Built with VideoTask code 0 and 300 ms, and triggered when a C12StopTrackingEvent arrives.
     */
    @JvmField val delayedAction = CalibrationStepper(VideoTask(this, 0), 300L)

    private var thermalButton: View? = null
    private var rangingButton: View? = null
    /**
     * Defaults to true, which makes onSkyAiCamTarget return before frame counting and
     * TrackTargetRunnable; only a false value lets boxes be drawn from there.
     */
    @JvmField var frameStatsDisabled: Boolean = true
    /**
     * Gimbal angles from the last target message: the raw value divided by 100 and kept as a
     * magnitude.
     */
    private var pitchAngle = 0
    private var yawAngle = 0
    private var rollAngle = 0
    private var elevationAngle = 0
    /**
     * Distance fed into the target estimate in onSkyAiCamTarget. It must be at least the aircraft
     * height for the square root there to be real.
     */
    var slantRange = 0
    /**
     * Last estimated target position; 0,0 until the first estimate.
     */
    var targetLatitude = 0.0
    var targetLongitude = 0.0
    /**
     * Receives the AI camera's messages and hands all view work to LibKit.handler or the
     * activity's UI thread instead of touching views directly.
     */
    private val aiMsgListener = object : SkyAiCamMsgListener {
        override fun onSkyAiCamPreciseLanding(
            landingId: Int,
            statusBits: Int,
            centerX: Int,
            centerY: Int,
            width: Int,
            height: Int,
            offsetX: Int,
            offsetY: Int,
            distance: Int,
            angle: Int,
            pitch: Int,
            roll: Int,
            yaw: Int,
            reserved: Int
        ) {
            // status bits as an 8-digit binary string, zero padded
            var str = String.format("%8s", Integer.toBinaryString(statusBits))
            // For example, statusBits 5 gives "101", padded to "     101" and then "00000101". A
            // value over eight bits gives a longer string, and a negative one all 32 bits.
            str = str.replace(' ', '0')
            // Shown on the test-info line: landing id, status bits, the pad's box, offset, distance,
            // angle and attitude as the camera reports them.
            LibKit.handler?.post {
                testInfoTextView?.text = "landing $landingId status $str center ($centerX,$centerY) " +
                    "size ${width}x$height offset ($offsetX,$offsetY) distance $distance angle $angle " +
                    "pitch $pitch roll $roll yaw $yaw ($reserved)"
            }
        }

        // For each tracking message: refresh the gimbal angles, cache the aircraft position,
        // estimate the target position, react to the stop or tracking state, then optionally count
        // frames and draw the box.
        @SuppressLint("SetTextI18n")
        override fun onSkyAiCamTarget(
            status: TrackStatus,
            method: VideoStreamType,
            targetId: Int,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            gimbalRoll: Int,
            gimbalPitch: Int,
            gimbalYaw: Int,
            frameLeft: Int,
            frameTop: Int,
            frameRight: Int,
            frameBottom: Int,
            reserved: Int
        ) {

            // shl 16 followed by shr 16 keeps the low 16 bits as a signed value. Raw 64536
            // (0xFC18) becomes -1000, divided by 100 gives -10, and is stored as 10. Integer
            // division drops the fraction, so -1050 also gives 10.
            pitchAngle = abs((gimbalPitch shl 16 shr 16) / 100)
            yawAngle = abs((gimbalYaw shl 16 shr 16) / 100)
            rollAngle = abs((gimbalRoll shl 16 shr 16) / 100)

            // Pitch 30 gives 60; pitch 90 gives 0.
            elevationAngle = abs(90 - pitchAngle)
            val horizontalDistance = abs((cos(elevationAngle.toDouble()) * slantRange).toInt())
            val verticalDistance = abs((sin(elevationAngle.toDouble()) * slantRange).toInt())
            // The cache is refreshed only with a connected drone and valid GPS. Otherwise the
            // estimate below uses values cached earlier, and yaw always comes from CacheHelper.
            drone?.let { droneValue ->
                if (droneValue.isConnected) {
                    val gps = droneValue.getAttribute("com.raltatix.services.android.lib.attribute.GPS") as DAGps
                    if (gps.isValid) {
                        val altitude = droneValue.getAttribute("com.raltatix.services.android.lib.attribute.ALTITUDE") as DAAltitude
                        CacheHelper.mAircraftHeight = altitude.altitude
                        CacheHelper.mAircraftLat = gps.position.latitude
                        CacheHelper.mAircraftLng = gps.position.longitude
                    }
                }
            }

            val h = CacheHelper.mAircraftHeight
            val lat = CacheHelper.mAircraftLat
            val lng = CacheHelper.mAircraftLng
            val yaw = CacheHelper.mAircraftYaw
            // The unset position 0,0 counts as having no position: the target estimate is skipped
            // and the previous target coordinates are kept. Any other position passes, whatever its
            // hemisphere.
            if (lat != 0.0 || lng != 0.0) {
                val droneP: LatLong = LatLong(lat, lng)
                val range = slantRange.toDouble()
                // Ground distance from the slant range and height by Pythagoras: range 100 and
                // height 60 give 80. The result is real only while the range is at least the
                // height.
                val len = sqrt(range * range - h * h)
                // Turns yaw into a math angle in radians (PI*2/360 converts degrees). Yaw 0 gives
                // 450°, that is 90°, so the whole offset goes to v and raises latitude. Yaw 90
                // gives 360°, so it all goes to u and raises longitude.
                val theta = (360.0 - yaw + 90.0) * (Math.PI * 2 / 360)
                val u = cos(theta) * len
                val v = sin(theta) * len
                // The x divisor is the y divisor (6371393.79·π/180 ≈ 111201.8) scaled by
                // cos(latitude), so the same u adds more longitude nearer the poles. LatLong takes
                // latitude first, hence LatLong(y, x).
                val x = u / (cos(droneP.latitude * Math.PI / 180.0) * 6371393.79 * Math.PI / 180.0) + droneP.longitude
                val y = v / 111201.79957662016 + droneP.latitude
                val targetP = LatLong(y, x)
                this@GalbedexC12VideoFragment.targetLatitude = targetP.latitude
                this@GalbedexC12VideoFragment.targetLongitude = targetP.longitude
            }

            MyLogger.kLog().e("目标:${status},$method,$targetId")
            // A stop on a C14PRO stream whose side flag is 0 or 1 (set in openControlMenu) is
            // counted, and every second such stop posts DelayedActions.INSTANCE and restarts the
            // count. Every stop then posts VideoActionTask code 3 and VideoStatusRunnable code 1.
            if (status.isStop) {
                if ((cameraType == SelectCameraEnum.GALBEDEX_C14PROVL.type ||
                    cameraType == SelectCameraEnum.GALBEDEX_C14PROIR.type) &&
                    (CacheHelper.mLeftOrRightVideo == 0 || CacheHelper.mLeftOrRightVideo == 1)) {
                    CacheHelper.mIsFlagStop += 1
                    if (CacheHelper.mIsFlagStop >= 2) {
                        CacheHelper.mIsFlagStop = 0
                        LibKit.handler?.post(DelayedActions.INSTANCE)
                    }
                }
                LibKit.handler?.post(VideoActionTask(this@GalbedexC12VideoFragment, 3))
                (activity)?.runOnUiThread(VideoStatusRunnable(this@GalbedexC12VideoFragment, 1))
            } else {
                // While tracking, the stream type goes to CallbackRunnable code 7, VideoTask code
                // 1 runs on the UI thread, and the manual target marker is hidden.
                LibKit.handler?.post(CallbackRunnable(this@GalbedexC12VideoFragment, method, 7))
                (activity)?.runOnUiThread(VideoTask(this@GalbedexC12VideoFragment, 1))
                setTargetVisible(false)
            }

            if (frameStatsDisabled) return
            // Messages whose stream type reports a difference from this fragment's infrared flag
            // stop here.
            if (method.isDiffStatus(isInfraredCamera())) return

            val now = System.currentTimeMillis()
            // Windows of about one second: the callback that finds 998 ms or more has passed
            // publishes the count to lastFrameCount and restarts it at 0, and every other callback
            // adds one. The first callback always opens a window, because lastFrameTimeMillis
            // starts at 0.
            if (now - lastFrameTimeMillis >= 998) {
                lastFrameTimeMillis = now
                lastFrameCount = frameCounter
                frameCounter = 0
            } else {
                frameCounter++
            }
            // The box, the frame bounds, the raw pitch and the target id go to TrackTargetRunnable
            // on LibKit.handler.
            LibKit.handler?.post(
                TrackTargetRunnable(
                    status,
                    this@GalbedexC12VideoFragment,
                    left,
                    top,
                    right,
                    bottom,
                    frameLeft,
                    frameTop,
                    frameRight,
                    frameBottom,
                    gimbalPitch,
                    targetId
                )
            )
        }

        // The whole target array goes to TargetUpdateTask on the UI thread; nothing is filtered
        // here.
        override fun onSkyAiCamMultiTarget(
            i: Int,
            videoType: VideoStreamType,
            j: Int,
            aITargets: Array<AITarget>
        ) {
            activity?.runOnUiThread(
                TargetUpdateTask(
                    this@GalbedexC12VideoFragment,
                    i,
                    videoType,
                    j,
                    aITargets
                )
            )
        }
    }

    /**
     * Stream type used when setting or selecting targets; reset to Unknown by a stop event.
     */
    @JvmField var targetType = VideoStreamType.Unknown
    /**
     * Mirrors the last setTargetVisible call.
     */
    @JvmField var targetShown = true

    /**
     * One-shot result of a ranging request from rangingTask. A null value or a failure leaves the
     * text unchanged.
     */
    class RangingResultCallback(
        private val fragment: GalbedexC12VideoFragment
    ) : CompletionCallbackWith<Int> {
        override fun onSuccess(value: Int?) {
            val temp = value ?: return
            // The raw distance is in tenths of a metre, shown in whole metres (as the poll shows it).
            fragment.activity?.runOnUiThread {
                fragment.rangingTextView?.text = "${fragment.getString(R.string.ranging)}: ${temp / 10} m"
            }
        }

        override fun onFailure(skyException: SkyException?) {}
    }

    /**
     * Runs two status runnables on the UI thread about once a second until stopped. start and
     * stopThread both take the lock, so the running flag and the wait share one monitor.
     */
    inner class StatusPollThread : Thread() {
        private val lock = java.lang.Object()
        private var running = false

        /**
         * Clearing running and notifying wakes the wait early, and join then blocks the caller
         * until run returns. The woken round still posts its two runnables before the loop checks
         * running again. If the join is interrupted, the thread is interrupted instead.
         */
        fun stopThread() {
            synchronized(lock) {
                running = false
                lock.notify()
            }

            try {
                join()
            } catch (e: InterruptedException) {
                try {
                    interrupt()
                } catch (e2: Exception) {
                }
            }
        }

        /**
         * wait releases the lock during the 1-second pause, which lets stopThread's notify cut the
         * pause short.
         */
        override fun run() {
            super.run()
            while (running) {
                synchronized(lock) {
                    lock.wait(1000)
                }
                activity?.runOnUiThread(VideoActionTask(this@GalbedexC12VideoFragment, 2))
                activity?.runOnUiThread(VideoStatusRunnable(this@GalbedexC12VideoFragment, 0))
            }
        }

        /**
         * running must be true before the thread starts, or run would see false and end at once.
         */
        override fun start() {
            synchronized(lock) { running = true }
            super.start()
        }
    }

    /**
     * Continuous counterpart of RangingResultCallback: the raw value goes unchanged to
     * CallbackRunnable code 8 on the UI thread, and only while the fragment has an activity.
     */
    class RangingPollResultCallback(
        private val fragment: GalbedexC12VideoFragment
    ) : CompletionCallbackWith<Int> {
        override fun onSuccess(value: Int?) {
            val temp = value ?: return
            if (fragment.activity != null) {
                fragment.activity?.runOnUiThread(CallbackRunnable(fragment, temp, 8))
            }
        }

        override fun onFailure(skyException: SkyException?) {}
    }

    /**
     * Requests ranging and repeats every 500 ms while CacheHelper.mIsShowRang is true;
     * hideTargetLatLng removes it. When galbedexControl is not a GalbedexVideoControl, the request
     * is skipped but the repeat still happens.
     */
    @JvmField var rangingPollTask: Runnable = object : Runnable {
        override fun run() {
            (galbedexControl as? GalbedexVideoControl)?.let { control ->
                val callback = RangingPollResultCallback(this@GalbedexC12VideoFragment)
                control.payload?.getRanging(callback)
            }
            if (CacheHelper.mIsShowRang) LibKit.handler?.postDelayed(this, 500L)
        }
    }

    /**
     * Steps the zoom in every 25 ms with no stop condition of its own, so it runs until it is
     * removed from LibKit.handler; zoomOutTask does the same in the other direction.
     */
    @JvmField val zoomInTask = object : Runnable {
        override fun run() {
            (galbedexControl as? GalbedexVideoControl)?.payload?.addZoomRatios(null)
            LibKit.handler?.postDelayed(this, 25L)
        }
    }

    @JvmField val zoomOutTask = object : Runnable {
        override fun run() {
            (galbedexControl as? GalbedexVideoControl)?.payload?.subtractZoomRatios(null)
            LibKit.handler?.postDelayed(this, 25L)
        }
    }

    /**
     * setTargetView is the view found in setupViews; the same view is also stored as either the
     * infrared or the visible one, depending on the camera type.
     */
    @JvmField var setTargetView: SetTargetView? = null
    @JvmField var infraredSetTargetView: SetTargetView? = null
    @JvmField var visibleSetTargetView: SetTargetView? = null
    /**
     * Default until setupViews reads the arguments; isInfraredCamera and most visibility choices
     * depend on it.
     */
    @JvmField var cameraType = SelectCameraEnum.GALBEDEX_C12VL.type

    private var aiOnOffButton: FloatingActionButton? = null
    /**
     * The handler LibKit held at construction; photoTask, the relay timeout and the rate report
     * run on it.
     */
    private var uiHandler: Handler? = LibKit.handler

    /**
     * Relay endpoint set in setupViews. onDestroy dereferences it with !!, so it must be set
     * before destruction.
     */
    private var relayAddress: ConnectionParams? = null

    private var heartbeatThread: RelayPollThread? = null

    private var receiveThread: InfoPollThread? = null

    override fun createPresenter(): TouchListener? {
        return null
    }

    /**
     * Undoes startRanging: hides the auxiliary line and the readout, clears the shared flag, greys
     * the button and cancels a pending rangingTask. LibKit.handler must not be null here.
     */
    fun stopRanging() {
        showAuxiliaryLine(false, 0)
        rangingTextView?.visibility = View.GONE
        CacheHelper.mIsGetRang = (false)
        val view = rangingButton
        view?.backgroundTintList = (ColorStateList.valueOf(Color.parseColor("#7F000000")))
        val handler = LibKit.handler!!
        handler.removeCallbacks(rangingTask)
    }

    /**
     * Builds the control for the visible or infrared role, connects it over TCP with 5000 as the
     * second argument, applies the gimbal move mode and speed, and gives it to the tracker. It
     * then fetches the AI payload and, only if it is a CommonAICamera, registers both listeners,
     * connects it and starts a new status poll thread.
     */
    override fun initOnStart(args: Bundle?) {
        super.initOnStart(args)
        val control = GalbedexVideoControl(!isInfraredCamera(), SelectCameraEnum.fromType(cameraType))
        galbedexControl = control
        control.connect(AppPreferences.getInstance().cameraIp, 5000, PipelineType.TCP)
        galbedexControl?.moveGimbal(gimbalMoveMode, speedGear)
        videoTracker.control = galbedexControl
        val manager = PayloadManager.INSTANCE
        aiCamera = manager.getUDPPayload(
            PayloadType.COMMONAI,
            1030,
            AppPreferences.getInstance().cameraIp,
            1030
        ) as? CommonAICamera
        aiCamera?.let {
            it.addOnSkyAiCamMsgListener(aiMsgListener)
            it.addOnSkyAiCamStateMachineListener(aiStateListener)
            manager.connectPayload(it)
            // The previous poll thread, possibly null, goes to an executor task before the field
            // is replaced.
            val pollThread = statusPollThread
            ExecutorsHelper.getInstance()
                .executeThread(SecondaryActionRunnable(pollThread, 18))
            statusPollThread = StatusPollThread()
            statusPollThread?.start()
        }
    }

    /**
     * cameraType is read from the arguments before any check below uses it.
     */
    override fun setupViews(view: View) {
        super.setupViews(view)
        cameraType = arguments?.getInt("camType", SelectCameraEnum.GALBEDEX_C12VL.type) ?: SelectCameraEnum.GALBEDEX_C12VL.type
        // The AR overlay is shown only for the five visible types listed, and each of them gets
        // its own field of view; infrared types get neither.
        setArOverlayVisible(cameraType == SelectCameraEnum.GALBEDEX_C12VL.type ||
                cameraType == SelectCameraEnum.GALBEDEX_C13VL.type ||
                cameraType == SelectCameraEnum.GALBEDEX_C14VL.type ||
                cameraType == SelectCameraEnum.GALBEDEX_C14PROVL.type ||
                cameraType == SelectCameraEnum.GALBEDEX_C11VL.type
        )
        if (cameraType == SelectCameraEnum.GALBEDEX_C12VL.type) {
            arOverlayView?.setFov(AROverlayView.FOV.C12)
        }
        if (cameraType == SelectCameraEnum.GALBEDEX_C13VL.type) {
            arOverlayView?.setFov(AROverlayView.FOV.C13)
        }
        if (cameraType == SelectCameraEnum.GALBEDEX_C14VL.type) {
            arOverlayView?.setFov(AROverlayView.FOV.C14)
        }
        if(cameraType == SelectCameraEnum.GALBEDEX_C14PROVL.type){
            arOverlayView?.setFov(AROverlayView.FOV.C14PRO)
        }
        if(cameraType == SelectCameraEnum.GALBEDEX_C11VL.type){
            arOverlayView?.setFov(AROverlayView.FOV.C11)
        }
        MyLogger.kLog().d("camType = $cameraType")

        // AppUtil.c14proVisible is shared app state and is rewritten each time views are set up.
        if(cameraType == SelectCameraEnum.GALBEDEX_C14PROVL.type || cameraType == SelectCameraEnum.GALBEDEX_C14PROIR.type) {
            AppUtil.c14proVisible=true
        }else{
            AppUtil.c14proVisible=false
        }

        sightView = view.findViewById(R.id.fpv_sight_view)

        followButton = view.findViewById(R.id.ige_floating_action_follow)
        followButton?.setOnClickListener(SwitchModeClickListener(this, 0))

        followButton?.visibility = View.GONE

        AppConnectCfg.apmType
        AppUtil.currentVideoFragment = this

        val context = requireContext()
        // The switch popup is shared, and it is created only once across fragment instances.
        if (PopupState.switchModeUI == null) {
            PopupState.switchModeUI = PopupWindowSwitch330ModeUI(context, null, 0)
        }

        adjustRightView = view.findViewById(R.id.fab_action_adjust_right)

        view.findViewById<View>(R.id.fab_action_adjust)
            .setOnClickListener(VideoMenuClickListener(this, 0))

        requireContext()
        // The cameras popup is rebuilt on every setup; day/night mode and camera switch are
        // hidden, and the other items get listeners.
        val setCamerasPopup = PopupWindowSetCamersUI(requireContext())
        camerasPopup = setCamerasPopup

        setCamerasPopup.mTvCameraAuxiliaryLineSetting?.visibility = View.VISIBLE
        camerasPopup?.mTvFpvPanTiltControl?.visibility = View.VISIBLE
        camerasPopup?.mTvFpvSpeed?.visibility = View.VISIBLE
        camerasPopup?.mTvFpvPanTiltDayNightMode?.visibility = View.GONE
        camerasPopup?.mTvCameraSwitch?.visibility = View.GONE
        camerasPopup?.mTvRTMP?.visibility = View.VISIBLE
        camerasPopup?.mTvGraphicDataTransmissionBitRate?.visibility = View.VISIBLE
        camerasPopup?.mTvCameraAuxiliaryLineSetting?.setOnClickListener(SwitchModeClickListener(this, 1))
        camerasPopup?.mTvFpvPanTiltControl?.setOnClickListener(ContinuousShootClickListener(this, 1))
        camerasPopup?.mTvFpvSpeed?.setOnClickListener(C12TelephotoClickListener(this, 1))
        camerasPopup?.mTvFpvPanTiltDayNightMode?.setOnClickListener { }
        camerasPopup?.mTvCameraSwitch?.setOnClickListener(VideoActionClickListener(this,2))
        camerasPopup?.mTvRTMP?.setOnClickListener(VideoMenuClickListener(this, 2))
        camerasPopup?.mTvGraphicDataTransmissionBitRate?.setOnClickListener(VideoCacheClickListener.c10Developer)

        alignTestImage = view.findViewById(R.id.newui_align_test)

        val mTvFpvPanTiltControlFloatBtn = view.findViewById<ImageView>(R.id.newui_fab_action_adjust)
        mTvFpvPanTiltControlFloatBtn?.setOnClickListener(FollowModeClickListener(this,1))

        view.findViewById<View>(R.id.fab_camera_alt_black)
            .setOnClickListener(SdCardAttackClickListener(this,0))

        rangingTextView = view.findViewById(R.id.tv_get_rang)
        CacheHelper.mIsGetRang = false

        // Double tap copies the shown coordinates to the clipboard
        val mutilailocklnglatTextViewxx = view.findViewById<TextView>(R.id.tv_show_lat_lng)
        mutilailocklnglatTextViewxx?.visibility = View.GONE
        // The detector is fed by GestureTouchListener on the shared coordinates view. A double tap
        // copies that view's current text, not targetLatitude or targetLongitude, under the
        // vehicle lat/long label.
        gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(event: MotionEvent): Boolean {
                if (CacheHelper.mutilailocklnglatTextView != null) {
                    val fragment = this@GalbedexC12VideoFragment
                    val textView = CacheHelper.mutilailocklnglatTextView
                    if (textView != null) {
                        val clipboard = textView.context
                            ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        if (fragment.targetLatitude > 0 && fragment.targetLongitude > 0) {
                            TileUtils.roundSixDecimals(fragment.targetLongitude)
                            TileUtils.roundSixDecimals(fragment.targetLatitude)
                        }
                        val clip = ClipData.newPlainText(
                            fragment.getString(R.string.message_tip_vehicle_lat_long),
                            CacheHelper.mutilailocklnglatTextView?.text.toString()
                        )
                        clipboard.setPrimaryClip(clip)
                        ToastShow.showMsg(R.string.message_tip_copied_lat_long_data)
                    }
                }
                return true
            }
        })
        if(CacheHelper.mutilailocklnglatTextView!=null){
            CacheHelper.mutilailocklnglatTextView?.setOnTouchListener(GestureTouchListener(this))
        }

        val stopTrackingFab = view.findViewById<FloatingActionButton>(R.id.floating_action_stop_tracking)
        stopTrackingFab?.visibility = View.GONE

        // Only the three YT keys are forwarded, and extra must be a GalbedexControl.AKey or the
        // cast throws; all other control types are ignored.
        AppUtil.setVideoControlListener(
            view,
            object : VideoControlListener {
                override fun onVideoControl(type: VideoControlEnum, obj: Any?, extra: Any?) {
                    when (type) {
                        VideoControlEnum.YT_TOP,
                        VideoControlEnum.YT_MID,
                        VideoControlEnum.YT_DOWN -> galbedexControl?.pressKey(extra as GalbedexControl.AKey)
                        else -> {}
                    }
                }
            },
            GestureDispatcher(this, 5)
        )
        AppUtil.attach(this@GalbedexC12VideoFragment, controlView)

        // The toggle passes the new state: true sends START, false sends STOP, and
        // ResultOnUiCallback gets the same flag. Without galbedexControl nothing is sent.
        val onRecord: (Boolean) -> Unit = { recording ->
            galbedexControl?.let { control ->
                val action = if (recording)
                    GalbedexControl.RecordVideo.START
                else
                    GalbedexControl.RecordVideo.STOP

                control.recordVideo(action, ResultOnUiCallback(this, recording))
            }
        }
        bindRecordToggle(onRecord)
        view.findViewById<TouchImageView>(R.id.fab_action_zoom_up)
            ?.setMyOnTouchListener(ZoomInTouchListener2(this))
        view.findViewById<TouchImageView>(R.id.fab_action_zoom_down)
            ?.setMyOnTouchListener(ZoomOutTouchListener2(this))
        detectionTargetView = view.findViewById(R.id.detection_target_view)
        AppUtil.attach(this@GalbedexC12VideoFragment)

        setTargetView = (view.findViewById(R.id.set_target_view) as? SetTargetView)
        val isInfraredCamera = isInfraredCamera()
        val targetView = view.findViewById<SetTargetView>(R.id.set_target_view)
        // Only one of the two role fields is filled, matching this fragment's camera type.
        if (isInfraredCamera) {
            infraredSetTargetView = targetView
        } else {
            visibleSetTargetView = targetView
        }
        // Selection uses targetType, so a tap made before setTrackingType has been called sends
        // Unknown.
        setTargetView?.targetListener = SelectTargetHandler { _, _, _, _, target ->
            // The tapped target is handed to the AI camera to track, in the stream it was seen in.
            aiCamera?.setTargetIndex(targetType, 1, target.index, TargetResultCallback(this, 0))
        }
        setTargetView?.setConfirmTargetCallBack { w, h, rect ->
            // A box drawn on the view goes to the AI camera in its 1280x720 frame: centre and width.
            if (w > 0 && h > 0) {
                val x = rect.centerX() * 1280 / w
                val y = rect.centerY() * 720 / h
                aiCamera?.setTarget(targetType, 0, x, y, rect.width() * 1280 / w, TargetResultCallback(this, 0))
            }
        }
        // Without gesture control, a stop-tracking button is shown instead.
        if (!CacheHelper.fpvEnableGesture) {
            val stopTrackingButton = view.findViewById<View>(R.id.floating_action_stop_tracking)
            stopTrackingButton.visibility = View.VISIBLE
            stopTrackingButton.setOnClickListener(ControlClickListener(this, 1))
        }
        // The target view starts hidden. openControlMenu shows it again when gestures are off, and
        // apmType 8 shows it below.
        setTargetVisible(false)
        setTargetView?.visibility = View.GONE
        testInfoTextView = view.findViewById(R.id.tv_test_info)
        thermalButton = view.findViewById(R.id.fab_action_thermal)
        thermalButton?.setOnClickListener(VideoActionClickListener(this,1))
        rangingButton = view.findViewById(R.id.floating_action_ranging)
        rangingButton?.setOnClickListener(VideoMenuClickListener(this, 1))
        continuousShootingImage = view.findViewById(R.id.ige_continuous_shooting)

        if(cameraType == SelectCameraEnum.GALBEDEX_C14VL.type || cameraType == SelectCameraEnum.GALBEDEX_C14IR.type
            || cameraType == SelectCameraEnum.GALBEDEX_C14PROVL.type || cameraType == SelectCameraEnum.GALBEDEX_C14PROIR.type) {
            AppConnectCfg.apmType
        }
        continuousShootingImage?.setOnClickListener(ContinuousShootClickListener(this,0))

        // Ranging is offered on C13 and C14 types in both roles; C11 and C12 keep the layout
        // defaults.
        if(cameraType == SelectCameraEnum.GALBEDEX_C13VL.type || cameraType == SelectCameraEnum.GALBEDEX_C13IR.type
            || cameraType == SelectCameraEnum.GALBEDEX_C14VL.type || cameraType == SelectCameraEnum.GALBEDEX_C14IR.type
            || cameraType == SelectCameraEnum.GALBEDEX_C14PROVL.type || cameraType == SelectCameraEnum.GALBEDEX_C14PROIR.type) {
            rangingButton?.visibility = View.VISIBLE
            rangingTextView?.visibility = View.GONE
        }
        // Both lens buttons start hidden and are shown again only for the visible types listed
        // below.
        view.findViewById<View>(R.id.btnCameraTelephoto).visibility = View.GONE
        view.findViewById<View>(R.id.btnCameraWideangle).visibility = View.GONE
        val btnCameraTelephoto = view.findViewById<View>(R.id.btnCameraTelephoto)
        btnCameraTelephoto?.setOnClickListener(C12TelephotoClickListener(this, 0))
        val btnCameraWideangle = view.findViewById<View>(R.id.btnCameraWideangle)
        btnCameraWideangle?.setOnClickListener(ControlClickListener(this, 0))
        // Infrared hides the lens and zoom buttons, shows the thermal button and records this
        // fragment as the infrared one. Visible does the reverse.
        if (isInfraredCamera()) {
            view.findViewById<View>(R.id.btnCameraTelephoto).visibility = View.GONE
            view.findViewById<View>(R.id.btnCameraWideangle).visibility = View.GONE
            view.findViewById<View>(R.id.fab_action_zoom_up).visibility = View.GONE
            view.findViewById<View>(R.id.fab_action_zoom_down).visibility = View.GONE
            thermalButton?.visibility = View.VISIBLE
            infraredVideoFragment =  this@GalbedexC12VideoFragment
        } else {
            if (cameraType == SelectCameraEnum.GALBEDEX_C11VL.type ||
                cameraType == SelectCameraEnum.GALBEDEX_C12VL.type ||
                cameraType == SelectCameraEnum.GALBEDEX_C13VL.type ||
                cameraType == SelectCameraEnum.GALBEDEX_C14VL.type ||
                cameraType == SelectCameraEnum.GALBEDEX_C14PROVL.type
            ) {
                view.findViewById<View>(R.id.btnCameraTelephoto).visibility = View.VISIBLE
                view.findViewById<View>(R.id.btnCameraWideangle).visibility = View.VISIBLE
            } else {
                view.findViewById<View>(R.id.btnCameraTelephoto).visibility = View.GONE
                view.findViewById<View>(R.id.btnCameraWideangle).visibility = View.GONE
            }
            view.findViewById<View>(R.id.fab_action_zoom_up).visibility = View.VISIBLE
            view.findViewById<View>(R.id.fab_action_zoom_down).visibility = View.VISIBLE
            thermalButton?.visibility = View.GONE
            normalVideoFragment =  this@GalbedexC12VideoFragment
        }
        // For C12 to C14PRO in either role the tracker is hidden and any tracking is stopped at
        // setup; other types, such as C11VL, show it.
        if (cameraType == SelectCameraEnum.GALBEDEX_C12VL.type ||
            cameraType == SelectCameraEnum.GALBEDEX_C12IR.type ||
            cameraType == SelectCameraEnum.GALBEDEX_C13VL.type ||
            cameraType == SelectCameraEnum.GALBEDEX_C13IR.type ||
            cameraType == SelectCameraEnum.GALBEDEX_C14VL.type ||
            cameraType == SelectCameraEnum.GALBEDEX_C14IR.type ||
            cameraType == SelectCameraEnum.GALBEDEX_C14PROVL.type ||
            cameraType == SelectCameraEnum.GALBEDEX_C14PROIR.type
        ) {
            AppUtil.trackerVisible = false
            stopTrackingAndResetTarget()
        } else {
            AppUtil.trackerVisible = true
        }

        val apmType = AppConnectCfg.apmType
        if (apmType == 8) {
            setTargetView?.visibility = View.VISIBLE
        }

        // relay box views and connection
        relayConnected = false
        relayAllLayout = view.findViewById(R.id.ly_401d_all_relay_airplane)
        relayAndAirplaneLayout = view.findViewById(R.id.ly_401d_relay_and_airplane)
        airplaneReceiverIcon = view.findViewById(R.id.ige_401d_airplane_receiver)
        relayDisconnectIcon = view.findViewById(R.id.ige_401d_relay_disconnect)
        relayAndAirplaneIcon = view.findViewById(R.id.ige_401d_relay_and_airplane)
        relayAndAirplaneIcon?.setImageResource(R.drawable.icon_arrow_right_disconnect)
        relayDisconnectIcon?.visibility = View.GONE
        relayAllLayout?.setOnClickListener(ControlClickListener(this,2))
        // Starts hidden; only a later updateRelayUi call with 0 to 2 shows the relay layouts.
        updateRelayUi(-1)

        relayAddress = AppUtil.connectionParams
        // Falls back to a default endpoint on the radio IP when none is shared through AppUtil.
        if (relayAddress == null) {
            relayAddress = ConnectionParams(12582, AppPreferences.getInstance().radioIp, 12580)
        }
        relayAddress?.let { ConnectionManager.INSTANCE.addListener(it, serialListener) }
        // The threads are created and started once per fragment instance; a second setup on the
        // same instance reuses them.
        if (receiveThread == null) {
            receiveThread = InfoPollThread(relayAddress!!)
            receiveThread?.start()
        }
        if (heartbeatThread == null) {
            heartbeatThread = RelayPollThread(relayAddress!!)
            heartbeatThread?.start()
        }
        // The watchdog is armed before any data arrives, so without relay traffic relayConnected
        // is cleared and the views hidden after 5 s.
        resetRelayTimeout()

        aiOnOffButton = view.findViewById(R.id.floating_action_c14pro_ai_on_off)
        aiOnOffButton?.visibility = View.GONE
        aiOnOffButton?.setOnClickListener(VideoActionClickListener(this,0))
    }

    /**
     * Reverses initOnStart: disconnects the control, detaches both listeners, disconnects the
     * payload, hands the poll thread to an executor task, then drops both references.
     */
    override fun releaseFpv() {
        super.releaseFpv()
        galbedexControl?.disconnect()
        aiCamera?.let {
            it.removeOnSkyAiCamMsgListener(aiMsgListener)
            it.removeOnSkyAiCamStateMachineListener(aiStateListener)
            PayloadManager.INSTANCE.disconnectPayload(it)
            val pollThread = statusPollThread
            ExecutorsHelper.getInstance().executeThread(SwitchRunnable(pollThread,17))
            statusPollThread = null
        }
        aiCamera = null
    }

    override fun toggleLed() {
        galbedexControl?.onConnected()
    }

    /**
     * Releases what setupViews started: removes the relay listener (relayAddress must be
     * non-null), interrupts both poll threads and clears the shared current-fragment pointer.
     * Stopping the photo loop takes both steps: the flag ends it on its next run, and
     * updateGpsPolling(0) drops the pending one.
     */
    override fun onDestroy() {
        super.onDestroy()
        relayConnected = false
        ConnectionManager.INSTANCE.removeListener(relayAddress!!, serialListener)
        receiveThread?.interrupt()
        heartbeatThread?.interrupt()
        AppUtil.currentVideoFragment = null
        photoLoopRunning = false
        updateGpsPolling(0)
        switch330ModeDialog = null
        normalVideoFragment = null
        infraredVideoFragment = null
    }

    /**
     * Clears the tracking UI, asks the AI camera to stop with TargetResultCallback code 1, clears
     * the selection box, and for apmType 8 keeps the target view visible.
     */
    fun stopTrackingAndResetTarget() {
        resetTrackingUi()
        aiCamera?.stopTracking(TargetResultCallback(this, 1))
        setTargetView?.resetSelection()
        if (AppConnectCfg.apmType == 8) {
            setTargetView?.visibility = View.VISIBLE
        }
    }

    override fun closeControlMenu(panelId: Int) {
        super.closeControlMenu(panelId)
        setTargetView?.visibility = View.GONE
    }

    /**
     * Records which side of a C14PRO pair is active, for the stop counting in onSkyAiCamTarget;
     * other types leave mLeftOrRightVideo unchanged.
     */
    override fun openControlMenu(panelId: Int) {
        super.openControlMenu(panelId)
            if(cameraType == SelectCameraEnum.GALBEDEX_C14PROVL.type) CacheHelper.mLeftOrRightVideo = 0
            if(cameraType == SelectCameraEnum.GALBEDEX_C14PROIR.type) CacheHelper.mLeftOrRightVideo = 1

        if (!CacheHelper.fpvEnableGesture) {
            setTargetView?.visibility = View.VISIBLE
        }
    }

    /**
     * EventBus delivers this on the main thread. It resets the stream type to Unknown, triggers
     * delayedAction and hides the marker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: C12StopTrackingEvent) {
        setTrackingType(VideoStreamType.Unknown)
        delayedAction.trigger()
        setTargetVisible(false)
    }

    /**
     * Turns ranging on: shows the line and readout, sets the shared flag and paints the button
     * red. It then removes and reposts rangingTask, so at most one is queued.
     */
    fun startRanging() {
        showAuxiliaryLine(true, 0)
        rangingTextView?.visibility = View.VISIBLE
        CacheHelper.mIsGetRang = (true)
        val rangingButton = rangingButton
        if (rangingButton != null) rangingButton.backgroundTintList = (ColorStateList.valueOf(Color.parseColor("#FF0000")))
        val handler = LibKit.handler!!
        handler.removeCallbacks(rangingTask)
        handler.post(rangingTask)
    }

    /**
     * The infrared role is any of the four IR types; every other type, C11VL included, counts as
     * visible.
     */
    fun isInfraredCamera(): Boolean {
        return cameraType == SelectCameraEnum.GALBEDEX_C12IR.type || cameraType == SelectCameraEnum.GALBEDEX_C13IR.type ||
                cameraType == SelectCameraEnum.GALBEDEX_C14IR.type || cameraType == SelectCameraEnum.GALBEDEX_C14PROIR.type
    }

    /**
     * Runs once per post. It requests one distance through RangingResultCallback, then runs
     * UiActionRunnable code 24 on the UI thread; the this passed there is this Runnable, not the
     * fragment.
     */
    private var rangingTask: Runnable = object : Runnable {
        override fun run() {
            (galbedexControl as? GalbedexVideoControl)?.let { control ->
                val callback = RangingResultCallback(this@GalbedexC12VideoFragment)
                control.payload?.getRanging(callback)
            }
            activity?.runOnUiThread(UiActionRunnable(this, 24))
        }
    }

    /**
     * The flag is stored at once, while the view change is posted to LibKit.handler and happens
     * later.
     */
    fun setTargetVisible(visible: Boolean) {
        targetShown = visible
        LibKit.handler?.post(C12TargetViewRunnable(visible, this))
    }

    /**
     * Hides the shared coordinates panel if it and its text view exist and it is visible, and
     * always stops rangingPollTask.
     */
    fun hideTargetLatLng() {
        if (CacheHelper.mutilshowailocklnglatFragment != null && CacheHelper.mutilailocklnglatTextView != null) {
            val latLngPanel = CacheHelper.mutilshowailocklnglatFragment
            if (latLngPanel != null && latLngPanel.visibility == View.VISIBLE) {
                CacheHelper.mutilshowailocklnglatFragment?.visibility = View.GONE
            }
        }
        val handler = LibKit.handler!!
        handler.removeCallbacks(rangingPollTask)
    }

    fun setTrackingType(method: VideoStreamType) {
        targetType = method
        MyLogger.kLog().d("设置当前目标类型:$method")
    }

    /**
     * Both tracking UI refreshes run UiRefreshRunnable on the UI thread, code 1 here and code 0 in
     * resetTrackingUi, and both are skipped without an activity.
     */
    fun updateTrackingUi() {
        activity?.runOnUiThread(UiRefreshRunnable(this, 1))
    }

    fun resetTrackingUi() {
        activity?.runOnUiThread(UiRefreshRunnable(this, 0))
    }

    /**
     * Any W notification resets the tracking UI, whatever its arguments.
     */
    override fun notifyChangedW(state: Boolean, code: Int, extra: Int) {
        resetTrackingUi()
    }

    /**
     * E notifications run StatusUpdateRunnable code 15 on the UI thread.
     */
    override fun notifyChangedE(state: Boolean, code: Int, extra: Int) {
        activity?.runOnUiThread(StatusUpdateRunnable(this,15))
    }
}
