/*
 * Connects a video page to its remote device and wires up its video, gimbal, record, LED, audio
 * and AR-home controls. Each onStart creates a fresh ConnectionManager whose link (USB pipeline,
 * serial port, loopback socket or UDP pipelines) is chosen by AppConnectCfg.deviceEnum, and each
 * onStop tears it down again through releaseFpv. The shared connectDelegate takes the device
 * session into deviceController when data connects, and passes incoming bytes to videoClient.
 * Camera commands go out as AT strings through deviceController, while gimbal moves go through
 * galbedexControl. EventBus config events, which are accepted only once viewReady is set at the
 * end of onViewCreated, update overlays, control menus and gimbal speed settings.
 */
package org.britevel.android.fragments.video

import app.tower.support.AppPreferences
import app.click2.ClickHandler
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import audiotasks.UnregisterRunnable
import app.callback.CallbackRunnable
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galbedex.fly.R
import com.galbedex.fpvlibrary.enums.Sizes
import com.galbedex.fpvlibrary.serial.SerialPortConnection
import com.galbedex.fpvlibrary.socket.SocketConnection
import com.galbedex.fpvlibrary.video.FPVVideoClient
import com.galbedex.fpvplayer.PlayerType
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.common.GimbalMoveMode
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.tower.basekit.model.ChangeFPVRecordStateEvent
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.utils.AppUtils
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey
import com.galbedex.yunlala.uavsdk.manager.KeyManager
import app.media.listeners.DispatchClickListener
import app.chooser.FragmentTarget
import app.selector.FileSelection
import app.support.AppFileUtils
import app.rtk.AudioSender
import app.rtk.BoundPipelineListener
import app.rtk.ButtonConfigLoader
import app.rtk.ConnectionManager
import app.rtk.HomePositionTracker
import app.rtk.PrimaryPipelineListener
import app.rtk.SecondaryPipelineListener
import app.rtk.SerialDelegate
import app.rtk.SocketDelegate
import app.rtk.VideoTracker
import app.ui.clicks.ClickListener
import app.ui.clicks.ViewClickListener
import org.britevel.android.dialogs.AudioRecordSettingDialog
import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.enums.SelectCameraEnum
import org.britevel.android.enums.SelectDeviceEnum
import org.britevel.android.enums.SelectMaxWindowsEnum
import org.britevel.android.fragments.FlightDataFragment
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexControl
import org.britevel.android.model.AppConnectCfg
import org.britevel.android.model.ChangeFPVCfgEvent
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI
import org.britevel.android.view.DirectionView
import org.britevel.android.view.arhome.AROverlayView
import org.britevel.android.view.arhome.GuideDirectionView
import org.britevel.android.view.video.DetectionTargetView
import org.britevel.android.view.video.FPVInteractionWidget
import org.britevel.android.view.video.MyFPVWebWidget
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import runnables.ReleaseRunnable
import settings.AppSettings
import app.ui.dispatch.UiTaskRunnable
import adapter.DeviceController
import adapter.FpvSettingsCallback
import app.ui.dialog.CameraControlDialog
import adapter.HomeLocationUpdater
import adapter.MotorButtonTouchListener
import java.net.InetAddress
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Base class for the video pages. Subclasses supply the layout through getLayoutResId and their
 * own views through setupViews. It also handles dialog callbacks, routing each by its tag in
 * onDialogYes.
 */
abstract class BaseVideoFragment : Fragment(), BaseDialogFragment.DialogCallback {

    companion object {

        const val STATE_DEFAULT: Int = 0
    }

    /**
     * Replaced with a new instance on every initFpv call and set back to null in releaseFpv, so it
     * holds a value only between onStart and onStop.
     */
    @JvmField var connectionManager: ConnectionManager? = null

    // 上一次的航向速度
    @JvmField var lastYawSpeed = 0

    // 上一次的俯仰速度
    @JvmField var lastPitchSpeed = 0

    @JvmField var webWidget: MyFPVWebWidget? = null

    /**
     * Set only at the end of onViewCreated. Both EventBus handlers return early until then, so no
     * event reaches views that have not been looked up yet.
     */
    @JvmField var viewReady: Boolean = false

    @JvmField var isFirstVideo: Boolean = false

    /**
     * Keeps -1 until onViewCreated reads the arguments. If arguments exist but lack "HostAddress",
     * Bundle.getInt gives 0 instead.
     */
    @JvmField var hostAddress: Int = -1


    /**
     * Receives the device data stream from connectDelegate, which also starts and stops its
     * playback. Every use is null-safe, so nothing happens while it is unset.
     */
    @JvmField var videoClient: FPVVideoClient? = null

    @JvmField val settings: AppSettings = AppSettings.getInstance()

    @JvmField var cameraEnum: SelectCameraEnum = SelectCameraEnum.HIDE

    @JvmField var playerPath: String = ""

    @JvmField var interactionWidget: FPVInteractionWidget? = null

    @JvmField var arOverlayView: AROverlayView? = null
    // The home point shown on the AR overlay (CallbackTask type 13 replaces it when home moves).
    @JvmField var arOverlayListener: AROverlayView.OverlayPoint? = null

    @JvmField var guideDirectionView: GuideDirectionView? = null

    /**
     * Selects which pad updateControlType shows: 0 shows neither, 1 shows tripodCtrlsView and 2
     * shows directionView.
     */
    @JvmField var showCtrlType: Int = 0
    /**
     * Set from the arguments, then rewritten by openControlMenu (true) and closeControlMenu
     * (false). The ChangeFPVCfgEvent handler reads it to decide which of the two to call again.
     */
    @JvmField var isMaxWindow: Boolean = false

    @JvmField var controlView: View? = null

    @JvmField var tripodCtrlsView: View? = null

    @JvmField var tripodCtrlContainer: View? = null

    @JvmField var continuousShootingImage: ImageView? = null

    @JvmField var directionView: DirectionView? = null

    @JvmField var detectionTargetView: DetectionTargetView? = null

    @JvmField var deviceController: DeviceController? = null

    /**
     * Reset, and its tracker released, only in onDestroy, so it lives across the onStart/onStop
     * cycles.
     */
    @JvmField var videoTracker: VideoTracker = VideoTracker()

    @JvmField var galbedexControl: GalbedexControl? = null

    @JvmField var recordingText: View? = null

    @JvmField var recordingIcon: View? = null

    // Whether the camera is recording, as last reported or switched from here
    @JvmField var fpvFlag = false

    @JvmField var recordButton: FloatingActionButton? = null

    @JvmField var overlayListener: AROverlayView.OverlayListener? = null

    /**
     * Gimbal speed gear used by controlGimbal: the fixed speed in uniform mode, and the clamp
     * limit or multiplier in the other modes. Refreshed from CacheHelper on speed-update events.
     */
    @JvmField var speedGear: Int = 2

    @JvmField var gimbalMoveMode: GimbalMoveMode = GimbalMoveMode.UNIFORM_SPEED

    @JvmField var camerasPopup: PopupWindowSetCamersUI? = null


    /**
     * Slot 0 holds the sight view and slot 1 the support-line view; showAuxiliaryLine and
     * showLockView index into this array.
     */
    @JvmField val auxiliaryViews = arrayOfNulls<View>(2)


    @JvmField var isReleased = false

    /**
     * initializes the connection to the remote device, according to the current connection type.
     */
    open fun initFpv() {
        // For a page that is not an FpvFragment, only H12Pro, H12Pro_S1Pro_4G and G30_GR03 pass
        // this check. Of the cases below, only the GR03 branch can then be reached, because H12Pro
        // falls to else.
        if (!isFpvSupported()){
            return
        }
        printLog("initFpv 喊话初始化")
        // The manager and its delegate are stored before the device switch, so connectionManager
        // is set even when a branch fails or returns early.
        ConnectionManager().also {
            connectionManager = it
            it.delegate = connectDelegate
            val deviceEnum = AppConnectCfg.deviceEnum
            it.deviceType = deviceEnum
            when (deviceEnum) {

                /*T12,和H12适用同一个遥控模式*/
                SelectDeviceEnum.T12, SelectDeviceEnum.H12 -> {
                    // If the pipeline cannot be created, the null is still stored on the manager
                    // and return@also skips the rest of the switch, so no listener is set and
                    // nothing is connected.
                    val pipeline = PipelineManager.createT10T12VideoUSBSerialPipeline()
                    it.pipeline = pipeline
                    if (pipeline == null) {
                        return@also
                    }
                    pipeline.setOnCommListener(BoundPipelineListener(it,pipeline))
                    PipelineManager.connectPipeline(pipeline)
                }

                /*C10,或者国度遥控*/
                SelectDeviceEnum.C10, SelectDeviceEnum.NeoLink_Deluxe -> {
                    // Port name, baud rate and builder flags are fixed here. The delegate is
                    // attached before openConnection so it is in place when the connection opens.
                    val portName = "/dev/ttyHS0"
                    val baudrate = 4000000
                    it.serialConnection = SerialPortConnection.newBuilder(portName,baudrate)
                        .flags(8192)
                        .build()
                    it.serialConnection?.setDelegate(SerialDelegate(it))
                    try {
                        // A missing native library surfaces as UnsatisfiedLinkError, which is an
                        // Error and not an Exception, hence the second catch. In both cases the
                        // failure is only printed and the fragment goes on without a link.
                        it.serialConnection?.openConnection()
                    }
                    catch (e: Exception) { e.printStackTrace() }
                    catch (e: UnsatisfiedLinkError) { e.printStackTrace() }
                }
                /*模拟器模式*/
                SelectDeviceEnum.Simulator -> {
                    try {
                        // Simulator mode uses a loopback socket with local port 13551 and remote
                        // port 13552. If construction throws, socketConnection stays unset and the
                        // null-safe openConnection below does nothing.
                        it.socketConnection = SocketConnection(13551, InetAddress.getByName("127.0.0.1"), 13552)
                        it.socketConnection?.setDelegate(SocketDelegate(it))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        it.socketConnection?.openConnection()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                SelectDeviceEnum.G190_GR03, SelectDeviceEnum.G60_GR03, SelectDeviceEnum.G80_GR03, SelectDeviceEnum.G90_GR03,
                SelectDeviceEnum.G30_GR03 -> {

                    // 开发者测试位 8：只创建 4701 管道
                    val cdataSelect: Boolean = CacheHelper.developerTestBit.get(8)

                    // With developer test bit 8 on, only the 4701 pipeline is made and
                    // PrimaryPipelineListener handles it. Otherwise a 4702 pipeline is connected
                    // first, then a 4701 pipeline with SecondaryPipelineListener.
                    if (cdataSelect) {
                        val uavHost = AppPreferences.getInstance().radioIp
                        val cdataPort = 4701
                        val devicePort = 4701
                        PipelineManager.createUDPPipeline(cdataPort, uavHost, devicePort).also { pipeline ->
                            it.primaryPipeline = pipeline
                            pipeline?.setOnCommListener(PrimaryPipelineListener(it))

                            try {
                                it.primaryPipeline?.let { primary ->
                                    PipelineManager.connectPipeline(primary)
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            } catch (e: UnsatisfiedLinkError) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // G12 与 G30_GR03 的设备地址不同
                        val deviceHost = if (AppConnectCfg.deviceEnum != SelectDeviceEnum.G12
                            && AppConnectCfg.deviceEnum != SelectDeviceEnum.G30_GR03) {
                            AppPreferences.getInstance().radioIp
                        } else {
                            AppPreferences.getInstance().serverIpTrimmed
                        }
                        // For G30_GR03 the address comes from serverIpTrimmed, and for the other
                        // GR03 models it comes from radioIp. A null pipeline is stored but not
                        // connected.
                        PipelineManager.createUDPPipeline(4702, deviceHost, 4702).also { pipeline ->
                            it.secondaryPipeline = pipeline
                            if (pipeline != null) {
                                try {
                                    PipelineManager.connectPipeline(pipeline)
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                } catch (e: UnsatisfiedLinkError) {
                                    e.printStackTrace()
                                }
                            }
                        }


                        val localPort = 4701 //local 是指自己进行连接占用的端口
                        val uavHost = AppPreferences.getInstance().radioIp
                        val devicePort = 4701
                        // This pipeline is stored as primaryPipeline in both modes, so
                        // PrimaryPipelineListener or SecondaryPipelineListener is the only
                        // difference the developer bit makes on port 4701.
                        PipelineManager.createUDPPipeline(localPort, uavHost, devicePort).also { pipeline ->

                            it.primaryPipeline = pipeline
                            pipeline?.setOnCommListener(SecondaryPipelineListener(it))

                            try {
                                it.primaryPipeline?.let { primary ->
                                    PipelineManager.connectPipeline(primary)
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            } catch (e: UnsatisfiedLinkError) {
                                e.printStackTrace()
                            }
                        }

                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Pairs with the register call in onCreate, so events stop arriving only once the fragment
     * itself is destroyed, not when its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        videoTracker.run {
            reset()
            tracker.releaseTracker()
        }

    }

    //开启录音
    @JvmField var audioRecordDialog: AudioRecordSettingDialog? = null

    @JvmField var audioSender: AudioSender = AudioSender.INSTANCE

    /**
     * The dialog is created once and then reused, so the file listener is attached only on the
     * first call. Later calls just reopen it with the same audioSender.
     */
    fun openAudioRecordDialog() {

        if (audioRecordDialog != null) {
            audioRecordDialog?.open(activity, audioSender)
            return
        }
        audioRecordDialog = AudioRecordSettingDialog(activity).also {
            it.fileActionListener = object : AudioRecordSettingDialog.OnFileActionListener {
                override fun onFileAction() {
                    val fragmentActivity = activity
                    if (fragmentActivity is AppCompatActivity) {
                        // The picker is started only when the host is an AppCompatActivity; under
                        // any other host the file action does nothing. 10005 is the request code
                        // onActivityResult checks for.
                        AppFileUtils.configureSelector(fragmentActivity, FileSelection(FragmentTarget(this@BaseVideoFragment)), "mp3", 10005)
                    }
                }
            }
            it.open(activity, audioSender)
        }
    }

    // The mp3 picker above starts from this fragment, so its result comes back here (not to
    // FlightActivity, which handles the same request code); it is passed on the same way.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and any other request code are ignored, so only a successful mp3
        // selection is passed on.
        if (resultCode == Activity.RESULT_OK && requestCode == 10005) {
            AppFileUtils.postSelectedFile(data, requestCode)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists. The viewReady checks in the handlers cover that window.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container,false)
    }

    abstract fun getLayoutResId(): Int

    /**
     * Order matters here: arguments are read first, views are looked up, setupViews runs, and only
     * then is viewReady set and the stored config replayed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setArOverlayVisible(false)
        arguments?.let {
            // Arguments, when present, must carry a non-null cameraEnum, since the cast to the
            // non-null type fails otherwise. Missing strings and booleans fall back to their
            // defaults.
            cameraEnum = it.getSerializable("cameraEnum") as SelectCameraEnum
            playerPath = it.getString("PlayerPath") ?: ""
            isFirstVideo = it.getBoolean("isFirst", false)
            hostAddress = it.getInt("HostAddress")
            isMaxWindow = it.getBoolean("isMaxWindow", false)
        }

        tripodCtrlsView = view.findViewById(R.id.tripod_ctrls_fl)

        val fpvActionLight = view.findViewById<View>(R.id.fab_action_light)
        fpvActionLight?.setOnClickListener(ClickHandler(this,6))

        recordButton = view.findViewById(R.id.floating_action_record)

        view.findViewById<View>(R.id.iv_action_recording)?.let {
            recordingIcon = it
            val animation = AnimationUtils.loadAnimation(context, R.anim.action_record_ing)

            it.startAnimation(animation)
        }
        recordingText = view.findViewById(R.id.tv_action_recording)
        continuousShootingImage = view.findViewById(R.id.ige_continuous_shooting)


        // The call, camera-switch and ejection controls are shown and wired only when
        // isFpvSupported allows it; otherwise they keep their layout visibility.
        val flagC10  = isFpvSupported()

        if (flagC10) {
            val fpvActionCall = view.findViewById<View>(R.id.floating_action_call)
            fpvActionCall?.run {
                visibility = View.VISIBLE
                setOnClickListener(DispatchClickListener(this@BaseVideoFragment,9))
            }

            val rcv = view.findViewById<View>(R.id.right_fpv_c10_ll)
            rcv?.visibility = View.VISIBLE

            val fpvActionSwitchCamera = view.findViewById<View>(R.id.fab_action_switch_camera)
            fpvActionSwitchCamera?.setOnClickListener(ClickListener(this@BaseVideoFragment,8))

            val fpvActionEjection = view.findViewById<ImageButton>(R.id.fab_action_jettisonin)
            fpvActionEjection?.setOnTouchListener(MotorButtonTouchListener(this@BaseVideoFragment,fpvActionEjection))
        }

        controlView = view.findViewById(R.id.view_control_fl)
        // Only these four page types look up the tripod controller container, so
        // tripodCtrlContainer stays null elsewhere and the menu methods skip it.
        if (this is GalbedexC10VideoFragment || this is GalbedexC12VideoFragment || this is GalbedexC20VideoFragment
           ||  this is C10AndNERtcVideoFragment
        ) {
            //遥控器显示
            view.findViewById<View>(R.id.tripod_ctrl_container)?.let {
                tripodCtrlContainer = it
                it.visibility = if (CacheHelper.isShowTripodCtrl()) View.VISIBLE else View.GONE
            }
        }
        val adjustAction = view.findViewById<View>(R.id.fab_action_adjust)
        adjustAction?.setOnClickListener(ViewClickListener(this@BaseVideoFragment, 4))

        // Either lookup may return null in a layout without that view. showAuxiliaryLine then
        // changes nothing for that slot.
        auxiliaryViews[0] = view.findViewById(R.id.fpv_sight_view)
        auxiliaryViews[1] = view.findViewById(R.id.support_line_view)


        interactionWidget = view.findViewById<FPVInteractionWidget>(R.id.fpv_interaction_widget)?.also {

            // Gesture gimbal control starts off and is switched on only by openControlMenu, when
            // CacheHelper.fpvEnableGesture is set.
            it.setGimbalControlEnabled(false)
        }

        arOverlayView = view.findViewById(R.id.view_ar_overlay)
        val guideView = view.findViewById<GuideDirectionView>(R.id.view_ar_guide_direction)
        guideDirectionView = guideView
        arOverlayView?.setGuideDirectionView(guideView)

        // The contains check keeps the same listener from being added twice when the view is
        // created again. invalidate redraws the overlay with it.
        overlayListener?.let { listener ->
            arOverlayView?.let {
                if (!it.overlayListeners.contains(listener)) {
                    it.overlayListeners.add(listener)
                    it.invalidate()
                }
            }
        }

        setupViews(view)

        // Set after setupViews so subclass views exist before any event handler runs.
        viewReady = true

        // Replays the stored settings with every flag set, so sight lines, pad type and gimbal
        // speed match CacheHelper without waiting for a real event. Input type 0 keeps any
        // detection target.
        onEventFPVCfgUpdate(ChangeFPVCfgEvent(0, true, true, true))
        //第一次显示数据
        if (isMaxWindow) {
            openControlMenu(0)
        }else{
            closeControlMenu(0)
        }
    }

    abstract fun setupViews(view: View)
    /**
     * Shared by every ConnectionManager this fragment creates. releaseFpv detaches it before
     * dropping the manager.
     */
    @JvmField val connectDelegate: ConnectDelegate = object : ConnectDelegate {
        override fun onDataClose() {
            videoClient?.stopPlayback()
        }

        override fun onDataConnect() {
            // deviceController is taken from the session only on data connect, so AT commands sent
            // before that, or without a connection, are dropped by the null-safe calls.
            // AudioSender.dataSink is shared, so the last fragment to connect owns it.
            deviceController = connectionManager?.session
            AudioSender.dataSink = deviceController
            videoClient?.startPlayback()
        }

        override fun onDataReceived(receivedByte: ByteArray, offset: Int, length: Int) {
            videoClient?.received(receivedByte, offset, length)
        }

    }

    open fun getPlayerType(): PlayerType {
        return PlayerType.AUTO
    }

    /**
     * Every start runs the UI task, binds the virtual stick buttons, opens a new connection and
     * joins home tracking. onStop undoes the connection and tracking.
     */
    override fun onStart() {
        super.onStart()
        initOnStart(null)
        useCustomRemoteControlButtons()//绑定虚摇杆
        initFpv()

        // 获取飞机定位信息
        val tracker = HomePositionTracker.getInstance()
        // The same homeListener instance is used in onStop, so the contains check and the later
        // remove stay paired.
        val listener = homeListener
        if (!tracker.listeners.contains(listener)) {
            tracker.listeners.add(listener)
        }
        // A home already known to the tracker is sent at once as a clone, so a page that starts
        // late shows it without waiting for the next change.
        tracker.homePosition?.let { home ->
            listener.onHomeChanged(home.clone())
        }

        val heartbeatTracker = HomePositionTracker.getInstance()
        // The tracker's ready flag makes sure the heartbeat listener is registered only once, even when
        // several video fragments start.
        if (!heartbeatTracker.ready) {
            heartbeatTracker.ready = true
            KeyManager.getInstance().addListener(FlightControllerKey.AircraftHeartbeat, heartbeatTracker.heartbeatListener)
        }
    }

    /**
     * Created with the fragment and reused across starts, which lets onStop remove exactly the
     * listener onStart added.
     */
    @JvmField val homeListener: HomePositionTracker.HomeListener = HomeLocationUpdater(this)


    /**
     * releaseFpv runs before the home listener is removed. The heartbeat flag is cleared so the
     * next onStart registers the heartbeat listener again.
     */
    override fun onStop() {
        super.onStop()

        releaseFpv()

        HomePositionTracker.getInstance().listeners.remove(homeListener)
        val heartbeatTracker = HomePositionTracker.getInstance()
        heartbeatTracker.ready = false
        KeyManager.getInstance().removeListener(heartbeatTracker.heartbeatListener)
    }

    open fun initOnStart(savedInstanceState: Bundle?) {
        LibKit.getHandler()?.post(UiTaskRunnable(this, 14))
    }

    /**
     * The teardown order is: stop playback, post the release task, disconnect, then detach the
     * delegate and drop the manager. deviceController is left as it is.
     */
    open fun releaseFpv() {
        videoClient?.stopPlayback()
        LibKit.getHandler()?.post(ReleaseRunnable(this, 13))
        // Clearing the delegate detaches this fragment's connectDelegate from the old manager
        // before the reference is dropped, and initFpv builds a new one on the next start.
        connectionManager?.disconnect()
        connectionManager?.delegate = null
        connectionManager = null
        if (isFpvSupported()){
            audioSender.stopSending()
            // UnregisterRunnable is posted 200 ms after stopSending rather than run at once.
            LibKit.getHandler()?.postDelayed(UnregisterRunnable, 200)
            // stopSending has already interrupted and dropped AudioSender's send thread, its only
            // worker, so nothing else is left to stop here.
        }
    }

    /**
     * Shows the recording state held in fpvFlag on the record button; with showToast the start or
     * stop is also told. A detached fragment, or one without the button, is left as it is.
     */
    fun refreshRecordState(showToast: Boolean) {
        if (isDetached) return
        val button = recordButton ?: return
        if (fpvFlag) {
            if (showToast) ToastShow.showMsg(R.string.start_recording)
            button.setImageResource(R.drawable.floating_action_button_fpv_action_record_ing)
        } else {
            if (showToast) ToastShow.showMsg(R.string.stop_recording)
            button.setImageResource(R.drawable.newui_floating_action_button_fpv_action_record_stop)
        }
    }

    /**
     * The record button toggles the recording state (fpvFlag), shows it, then hands the new state
     * to onRecord, which starts or stops the camera's recording (the pages' record hook).
     */
    fun bindRecordToggle(onRecord: (Boolean) -> Any?) {
        recordButton?.setOnClickListener {
            fpvFlag = !fpvFlag
            refreshRecordState(true)
            onRecord(fpvFlag)
        }
    }

    /** The call button's camera controls: their changes go to the camera as AT commands (deviceController). */
    fun showCameraControlDialog() {
        val dialog = CameraControlDialog(requireContext())
        dialog.listener = FpvSettingsCallback(this)
        dialog.show()
    }

    /** The counterpart of releaseFpv for a page whose video comes back; the base has nothing to resume. */
    open fun resumeFpv() {
    }

    /**
     * The LED state is flipped before the command is built, so the command sent matches the new
     * state. Without a deviceController nothing is flipped or sent.
     */
    open fun toggleLed() {
        deviceController?.let {
            it.isLedOn = !it.isLedOn
            val cmd = if (it.isLedOn) {
                "AT+LED -e1\r\n"
            }else{
                "AT+LED -e0\r\n"
            }
            it.send(cmd.toByteArray(Charsets.UTF_8))
        }
    }

    /**
     * The FpvFragment check comes first, so such a page is supported even under the flavor that
     * returns false for all others.
     */
    open fun isFpvSupported(): Boolean {
        if (this is FpvFragment) {
            return true
        }
        if (CacheHelper.flavor == "galbedex_fly_mx330") {
            return false
        }
        return AppConnectCfg.deviceEnum == SelectDeviceEnum.H12Pro
                || AppConnectCfg.deviceEnum == SelectDeviceEnum.H12Pro_S1Pro_4G
                || AppConnectCfg.deviceEnum == SelectDeviceEnum.G30_GR03
    }

    /**
     * Binds the virtual stick buttons only when the parent is a FlightDataFragment with a
     * virtualRockerHelper. isFirstVideo picks button helpers 0 and 1, and any other window picks 2
     * and 3.
     */
    open fun useCustomRemoteControlButtons() {
        val fpvFragment: Fragment? = parentFragment
        if (fpvFragment is FlightDataFragment) {

            val vrHelper = fpvFragment.virtualRockerHelper
            vrHelper?.let {
                val isLeft = isFirstVideo
                val isMaxWindow = isMaxWindow
                val handlers = galbedexControl?.getButtonHandlers()
                val handlerSize = handlers?.size ?: 0
                // isLeft true gives indices 0 and 1; false gives 2 and 3. The local isMaxWindow is
                // used only in the log line.
                val isMaxAndLeft = if (isLeft) 0 else 2
                for (i in 0 until 2) {
                    val ii = isMaxAndLeft + i
                    val rc = it.buttonHelpers[ii]
                    rc?.let { buttonHelper ->
                        //单屏支持全部
                        var enable = true
                        // With more than one camera, the first window is enabled unless maxWindows
                        // is VIDEO2, and the second window only when it is. Example: two cameras
                        // and VIDEO2 give enable false for the first window and true for the
                        // second.
                        if (!AppConnectCfg.isMost1Camera()) {
                            enable = isLeft == (AppConnectCfg.maxWindows != SelectMaxWindowsEnum.VIDEO2)
                        }
                        LogUtils.test("useCustomRemoteControlButtons isFirst $isLeft ,,,isMaxWindow $isMaxWindow ,,,i $ii ,,,enable $enable ")
                        // Handlers are bound by position i, so a window only uses as many buttons
                        // as galbedexControl provides.
                        if (CacheHelper.fpvEnableRc && enable && i < handlerSize && handlers != null) {
                            handlers[i]?.let { handler ->
                                buttonHelper.setConfig(ButtonConfigLoader.loadButtonConfigs(), handler)
                                buttonHelper.start()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Clearing here means no View from the destroyed hierarchy stays in viewCache while the
     * fragment lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Any index outside 0..1 is ignored. An empty slot is skipped by the null-safe call.
     */
    fun showAuxiliaryLine(visable: Boolean, i: Int) {
        if (i in 0..1) auxiliaryViews[i]?.visibility = if (visable) View.VISIBLE else View.GONE
    }

    /**
     * Acts on the same two auxiliaryViews slots as showAuxiliaryLine, with the same range check.
     */
    fun showLockView(isLocked: Boolean, i: Int) {
        if (i in 0..1) {
            auxiliaryViews[i]?.visibility = if (isLocked) View.VISIBLE else View.GONE
        }
    }


    /**
     * Hides every control overlay and marks the page as not max window. Input type 2 also clears
     * the detection target.
     */
    open fun closeControlMenu(showCtrlType: Int) {
        printLog("closeControlMenu")
        isMaxWindow = false
        controlView?.visibility = View.GONE
        tripodCtrlsView?.visibility = View.GONE
        directionView?.visibility = View.GONE
        interactionWidget?.setGimbalControlEnabled(false)
        detectionTargetView?.visibility = View.GONE
        tripodCtrlContainer?.visibility = View.GONE
        if (showCtrlType == 2) detectionTargetView?.clearTarget()


    }


    /**
     * Marks the page as max window and shows the controls. updateControlType(-1) reapplies the
     * stored pad type without toggling it, and gesture control and the detection view follow their
     * CacheHelper flags.
     */
    open fun openControlMenu(showCtrlType: Int) {
        printLog("openControlMenu ShowCtrlType ${this.showCtrlType},,Gesture ${CacheHelper.fpvEnableGesture},,tracker ${CacheHelper.fpvEnableTracker}")
        isMaxWindow = true
        controlView?.visibility = View.VISIBLE
        updateControlType(-1)
        interactionWidget?.setGimbalControlEnabled(CacheHelper.fpvEnableGesture)
        detectionTargetView?.visibility = if (CacheHelper.fpvEnableTracker) View.VISIBLE else View.GONE
        tripodCtrlContainer?.visibility = if (CacheHelper.isShowTripodCtrl()) View.VISIBLE else View.GONE
        if (showCtrlType == 2) detectionTargetView?.clearTarget()
    }

    open fun printLog(message: String?) {

        LogUtils.test("VideoFragment ${this.javaClass.simpleName},path $playerPath,isFirstVideo $isFirstVideo,HostAddress $hostAddress,${message}")

    }

    /**
     * Routes confirmed dialogs by tag: calibration sends one AT command, and the size list sends a
     * video command followed by the formatted AE settings. Unknown tags are ignored.
     */
    override fun onDialogYes(dialog: BaseDialogFragment?, tag: String?, payload: Any?, which: Int) {
        when (tag) {
            "item_calibrate_fpv_dialog_tag" -> {
                //启动校准流程
                deviceController?.run {
                    send("AT+ANGLE -C1\r\n".toByteArray(Charsets.UTF_8))
                }
            }
            "list_size_dialog_tag" -> {
                if (payload is Sizes) {
                    deviceController?.run {
                        // A Sizes value outside P1 to P4 yields an empty string, so only the AE
                        // lines are sent.
                        val cmd = when (payload) {
                            Sizes.P1 -> "AT+VIDEO -m0 -p1 -f15 -b300 -e1 -g8\r\n"
                            Sizes.P2 -> "AT+VIDEO -m0 -p2 -f15 -b600 -e1 -g8\n"
                            Sizes.P3 -> "AT+VIDEO -m0 -p2 -f15 -b900 -e1 -g8\n"
                            Sizes.P4 -> "AT+VIDEO -m0 -p2 -f15 -b1200 -e1 -g8\n"
                            else -> ""
                        }
                        // aeIndex fills both the -o and the -a placeholders, and aemIndex fills
                        // -e. Locale.US keeps the numbers in ASCII digits.
                        val setIp = "AT+AE -o%d -i1 -h1 -r0\r\nAT+AEM -a%d -b0 -c0 -d0 -e%d -f1024 -g1024 -h1024\r\n"
                        val values = String.format(Locale.US, setIp, aeIndex, aeIndex, aemIndex)
                        send((cmd + values).toByteArray(Charsets.UTF_8))

                    }
                }
            }
        }
    }

    override fun onDialogNo(tag: String?, isCancel: Boolean) {

    }


    /**
     * A non-negative argument toggles the pad: if one is shown it is cleared to 0, otherwise the
     * argument is stored. Example: from 0, passing 2 shows directionView, and passing 2 again
     * hides it. A negative argument only reapplies the current state.
     */
    open fun updateControlType(showCtrlType: Int) {

        if (showCtrlType >= 0) {
            this.showCtrlType = if (this.showCtrlType > 0){
                0
            }else{
                showCtrlType
            }

        }
        when (this.showCtrlType) {
            0 -> {
                tripodCtrlsView?.visibility = View.GONE
                directionView?.visibility = View.GONE
            }
            1 -> {
                tripodCtrlsView?.visibility = View.VISIBLE

                directionView?.visibility = View.GONE
            }
            2 -> {
                tripodCtrlsView?.visibility = View.GONE

                directionView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Turns a stick angle in degrees and a strength into gimbal commands. The cosine part drives
     * yaw and the sine part drives pitch.
     */
    fun controlGimbal(angle: Float, strength: Float) {

        val radians = Math.toRadians(angle.toDouble())
        val length = strength.toDouble()
        // Both components are scaled by sqrt(2) times 1.25. Example: angle 0 and strength 50 give
        // lftShu about 88.39 and lftHeng 0. Angle 90 and strength 100 give lftHeng about 176.78.
        val lftHeng = sqrt(2.0) * (sin(radians) * length) * 1.25
        val lftShu = sqrt(2.0) * (cos(radians) * length) * 1.25
        val shuValue = lftShu.toInt()
        // When both components truncate to zero the stick counts as centred: an axis that was
        // still moving gets a zero-speed command, and the last speeds are cleared.
        if (shuValue == 0 && lftHeng.toInt() == 0) {
            if (lastYawSpeed != 0) galbedexControl?.setYaw(0f)
            if (lastPitchSpeed != 0) galbedexControl?.setPitch(0f)
            lastYawSpeed = 0
            lastPitchSpeed = 0
            return
        }
        // Uniform mode moves only one axis at a time, at ±speedGear. The other component must be
        // under 40 and the driving one over 80. Example: angle 45 and strength 50 give 62.5 on
        // both, so no command is sent.
        if (gimbalMoveMode.isUniformSpeedMode()) {
            //均速模式
            val speed = speedGear.toFloat()

            if (Math.abs(lftShu) < 40.0) {
                if (lftHeng > 80.0) {
                    galbedexControl?.setPitch(speed)
                } else if (lftHeng < -80.0) {
                    galbedexControl?.setPitch(-speed)
                }
            } else if (Math.abs(lftHeng) < 40.0) {
                if (lftShu > 80.0) {
                    galbedexControl?.setYaw(speed)
                } else if (lftShu < -80.0) {
                    galbedexControl?.setYaw(-speed)
                }
            }

        } else {
            //比例模式
            val hengValue = lftHeng.toInt()
            // Example: lftShu 88.39 gives 8.839. In accelerate mode with gear 2 that is clamped to
            // 2; otherwise it is multiplied by the gear to 17.68.
            val shuSpeed = lftShu.toFloat()
            val hengSpeed = lftHeng.toFloat()
            // Element 0 of the result gates the yaw update and element 1 gates the pitch update.
            val radianInterval = AppUtils.getMoveDeltaRadians(shuSpeed, hengSpeed)

            if (radianInterval[0]) {
                var speed = shuSpeed / 10.0f
                if (gimbalMoveMode.isAccelerateSpeedMode()) {
                    speed = if (speed > speedGear) speedGear.toFloat() else speed
                    speed = if (speed < -speedGear) (-speedGear).toFloat() else speed
                } else {
                    speed *= speedGear.toFloat()
                }
                // Sends when the component is non-zero, or when it has just dropped to zero after
                // a non-zero value, so the last sent speed is replaced.
                if (lastYawSpeed != 0 && shuValue == 0) {
                    galbedexControl?.setYaw(speed)
                } else if (shuValue != 0) galbedexControl?.setYaw(speed)
            }
            // The truncated component is stored even when the gate was closed, so the next call
            // compares against this value and not against the last speed sent.
            lastYawSpeed = shuValue

            if (radianInterval[1]) {
                var aglft = hengSpeed / 10.0f
                if (gimbalMoveMode.isAccelerateSpeedMode()) {
                    aglft = if (aglft > speedGear) speedGear.toFloat() else aglft
                    aglft = if (aglft < -speedGear) (-speedGear).toFloat() else aglft
                } else {
                    aglft *= speedGear.toFloat()
                }
                if (lastPitchSpeed != 0 && hengValue == 0) {
                    galbedexControl?.setPitch(aglft)
                } else if (hengValue != 0) galbedexControl?.setPitch(aglft)
            }

            // Like lastYawSpeed, this keeps the truncated component rather than the speed actually
            // sent.
            lastPitchSpeed = hengValue

        }

    }

    /**
     * Shows or hides the AR overlay and its guide arrow together; the argument does nothing else.
     */
    fun setArOverlayVisible(autoScan: Boolean) {
        if (autoScan) {
            arOverlayView?.visibility = View.VISIBLE

            guideDirectionView?.visibility = View.VISIBLE
        } else {
            arOverlayView?.visibility = View.GONE

            guideDirectionView?.visibility = View.GONE
        }
    }

    /**
     * Reuses any existing arguments bundle so other keys survive. The keys written here must match
     * those read in onViewCreated. Returns this so it can be chained after construction.
     */
    fun withArguments(
        cameraEnum: SelectCameraEnum?,
        firstWindow: Boolean,
        playerPath: String,
        hostAddress: Int,
        maxWindow: Boolean,
    ): BaseVideoFragment {
        val bundle = arguments ?: Bundle()

        bundle.putSerializable("cameraEnum", cameraEnum)
        bundle.putBoolean("isFirst", firstWindow)
        bundle.putString("PlayerPath", playerPath)
        bundle.putInt("HostAddress", hostAddress)
        bundle.putBoolean("isMaxWindow", maxWindow)

        arguments = bundle

        return this
    }


    /**
     * Asks the camera for its recording state on every record-state event once the view is ready.
     * Failures are only logged, so fpvFlag keeps its last value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFPVCfgUpdate(event: ChangeFPVRecordStateEvent?) {
        if (event == null) return
        if (!viewReady) {
            return
        }

        // 获取相机录像状态
        galbedexControl?.queryBoolean(
            object : CompletionCallbackWith<Boolean> {
                override fun onSuccess(t: Boolean?) {
                    LogUtils.test("ChangeFPVRecordStateEvent  获取相机录像状态ok $t")

                    // The callback may arrive off the main thread, so the result is passed to the
                    // UI thread. If the fragment has already been detached, the result is dropped.
                    activity?.runOnUiThread(CallbackRunnable(t,this@BaseVideoFragment,6))
                }

                override fun onFailure(error: SkyException) {
                    LogUtils.test("ChangeFPVRecordStateEvent  获取相机录像状态err $error")
                }

            })
    }

    /**
     * Each flag on the event refreshes one group: auxiliary lines, the pad and stick bindings, or
     * gimbal speed. Any mix of them can run in one event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFPVCfgUpdate(event: ChangeFPVCfgEvent?) {

        if (event == null) {
            return
        }
        if (!viewReady) {
            return
        }

        // Slot 0 follows the sight setting and slot 1 the support-line setting, both read from
        // CacheHelper.
        if (event.isAuxiliaryLine()) {
            showAuxiliaryLine(CacheHelper.fpvShowSight, 0)
            showAuxiliaryLine(CacheHelper.fpvShowSupportLine, 1)
        }
        // The pad type comes from CacheHelper before the menu is reopened or closed.
        // openControlMenu applies it through updateControlType(-1) without toggling, and input
        // type 2 clears the detection target.
        if (event.isPTZUpdate()) {
            showCtrlType = CacheHelper.fpvJoystickType
            if (isMaxWindow) {
                openControlMenu(event.getInputType())
            } else {
                closeControlMenu(event.getInputType())
            }

            useCustomRemoteControlButtons()
        }
        // The mode and gear are stored in fields first, so they are in place before moveGimbal is
        // called.
        if (event.isSpeedUpdate()) {
            //获取移动模式，匀速，加速度
            gimbalMoveMode = CacheHelper.getSpeedMode()
            //获取档位
            speedGear = CacheHelper.getSpeedGear(false)
            galbedexControl?.run {
                // Speed mode and gear are cached locally first, so controlGimbal uses the new
                // values even when galbedexControl is null.
                moveGimbal(gimbalMoveMode, speedGear)
            }
        }
    }





    /**
     * Open so subclasses can clear their own caches as well. onDestroyView calls it after the view
     * hierarchy is gone.
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Insertion-ordered map from Int to View, emptied by clearViewCache whenever the view is
     * destroyed.
     */
    @JvmField var viewCache: MutableMap<Int, View> = LinkedHashMap<Int, View>()




}
