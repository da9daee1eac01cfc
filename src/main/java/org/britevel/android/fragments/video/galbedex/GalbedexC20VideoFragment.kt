/*
 * Drives a payload camera view and watches a relay link. initOnStart builds a C20PayloadControl,
 * connects it over TCP and hands the same object to the video tracker, while setupViews wires
 * popup rows, buttons and gesture callbacks to listeners that act on this fragment. setupViews
 * also registers readCallback with ConnectionManager for connectionParams, starts the info and
 * relay poll threads and arms a 5-second reset. Each read that reaches readCallback re-arms that
 * reset; if none arrives in time, ResetRelayTask clears relayConnected and hides the relay views
 * through setRelayState(-1). onDestroy unregisters the callback and interrupts both threads, so
 * setupViews must have run before it.
 */
package org.britevel.android.fragments.video.galbedex

import app.tower.support.AppPreferences
import app.click.ActionClickListener
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import app.model.TouchListener
import app.model.VideoControlListener
import app.camera.C20GimbalClickListener
import app.camera.C20MenuClickListener
import app.camera.C20PayloadControl
import app.camera.FocusTouchListener
import app.camera.ZoomInTouchListener
import app.camera.ZoomOutTouchListener
import app.click2.ClickHandler
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galbedex.fly.R
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.tower.basekit.utils.common.LibKit
import app.callback.GestureDispatcher
import app.serial.link.ConnectionManager
import app.serial.link.InfoPollThread
import app.serial.link.RelayPollThread
import adapter.VideoCacheClickListener
import adapter.ZoomTouchListener
import app.media.listeners.ClickHandler as DayNightModeClickListener
import app.media.listeners.DispatchClickListener
import connection.ConnectionParams
import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.enums.VideoControlEnum
import org.britevel.android.fragments.video.EasyVideoFragment
import org.britevel.android.model.AppConnectCfg
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI
import org.britevel.android.newwidget.TouchImageView
import org.britevel.android.utils.AppUtil
import ui.clicks.NameClickListener
import app.ui.clicks.ViewClickListener

class GalbedexC20VideoFragment : EasyVideoFragment() {


    @JvmField var fabAdjustRight: View? = null
    var alignTestView: ImageView? = null
    override fun initOnStart(savedInstanceState: Bundle?) {
        super.initOnStart(savedInstanceState)
        // A new control is built on every initOnStart. It is connected to port 8100 over TCP and
        // given the current gimbalMoveMode and speedGear. The video tracker then gets the same
        // instance, so tracker and button commands go through one object.
        galbedexControl = C20PayloadControl()
        // The camera address is the camera's subnet (192.168.144 by default) plus hostAddress as the
        // last octet; hostAddress must be a single octet value or the address is malformed.
        galbedexControl!!.connect(AppPreferences.getInstance().cameraSubnet + hostAddress, 8100, PipelineType.TCP)
        galbedexControl?.moveGimbal(gimbalMoveMode, speedGear)
        videoTracker.control = galbedexControl
    }


    override fun setupViews(view: View) {
        super.setupViews(view)
        fabAdjustRight = view.findViewById(R.id.fab_action_adjust_right)
        view.findViewById<View>(R.id.fab_action_adjust).setOnClickListener(C20MenuClickListener(this, 0))
        // A fresh popup is made on each setupViews call. Rows are shown or hidden first, and
        // listeners are attached after that.
        camerasPopup = PopupWindowSetCamersUI(requireContext())
        camerasPopup?.mTvCameraAuxiliaryLineSetting?.visibility = View.VISIBLE
        camerasPopup?.mTvFpvPanTiltControl?.visibility = View.VISIBLE
        camerasPopup?.mTvFpvSpeed?.visibility = View.VISIBLE
        camerasPopup?.mTvFpvPanTiltDayNightMode?.visibility =
            View.VISIBLE // 日夜模式
        camerasPopup?.mTvCameraSwitch?.visibility = View.GONE
        camerasPopup?.mTvRTMP?.visibility = View.VISIBLE
        camerasPopup?.mTvGraphicDataTransmissionBitRate?.visibility =
            View.VISIBLE

        camerasPopup?.mTvCameraAuxiliaryLineSetting?.setOnClickListener(
            ClickHandler(this, 15)
        )
        camerasPopup?.mTvFpvPanTiltControl?.setOnClickListener(
            DispatchClickListener(this, 15)
        )
        camerasPopup?.mTvFpvSpeed?.setOnClickListener(C20GimbalClickListener(this, 0))
        camerasPopup?.mTvFpvPanTiltDayNightMode?.setOnClickListener(
            DayNightModeClickListener(this, view, 2)
        )
        camerasPopup?.mTvCameraSwitch?.setOnClickListener(ViewClickListener(this, 12))
        camerasPopup?.mTvRTMP?.setOnClickListener(C20MenuClickListener(this, 1))
        camerasPopup?.mTvGraphicDataTransmissionBitRate?.setOnClickListener(
            VideoCacheClickListener.c10Developer
        )
        alignTestView = view.findViewById(R.id.newui_align_test)
        val ivControlFrame = view.findViewById<ImageView>(R.id.newui_fab_action_adjust)
        // This id may be absent from the layout, so the listener is attached only when
        // findViewById returns a view.
        if (ivControlFrame != null) {
            ivControlFrame.setOnClickListener(NameClickListener(this, 10))
        }

        view.findViewById<View>(R.id.fab_camera_alt_black)
            .setOnClickListener(ActionClickListener(this, 12))

        // Looked up as a FloatingActionButton but held as an ImageButton. The listener also
        // receives the button itself.
        val ibFocusUp: ImageButton? = view.findViewById<FloatingActionButton>(R.id.floating_action_focus_up)
        if (ibFocusUp != null) {
            ibFocusUp.setOnTouchListener(ZoomTouchListener(this, ibFocusUp, 1))
        }
        val ibFocusDown = view.findViewById<FloatingActionButton>(R.id.floating_action_focus_down)
        if (ibFocusDown != null) {
            ibFocusDown.setOnTouchListener(FocusTouchListener(this, ibFocusDown))
        }
        // 变焦 变多 变小
        val ibZoomDown = view.findViewById<TouchImageView>(R.id.fab_action_zoom_down)
        // TouchImageView takes its listener through setMyOnTouchListener rather than
        // setOnTouchListener, and ?. skips it when the id is absent.
        ibZoomDown?.setMyOnTouchListener(ZoomOutTouchListener(this))
        val ibZoomUp = view.findViewById<TouchImageView>(R.id.fab_action_zoom_up)
        ibZoomUp?.setMyOnTouchListener(ZoomInTouchListener(this))


        // Only the three YT_* events reach the control. For these, data must be a
        // GalbedexControl.AKey, because the cast throws for any other type. resultCode is ignored,
        // and every other event is dropped here.
        AppUtil.setVideoControlListener(view, object : VideoControlListener {
            override fun onVideoControl(eventType: VideoControlEnum, resultCode: Any?, data: Any?) {
                when (eventType) {
                    VideoControlEnum.YT_TOP, VideoControlEnum.YT_MID, VideoControlEnum.YT_DOWN ->
                        galbedexControl?.pressKey(data as GalbedexControl.AKey)
                    else -> {}
                }
            }

        }, GestureDispatcher(this, 6))
        AppUtil.attach(this, controlView)


        // The toggle's Boolean maps to a record command: true sends START and false sends STOP.
        // Nothing is sent while galbedexControl is null.
        bindRecordToggle { isRecord: Boolean ->
            val videoRecord =
                if (isRecord) GalbedexControl.RecordVideo.START else GalbedexControl.RecordVideo.STOP
            galbedexControl?.recordVideo(videoRecord)
        }

        detectionTargetView = view.findViewById(R.id.detection_target_view)
        AppUtil.attach(this)
        // Relay UI starts out disconnected: the flag is cleared, the arrow shows the disconnect
        // icon, the cross is hidden, and setRelayState(-1) then hides all relay views.
        this.relayConnected = false
        relayAllAirplaneLayout = view.findViewById(R.id.ly_401d_all_relay_airplane)
        relayAndAirplaneLayout = view.findViewById(R.id.ly_401d_relay_and_airplane)
        airplaneReceiverView = view.findViewById(R.id.ige_401d_airplane_receiver)
        relayDisconnectView = view.findViewById(R.id.ige_401d_relay_disconnect)
        airplaneArrowView = view.findViewById(R.id.ige_401d_relay_and_airplane)
        airplaneArrowView?.setImageResource(R.drawable.icon_arrow_right_disconnect)
        relayDisconnectView?.visibility = View.GONE
        relayAllAirplaneLayout?.setOnClickListener(C20GimbalClickListener(this, 1))
        this.setRelayState(-1)
        // Parameters shared through AppUtil win. Otherwise a fallback targets the radio IP from
        // preferences with the ports given here.
        connectionParams = AppUtil.connectionParams
        if (connectionParams == null) {
            connectionParams = ConnectionParams(12582, AppPreferences.getInstance().radioIp, 12580)
        }
        if (connectionParams != null) {
            // onDestroy later removes readCallback using the same connectionParams field.
            ConnectionManager.INSTANCE.addListener(connectionParams!!, readCallback)
        }
        // Threads are created and started only once per fragment instance; a second setupViews
        // call keeps the running threads.
        if (infoPollThread == null) {
            infoPollThread = InfoPollThread(connectionParams!!)
            infoPollThread?.start()
        }
        if (relayPollThread == null) {
            relayPollThread = RelayPollThread(connectionParams!!)
            relayPollThread?.start()
        }
        // Arms the first 5-second reset. If no data reaches readCallback before it fires, the
        // relay views go back to hidden.
        scheduleReset()
    }

    /**
     * The parent release runs first, then the payload connection opened in initOnStart is closed.
     */
    override fun releaseFpv() {
        super.releaseFpv()
        galbedexControl?.disconnect()
    }

    /**
     * Delegates to galbedexControl.onConnected() and does nothing before initOnStart has created
     * the control.
     */
    override fun toggleLed() {
        galbedexControl?.onConnected()
    }


    override fun onDialogYes(dialog: BaseDialogFragment?, tag: String?, id: Any?, result: Int) {
        // Only the day/night dialog is handled here. Its id must be a
        // GalbedexControl.DayNightMode; any other id is ignored without calling super. All other
        // tags go to the parent.
        if (tag == "day_night_mode_dialog_tag") {
            if (id is GalbedexControl.DayNightMode) {
                galbedexControl?.setDayNightMode(id)
            }
        } else {
            super.onDialogYes(dialog, tag, id, result)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_galbedex_c20
    }

    /**
     * Runs after the parent's teardown. connectionParams must already be set by setupViews,
     * because the !! throws otherwise. The poll threads are interrupted but their fields still
     * refer to them.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.relayConnected = false
        ConnectionManager.INSTANCE.removeListener(connectionParams!!, readCallback)
        infoPollThread?.interrupt()
        relayPollThread?.interrupt()
    }

    /**
     * No presenter is created for this fragment.
     */
    override fun createPresenter(): TouchListener? {
        return null
    }

    var connectionParams // 连接参数
            : ConnectionParams? = null
    var infoPollThread // 轮询背板线程
            : InfoPollThread? = null
    var relayPollThread // 轮询中继线程
            : RelayPollThread? = null


    /**
     * Written by ReadCallback from the JSON relay flag and cleared by ResetRelayTask and
     * onDestroy.
     */
    @JvmField var relayConnected // 中继是否连接
            = false
    var relayAllAirplaneLayout // 中继和背板的集合容器
            : LinearLayout? = null
    var relayAndAirplaneLayout // 中继和背板连接容器
            : LinearLayout? = null
    var airplaneArrowView // 中继和背板连接线(箭头)
            : ImageView? = null
    var airplaneReceiverView // 背板
            : ImageView? = null
    var relayDisconnectView // 中继没有连接的叉叉
            : ImageView? = null
    var connectCfg: AppConnectCfg = AppConnectCfg
    /**
     * If LibKit.handler is null, scheduleReset and the AT+OK timeout in ReadCallback do nothing.
     */
    var handler: Handler? = LibKit.handler

     /**
      * Stores the state first, then maps it to views. -1 hides every relay view. 0 and 1 show both
      * containers and differ only in the arrow icon: connect for 0, disconnect for 1. 2 shows the
      * outer container, hides the link container and shows the cross. airplaneReceiverView stays
      * hidden in every case. Any other value updates relayState but leaves the views unchanged.
      */
     fun setRelayState(i: Int) {
         relayState = i
        when (i) {
            -1 -> {
                relayAllAirplaneLayout?.visibility = View.GONE
                relayAndAirplaneLayout?.visibility = View.GONE
                airplaneArrowView?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverView?.visibility = View.GONE
                relayDisconnectView?.visibility = View.GONE
            }
            0 -> {
                relayAllAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneLayout?.visibility = View.VISIBLE
                airplaneArrowView?.setImageResource(R.drawable.icon_arrow_right_connect)
                airplaneReceiverView?.visibility = View.GONE
                relayDisconnectView?.visibility = View.GONE
            }
            1 -> {
                relayAllAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneLayout?.visibility = View.VISIBLE
                airplaneArrowView?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverView?.visibility = View.GONE
                relayDisconnectView?.visibility = View.GONE
            }
            2 -> {
                relayAllAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneLayout?.visibility = View.GONE
                airplaneArrowView?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverView?.visibility = View.GONE
                relayDisconnectView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Removing and then posting keeps at most one pending reset and moves its deadline to 5000 ms
     * after the latest call. For example, calls at t=0 s and t=3 s make it fire at t=8 s.
     */
    fun scheduleReset() {
        if (this.handler != null) {
            this.handler!!.removeCallbacks(resetRelayTask)
            this.handler!!.postDelayed(resetRelayTask, 5000)
        }
    }
    /**
     * Starts at -1. ReadCallback arms the data-rate timeout only while this is 0 or above.
     */
    @JvmField var relayState = -1

     /**
      * Kept as single instances because Handler.removeCallbacks matches the Runnable object. A new
      * instance per call could not cancel the pending one.
      */
     val relayTimeoutTask: RelayTimeoutTask = RelayTimeoutTask()
    val resetRelayTask: ResetRelayTask = ResetRelayTask(this)
    val readCallback: ReadCallback = ReadCallback(this)
}
