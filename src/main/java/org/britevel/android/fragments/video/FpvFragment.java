/*
 * Shows an FPV video stream and bridges gimbal controls, relay status and a polled serial/UDP link
 * for one screen. setupViews wires everything in order: video widget and buttons, gimbal event
 * handlers that send "AT+ANGLE" text or PTZ actions through deviceController, the video client
 * delegate, the relay icons, the link listener and two poll threads, and finally the 5-second link
 * timeout. Incoming link data resets that timeout, schedules a rate refresh after "AT+OK", hands
 * relay events to UI runnables and reads a relay-connected flag from embedded JSON. If no data
 * arrives for 5 seconds, timeoutTask clears relayConnected and hides the relay icons. The
 * coroutine job must be created in onCreate before getCoroutineContext or onDestroy run, and
 * onDestroy cancels it, removes the listener and interrupts both poll threads.
 */
package org.britevel.android.fragments.video;

import app.tower.support.AppPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import app.ui.clicks.ViewClickListener;
import ui.listener.ClickDispatcher;
import adapter.VideoMenuItemClickListener;
import app.core.AppController;
import app.model.FlagHolder;
import app.model.VideoControlListener;
import app.ui.popup.SwitchRunnable;
import connection.ConnectionParams;
import app.click2.ClickHandler;
import app.media.actions.DeviceDisconnectRunnable;
import app.serial.link.ConnectionManager;
import app.serial.link.ConnectionListener;
import app.serial.link.InfoPollThread;
import app.serial.link.RelayPollThread;
import app.ui.dispatch.UiActionRunnable;

import com.galbedex.fly.R;
import com.galbedex.fpvlibrary.enums.PTZAction;
import com.galbedex.fpvlibrary.video.FPVVideoClient;
import com.galbedex.tower.basekit.model.NotificationConnectEvent;
import com.galbedex.tower.basekit.model.SaveParamEvent;
import com.galbedex.tower.basekit.utils.ISO8601;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.model.ArmingEvent;
import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.DirectionView;
import org.britevel.android.view.video.MyFpvUartWidget;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * FPV 视频页面，处理中继连接状态、云台控制以及界面交互。
 */
public final class FpvFragment extends BaseVideoFragment implements CoroutineScope {

    // 视图缓存
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // --- UI 核心组件 ---
    public MyFpvUartWidget fpvWidget;          // 视频显示容器
    public View adjustRightView;               // 右侧调节视图
    public boolean firstFrameShown;            // 标记是否已收到并渲染第一帧视频
    public boolean recordingActive;

    // --- 图传链路（中继）状态 ---
    public LinearLayout allRelayAirplaneLayout;    // 中继与机载图标容器
    public LinearLayout relayAndAirplaneLayout;    // 中继与机载连接容器
    public ImageView relayAndAirplaneArrow;        // 中继与机载之间的箭头
    public ImageView airplaneReceiverIcon;         // 机载接收机图标
    public ImageView relayDisconnectIcon;          // 中继断开图标
    /**
     * Besides choosing the icons, this value gates rate refreshes: an "AT+OK" reply schedules
     * rateTask only while relayState is 0 or higher, so after updateRelayState(-1) replies are
     * ignored.
     */
    public int relayState = -1;                    // 中继显示状态 (-1, 0, 1, 2)，见 updateRelayState

    // --- 通信链路（UART/串口）状态 ---
    public ConnectionParams uartConnection;        // 当前使用的连接参数
    /**
     * Written from the relay-connect boolean in incoming JSON, and set to false in setupViews, by
     * timeoutTask and in onDestroy.
     */
    public boolean relayConnected;                 // 机载中继设备在线标志
    /**
     * Both poll threads are built on uartConnection in setupViews and interrupted in onDestroy.
     */
    public InfoPollThread receiveThread;           // 轮询线程
    public RelayPollThread sendThread;             // 轮询线程

    // --- 轮询任务与异步处理 ---
    public Handler uiHandler = LibKit.INSTANCE.getHandler();
    public RateRefreshTask rateTask = new RateRefreshTask(); // 码率刷新任务
    /**
     * Fires 5000 ms after the latest resetTimeout call; setting state -1 also blocks rate
     * refreshes until relayState is raised again.
     */
    public Runnable timeoutTask = new Runnable() { // 连接超时检测任务
        @Override
        public void run() {
            relayConnected = false;
            updateRelayState(-1);
        }
    };
    public Job job; // 协程任务句柄

    // --- 事件节流处理 (拍照/录像回调) ---
    public String lastMessage;                 // 最近一次回调的消息
    public long lastEventTime;                 // 最后一次触发的时间戳
    /**
     * Compared with the difference between two System.currentTimeMillis() values, so the unit is
     * milliseconds.
     */
    public int throttleIntervalMs = 10000;     // 节流间隔：10秒
    public Handler throttleHandler = LibKit.INSTANCE.getHandler(); // 节流逻辑处理器

    /**
     * 底层串口/UDP 数据监听器，解析机载回传的 AT 指令响应 JSON。
     */
    public final ConnectionListener serialListener = new ConnectionListener() {
        // The timeout is reset before the null check, so even a null read counts as link activity;
        // the three checks below are independent, and one response can trigger more than one of
        // them.
        @Override
        public void onReadData(byte[] rawData) {
            resetTimeout(); // 收到数据即视为链路活跃，重置超时计时器
            if (rawData == null)
                return;

            // Decoding as UTF-8 and trimming strips line endings, so "AT+OK\r\n" becomes "AT+OK"
            // before the substring checks.
            String response = StringsKt.trim((CharSequence) new String(rawData, Charsets.UTF_8)).toString();

            // 1. 收到 AT+OK 且中继状态有效时，延迟执行码率刷新
            if (StringsKt.contains(response, "AT+OK", true) && relayState >= 0) {
                if (uiHandler != null) {
                    // Removing the pending task first means a burst of "AT+OK" replies yields a
                    // single rateTask run, timed from the latest reply with the delay from
                    // CacheHelper.isOverTimeRateValue().
                    uiHandler.removeCallbacks(rateTask);
                    uiHandler.postDelayed(rateTask, CacheHelper.INSTANCE.isOverTimeRateValue());
                }
            }

            // 2. 解析 AT+RELAY 指令状态包
            if (StringsKt.contains(response, "AT+RELAY", true)) {
                MatchResult matchRelayA = new Regex("-a(\\d+)").find(response, 0);
                if (matchRelayA != null) {
                    String status = matchRelayA.getGroupValues().get(1);
                    if (status != null && !("0".equals(status))) {
                        "1".equals(status);
                    }
                }
                // The first "-e" followed by digits picks the event: in "AT+RELAY -a1 -e0" the
                // event is "0", which posts UiActionRunnable with 20; "1" posts
                // DeviceDisconnectRunnable with 14; any other value does nothing.
                // requireActivity() throws IllegalStateException if the fragment is detached when
                // data arrives.
                MatchResult matchRelayE = new Regex("-e(\\d+)").find(response, 0);
                if (matchRelayE != null) {
                    String event = matchRelayE.getGroupValues().get(1);
                    if (event != null) {
                        if (("0".equals(event))) {
                            requireActivity().runOnUiThread(new UiActionRunnable(
                                    FpvFragment.this, 20));
                        } else if (("1".equals(event))) {
                            requireActivity()
                                    .runOnUiThread(new DeviceDisconnectRunnable(
                                            FpvFragment.this, 14));
                        }
                    }
                }
            }

            // 3. 解析 JSON 格式的系统信息
            if (!StringsKt.isBlank(response) && StringsKt.contains(response, "{", false)
                    && StringsKt.contains(response, "}", false)) {
                // The JSON is cut from the first "{" to the last "}" inclusive, so "INFO
                // {\"a\":1}" yields "{\"a\":1}"; any parse error is swallowed and relayConnected
                // keeps its old value.
                int startIndex = StringsKt.indexOf(response, "{", 0, false);
                String jsonPart = response.substring(startIndex,
                        StringsKt.lastIndexOf(response, "}", StringsKt.getLastIndex(response), false) + 1);
                try {
                    JSONObject json = new JSONObject(jsonPart);
                    // Both key names come from CacheHelper; the flag changes only when the outer
                    // object and its inner key are both present.
                    if (json.has(CacheHelper.INSTANCE.getAR8030_SYS_INFO())) {
                        JSONObject info = json.getJSONObject(CacheHelper.INSTANCE.getAR8030_SYS_INFO());
                        if (info.has(CacheHelper.INSTANCE.getRELAY_CONNECT())) {
                            relayConnected = info.getBoolean(CacheHelper.INSTANCE.getRELAY_CONNECT());
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // All three connection callbacks are empty, so the link state shown here comes only from
        // data arrival and the timeout.
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectFail(Throwable error) {
        }

        @Override
        public void onDisconnect() {
        }
    };

    // =========================================================================
    // 生命周期管理
    // =========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // job must exist before this fragment is used as a CoroutineScope or destroyed, as
        // getCoroutineContext and onDestroy throw when it is null.
        super.onCreate(savedInstanceState);
        // 初始化协程父任务，用于管理本页面内所有协程生命周期
        job = JobKt.Job((Job) null);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Coroutines launched in this scope run on the main dispatcher under one job, so a single
        // cancel in onDestroy stops them all.
        Job parentJob = job;
        if (parentJob == null) {
            Intrinsics.throwUninitializedPropertyAccessException("job");
            throw null;
        }
        // 组合主线程调度器与任务上下文
        return Dispatchers.getMain().plus(parentJob);
    }

    @Override
    public void setupViews(View view) {
        // 1. 视频显示容器
        fpvWidget = view.findViewById(R.id.fPVVideoView);
        if (fpvWidget != null) {
            fpvWidget.init();
        }
        if (fpvWidget != null) {
            fpvWidget.setRenderMode(0);
        }

        // 2. 调节视图
        adjustRightView = view.findViewById(R.id.fab_action_adjust_right);

        // 3. 按钮点击事件
        view.findViewById(R.id.fab_action_adjust).setOnClickListener(new ViewClickListener(this, 7));
        view.findViewById(R.id.fab_camera_alt_black)
                .setOnClickListener(new ClickDispatcher(this, 5));

        // 4. 注册状态回调
        AppUtil.INSTANCE.registerResultCallback(this, new Function1() {
            @Override
            public Object invoke(Object arg) {
                // true sets azimuth 0 and busy true; false sets azimuth 1 and busy false, the same
                // pair the ArmingEvent handler restores.
                boolean isLocked = ((Boolean) arg).booleanValue();
                if (deviceController != null) {
                    deviceController.setAzimuth(isLocked ? 0 : 1);
                    deviceController.setBusy(isLocked);
                }
                return Unit.INSTANCE;
            }
        });

        // 5. 绑定视频/云台控制事件
        AppUtil.INSTANCE.setVideoControlListener(view, new VideoControlListener() {
            @Override
            public void onVideoControl(VideoControlEnum event, Object controlType, Object data) {
                // Both gimbal branches choose the command from controlType through ptzCase, not
                // from the event; each command ends in CRLF, and anything unmatched sends an empty
                // byte array.
                switch (event) {
                    case YT_MOVE: // 处理云台移动指令
                        String cmdStr;
                        if (deviceController != null) {
                            // Example: RIGHT gives case 3 and sends "AT+ANGLE -Z1\r\n"; a null
                            // controlType gives -1, and a one-key position gives 5 to 7, both
                            // falling to the empty default.
                            switch (((PTZAction) controlType != null
                                    ? ptzCase((PTZAction) controlType)
                                    : -1)) {
                                case 3:
                                    cmdStr = "AT+ANGLE -Z1\r\n";
                                    break;
                                case 1:
                                    cmdStr = "AT+ANGLE -Z0\r\n";
                                    break;
                                case 2:
                                    cmdStr = "AT+ANGLE -X1\r\n";
                                    break;
                                case 4:
                                    cmdStr = "AT+ANGLE -X0\r\n";
                                    break;
                                default:
                                    cmdStr = "";
                                    break;
                            }
                            byte[] bytes = cmdStr.getBytes(Charsets.UTF_8);
                            deviceController.sendBytes(bytes);
                        }
                        break;
                    case YT_TOP: // 处理云台角度指令
                    case YT_MID:
                    case YT_DOWN:
                        String cmdStr2;
                        if (deviceController != null) {
                            // YT_TOP, YT_MID and YT_DOWN share this switch, so the position sent
                            // depends only on controlType: FRONT gives case 7 and "AT+ANGLE
                            // -P0\r\n", while LEFT gives case 1 and an empty command.
                            switch (((PTZAction) controlType != null
                                    ? ptzCase((PTZAction) controlType)
                                    : -1)) {
                                case 7:
                                    cmdStr2 = "AT+ANGLE -P0\r\n";
                                    break;
                                case 6:
                                    cmdStr2 = "AT+ANGLE -P90\r\n";
                                    break;
                                case 5:
                                    cmdStr2 = "AT+ANGLE -P180\r\n";
                                    break;
                                default:
                                    cmdStr2 = "";
                                    break;
                            }
                            byte[] bytes2 = cmdStr2.getBytes(Charsets.UTF_8);
                            deviceController.sendBytes(bytes2);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, null);

        // 6. 云台方向键事件绑定
        directionView = view.findViewById(R.id.fpv_direction_view);
        // Each arrow click is forwarded as a single PTZ action. Clicks do nothing while
        // deviceController is null.
        if (directionView != null) {
            directionView
                    .setDelegate(new DirectionView.DirectionDelegate() {
                        @Override
                        public void onTopClick() {
                            if (deviceController != null) {
                                deviceController.sendPtzAction(PTZAction.BOTTOM);
                            }
                        }

                        @Override
                        public void onDownClick() {
                            if (deviceController != null) {
                                deviceController.sendPtzAction(PTZAction.TOP);
                            }
                        }

                        @Override
                        public void onLeftClick() {
                            if (deviceController != null) {
                                deviceController.sendPtzAction(PTZAction.LEFT);
                            }
                        }

                        @Override
                        public void onRightClick() {
                            if (deviceController != null) {
                                deviceController.sendPtzAction(PTZAction.RIGHT);
                            }
                        }
                    });
        }

        // 7. 初始化视频客户端，处理原始数据帧与回调
        videoClient = new FPVVideoClient();
        videoClient.setDelegate(new FPVVideoClient.Delegate() {
            @Override
            public void renderI420(byte[] frameData, int width, int height) {
                // The clock is synced only on the first frame. If deviceController is null at that
                // moment, this path never retries, because the flag is already set.
                if (!firstFrameShown) {
                    firstFrameShown = true; // 第一帧到达
                    // 首帧到达时同步当前时间
                    if (deviceController != null) {
                        String now = ISO8601.fromMilliSecondToPattern(
                                System.currentTimeMillis(),
                                "yyyy-MM-dd HH:mm:ss");
                        deviceController.setDate(now);
                    }
                }
                // Every frame, the first included, is forwarded to the widget as I420 data
                // together with its width and height.
                if (fpvWidget != null) {
                    fpvWidget.renderI420(frameData, width, height);
                }
            }

            @Override
            public void resetView() {
                if (fpvWidget != null) {
                    fpvWidget.resetView(LibKit.INSTANCE.getHandler());
                }
            }

            @Override
            public void setVideoSize(int width, int height) {
                if (fpvWidget != null) {
                    fpvWidget.setVideoSize(width, height, LibKit.INSTANCE.getHandler());
                }
            }

            @Override
            public void onSnapshotListener(String filePath) {
                // Snapshot and stop-record callbacks share one throttle window, so a snapshot
                // within 10 seconds of a stop-record callback is dropped as well.
                postThrottledMessage(FpvFragment.this, filePath); // 拍照回调节流
            }

            @Override
            public void onStopRecordListener(String filePath) {
                postThrottledMessage(FpvFragment.this, filePath); // 录像停止回调节流
            }
        });

        // 8. 图传链路 UI 初始化
        relayConnected = false;
        allRelayAirplaneLayout = (LinearLayout) view.findViewById(R.id.ly_401d_all_relay_airplane);
        relayAndAirplaneLayout = (LinearLayout) view.findViewById(R.id.ly_401d_relay_and_airplane);
        airplaneReceiverIcon = (ImageView) view.findViewById(R.id.ige_401d_airplane_receiver);
        relayDisconnectIcon = (ImageView) view.findViewById(R.id.ige_401d_relay_disconnect);
        relayAndAirplaneArrow = (ImageView) view.findViewById(R.id.ige_401d_relay_and_airplane);

        if (relayAndAirplaneArrow != null) {
            relayAndAirplaneArrow.setImageResource(R.drawable.icon_arrow_right_disconnect);
        }
        if (relayDisconnectIcon != null) {
            relayDisconnectIcon.setVisibility(View.GONE);
        }

        // 中继区域点击事件
        if (allRelayAirplaneLayout != null) {
            allRelayAirplaneLayout.setOnClickListener(new ClickHandler(this, 9));
        }

        updateRelayState(-1); // 初始状态：全不显示

        // 9. 建立异步通信通道
        uartConnection = AppUtil.connectionParams;
        if (uartConnection == null) {
            uartConnection = ConnectionManager.INSTANCE.createUdpKey(12582, AppPreferences.getInstance().getRadioIp(), 12580);
        }
        if (uartConnection != null) {
            ConnectionManager.INSTANCE.addListener(uartConnection, serialListener);
        }

        // 启动轮询线程
        if (receiveThread == null) {
            // If neither source produced a connection, checkNotNull throws NullPointerException
            // here, so no poll thread is built without one.
            Intrinsics.checkNotNull(uartConnection);
            receiveThread = new InfoPollThread(uartConnection);
        }
        // Only a thread in state NEW is started, so a repeated setupViews does not call start
        // twice, which would throw IllegalThreadStateException; a thread that has finished is not
        // started again.
        if (receiveThread != null && receiveThread.getState() == Thread.State.NEW) {
            receiveThread.start();
        }

        if (sendThread == null) {
            Intrinsics.checkNotNull(uartConnection);
            sendThread = new RelayPollThread(uartConnection);
        }
        if (sendThread != null && sendThread.getState() == Thread.State.NEW) {
            sendThread.start();
        }

        // 重置超时检测
        resetTimeout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache(); // 清空 ViewCache
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消所有异步任务
        Job parentJob = this.job;
        if (parentJob == null) {
            Intrinsics.throwUninitializedPropertyAccessException("job");
            throw null;
        }
        parentJob.cancel((CancellationException) null);

        // 释放监听器和线程
        this.relayConnected = false;
        ConnectionManager connectionManager = ConnectionManager.INSTANCE;
        // uartConnection is set only in setupViews; if it is still null here, checkNotNull throws
        // NullPointerException before the threads are interrupted.
        Intrinsics.checkNotNull(this.uartConnection);
        connectionManager.removeListener(this.uartConnection, this.serialListener);

        InfoPollThread infoPollThread = this.receiveThread;
        // interrupt only requests a stop; how each poll thread reacts depends on its own code.
        if (infoPollThread != null) {
            infoPollThread.interrupt();
        }
        RelayPollThread relayPollThread = this.sendThread;
        if (relayPollThread != null) {
            relayPollThread.interrupt();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_uart;
    }

    @Override
    public void initOnStart(Bundle savedInstanceState) {
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    // =========================================================================
    // 事件总线监听
    // =========================================================================

    /**
     * 连接通知到达后同步系统时间。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(NotificationConnectEvent event) {
        // Uses the same "yyyy-MM-dd HH:mm:ss" format as the first-frame sync, and only while the
        // view is ready and a controller exists.
        if (this.viewReady && deviceController != null) {
            String now = ISO8601.fromMilliSecondToPattern(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd HH:mm:ss");
            deviceController.setDate(now);
        }
    }

    /**
     * 参数保存事件：涉及 RF 12 时通知状态对象。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(SaveParamEvent event) {
        // A null event counts as not RF 12, so nothing is announced.
        boolean isEngineRf = (event != null) ? event.equalRf(12) : false;
        if (isEngineRf && audioSender != null) {
            audioSender.announceMotorWait();
        }
    }

    /**
     * 电机锁定状态变更处理逻辑。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(ArmingEvent event) {
        // A connected drone only triggers an announcement; otherwise a busy controller is released
        // (fpvFlag false, azimuth 1, busy false) and the armed state is set through AppUtil.
        if (this.viewReady) {
            LogUtils.INSTANCE.test("setRecodeState");
            if (getActivity() != null) {
                if (AppController.getInstance().drone.isConnected()) {
                    audioSender.announceMotorWait();
                } else if (deviceController != null && deviceController.isBusy()) {
                    fpvFlag = false;
                    if (deviceController != null) {
                        deviceController.setAzimuth(1);
                        deviceController.setBusy(false);
                    }
                    AppUtil.INSTANCE.setArmed(this, true);
                }
            }
        }
    }

    /**
     * 收到启用标志后断开并重新建立视频连接。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(FlagHolder event) {
        // The old connection and playback are torn down before initFpv builds a new one, and only
        // while the view is ready and the flag is enabled.
        if (this.viewReady && event.enabled) {
            if (connectionManager != null) {
                connectionManager.disconnect();
            }
            if (videoClient != null) {
                videoClient.stopPlayback();
            }
            initFpv();
        }
    }

    // =========================================================================
    // 业务逻辑
    // =========================================================================

    /**
     * 更新中继拓扑图标状态。
     * 
     * @param state -1:全部隐藏, 0:箭头显示已连接, 1:箭头显示未连接, 2:显示中继断开图标
     */
    public final void updateRelayState(int state) {
        // relayState is stored before the views change, so the link listener sees the new value;
        // each case sets all five views, so the result does not depend on the previous state, and
        // null views are skipped.
        relayState = state;
        switch (state) {
            case -1: // 全部隐藏
                if (allRelayAirplaneLayout != null)
                    allRelayAirplaneLayout.setVisibility(View.GONE);
                if (relayAndAirplaneLayout != null)
                    relayAndAirplaneLayout.setVisibility(View.GONE);
                if (relayAndAirplaneArrow != null)
                    relayAndAirplaneArrow.setImageResource(R.drawable.icon_arrow_right_disconnect);
                if (airplaneReceiverIcon != null)
                    airplaneReceiverIcon.setVisibility(View.GONE);
                if (relayDisconnectIcon != null)
                    relayDisconnectIcon.setVisibility(View.GONE);
                break;
            case 0: // 连接正常
                if (allRelayAirplaneLayout != null)
                    allRelayAirplaneLayout.setVisibility(View.VISIBLE);
                if (relayAndAirplaneLayout != null)
                    relayAndAirplaneLayout.setVisibility(View.VISIBLE);
                if (relayAndAirplaneArrow != null)
                    relayAndAirplaneArrow.setImageResource(R.drawable.icon_arrow_right_connect);
                if (airplaneReceiverIcon != null)
                    airplaneReceiverIcon.setVisibility(View.GONE);
                if (relayDisconnectIcon != null)
                    relayDisconnectIcon.setVisibility(View.GONE);
                break;
            case 1: // 中继与机载之间未连接
                if (allRelayAirplaneLayout != null)
                    allRelayAirplaneLayout.setVisibility(View.VISIBLE);
                if (relayAndAirplaneLayout != null)
                    relayAndAirplaneLayout.setVisibility(View.VISIBLE);
                if (relayAndAirplaneArrow != null)
                    relayAndAirplaneArrow.setImageResource(R.drawable.icon_arrow_right_disconnect);
                if (airplaneReceiverIcon != null)
                    airplaneReceiverIcon.setVisibility(View.GONE);
                if (relayDisconnectIcon != null)
                    relayDisconnectIcon.setVisibility(View.GONE);
                break;
            case 2: // 中继断开
                if (allRelayAirplaneLayout != null)
                    allRelayAirplaneLayout.setVisibility(View.VISIBLE);
                if (relayAndAirplaneLayout != null)
                    relayAndAirplaneLayout.setVisibility(View.GONE);
                if (relayAndAirplaneArrow != null)
                    relayAndAirplaneArrow.setImageResource(R.drawable.icon_arrow_right_disconnect);
                if (airplaneReceiverIcon != null)
                    airplaneReceiverIcon.setVisibility(View.GONE);
                if (relayDisconnectIcon != null)
                    relayDisconnectIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 重置超时检测窗口。
     */
    public final void resetTimeout() {
        // Called from setupViews and from every link read; the timeout fires 5000 ms after the
        // latest call, so data at 0 s and 3 s moves it to 8 s.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(timeoutTask);
            uiHandler.postDelayed(timeoutTask, 5000L);
        }
    }

    /**
     * 拍照/录像回调节流：10 秒内只处理一次。
     */
    public static final void postThrottledMessage(FpvFragment fragment, String message) {
        // lastEventTime starts at 0, so the first call passes; calls at 0 s, 4 s and 10 s give
        // pass, drop and pass. A dropped call leaves lastMessage unchanged.
        long now = System.currentTimeMillis();
        if (now - fragment.lastEventTime >= fragment.throttleIntervalMs) {
            fragment.lastEventTime = now;
            fragment.lastMessage = message;
            if (fragment.throttleHandler != null) {
                fragment.throttleHandler.post(fragment.throttledUpdate);
            }
        }
    }

    /**
     * 弹出视频菜单并分发点击动作。
     */
    public final void showMenu(View anchor) {
        // The menu listener receives this fragment, the anchor and code 0, and handles each item
        // itself.
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        popup.getMenuInflater().inflate(R.menu.menu_video, popup.getMenu());
        popup.setOnMenuItemClickListener(new VideoMenuItemClickListener(this, anchor, 0));
        popup.show();
    }

    /**
     * 节流通过后执行的任务。
     */
    public final Runnable throttledUpdate = new SwitchRunnable(this, 12);

    public static final int INITIAL_STATE = 0;

    /**
     * The case a gimbal action takes in the video-control switches: the moves LEFT 1, UP 2,
     * RIGHT 3, DOWN 4 (yaw -Z0/-Z1, pitch -X1/-X0) and the one-key positions TOP 5, BOTTOM 6,
     * FRONT 7 (pitch 180, 90, 0 degrees).
     */
    private static int ptzCase(PTZAction action) {
        // Any other constant returns -1, which both switches in setupViews send as an empty
        // command.
        switch (action) {
            case LEFT: return 1;
            case UP: return 2;
            case RIGHT: return 3;
            case DOWN: return 4;
            case TOP: return 5;
            case BOTTOM: return 6;
            case FRONT: return 7;
            default: return -1;
        }
    }

}
