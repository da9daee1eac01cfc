/*
 * Drives a gimbal camera video page: initOnStart connects a GalbedexCameraControl over TCP to the
 * preferred camera IP and a C12AI UDP payload, and setupViews wires the popup menu, zoom, record
 * and tracking controls, then starts watching a relay link. For the relay, setupViews registers
 * dataCallback with ConnectionManager for endPointRC, starts an InfoPollThread and a
 * RelayPollThread on that endpoint, and arms a 5 s handler watchdog that every read re-arms; when
 * it fires, resetRelayTask hides the relay indicators. Replies reach onReadData, which re-arms
 * RateRefreshTask on "AT+OK", posts UI runnables for the "-e" flag of "AT+RELAY", and reads
 * connectRelay from embedded JSON. Recording takes YUV frames from the base class's decoder
 * callback into videoRecorder between setRecording(true) and setRecording(false). releaseFpv
 * undoes initOnStart, and onDestroy removes the listener and interrupts both poll threads.
 */
package org.britevel.android.fragments.video.galbedex

import app.tower.support.AppPreferences
import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import adapter.VideoActionClickListener
import adapter.VideoCacheClickListener
import adapter.DeveloperClickListener
import adapter.TrackingClickListener
import app.callback.MultiCallbackAdapter
import app.camera.C01MenuClickListener
import app.camera.C01ViewClickListener
import app.camera.C01ZoomInListener
import app.camera.C01ZoomOutListener
import app.camera.GalbedexCameraControl
import app.click.ViewClickListener
import app.click2.ClickHandler
import app.dialog2.ActionClickListener
import app.media.listeners.DispatchClickListener
import app.callback.GestureDispatcher
import app.media.CropRegionListener
import app.ui.clicks.ClickListener as ThermalClickListener
import app.ui.clicks.ViewClickListener as MediaViewClickListener
import app.model.VideoControlListener
import app.record.VideoRecorder
import connection.ConnectionParams
import app.serial.link.ConnectionListener
import app.serial.link.ConnectionManager
import app.serial.link.InfoPollThread
import app.serial.link.RelayPollThread
import app.ui.dispatch.SecondaryActionRunnable
import app.ui.popup.SwitchRunnable
import ui.clicks.NameClickListener
import com.galbedex.fly.R
import com.galbedex.fpvplayer.MyLogger
import com.galbedex.fpvplayer.VideoDecoderCallBack
import com.galbedex.rcsdk.PayloadManager
import com.galbedex.rcsdk.common.payload.C12AI
import com.galbedex.rcsdk.common.payload.PayloadType
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.tower.basekit.model.C12StopTrackingEvent
import com.galbedex.tower.basekit.utils.AppUtils
import com.galbedex.tower.basekit.utils.ExecutorsHelper
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.tbruyelle.rxpermissions3.RxPermissions
import java.nio.ByteBuffer
import java.util.LinkedHashMap
import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.enums.SelectCameraEnum
import org.britevel.android.enums.VideoControlEnum
import org.britevel.android.fragments.video.EasyVideoFragment
import org.britevel.android.model.AppConnectCfg
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI
import org.britevel.android.newwidget.TouchImageView
import org.britevel.android.utils.AppUtil
import org.britevel.android.view.video.SetTargetView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class GalbedexC01VideoFragment : EasyVideoFragment() {

    /**
     * Replaced from the "camType" argument in both initOnStart and setupViews; only the
     * GALBEDEX_C01 value hides the zoom buttons and makes the controller flag true.
     */
    private var camType = SelectCameraEnum.GALBEDEX_C01.type //默认为 SelectCameraEnum.GALBEDEX_C01 的值

    /**
     * Becomes true only after startRecord returns no error, and false as soon as a stop is
     * requested; setRecording uses it to ignore a second start or a second stop.
     */
    @JvmField var recording = false
    private var c12ai: C12AI? = null
    /**
     * Created fresh in each initOnStart that finds a payload, and stopped off the main thread when
     * replaced or in releaseFpv.
     */
    private var waitThread: WaitLoopThread? = null
    private val rxPermissions by lazy {
        RxPermissions(this@GalbedexC01VideoFragment)
    }

    /**
     * Fed by the decoder callback registered in setupViews; frames get through only while the
     * recorder has an encoder.
     */
    private val videoRecorder = VideoRecorder()
    private var connectCfg: AppConnectCfg = AppConnectCfg
    private var thermalViews: View? = null
    private var rangingButton: View? = null
    /** The adjust menu opens under this button (fab_action_adjust_right) when the page has it. */
    @JvmField var menuAnchor: View? = null
    private var alignTestView: ImageView? = null
    private var updateStatusView: SetTargetView? = null

    /**
     * Used as the key for both ConnectionManager.addListener and removeListener and as the target
     * of both poll threads, so all of them must see the same instance.
     */
    private var endPointRC: ConnectionParams? = null
    private var readerThread: InfoPollThread? = null
    private var senderThread: RelayPollThread? = null
    private var mContext: Context? = null

    /**是否链接上继电器*/
    @JvmField var connectRelay = false
    private var ml_401D_AllRelayAndAirplane: LinearLayout? = null
    private var ml_401D_RelayAndAirplane: LinearLayout? = null
    private var mRelayToAirplane: ImageView? = null
    private var mAirplaneReceiver: ImageView? = null
    private var mRelayDisconnect: ImageView? = null
    private var cacheViews: LinkedHashMap<Int, View> = LinkedHashMap<Int, View>()

    override fun getLayoutResId() = R.layout.fragment_video_galbedex_c01

    override fun createPresenter() = null

    override fun initOnStart(savedInstanceState: Bundle?) {
        super.initOnStart(savedInstanceState)

        //控制器
        camType =
            arguments?.getInt("camType", SelectCameraEnum.GALBEDEX_C01.type)
                ?: SelectCameraEnum.GALBEDEX_C01.type
        // The flag is true only for the GALBEDEX_C01 type; any other camType passed in the
        // arguments gives false.
        val cameraControl = GalbedexCameraControl(camType == SelectCameraEnum.GALBEDEX_C01.type)
        galbedexControl = cameraControl
        // camType is read from the arguments here, because setupViews reads the argument later.
        // The controller flag is computed against the actual camera type.
        cameraControl.connect(AppPreferences.getInstance().cameraIp, 5000, PipelineType.TCP)
        // The gimbal mode and speed gear held by the base class are applied right after connect,
        // and videoTracker shares this controller, so tracking commands go through it.
        galbedexControl?.moveGimbal(gimbalMoveMode, speedGear)
        videoTracker.control = galbedexControl

        //负载
        val ai = PayloadManager.INSTANCE.getUDPPayload(PayloadType.C12AI, 1030, AppPreferences.getInstance().cameraIp, 1030) as? C12AI
        c12ai = ai
        if (ai != null) {
            PayloadManager.INSTANCE.connectPayload(ai)

            // 在后台停止上一个等待线程,再启动新的
            val oldThread = waitThread
            // The previous thread is captured before waitThread is reassigned, so the background
            // task stops the old instance and not the new one; stopAndJoin blocks until that
            // thread ends, which is why it runs on the executor.
            ExecutorsHelper.getInstance().executeThread { oldThread?.stopAndJoin() }
            waitThread = WaitLoopThread()
            waitThread?.start()
        }
    }

    override fun setupViews(view: View) {
        super.setupViews(view)

        mContext = requireContext()

        camType =
            arguments?.getInt("camType", SelectCameraEnum.GALBEDEX_C01.type)
                ?: SelectCameraEnum.GALBEDEX_C01.type
        MyLogger.kLog().d("cxc-camType = ${camType}")

        // findViewById returns null when the layout lacks this id, and menuAnchor then stays null.
        menuAnchor = view.findViewById(R.id.fab_action_adjust_right)
        view.findViewById<View>(R.id.fab_action_adjust)
            .setOnClickListener(C01MenuClickListener(this, 0))

        // A new popup is built on every setupViews call; the day/night and camera switch items are
        // hidden, and the other listed items are shown.
        camerasPopup = PopupWindowSetCamersUI(requireContext())
        camerasPopup?.mTvCameraAuxiliaryLineSetting?.visibility = View.VISIBLE //辅助线设置
        camerasPopup?.mTvFpvPanTiltControl?.visibility = View.VISIBLE //云台控制
        camerasPopup?.mTvFpvSpeed?.visibility = View.VISIBLE //云台转向速度
        camerasPopup?.mTvFpvPanTiltDayNightMode?.visibility = View.GONE  //云台日夜视
        camerasPopup?.mTvCameraSwitch?.visibility = View.GONE //喊话器
        camerasPopup?.mTvRTMP?.visibility = View.VISIBLE //RTMP
        camerasPopup?.mTvGraphicDataTransmissionBitRate?.visibility = View.VISIBLE

        camerasPopup?.mTvCameraAuxiliaryLineSetting?.setOnClickListener(
            NameClickListener(
                this,
                9
            )
        )
        camerasPopup?.mTvFpvPanTiltControl?.setOnClickListener(ClickHandler(this, 13))
        camerasPopup?.mTvFpvSpeed?.setOnClickListener(DispatchClickListener(this, 14))
        camerasPopup?.mTvFpvPanTiltDayNightMode?.setOnClickListener(
            View.OnClickListener { }
        )
        camerasPopup?.mTvCameraSwitch?.setOnClickListener(ViewClickListener(this, 9))
        camerasPopup?.mTvRTMP?.setOnClickListener(MediaViewClickListener(this, 10))
        camerasPopup?.mTvGraphicDataTransmissionBitRate?.setOnClickListener(
            VideoCacheClickListener.gimbalDeveloper
        )

        alignTestView = view.findViewById(R.id.newui_align_test)

        val newUiAdjust = view.findViewById<ImageView>(R.id.newui_fab_action_adjust)
        newUiAdjust?.setOnClickListener(
            C01ViewClickListener(this, 1)
        )
        view.findViewById<View>(R.id.fab_camera_alt_black)
            .setOnClickListener(C01ViewClickListener(this, 0))

        AppUtil.setVideoControlListener(
            view,
            object : VideoControlListener {
                // Only the three YT_ values become key presses, and for them key must be a
                // GalbedexControl.AKey or the cast throws ClassCastException; every other value is
                // ignored.
                override fun onVideoControl(videoControlEnum: VideoControlEnum, param2: Any?, key: Any?) {
                    when (videoControlEnum) {
                        VideoControlEnum.YT_TOP, VideoControlEnum.YT_MID, VideoControlEnum.YT_DOWN -> {
                            galbedexControl?.pressKey(key as GalbedexControl.AKey)
                        }

                        else -> {}
                    }
                }

            }, GestureDispatcher(this, 4)
        )

        AppUtil.attach(this, interactionWidget)

        // 录像前先申请存储权限
        val callbackFunc: (Boolean) -> Unit = {
            rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe(MultiCallbackAdapter(this@GalbedexC01VideoFragment, 5)::accept)
        }

        recordButton?.setOnClickListener(ActionClickListener(this, callbackFunc, 3))
        val zoomUp = view.findViewById<TouchImageView>(R.id.fab_action_zoom_up)
        zoomUp?.setMyOnTouchListener(
            C01ZoomInListener(this)
        )
        val zoomDown = view.findViewById<TouchImageView>(R.id.fab_action_zoom_down)
        zoomDown?.setMyOnTouchListener(
            C01ZoomOutListener(this)
        )

        detectionTargetView = view.findViewById(R.id.detection_target_view) //绘制目标检测框
        detectionTargetView?.visibility = View.GONE

        AppUtil.attach(this)

        // Each decoded YUV frame is pushed into the recorder's encoder; when the encoder is null,
        // the frame is dropped.
        webWidget?.setVideoDecoderCallBackAtRecord(object : VideoDecoderCallBack {
            override fun onYUV(byteBuffer: ByteBuffer, width: Int, height: Int, rotation: Int) {
                videoRecorder.encoder?.putYUV(byteBuffer, width, height, rotation)
            }
        })

        // The target-setting view, the stop-tracking button and the up button start hidden, and
        // their listeners are members reached through their classes rather than objects built per
        // fragment.
        updateStatusView = view.findViewById(R.id.set_target_view) //设置跟踪目标
        updateStatusView?.setConfirmTargetCallBack(CropRegionListener.defaultInstance)
        val stopTrackingView = view.findViewById<View>(R.id.floating_action_stop_tracking)
        stopTrackingView.visibility = View.GONE
        stopTrackingView.setOnClickListener(
            TrackingClickListener.TRACKING_STOP_ACTION
        )
        updateStatusView?.visibility = View.GONE

        val testInfoView = view.findViewById<TextView>(R.id.tv_test_info)
        thermalViews = view.findViewById(R.id.fab_action_thermal)
        thermalViews?.setOnClickListener(ThermalClickListener(this, 15))
        thermalViews?.visibility = View.GONE

        rangingButton = view.findViewById(R.id.floating_action_ranging)
        rangingButton?.setOnClickListener(VideoActionClickListener.c01ShowOverlay)

        val upView = view.findViewById<View>(R.id.floating_action_up)
        upView.visibility = View.GONE
        upView.setOnClickListener(DeveloperClickListener.TRACKING_UP)

        // The zoom buttons show only for camera types other than C01; the thermal button stays
        // hidden in both branches.
        if (camType == SelectCameraEnum.GALBEDEX_C01.type) {
            view.findViewById<View>(R.id.fab_action_zoom_up).visibility = View.GONE
            view.findViewById<View>(R.id.fab_action_zoom_down).visibility = View.GONE
            thermalViews?.visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.fab_action_zoom_up).visibility = View.VISIBLE
            view.findViewById<View>(R.id.fab_action_zoom_down).visibility = View.VISIBLE
            thermalViews?.visibility = View.GONE
        }

        // The relay indicators start in the disconnected state (-1) until replies arrive.
        connectRelay = false
        ml_401D_AllRelayAndAirplane = view.findViewById(R.id.ly_401d_all_relay_airplane)
        ml_401D_RelayAndAirplane = view.findViewById(R.id.ly_401d_relay_and_airplane)
        mAirplaneReceiver = view.findViewById(R.id.ige_401d_airplane_receiver)
        mRelayDisconnect = view.findViewById(R.id.ige_401d_relay_disconnect)
        mRelayToAirplane = view.findViewById(R.id.ige_401d_relay_and_airplane)
        mRelayToAirplane?.setImageResource(R.drawable.icon_arrow_right_disconnect)
        mRelayDisconnect?.visibility = View.GONE
        ml_401D_AllRelayAndAirplane?.setOnClickListener(C01MenuClickListener(this, 1))
        updateRelayUi(-1);
        LogUtils.test("cxc-initudpkey");
        // An endpoint already held in AppUtil.connectionParams is reused; otherwise one is built
        // from the preferred radio IP. Either branch leaves endPointRC non-null, which the !! uses
        // below rely on.
        if (AppUtil.connectionParams == null) {
            endPointRC = ConnectionParams(12582, AppPreferences.getInstance().radioIp, 12580)
        } else {
            endPointRC = AppUtil.connectionParams
        }
        if (endPointRC != null) {
            ConnectionManager.INSTANCE.addListener(
                endPointRC!!,
                dataCallback
            )
        } //注册监听继电器
        // The poll threads are created and started once per fragment instance. If setupViews runs
        // again on the same instance, the running threads are kept.
        if (readerThread == null) { //查询信息
            // Both poll threads work on endPointRC, and whatever the relay answers comes back
            // through dataCallback.onReadData.
            readerThread = InfoPollThread(endPointRC!!)
            readerThread?.start()
        }
        if (senderThread == null) { //查询继电器
            senderThread = RelayPollThread(endPointRC!!)
            senderThread?.start()
        }
        // Starts the 5 s watchdog, so the relay UI resets to -1 even if no data ever arrives.
        scheduleRelayReset()
    }

    /**
     * Undoes initOnStart: it disconnects the controller, then the payload and its wait thread.
     */
    override fun releaseFpv() {
        super.releaseFpv()
        galbedexControl?.disconnect()

        val ai = c12ai
        if (ai != null) {
            PayloadManager.INSTANCE.disconnectPayload(ai)
            // 在后台停止等待线程
            val oldThread = waitThread
            ExecutorsHelper.getInstance().executeThread { oldThread?.stopAndJoin() }
            // waitThread is cleared at once, so a later initOnStart does not try to stop the same
            // thread again; the stop itself finishes in the background.
            waitThread = null
        }
        c12ai = null
    }


    override fun toggleLed() {
        galbedexControl?.onConnected()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cacheViews.clear()
    }

    /**
     * Only the "day_night_mode_dialog_tag" tag is handled here; with that tag, data of any other
     * type is ignored and not passed to the base class.
     */
    override fun onDialogYes(dialog: BaseDialogFragment?, tag: String?, data: Any?, position: Int) {
        if ("day_night_mode_dialog_tag" == tag) {
            if (data is GalbedexControl.DayNightMode) {
                galbedexControl?.setDayNightMode(data)
            }
        } else {
            super.onDialogYes(dialog, tag, data, position)
        }
    }

    /**
     * Starting writes to <externalCacheDir>/Video/<formatted time>.mp4, so a cache dir of /x gives
     * /x/Video/<name>.mp4. A missing context, a missing cache dir or an error from startRecord
     * leaves recording false. Stopping sets recording false at once, before the save callback
     * reports, and a save error only shows a toast.
     */
    fun setRecording(record: Boolean) {
        if (record) {
            if (recording) return
            val context = mContext ?: return
            val dir = context.externalCacheDir ?: return
            var recordPath = dir.absolutePath
            val format = AppUtils.getDateFileName().format(System.currentTimeMillis())
            recordPath = "$recordPath/Video/$format.mp4"
            val e = videoRecorder.startRecord(recordPath)
            if (e != null) {
                ToastShow.showMsg(R.string.message_tip_operation_failed)
                return
            }
        } else {
            if (!recording) return

            videoRecorder.stopAndSaveVideo { _, error ->
                if (error != null) ToastShow.showMsg(R.string.message_tip_operation_failed)
            }

        }
        recording = record
    }

    /**
     * interrupt() is the only stop signal the poll threads get here; their references are kept,
     * and setupViews starts new threads only when they are null.
     */
    override fun onDestroy() {
        super.onDestroy()
        connectRelay = false
        ConnectionManager.INSTANCE.removeListener(endPointRC!!, dataCallback)
        //退出读取数据线程
        if (readerThread != null) {
            readerThread!!.interrupt()
        }
        if (senderThread != null) {
            senderThread!!.interrupt()
        }
    }


    /** 收到停止跟踪事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: C12StopTrackingEvent) {
        // Subscribed on the main thread through EventBus; the handler only logs.
        LogUtils.test("cxc-onEventMainThread-")
    }

    /**
     * Idle thread that wakes at least once a second until stopAndJoin clears running; the loop
     * does no other work.
     */
    inner class WaitLoopThread : Thread() {
        private val lock = java.lang.Object()

        private var running: Boolean = false
        override fun start() {
            synchronized(lock) {
                // Set under the lock before super.start(), so run() sees true on its first check.
                this.running = true
            }
            super.start()
        }

        override fun run() {
            super.run()
            while (true) {
                if (!running) {
                    break
                }
                synchronized(lock) {
                    // The 1000 ms timeout bounds each wait, so the flag is rechecked every second
                    // even if a notify is missed; the notify in stopAndJoin ends the wait early.
                    lock.wait(1000)
                }
            }
        }

        /**
         * Blocks the caller until run() returns. If the caller is interrupted while joining, this
         * thread is interrupted instead and no exception is rethrown.
         */
        fun stopAndJoin() {
            synchronized(lock) {
                this.running = false
                lock.notify()
            }
            try {
                join()
            } catch (e: InterruptedException) {
                try {
                    interrupt()
                } catch (e1: Exception) {

                }
            }
        }
    }

    /**
     * 根据连接状态更新UI
     *
     * @param relayState 连接状态, -1：断开
     */
    fun updateRelayUi(relayState: Int) {
        // 0 shows both relay layouts with the connected arrow; 1 shows both with the disconnected
        // arrow; 2 shows the outer layout and the disconnect icon but hides the inner one; -1
        // hides both layouts. The airplane-receiver icon is hidden in every case, and any other
        // value is only stored without touching views. The field is set first, so the relayState
        // >= 0 check in onReadData sees the newest value.
        this.relayState = relayState
        if (relayState == 0) {
            if (ml_401D_AllRelayAndAirplane != null && relayState != -1) {
                ml_401D_AllRelayAndAirplane!!.setVisibility(View.VISIBLE)
            }
            if (ml_401D_RelayAndAirplane != null && relayState != -1) {
                ml_401D_RelayAndAirplane!!.setVisibility(View.VISIBLE)
            }
            if (mRelayToAirplane != null) {
                mRelayToAirplane?.setImageResource(R.drawable.icon_arrow_right_connect)
            }
            if (mAirplaneReceiver != null) {
                mAirplaneReceiver!!.setVisibility(View.GONE)
            }
            if (mRelayDisconnect != null) {
                mRelayDisconnect!!.setVisibility(View.GONE)
            }
        } else if (relayState == 1) {
            if (ml_401D_AllRelayAndAirplane != null && relayState != -1) {
                ml_401D_AllRelayAndAirplane!!.setVisibility(View.VISIBLE)
            }
            if (ml_401D_RelayAndAirplane != null && relayState != -1) {
                ml_401D_RelayAndAirplane!!.setVisibility(View.VISIBLE)
            }
            if (mRelayToAirplane != null) {
                mRelayToAirplane?.setImageResource(R.drawable.icon_arrow_right_disconnect)
            }
            if (mAirplaneReceiver != null) {
                mAirplaneReceiver!!.setVisibility(View.GONE)
            }
            if (mRelayDisconnect != null) {
                mRelayDisconnect!!.setVisibility(View.GONE)
            }
        } else if (relayState == 2) {
            if (ml_401D_AllRelayAndAirplane != null && relayState != -1) {
                ml_401D_AllRelayAndAirplane!!.setVisibility(View.VISIBLE)
            }
            if (ml_401D_RelayAndAirplane != null) {
                ml_401D_RelayAndAirplane!!.setVisibility(View.GONE)
            }
            if (mRelayToAirplane != null) {
                mRelayToAirplane?.setImageResource(R.drawable.icon_arrow_right_disconnect)
            }
            if (mAirplaneReceiver != null) {
                mAirplaneReceiver!!.setVisibility(View.GONE)
            }
            if (mRelayDisconnect != null) {
                mRelayDisconnect!!.setVisibility(View.VISIBLE)
            }
        } else if (relayState == -1) {
            if (ml_401D_AllRelayAndAirplane != null) {
                ml_401D_AllRelayAndAirplane!!.setVisibility(View.GONE)
            }
            if (ml_401D_RelayAndAirplane != null) {
                ml_401D_RelayAndAirplane!!.setVisibility(View.GONE)
            }
            if (mRelayToAirplane != null) {
                mRelayToAirplane?.setImageResource(R.drawable.icon_arrow_right_disconnect)
            }
            if (mAirplaneReceiver != null) {
                mAirplaneReceiver!!.setVisibility(View.GONE)
            }
            if (mRelayDisconnect != null) {
                mRelayDisconnect!!.setVisibility(View.GONE)
            }
        }
    }

    var connectRunnalbe: Runnable? = null

    /**
     * Posted by scheduleRelayReset; it runs on the handler 5 s after the last read and marks the
     * relay as disconnected.
     */
    var resetRelayTask: Runnable = object : Runnable {
        override fun run() {
            connectRelay = false
            updateRelayUi(-1)
        }
    }

    /**
     * Written only by updateRelayUi; onReadData re-arms the rate refresh only while this is 0 or
     * above.
     */
    private var relayState = -1

    /**
     * LibKit may return null; then neither the relay watchdog nor the rate refresh is ever
     * scheduled.
     */
    private val handler: Handler? = LibKit.getHandler()

    /** 刷新 */
    private val rateRefreshTask = RateRefreshTask()

    /**
     * Removing before posting keeps at most one reset pending; for example, reads at 0 s and 3 s
     * move the reset to 8 s.
     */
    private fun scheduleRelayReset() {
        if (handler != null) {
            handler.removeCallbacks(resetRelayTask)
            handler.postDelayed(resetRelayTask, 5000L)
        }
    }

    /**
     * 读取数据
     */
    private val dataCallback: ConnectionListener = object : ConnectionListener {
        override fun onConnectSuccess() {
            LogUtils.test("cxc-onConnectSuccess")
        }

        override fun onConnectFail(t: Throwable?) {
            LogUtils.test("cxc-onConnectFail")
        }

        override fun onDisconnect() {
            LogUtils.test("cxc-onDisconnect")
        }

        override fun onReadData(msg: ByteArray?) {
            // Re-armed before the null check, so even an empty read counts as activity for the
            // watchdog.
            scheduleRelayReset()
            if (msg == null) return
            // Decoded with the platform default charset and trimmed, so the prefix checks below
            // ignore leading whitespace.
            val reply = String(msg).trim()

            // The prefix check ignores case; while relayState is 0 or more, each such reply pushes
            // RateRefreshTask CacheHelper.isOverTimeRateValue ms into the future, so it fires only
            // after that long without another "AT+OK".
            if (reply.startsWith("AT+OK", true) && relayState >= 0) {
                //收到其他类指令,重新计时
                if (handler != null) {
                    handler.removeCallbacks(rateRefreshTask)
                    handler.postDelayed(rateRefreshTask, CacheHelper.isOverTimeRateValue);
                }
            }
            if (reply.startsWith("AT+RELAY", true)) {
                var matcher = Regex("-a(\\d+)").find(reply)
                // -a 的值目前不做处理
                matcher?.let { matchGroup ->
                    if (matchGroup.groupValues[1] != null) {
                        val modeTag = matchGroup.groupValues[1]

                        if ("0" == modeTag) {

                        } else if ("1" == modeTag) {

                        }
                    }
                }

                // Only the first "-e" followed by digits counts: "AT+RELAY -e1" gives "1" and
                // posts SecondaryActionRunnable with code 16 on the UI thread, "-e0" posts
                // SwitchRunnable with code 14, and any other number does nothing.
                matcher = Regex("-e(\\d+)").find(reply)
                matcher?.let { matchGroup ->
                    if (matchGroup.groupValues[1] != null) {
                        val modeTag = matchGroup.groupValues[1]
                        if ("0" == modeTag) {
                            requireActivity().runOnUiThread(
                                SwitchRunnable(this@GalbedexC01VideoFragment, 14)
                            )
                        } else if ("1" == modeTag) {
                            requireActivity().runOnUiThread(
                                SecondaryActionRunnable(this@GalbedexC01VideoFragment, 16)
                            )
                        }
                    }
                }
            }
            // Keeps the text from the first "{" through the last "}", so "AT {\"k\":1} end" gives
            // {"k":1}. Parse errors are swallowed and leave connectRelay as it was.
            if (!reply.isBlank() && reply.contains("{") && reply.contains("}")) {
                val res = reply.substring(reply.indexOf("{"), reply.lastIndexOf("}") + 1)

                try {
                    val jsonObject = JSONObject(res);
                    LogUtils.test("cxc-json= $jsonObject")
                    if (jsonObject.has(CacheHelper.AR8030_SYS_INFO)) {
                        val infoObject =
                            jsonObject.getJSONObject(CacheHelper.AR8030_SYS_INFO);
                        // connectRelay changes only when the system-info object carries the relay
                        // key; otherwise the previous value stays.
                        if (infoObject.has(CacheHelper.RELAY_CONNECT)) {
                            connectRelay = infoObject.getBoolean(CacheHelper.RELAY_CONNECT)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /** The zoom loop a held zoom button posted; its touch listener removes it on release. */
    @JvmField var activeZoomTask: Runnable? = null

    /**
     * Each run subtracts one zoom step and reposts itself 25 ms later on LibKit's handler, so a 1
     * s hold gives about 40 steps until the task is removed from that handler. When the controller
     * is not a GalbedexCameraControl or has no payload, the step is skipped but the repost still
     * happens.
     */
    @JvmField val zoomOutTask = object : Runnable {
        override fun run() {
            (galbedexControl as? GalbedexCameraControl)?.payload?.subtractZoomRatios(null)
            LibKit.getHandler()?.postDelayed(this, 25L)
        }
    }

    /**
     * Same 25 ms self-reposting loop as zoomOutTask, but it adds one zoom step per run.
     */
    @JvmField val zoomInTask = object : Runnable {
        override fun run() {
            (galbedexControl as? GalbedexCameraControl)?.payload?.addZoomRatios(null)
            LibKit.getHandler()?.postDelayed(this, 25L)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
