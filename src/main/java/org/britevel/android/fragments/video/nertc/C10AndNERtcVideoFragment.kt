/*
 * Plays drone video over two paths, an RTSP player widget for the 2.4G link and an NERtc view for
 * the 4G stream, and switches between them by button, by EventBus event or automatically from the
 * air link's signal quality. initOnStart joins the room named by CacheHelper.YLL_SN, listens for
 * signal quality and starts SignalMonitorThread. Once a second that thread compares signalLevel
 * against thresholds, flips signalGood after a hold time, moves the connection's data source
 * between UART and MQTT, and turns 4G video on or off through VideoSwitch. mode, signalGood and
 * nertcActive are shared between UI handlers, event subscribers and that thread, and releaseFpv
 * undoes the listener, receiver, monitor and room.
 */
package org.britevel.android.fragments.video.nertc

import app.tower.support.AppPreferences
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import audio.AudioHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.netease.lava.nertc.sdk.NERtcEx
import com.galbedex.fly.R
import com.galbedex.fpvplayer.OnPlayerStateListener
import com.galbedex.fpvplayer.ffmpeg.FrameInfo
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.rcsdk.key.AirLinkKey
import com.galbedex.tower.basekit.model.Switch4GOr2D4GLinkEvent
import com.galbedex.tower.basekit.model.TipsFCClose4GVideoEvent
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.ToastShow
import evnorix.NetworkMonitor as ConnectionManager
import app.model.VideoControlListener
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import org.britevel.android.enums.VideoControlEnum
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexControl
import org.britevel.android.utils.AppUtil
import org.britevel.android.view.RCJoystickView
import org.britevel.android.view.video.MyFPVWebWidget
import org.britevel.android.view.video.MyNERtcVideoView
import org.britevel.services.android.impl.communication.connection.UDPAndMqttConnection
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import skydroidlink.GalbedexLink
import videolink.VideoSwitch

class C10AndNERtcVideoFragment : BaseVideoFragment() {
    /**
     * Set from the NERtc view's own width and height on each drawn frame, so both stay 0 until the
     * first 4G frame arrives.
     */
    var videoWidth = 0
    var videoHeight = 0

    private var videoView: MyNERtcVideoView? = null
    private var tag4gView: TextView? = null

    /** The local (RTSP) layout, the remote 4G view and the tip text the dispatchers toggle. */
    @JvmField var localVideoLayout: android.widget.FrameLayout? = null
    @JvmField var remoteVideoView: com.netease.lava.nertc.sdk.video.NERtcVideoView? = null
    @JvmField var tipText: TextView? = null

    /** Where the page's camera popup opens; a click with none set opens it at the clicked view. */
    @JvmField var popupAnchor: View? = null

    /** Told each time a step of the page's work advances. */
    fun interface ProgressCallback {
        fun notifyProgress()
    }

    /** The RTSP (2.4G) player; the NERtc view shows the 4G stream. */
    private var fpvWidget: MyFPVWebWidget? = null

    /** The gimbal's fine-angle panel (yt_v_layout), and the listener the page's gimbal actions go to. */
    private var angleControlView: View? = null
    @JvmField var controlListener: VideoControlListener? = null

    /** The voice help, on while the page runs. */
    private var audioHelper: AudioHelper? = null

    /**
     * True while the page is on 4G video with the MQTT data source; written by the monitor thread
     * and switchToMqttSource and read on the main thread, hence volatile.
     */
    @Volatile
    private var signalGood = false

    /**
     * Set only by the manual switches (button, event modes 1 and 2); outside AUTO the monitor uses
     * it instead of signalGood to decide whether 4G video should be on.
     */
    @Volatile
    private var nertcActive = false

    private var localBroadcastManager: LocalBroadcastManager? = null

    /**
     * The single SignalMonitorThread started by startMonitor; null after stopMonitor.
     */
    private var monitorThread: Thread? = null

    // 未登录时缓存的入房参数：token、roomID、userID
    @Volatile
    private var pendingParams: ConcurrentHashMap<String, String>? = null

    /**
     * Order matters: the room join and stream restart come first, then the signal listener and
     * monitor, and galbedexControl is only created here, so the restart inside joinRoom finds no
     * control link on this first call.
     */
    override fun initOnStart(args: Bundle?) {
        requireActivity().runOnUiThread {
            tag4gView?.text = "加载中"
        }

        // Empty token; if YLL_SN is empty, joinRoom returns before restarting the stream.
        joinRoom("", userId, CacheHelper.YLL_SN)

        // Each reading lands in signalLevel through signalQualityListener and is picked up by the
        // monitor on its next pass.
        KeyManager.listen(AirLinkKey.INSTANCE.keySignalQuality, signalQualityListener)

        //切数据源监听
        startMonitor()

        //初始化控制
        galbedexControl = GalbedexLink()

        // 语音帮助
        audioHelper = AudioHelper().also { it.isEnabled = true }
    }

    /**
     * Wires both video views, the buttons and the gimbal listeners; the RTSP player is started at
     * the end of the player setup, so the page opens on 2.4G.
     */
    override fun setupViews(view: View) {
        videoView = view.findViewById(R.id.video_fragment_nertc_video_view)
        // The listener reads the view's layout size, not the decoded frame's size.
        videoView?.setVideoFrameListener(MyNERtcVideoView.VideoFrameListener {
            // Each 4G frame drawn: the page keeps the size the video shows at.
            videoWidth = videoView?.width ?: 0
            videoHeight = videoView?.height ?: 0
        })

        tag4gView = view.findViewById(R.id.tv_4g_tag)
        fpvWidget = view.findViewById(R.id.fpvWidget)
        // Each callback is passed on to the widget itself after the page's own handling.
        fpvWidget?.onPlayerStateListener = object : OnPlayerStateListener {
            override fun onConnected() {
                LogUtils.test("RTSP连接成功")
                // Only the first RTSP connection of this fragment sets the tag; later reconnects
                // leave whatever text the monitor or switches last wrote.
                if (firstConnect) {
                    activity?.runOnUiThread {
                        tag4gView?.text = "2.4G图传"
                    }
                    firstConnect = false
                }
                fpvWidget?.onConnected()
            }

            override fun onDisconnect() {
                LogUtils.test("RTSP断开连接")
                // A dropped RTSP link hides and stops the player and shows the 4G view.
                notifyVideoDisconnected(this@C10AndNERtcVideoFragment)
                fpvWidget?.onDisconnect()
            }

            override fun onReadFrame(frameInfo: FrameInfo?) {
                fpvWidget?.onReadFrame(frameInfo)
            }
        }
        // Shows and starts the RTSP player and hides the NERtc view.
        refreshFpvView()

        //控制
        view.findViewById<View?>(R.id.btnOpen)?.setOnClickListener {
            // 打开4G视频
            VideoSwitch.getInstance().fourGVideo = true
        }

        view.findViewById<View?>(R.id.btnClose)?.setOnClickListener {
            // 关闭4G视频
            VideoSwitch.getInstance().fourGVideo = false
        }

        // Turns the local NERtc audio capture on; btnCloseA below turns it off.
        view.findViewById<View>(R.id.btnOpenA).setOnClickListener {
            setLocalAudioEnabled(true)
        }

        view.findViewById<View>(R.id.btnCloseA).setOnClickListener {
            setLocalAudioEnabled(false)
        }

        view.findViewById<View>(R.id.fab_action_adjust).setOnClickListener {
            // 微调增加
            val adjustLayout = view.findViewById<View?>(R.id.yt_v_layout)
            // A visible panel is hidden and a hidden one is shown; when the layout has no
            // yt_v_layout nothing happens.
            adjustLayout?.isVisible = adjustLayout?.isVisible != true
        }

        view.findViewById<View>(R.id.fab_camera_alt_black).setOnClickListener {
            // 录像
            galbedexControl?.recordVideo(GalbedexControl.RecordVideo.START)
        }

        val fab: FloatingActionButton? =
            view.findViewById(R.id.floating_action_player)

        // Flips each view on its own; since refreshFpvView and notifyVideoDisconnected always
        // leave them opposite, this swaps which one is shown.
        fab?.setOnClickListener {
            // 切换播放画面
            videoView?.let { it.isVisible = !it.isVisible }
            fpvWidget?.let { it.isVisible = !it.isVisible }
        }

        //Controls
        AppUtil.setVideoControlListener(view, object : VideoControlListener {
            override fun onVideoControl(event: VideoControlEnum, arg1: Any?, arg2: Any?) {
                when (event) {
                    VideoControlEnum.YT_MOVE -> {
                        // The listener expects arg2 to be a GalbedexControl.Move here and an AKey
                        // for the key events; any other type throws ClassCastException.
                        galbedexControl?.move(arg2 as GalbedexControl.Move)
                    }
                    VideoControlEnum.YT_TOP, VideoControlEnum.YT_DOWN, VideoControlEnum.YT_MID -> {
                        galbedexControl?.pressKey(arg2 as GalbedexControl.AKey)
                    }
                    else -> {
                    }
                }
            }
        }, RCJoystickView.OnMoveListener { _, _ ->
            // 非RC异常断点提示
            if (!CacheHelper.YLL_PhoneConnect) {
                ToastShow.showMsg("点击ADJ无效，请使用连微数据线")
            }
        })

        // 角度控制
        angleControlView = view.findViewById(R.id.yt_v_layout)
        AppUtil.bindAngleControl(angleControlView, object : VideoControlListener {
            override fun onVideoControl(event: VideoControlEnum, arg1: Any?, arg2: Any?) {
                when (event) {
                    VideoControlEnum.YT_MOVE -> {
                        // arg1 must be an AngleControl and arg2 a String, or the cast throws.
                        galbedexControl?.setAngle(arg1 as GalbedexControl.AngleControl, arg2 as String)
                    }
                    else -> {
                    }
                }
            }
        })

        // 2.4G和4G切换
        view.findViewById<View>(R.id.switch_4g_link).setOnClickListener {
            // From ONLY_NERTC the page goes to ONLY_RTSP; from AUTO or ONLY_RTSP it goes to
            // ONLY_NERTC, so the first press in AUTO always picks 4G. setMode also restarts the
            // control stream.
            if (mode == Mode.ONLY_NERTC) {
                setMode(Mode.ONLY_RTSP)
                nertcActive = false
                refreshFpvView()
            } else {
                setMode(Mode.ONLY_NERTC)
                nertcActive = true
                // Shows the 4G view at once; the monitor then turns 4G video on within a pass
                // because nertcActive is now true.
                notifyVideoDisconnected(this@C10AndNERtcVideoFragment)
            }
        }

        // 录像
        bindRecordToggle { recording: Boolean ->
            galbedexControl?.recordVideo(if (recording) GalbedexControl.RecordVideo.START else GalbedexControl.RecordVideo.STOP)
        }

        // Exposed for other views of the page: YT_MOVE sets a gimbal angle and YT_MID presses a
        // key, other events are ignored.
        controlListener = object : VideoControlListener {
            override fun onVideoControl(event: VideoControlEnum, arg1: Any?, arg2: Any?) {
                when (event) {
                    VideoControlEnum.YT_MOVE -> {
                        galbedexControl?.setAngle(arg1 as GalbedexControl.AngleControl, arg2 as String)
                    }
                    VideoControlEnum.YT_MID -> {
                        galbedexControl?.pressKey(arg2 as GalbedexControl.AKey)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun setLocalAudioEnabled(enabled: Boolean) {
        NERtcEx.getInstance().enableLocalAudio(enabled)
    }

    /**
     * roomID不能为空，只能由字母和数字组成
     * token可以为空
     */
    fun joinRoom(token: String, userID: Long, roomID: String?) {
        // An empty or null roomID only logs and returns, skipping the stream restart at the end.
        if (TextUtils.isEmpty(roomID)) {
            LogUtils.test("roomID null")
            return
        } else {
            // Example: "AB12" passes; "AB-12" or "AB 12" fails and only shows a toast.
            if (Pattern.matches("^[0-9a-zA-Z]+$", roomID!!)) {
                LogUtils.test("roomID ok：$roomID")
                // When not yet connected the parameters wait in pendingParams; the monitor thread
                // joins with them once isConnected turns true, then clears them.
                if (ConnectionManager.getInstance().isConnected()) {
                    YunXinManager.join(token, roomID, userID)
                } else {
                    // 未登陆，缓存起来
                    pendingParams = ConcurrentHashMap()
                    pendingParams?.put("token", token)
                    pendingParams?.put("roomID", roomID)
                    pendingParams?.put("userID", userID.toString())
                }
                // Binds the NERtc view to remote user 1 whenever the view exists, whether the join
                // ran now or was deferred.
                videoView?.also {
                    YunXinManager.setRemoteView(it, 1L)
                }
            } else {
                ToastShow.showMsg("SN格式错误 4G图传播放异常:" + roomID)
                LogUtils.test("roomID no：" + roomID)
            }
        }

        // Reached for both a valid and an invalid roomID.
        restartVideoStream()
    }

    /**
     * Called from onDestroyView and again from releaseFpv; each call leaves the room and drops the
     * control link.
     */
    fun leaveRoom() {
        YunXinManager.leaveRoom()
        galbedexControl?.reset()
        galbedexControl?.disconnect()
    }

    /**
     * Drops the control link first, then either sends a one-byte value 1 through VideoSwitch when
     * MQTT is active, or reconnects the control link over TCP to cameraIp on port 5000.
     */
    private fun restartVideoStream() {
        galbedexControl?.reset()
        galbedexControl?.disconnect()

        if (ConnectionManager.getInstance().isMqttActive()) {
            // The byte is sent only once galbedexControl exists. Before initOnStart has run, this
            // does nothing.
            galbedexControl?.let {
                val d = ByteArray(1)
                d[0] = 1.toByte()
                VideoSwitch.getInstance().sendBytes(d)
            }
        } else {
            galbedexControl?.connect(AppPreferences.getInstance().cameraIp, 5000, PipelineType.TCP)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        leaveRoom()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Switch4GOr2D4GLinkEvent) {
        // Mode 0 is AUTO, 1 forces 2.4G, 2 forces 4G; any other value is ignored.
        if (event.mode == 0) {
            setMode(Mode.AUTO)  // 根据信号好坏自行切换
            // In AUTO the view follows the current signalGood: true shows the 4G view, false only
            // resets the tag text.
            if (signalGood) {
                notifyVideoDisconnected(this)
            } else {
                activity?.runOnUiThread {
                    tag4gView?.text = "2.4G图传"
                }
            }
        } else if (event.mode == 1) {
            setMode(Mode.ONLY_RTSP) // 图传
            // Turned off here at once; the monitor would also turn it off because nertcActive
            // becomes false.
            VideoSwitch.getInstance().fourGVideo = false // 关闭4g
            nertcActive = false
            refreshFpvView()
        } else if (event.mode == 2) {
            setMode(Mode.ONLY_NERTC)
            ToastShow.showMsg("4G图传切换中，请稍后")
            VideoSwitch.getInstance().fourGVideo = true
            nertcActive = true
            // View changes run on the UI thread; the player is stopped before it is hidden.
            activity?.runOnUiThread {
                videoView?.isVisible = true
                fpvWidget?.stop()
                fpvWidget?.isVisible = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate but unregistered in releaseFpv, so the receiver lives across
        // view recreation until the video is released.
        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        // The receiver uses the shared connectedFilter from the companion object.
        localBroadcastManager?.registerReceiver(receiver, connectedFilter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Joins again when the view is created, since initOnStart may run before videoView exists
        // and the remote view would then not be bound.
        joinRoom("", userId, CacheHelper.YLL_SN)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_nertc_and_c10_video
    }

    /** The air link's signal quality (0 to 100) feeds the monitor's source switching. */
    private val signalQualityListener: KeyListener<Int> = KeyListener { _, quality ->
        signalLevel = quality ?: 0
    }

    /**
     * Turns 4G video off, stops the monitor, unregisters the receiver registered in onCreate,
     * leaves the room and drops the signal listener.
     */
    override fun releaseFpv() {
        super.releaseFpv()
        VideoSwitch.getInstance().fourGVideo = false
        stopMonitor()
        localBroadcastManager?.unregisterReceiver(receiver)
        leaveRoom()
        KeyManager.cancelListen(signalQualityListener)
    }

    /**
     * The NERtc user ID this device joins with: 5 over the phone connection, 2 otherwise.
     */
    private val userId: Long
        get() = if (CacheHelper.YLL_PhoneConnect) 5L else 2L

    /**
     * Start times in milliseconds of the pending switch to 4G (rtsp) and back to 2.4G (nertc); -1
     * means no countdown is running.
     */
    private var rtspSwitchStart = -1L
    private var nertcSwitchStart = -1L

    enum class Mode {
        AUTO, ONLY_RTSP, ONLY_NERTC
    }

    @JvmField var mode = Mode.AUTO
    /**
     * Starts at 100 so the monitor treats the link as good until the first reading arrives.
     */
    private var signalLevel = 100

    /**
     * Restarts the control stream on every call, even when the mode is unchanged.
     */
    fun setMode(value: Mode) {
        this.mode = value
        restartVideoStream()
    }

    /** Opens the page's camera popup (when it has one) at anchor. */
    fun showPopup(anchor: View) {
        camerasPopup?.showPopupAt(anchor)
    }

    /**
     * Hides and stops the RTSP player, shows the NERtc view and labels it 4G; it does not change
     * signalGood or the data source.
     */
    private fun notifyVideoDisconnected(fragment: C10AndNERtcVideoFragment) {
        fragment.activity?.runOnUiThread(Runnable {
            fragment.fpvWidget?.isVisible = false
            fragment.fpvWidget?.stop()
            fragment.videoView?.isVisible = true
            fragment.tag4gView?.text = "4G图传"
        })
    }

    /**
     * Moves an UDPAndMqttConnection to the MQTT data source, marks the signal as switched, and
     * restarts the control stream, which now sends the MQTT byte instead of connecting over TCP.
     */
    private fun switchToMqttSource(fragment: C10AndNERtcVideoFragment) {
        // 切换到mqtt datasource
        val connection = ConnectionManager.getInstance().connection
        if (connection is UDPAndMqttConnection) {
            connection.dataSource = UDPAndMqttConnection.DataSource.MQTT
        }
        fragment.signalGood = true
        fragment.restartVideoStream()
    }

    /**
     * The reverse of notifyVideoDisconnected, except that it leaves the tag text alone.
     */
    private fun refreshFpvView() {
        activity?.runOnUiThread {
            fpvWidget?.isVisible = true
            fpvWidget?.start()
            videoView?.isVisible = false
        }
    }


    /**
     * 启动信号监控线程
     */
    @Synchronized
    private fun startMonitor() {
        // The old thread is interrupted before the new one starts, so calls through these two
        // synchronized methods leave at most one monitor running.
        monitorThread?.interrupt()
        monitorThread = SignalMonitorThread()
        monitorThread?.start()
    }

    @Synchronized
    private fun stopMonitor() {
        monitorThread?.interrupt()
        monitorThread = null
    }

    /**
     * On connect the page joins the room again and restarts the monitor; on disconnect it stops
     * the monitor and turns 4G video off.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED" -> {
                    joinRoom("",
                        userId,
                        CacheHelper.YLL_SN)
                    startMonitor()
                }
                "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED" -> {
                    stopMonitor()
                    VideoSwitch.getInstance().fourGVideo = false
                }
            }
        }
    }

    /**
     * Cleared by the first RTSP connection so that only that one writes the 2.4G tag.
     */
    private var firstConnect = true


    /**
     * Loops until interrupt is called, about once a second, and every exception in a pass,
     * including the InterruptedException that wakes it from sleep, is caught so the loop goes on
     * to check running.
     */
    inner class SignalMonitorThread : Thread() {
        private var running: Boolean = false

        override fun run() {
            super.run()
            running = true
            while (running) {
                try {
                    // While the phone connection is in use the strength stays 0, so the loop
                    // always lands in the lowest range and switches to 4G as soon as signalGood is
                    // false.
                    var signalStrength = 0
                    if (!CacheHelper.YLL_PhoneConnect) {
                        signalStrength = signalLevel
                    }

                    // Hold times before acting: 50 and up switches back to 2.4G after more than 10
                    // s of good signal; 45-49 switches to 4G after more than 5 s, 40-44 after 3 s,
                    // 30-39 after 1 s, below 30 on the same pass.
                    if (signalStrength >= 50) {
                        if (rtspSwitchStart != -1L) {
                            rtspSwitchStart = -1L
                            LogUtils.test("切数据源 - 信号好了，重置4G切换计时时间")
                        }
                        if (signalGood) {
                            // Example: with signalGood true and a level of 60, the first pass
                            // stores the time, and the first pass more than 10000 ms later clears
                            // signalGood, sets the UART data source and restarts the stream.
                            if (nertcSwitchStart == -1L) {
                                nertcSwitchStart = System.currentTimeMillis()
                                LogUtils.test("切数据源 - 开始准备切2.4G（>50）")
                            } else if (nertcSwitchStart != -1L && (System.currentTimeMillis() - nertcSwitchStart) > 10 * 1000) {
                                nertcSwitchStart = -1L
                                LogUtils.test("切数据源 - 执行切2.4G")
                                // Only the tag text and data source change here; the next pass
                                // then turns 4G video off in AUTO.
                                signalGood = false
                                // 信号好，切回2.4G并切到数传
                                activity?.runOnUiThread {
                                    tag4gView?.text = "2.4G图传"
                                }
                                val connection = ConnectionManager.getInstance().connection
                                if (connection is UDPAndMqttConnection) {
                                    connection.dataSource = UDPAndMqttConnection.DataSource.UART
                                }
                                restartVideoStream()
                            }
                        }
                        LogUtils.test("信号良好：$signalGood,${System.currentTimeMillis() - rtspSwitchStart}")
                    } else if (signalStrength in 45..49) {
                        // Every weak range cancels a pending switch back to 2.4G, so the good
                        // signal must hold unbroken for the whole 10 s.
                        if (nertcSwitchStart != -1L) {
                            nertcSwitchStart = -1L
                            LogUtils.test("切数据源 - 信号又不好了，重置2.4G切换计时时间")
                        }
                        if (!signalGood) {
                            // The weak ranges share rtspSwitchStart, so moving between them keeps
                            // the count. Example: a level of 47 starts the timer at 0 s; if it
                            // falls to 42 at 3.5 s, the 3 s hold of the new range is already met
                            // and the switch runs on that pass.
                            if (rtspSwitchStart == -1L) {
                                rtspSwitchStart = System.currentTimeMillis()
                                LogUtils.test("切数据源 - 开始准备切4G计时（45-49）")
                            } else if (rtspSwitchStart != -1L && (System.currentTimeMillis() - rtspSwitchStart) > 5 * 1000) {
                                rtspSwitchStart = -1L
                                LogUtils.test("切数据源 - 执行切4G")
                                // 信号差，切换到4G图传，并且切到MQTT
                                notifyVideoDisconnected(this@C10AndNERtcVideoFragment)
                                switchToMqttSource(this@C10AndNERtcVideoFragment)
                            }
                        }
                        LogUtils.test("信号一般：$signalGood,${System.currentTimeMillis() - rtspSwitchStart}")
                    } else if (signalStrength in 40..44) {
                        if (nertcSwitchStart != -1L) {
                            nertcSwitchStart = -1L
                            LogUtils.test("切数据源 - 信号又不好了，重置2.4G切换计时时间")
                        }
                        if (!signalGood) {
                            if (rtspSwitchStart == -1L) {
                                rtspSwitchStart = System.currentTimeMillis()
                                LogUtils.test("切数据源 - 开始准备切4G计时（40-44）")
                            } else if (rtspSwitchStart != -1L && (System.currentTimeMillis() - rtspSwitchStart) > 3 * 1000) {
                                rtspSwitchStart = -1L
                                LogUtils.test("切数据源 - 执行切4G")
                                // 信号差，切换到4G图传，并且切到MQTT
                                notifyVideoDisconnected(this@C10AndNERtcVideoFragment)
                                switchToMqttSource(this@C10AndNERtcVideoFragment)
                            }
                        }
                        LogUtils.test("信号一般：$signalGood,${System.currentTimeMillis() - rtspSwitchStart}")
                    } else if (signalStrength in 30..39) {
                        if (nertcSwitchStart != -1L) {
                            nertcSwitchStart = -1L
                            LogUtils.test("切数据源 - 信号又不好了，重置2.4G切换计时时间")
                        }
                        if (!signalGood) {
                            if (rtspSwitchStart == -1L) {
                                rtspSwitchStart = System.currentTimeMillis()
                                LogUtils.test("切数据源 - 开始准备切4G计时（30-39）")
                            } else if (rtspSwitchStart != -1L && (System.currentTimeMillis() - rtspSwitchStart) > 1 * 1000) {
                                rtspSwitchStart = -1L
                                LogUtils.test("切数据源 - 执行切4G")
                                // 信号差，切换到4G图传，并且切到MQTT
                                notifyVideoDisconnected(this@C10AndNERtcVideoFragment)
                                switchToMqttSource(this@C10AndNERtcVideoFragment)
                            }
                        }
                        LogUtils.test("信号一般：$signalGood,${System.currentTimeMillis() - rtspSwitchStart}")
                    } else {
                        if (nertcSwitchStart != -1L) {
                            nertcSwitchStart = -1L
                            LogUtils.test("切数据源 - 信号又不好了，重置2.4G切换计时时间")
                        }
                        if (!signalGood) {
                            if (rtspSwitchStart == -1L) {
                                rtspSwitchStart = System.currentTimeMillis()
                                LogUtils.test("切数据源 - 开始准备切4G计时（<30）")
                            }
                            // The countdown set just above is cleared again on the same pass, so
                            // the switch happens with no hold.
                            if (rtspSwitchStart != -1L) {
                                rtspSwitchStart = -1L
                                LogUtils.test("切数据源 - 执行切4G")
                                // 信号很差，立即切换到4G图传，并且切到MQTT
                                notifyVideoDisconnected(this@C10AndNERtcVideoFragment)
                                switchToMqttSource(this@C10AndNERtcVideoFragment)
                            }
                        }
                    }

                    // AUTO follows signalGood and the manual modes follow nertcActive; VideoSwitch
                    // is written only when CacheHelper.info4GSkyVideoServer differs from the
                    // wanted state, so a steady state sends nothing.
                    when (mode) {
                        Mode.AUTO -> {
                            if (signalGood && !CacheHelper.info4GSkyVideoServer) {
                                LogUtils.test("打开4G视频")
                                VideoSwitch.getInstance().fourGVideo = true
                            } else if (!signalGood && CacheHelper.info4GSkyVideoServer) {
                                LogUtils.test("关闭4G视频")
                                VideoSwitch.getInstance().fourGVideo = false
                            }
                        }
                        else -> {
                            if (nertcActive && !CacheHelper.info4GSkyVideoServer) {
                                LogUtils.test("打开4G视频")
                                VideoSwitch.getInstance().fourGVideo = true
                            } else if (!nertcActive && CacheHelper.info4GSkyVideoServer) {
                                LogUtils.test("关闭4G视频")
                                VideoSwitch.getInstance().fourGVideo = false
                            }
                        }
                    }

                    // 登录后执行缓存的入房
                    val pending = pendingParams
                    // A missing roomID becomes an empty string and a missing userID becomes 0.
                    if (pending != null && ConnectionManager.getInstance().isConnected()) {
                        val token = pending["token"]
                        val roomId = pending["roomID"] ?: ""
                        val userId = pending["userID"]?.toLong() ?: 0L
                        YunXinManager.join(token, roomId, userId)
                        pendingParams = null
                    }

                    // While YunXinManager reports no connection, each pass asks it to connect and
                    // waits an extra second, making that pass about 2 s long.
                    if (!YunXinManager.isConnected) {
                        YunXinManager.connect()
                        Thread.sleep(1000)
                    }

                    sleep(1000)
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Clears running before the usual interrupt, so the loop ends after the current pass even
         * if the interrupt lands outside a sleep.
         */
        override fun interrupt() {
            running = false
            super.interrupt()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TipsFCClose4GVideoEvent) {
        // Only shows the notice; the 4G switch itself is not changed here.
        ToastShow.showMsg("检测到长时间未使用飞行器，已关闭4G视频")
    }

    companion object {
        /**
         * Built once and shared by every instance; holds the two connection state actions the
         * receiver handles.
         */
        private val connectedFilter = IntentFilter().also {
            it.addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED")
            it.addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED")
        }
    }
}
