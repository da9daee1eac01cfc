package com.netease.lava.nertc.impl.channel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCChannelConfig;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.proxy.CloudProxyParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.reporter.channel.RaceRequestResultEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcNetworkProxy;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.predecoder.NERtcPreDecodeObserver;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoEncoderQosObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.video.VideoViewActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.os.SystemClock;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCReportTimeInfo;
import com.netease.lava.api.model.RTCUserInfo;
import com.netease.lava.api.model.RTCVideoCorrectionConfiguration;
import com.netease.lava.api.model.stats.RTCEngineSystemStats;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.util.SharedPreferencesUtil;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.Config;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.interact.ChannelRequest;
import com.netease.lava.nertc.interact.proxy.CloudProxyRequest;
import com.netease.lava.nertc.reporter.api.ParametersApiTracker;
import com.netease.lava.nertc.reporter.channel.LogoutEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.api.model.stats.RTCNetworkStatus;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.base.encrypt.MD5;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.video.render.ILavaVideoRender;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.nertc.reporter.channel.AudioVideoBannedEvent;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import tracelog.TraceLogger;
import timetrace.TimeTrace;
import com.netease.lava.nertc.reporter.channel.MediaRelayStatus;
import com.netease.lava.nertc.reporter.network.LastmileProbeTestResultEvent;
import com.netease.lava.nertc.reporter.network.LastmileQualityEvent;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.api.model.RTCPublishMediaInfo;
import com.netease.lava.nertc.impl.SharedThread;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import java.nio.ByteBuffer;
import java.util.List;
import tasks.ConnectStateTask;
import tasks.ErrorTask;
import tasks.WarningTask;
import com.netease.lava.api.model.RTCCompatParam;
import runnable.JoinFailedRunnable;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.projection.MediaProjection;
import com.netease.lava.nertc.reporter.channel.ReLoginEvent;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.video.NV21ToBitmap;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import android.util.SparseArray;
import com.netease.lava.api.model.stats.RTCEngineVideoSendSimulcastStats;
import com.netease.lava.nertc.reporter.statistic.StatisticAudioDeviceStats;
import com.netease.lava.nertc.reporter.statistic.StatisticChannelStats;
import com.netease.lava.nertc.reporter.statistic.StatisticRx;
import com.netease.lava.nertc.reporter.statistic.StatisticSystemInfo;
import com.netease.lava.nertc.reporter.statistic.StatisticTx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.reporter.channel.SwitchChannelEvent;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.nertc.impl.live.LiveTaskHelper;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import java.util.Collections;
import tasks.LeaveCallbackTask;
import com.netease.lava.api.model.RTCRenderFpsInfo;
import com.netease.lava.api.model.RTCStatsMiscellaneousInfo;
import com.netease.lava.api.model.RTCStatsReportCommonInfo;
import com.netease.lava.api.model.RTCVirtualBackgroundSource;
import com.netease.lava.nertc.interact.RtcLogTrace;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;
import com.netease.lava.api.model.stats.RTCEngineAudioDeviceStats;
import com.netease.lava.api.model.stats.RTCEngineAudioRecvStats;
import com.netease.lava.api.model.stats.RTCEngineAudioSendStats;
import com.netease.lava.api.model.stats.RTCEngineChannelStats;
import com.netease.lava.nertc.reporter.network.FirstPacketDecodeEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketRecvEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketSentEvent;
import com.netease.lava.nertc.reporter.network.FirstRecvVideoFrameCompleteEvent;
import com.netease.lava.nertc.reporter.network.FirstVideoToRenderEvent;
import com.netease.lava.nertc.reporter.network.MediaInfoEvent;
import connection.ConnectionTypes;
import probe.LastmileProbeStateTask;
import tasks.ConnectUpdateTask;
import tasks.JoinRoomTask;
import tasks.LastmileQualityTask;
import tasks.LastmileResultTask;
import tasks.RoomStateTask;
import android.util.Log;
import com.netease.lava.api.model.RTCAudioLevelInfo;
import com.netease.lava.api.model.RtcPreDecodeFrameInfo;
import com.netease.lava.api.model.stats.RTCEngineSendBweStats;
import com.netease.lava.api.model.stats.RTCEngineVideoRecvStats;
import com.netease.lava.api.model.stats.RTCEngineVideoSendStats;
import com.netease.lava.nertc.reporter.api.CallbackEvent;
import com.netease.lava.nertc.reporter.custom.UserCustomEvent;
import com.netease.lava.nertc.reporter.stats.StatsChangeEvent;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.predecoder.NERtcPreDecodeFrameInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoCodecType;
import signal.SignalRestartTask;
import stats.SystemStatsTask;
import netquality.NetworkQualityTask;
import uicallback.AudioVolumeIndicationTask;
import uicallback.UserAudioUnMuteTask;
import channelevent.UserStreamEventTask;
import channelevent.UserRoleChangedTask;
import channelevent.VirtualBackgroundTask;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import java.util.Arrays;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.audio.NERtcAudioRecordingConfiguration;
import com.netease.lava.nertc.reporter.device.AudioErrorCodeEvent;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.webrtc.RendererCommon;
import text.TextBuilder;
import textutil.TextConcat;
import textutil.TraceText;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener, APIStatusMark.APIStatusListener {

    private final NERtcServerAddresses mServerAddress;
    /**
     * 媒体相关/engine
     */
    ILavaRtcEngine mRtcEngine;
    private NERtcCallback mMainCallback;
    NERtcChannelCallback mChannelCallback;
    private final Handler mUIHandler;
    private volatile int mCallbackStatus;
    private final RtcChannelManager mRtcChannelManager;
    private RtcConfigParam mConfigParam;
    private final PluginManager mPluginManager;
    private CloudProxyParser mCloudProxyParser;
    private String mCurrentSessionId;
    private MainChannelObserver mMainChannelObserver;

    private final ApiCounter mApiCounter;
    //kbps
    // SDK统计接口实时回调的最新数据。
    private StatisticBean mStatisticCur;

    String TAG = "RtcChannelImpl";

    /**
     * 当前状态
     */
    /**
     * Status as used here: 1 is not joined, 2 is joining, and 4 is leaving.
     */
    /**
     * Starts at 1. handleJoinRoom drops join results while the status is 1 or 4, sets 3 on
     * success, treats 5 as a rejoin in progress and sets 1 again after a final join failure.
     */
    /**
     * Read from delayed tasks on the room thread as well as from callers. It starts at 1.
     */
    /**
     * volatile because the switch task reads and writes it on the room thread.
     */
    /**
     * 1 is idle. It is also the value the channel returns to after a leave that fails.
     */
    /***
     * rtc状态
     */
    /**
     * 1 is the state after release. Any other value means releaseInternal still has to leave the
     * room.
     */
    /**
     * Read and written from several threads, hence volatile. Camera calls below act only when it
     * is 1 or 3; media priority and publish fallback accept only 1.
     */
    /**
     * Starts at 1. Volatile, so status reads in these methods see writes made on other threads.
     */
    volatile int mStatus = STATUS_NONE;

    /**
     * The values are not in lifecycle order (JOINED is 3, LEAVING is 4, REJOINING is 5). Compare
     * by equality, not by range.
     */
    private static final int STATUS_NONE = 1;
    private static final int STATUS_JOINING = 2;
    private static final int STATUS_REJOING = 5;
    private static final int STATUS_SWITCHING = 6;

    private static final int STATUS_LEAVEING = 4;
    private static final int STATUS_JOINED = 3;
    private static final int MIN_RETRY_JOIN_COUNT = 3;

    private CancelableTask joinChannelTask;
    private CancelableTask startMediaRelayTask;
    private CancelableTask updateMediaRelayTask;
    private CancelableTask probeChannelTask;
    // 媒体流转发
    /**
     * 和rtc timeout 相关 考虑到成员变量可能有多线程访问，需要使用volatile
     */
    private volatile APIStatusMark addMediaRelayAPIMark;

    private int JOIN3_WITH_VIDEO_PUB = 4;
    private boolean mLocalVideoStartedByJoin3 = false;

    /**
     * -1 means no earlier role has been recorded; it is reset on every join.
     */
    /**
     * Overwritten with the role from each successful join before it is compared, so the -1 start
     * value is never compared.
     */
    /**
     * Starts at -1 so the first real role always counts as a change and is reported with -1 as the
     * old role.
     */
    // 当前状态
    /**
     * Starts at -1. In the code shown it is only written to the setClientRole log.
     */
    private volatile int oldRole = -1;

    private String mMediaServer;
    // 是否是P2P时，自己主动离开房间
    private boolean mUserLeaveOnP2P = false;

    private volatile NERtcVideoEncoderQosObserver videoEncoderQosObserver;

    private LastmileProbeConfig mLastmileProbeConfig;
    private LastmileProbeStateObserver mLastmileProbeChannelObserver;
    /**
     * 1 idle, 2 quality reported, 3 result reported. It is reset to 1 when the probe fails.
     */
    private volatile int mLastmileProbeReportStatus = LASTMILE_REPORT_STATUS_NONE;
    private static final int LASTMILE_REPORT_STATUS_NONE = 1;
    private static final int LASTMILE_REPORT_STATUS_QUALITY = 2;
    private static final int LASTMILE_REPORT_STATUS_RESULT = 3;
    private final NERtcNetworkProxy mNetworkProxy = null;

    private ArrayList<LoginEvent.LoginFailedInfo> loginFailedInfoList = new ArrayList<>(4);
    // 连接服务器参数
    /**
     * Next start position in allSignalServerList for the fallback walk; it may exceed the list
     * size, which means all entries have been tried once.
     */
    int tryServerIndex = 0;
    int tryCount = 0;
    private long getChannelInfoCostTimeMs;
    volatile int rejoinReason;
    long rejoinStartTimeMs;
    RtcConfig rtcConfig;
    int serverIpMarkCode;
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private RTCRecordParam mRecordParam;
    private int serverType = 0;

    public ArrayList<RTCMediaRelayParam> mMediaRelayInfo = new ArrayList<>();

    private volatile APIStatusMark changeRoleAPIMark;

    private CancelableTask switchChannelTask;
    private CancelableTask mReconnectRunnable;
    private boolean useQuickConfig = true;
    // 当前会议的所有初始申请的地址
    public ArrayList<RTCUrlParam> allSignalServerList = new ArrayList<>();
    public ArrayList<String> mJoinFailedList = new ArrayList<>();
    /**
     * Keyed by server URL; an entry is removed when picked or when its server fails to join.
     */
    public HashMap<String, RTCUrlParam> mSucceedPingMap = new HashMap<>();
    public HashMap<String, RTCUrlParam> mFailPingMap = new HashMap<>();
    private volatile int mPingAddressId;
    private long mCallJoinTimeMs;

    // 当前用户信息
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid. The local user lives in mUserSelf.
     */
    /**
     * Remote users keyed by uid; the priority-audio methods look users up here after checkUid.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    private final Map<NERtcVideoStreamType, RtcUserInfo.CoverInfo> reCoverInfo = new HashMap<>();

    /**
     * Null means not set. handleASLFallback unsubscribes only when this is explicitly false; null
     * is handled the same as true there.
     */
    /**
     * null means no per-call override, so the configured auto-subscribe flag applies.
     */
    /**
     * null means the value was never set, as distinct from an explicit true or false.
     */
    private Boolean mAutoSubscribeAllAudio = null;

    //整个房间的参数
    private RtcCameraParam mCameraParam;
    private int mCameraType = 1;
    private boolean mFrontCamera = true;

    /**
     * 0 means no native channel.
     */
    private volatile long mNativeRtcChannel = 0L;

    private boolean mIsAudioBanned = false;
    private boolean mIsVideoBanned = false;

    /**
     * 是否开启录音，注意不要和 enableLocalAudioInternal 的 mute 操作混淆
     */
    private volatile boolean mEnableLoopbackAudio = false;

    /**
     * asl开关
     */
    private volatile boolean mASLEnable;
    private boolean qosConfigTurnOnASL;

    /**
     * 网络信号强度与带宽，未获取时保持初始值
     */
    /**
     * Integer.MIN_VALUE and -1 mean "unknown". These fields are restored to these values when the
     * network is lost.
     */
    /**
     * MIN_VALUE and -1 mean no network capability update has arrived yet. Both bandwidths are in
     * kbps.
     */
    private int netSignalStrength = Integer.MIN_VALUE;
    private int netLinkDownBandwidthKbps = -1;
    // kbps
    private int netUpBandwidthKbps = -1;

    private boolean enableMainVideoBeforeJoin = false;

    private RTCAudioProcessingParam mCompatAPMParams = null;

    private NERtcStatsObserver mStatsObserver;

    private volatile NERtcPreDecodeObserver preDecodeObserver;

    private final ArrayList<CancelableTask> switchLoginIPTasks = new ArrayList<>();

    private String permissionSecretKey;

    private static final int STATS_INTERVAL = 2000;
    private static final long FPS_REPORT_INTERVAL = 6000;

    private static final int kMinExpectedBitrate = 100000;
    private static final int kMaxExpectedBitrate = 5000000;


    public RtcChannelImpl(RtcChannelManager roomManager,
                          RtcConfigParam config,
                          NERtcServerAddresses serverAddress,
                          ILavaRtcEngine rtcEngine,
                          NERtcCallback callback,
                          PluginManager pluginManager,
                          ApiCounter apiCounter) {
        Trace.i(TAG,"new RtcChannelImpl");
        mServerAddress = serverAddress;
        mRtcEngine = rtcEngine;
        mMainCallback = callback;
        mUIHandler = new Handler(Looper.getMainLooper());
        mRtcChannelManager = roomManager;
        mConfigParam = new RtcConfigParam(config);
        mPluginManager = pluginManager;
        mApiCounter = apiCounter;

        // Non-main channels never auto-start main audio or video and always auto-publish audio.
        // This is set before the checks below, so a non-main channel is never registered as the
        // audio or main-video channel here.
        if (!isMainChannel()) {
            mConfigParam.isAutoStartMainAudio = false;
            mConfigParam.isAutoStartVideo = false;
            mConfigParam.isAutoPublishAudio = true;
        }
        if (mConfigParam.isAutoStartMainAudio) {
            mRtcChannelManager.setAudioChannel(0, this);
        }
        if (mConfigParam.isAutoStartVideo) {
            mRtcChannelManager.setVideoChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, this);
        }
        mStatisticCur = new StatisticBean();
    }

    private void createNativeChannel(long roomId){
        if (mRtcEngine == null) {
            return;
        }

        // A nonzero handle means the native channel exists. A second call is a no-op, and its
        // roomId is ignored.
        if (mNativeRtcChannel != 0L) {
            Trace.i(TAG,"createNativeChannel mRtcEngine is not null.");
            return;
        }

        RTCChannelConfig config = new RTCChannelConfig();
        config.setEnableVideoAutoPub(mConfigParam.isAutoStartVideo);
        config.setEnableVideoAutoSub(mConfigParam.mAutoSubscribeVideo);
        // This instance serves as both the engine sink and the stats observer of the native
        // channel.
        mNativeRtcChannel = mRtcEngine.createChannel(config, roomId, this, this);
        Trace.i(TAG,"createNativeChannel roomID: " + roomId + " nativeHandle: " + mNativeRtcChannel);
    }

    private void clearStatsInternal() {
        if (mRtcEngine != null) {
            mRtcEngine.enableAudioVolumeIndication(false, 0, false);
        }
        mStatsObserver = null;
    }

    private int changeUserRoleInternal(int role) {
        if (!isValidStatus()) {
            Trace.w(TAG, "changeUserRoleInternal in valid status : " + mStatus + " , role: " + role);
            // An invalid status still returns 0 to the caller, although no role change is made.
            return 0;
        }

        CancelableTask task = new CancelableTask("changeUserRoleInternal#role:" + role) {
            @Override
            public void action() {
                // The task can run after the channel has left, so the status is checked again
                // before calling the engine.
                if (!isValidStatus()) {
                    return;
                }
                mRtcEngine.changeUserRole(role, getChannelId());
            }
        };

        // The field is assigned before the relay check, so changeRoleApiMarkDone can complete this
        // mark later. While a media relay is being added, the engine is not called here and 0 is
        // returned. The task handed to the mark carries the deferred call.
        APIStatusMark currentAPIMark = changeRoleAPIMark = new APIStatusMark(
                mUIHandler, APIStatusMark.APIType.SET_CLIENT_ROLE, task);
        currentAPIMark.addPara(role);
        currentAPIMark.setAPIStatusListener(this);
        boolean isAddMediaRelayIng = isAddMediaRelayIng();
        currentAPIMark.timeOutActionDirectly(isAddMediaRelayIng);
        if (isAddMediaRelayIng) {
            Trace.w(TAG,"changeUserRoleInternal but relaying , role: " + role);
            return 0;
        }
        currentAPIMark.markAction();
        int ret = mRtcEngine.changeUserRole(role, getChannelId());
        ret = engineCodeToRtcCode(ret);
        // On failure, the relay mark's direct-timeout flag is reset and the role mark is
        // completed, so neither stays pending.
        if (ret != 0) {
            Trace.w(TAG, "changeUserRoleInternal in failed , ret " + ret + " , role: " + role);
            changeRoleApiMarkDone();
        }
        return ret;
    }

    private void changeRoleApiMarkDone() {
        APIStatusMark mediaRelayApiMark = this.addMediaRelayAPIMark;
        if (null != mediaRelayApiMark) {
            mediaRelayApiMark.timeOutActionDirectly(false);
        }

        APIStatusMark currentChangeRole = this.changeRoleAPIMark;
        if (null != currentChangeRole) {
            currentChangeRole.done();
        }
    }

    final void clearReconnectRunnable() {
        // The field is cleared before cancelling, so later calls see null. The task is cancelled
        // and also removed from the UI handler queue.
        CancelableTask task = mReconnectRunnable;
        mReconnectRunnable = null;
        if (task != null) {
            task.cancel();
            Trace.i(TAG,"clear reconnectRunnable");
            removeCallbacksOnUI(task);
        }
    }

    final void clearMediaRelayInfo() {
        mMediaRelayInfo.clear();
    }

    private void commitFinalRaceEvent(int raceTotal) {
        // The race result is reported only when more than one server was raced. A total of 0 or 1
        // reports nothing.
        if (raceTotal <= 1) {
            // not require
            return;
        }
        RaceRequestResultEvent event = new RaceRequestResultEvent();
        mPluginManager.reportEvent(event);
    }

    private void cacheLocalRender(String namespace, IVideoRender render, NERtcVideoStreamType type) {
        // The local slot is chosen by stream type: the main stream maps to "video-default" and
        // anything else maps to "screen-share-default".
        String defNameSpace = (type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) ? "video-default" : "screen-share-default";
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, defNameSpace);
        // The previous render is released before being replaced. When the new render is null, the
        // old render's watermark is cleared as well.
        releaseRender(videoInfo.videoRender);
        if (render == null) {
            clearRenderWatermark(videoInfo.videoRender);
        } else {
            // Only the bookkeeping is updated here. The engine is not told to unbind the render
            // from other slots.
            checkRenderBindOthers(render, mUserSelf.userId, videoInfo.sourceId, false);
            initRender(mUserSelf.userId, render, videoInfo.videoType);
        }
        videoInfo.videoRender = render;
    }

    private void callOnDisconnect(int reason) {
        ThreadUtils.runOnUiThread(() -> doCallOnDisconnect(reason));
    }

    private void callbackJoinFailed(int code, int arg1, int arg2, String msg) {
        postOnUI(() -> doCallbackJoinFailed(msg, code, arg1, arg2));
    }

    private void cancelAllCancelableTask() {
        setupSwitchIPConnectTask(true, null);
        clearReconnectRunnable();

        // Each task field is nulled before its task is cancelled, so no field still refers to a
        // cancelled task.
        CancelableTask task = joinChannelTask;
        joinChannelTask = null;
        if (task != null) {
            task.cancel();
        }

        task = switchChannelTask;
        switchChannelTask = null;
        if (task != null) {
            task.cancel();
        }

        cancelAllRelayTask();

        task = probeChannelTask;
        probeChannelTask = null;
        if (task != null) {
            task.cancel();
        }
    }

    private String changeVideoSource(NERtcVideoStreamType source) {
        return source == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ?
                "VideoStreamTypeMain" : "VideoStreamTypeSub";
    }

    // Detaches the given render from any other local or remote video slot it is still bound to.
    private void checkRenderBindOthers(IVideoRender render, long uid, String sourceId, boolean unbindEngine) {
        // Every local slot holding this render is cleared, whatever its sourceId. The local loop
        // does not stop at the first match.
        for (RtcUserInfo.VideoInfo info : mUserSelf.videoMap.values()) {
            if (render != info.videoRender) {
                continue;
            }
            Trace.w(TAG, "setupVideoCanvas local render: " + render + " has bind in uid: " + mUserSelf.userId
                    + " sourceId:" + sourceId + " so unbind");
            if (unbindEngine) {
                // The screen-share slot is detached through the screen-cast render. Any other
                // local slot is detached through the local video render.
                if ("screen-share-default".equals(info.sourceId)) {
                    mRtcEngine.setScreenCastRender(null);
                } else {
                    mRtcEngine.setLocalVideoRender(null);
                }
            }
            info.videoRender = null;
        }

        int size = mUserSparseArray.size();
        for (int i = 0; i < size; i++) {
            RtcUserInfo user = mUserSparseArray.valueAt(i);
            if (user.videoMap.isEmpty()) {
                continue;
            }
            for (RtcUserInfo.VideoInfo info : user.videoMap.values()) {
                // A remote slot holding this render is unbound only if it belongs to another user
                // or another source. The slot being set up, with the same uid and sourceId, keeps
                // its render.
                if (render == info.videoRender && (user.userId != uid || !TextUtils.equals(sourceId, info.sourceId))) {
                    Trace.w(TAG, "setupVideoCanvas sourceId: " + sourceId + " remote render: " + render
                            + " pre sourceId: " + info.sourceId + " has bind in uid: " + user.userId + " so unbind");
                    if (unbindEngine) {
                        mRtcEngine.setRemoteVideoRender(null, user.userId, info.sourceId, getChannelId());
                    }
                    info.videoRender = null;
                    // Only the first matching remote slot is unbound. The method then returns, so
                    // any later remote slot bound to the same render keeps it.
                    return;
                }
            }
        }
    }

    /**
     * The config is clamped in place, so the caller's object changes. videoProfile is kept within
     * 0..4, for example 7 becomes 4 and -1 becomes 0. Negative minFramerate, minBitrate and
     * bitrate become 0, with no upper bound. A null config is ignored.
     */
    private void checkVideoEncodeConfig(NERtcEncodeConfig config) {
        if (config == null) {
            return;
        }
        if (config.videoProfile < 0) {
            config.videoProfile = 0;
        }
        if (config.videoProfile > 4) {
            config.videoProfile = 4;
        }
        if (config.minFramerate < 0) {
            config.minFramerate = 0;
        }
        if (config.minBitrate < 0) {
            config.minBitrate = 0;
        }
        if (config.bitrate < 0) {
            config.bitrate = 0;
        }
    }

    private void clearAllUsers(boolean clearSelf) {
        Trace.i(TAG, "clearAllUsers , clear self : " + clearSelf);
        if (clearSelf) {
            // keep the channel name and uid of the local user across the reset
            String channelName = mUserSelf.channelName;
            long userId = mUserSelf.userId;
            clearUser(mUserSelf, true);
            mUserSelf.channelName = channelName;
            mUserSelf.userId = NERtcImpl.checkUid(userId);
            mUserSelf.remoteHighPriorityUserId = 0L;
        }
        int size = mUserSparseArray.size();
        // Renders of every remote user are released before the array is emptied.
        for (int i = 0; i < size; i++) {
            clearUser(mUserSparseArray.valueAt(i), true);
        }
        mUserSparseArray.clear();
    }

    private void clearCameraChannelInManager() {
        // The manager slot is cleared only when this channel owns it, so another channel's
        // registration stays intact.
        if (mRtcChannelManager.getCameraChannel() == this) {
            mRtcChannelManager.setCameraChannel(null);
        }
    }

    private void clearScreenChannelInManager() {
        if (mRtcChannelManager.getScreenChannel() == this) {
            mRtcChannelManager.setScreenChannel(null);
        }
    }

    private void clearUser(RtcUserInfo user, boolean clearWatermark) {
        if (user == null) {
            return;
        }
        if (!user.videoMap.isEmpty()) {
            for (RtcUserInfo.VideoInfo info : user.videoMap.values()) {
                // The watermark is cleared before the render is released.
                if (clearWatermark) {
                    clearRenderWatermark(info.videoRender);
                }
                releaseRender(info.videoRender);
            }
        }
        user.clear();
    }

    private void clearRenderWatermark(IVideoRender render) {
        if (render instanceof NERtcVideoView) {
            ((NERtcVideoView) render).setWatermarkConfig(null);
        }
    }

    private void cancelAllRelayTask() {
        // Each relay task field is nulled before its task is cancelled, as in
        // cancelAllCancelableTask.
        CancelableTask task = startMediaRelayTask;
        startMediaRelayTask = null;
        if (task != null) {
            task.cancel();
        }

        task = updateMediaRelayTask;
        updateMediaRelayTask = null;
        if (task != null) {
            task.cancel();
        }

    }

    /**
     * A custom room server wins over the Config default.
     */
    private String getRoomServerUrl() {
        if (mServerAddress != null && mServerAddress.roomServer != null) {
            return mServerAddress.roomServer;
        }

        return Config.getRoomServer();
    }

    /**
     * Null until rtcConfig is set.
     */
    private String getRoomServerToken() {
        return rtcConfig != null ? rtcConfig.roomServerToken : null;
    }

    /**
     * LBS config wins over the stored preference, which defaults to 1. The result is never below
     * 1, so 0 or -3 becomes 1.
     */
    private int getChannelRacingLimit() {
        int lbsRacingLimit;
        if (GlobalRef.lbsConfig == null) {
            lbsRacingLimit = SharedPreferencesUtil.getInstance().getInt(GlobalRef.applicationContext,
                    "channel_racing_limit_count", 1);
        } else {
            lbsRacingLimit = GlobalRef.lbsConfig.lbsRacingLimit;
        }
        return Math.max(lbsRacingLimit, 1);
    }

    /**
     * Null when the main callback is not the extended type.
     */
    final NERtcCallbackEx getMainCallbackEx() {
        return (mMainCallback instanceof NERtcCallbackEx) ? ((NERtcCallbackEx) mMainCallback) : null;
    }

    /**
     * Creates and stores the entry on first lookup, so reads add entries too. Only type 1 starts
     * as published.
     */
    private RtcUserInfo.AudioInfo getAudioInfo(RtcUserInfo info, int audioType) {
        RtcUserInfo.AudioInfo audioInfo = info.audioMap.get(audioType);
        if (audioInfo == null) {
            audioInfo = new RtcUserInfo.AudioInfo();
            audioInfo.audioType = audioType;
            if (audioType == 1) {
                audioInfo.isLocalAudioPublished = true;
            }
            info.audioMap.put(audioType, audioInfo);
        }
        return audioInfo;
    }

    /**
     * Never returns null; the first lookup for a stream type creates and keeps an empty entry.
     */
    private RtcUserInfo.CoverInfo getCoverInfo(NERtcVideoStreamType type) {
        RtcUserInfo.CoverInfo info = reCoverInfo.get(type);
        if (info == null) {
            info = new RtcUserInfo.CoverInfo();
            reCoverInfo.put(type, info);
        }
        return info;
    }

    /**
     * This also writes the effective 1v1 flag into mRtcLoginParam. That flag is on only if both
     * the user setting and the compat key allow it. It must be set before the request below reads
     * isEnable1V1Mode.
     */
    private ChannelRequest getChannelInfoRequest(String token, String channelName, long userId, boolean isRetry) {
        ChannelShareConfig channelShareConfig = mRtcChannelManager.channelShareConfig();

        int audioScenario = mRtcChannelManager.getAudioProfileParam().getAudioScenario();
        // Scenario 3 is sent to the server as 1; all other scenarios pass unchanged.
        if (audioScenario == 3) {
            audioScenario = 1;
        }

        boolean config1V1ModelEnable = Compat.adaptBoolean(CompatibleKey.KEY_1V1_MODEL_ENABLE, true);
        boolean user1v1ModelEnable = mConfigParam.isUserEnable1V1Mode;
        Trace.i(TAG, "config enable 1v1 : " + config1V1ModelEnable + ", user setting : " + user1v1ModelEnable);
        mRtcLoginParam.setEnable1V1Mode(user1v1ModelEnable && config1V1ModelEnable);
        NetworkMonitorAutoDetect.ConnectionType type = NetworkMonitor.getInstance().getCurrentConnectionType();
        ChannelRequest request = new ChannelRequest(GlobalRef.applicationContext,
                type,
                token,
                permissionSecretKey,
                channelName,
                userId,
                GlobalRef.appKey,
                !mRtcLoginParam.isP2pMode(),
                channelShareConfig.isLiveMode,
                audioScenario,
                channelShareConfig.channelProfile,
                mRtcLoginParam.isEnable1V1Mode(),
                isRetry,
                mRtcLoginParam.isEnableNetworkProbe()
        );

        if (mServerAddress != null && mServerAddress.channelServer != null) {
            request.setCustomServer(mServerAddress.channelServer);
        }

        Map<String, String> exHeaders = new HashMap<>();
        // X-Forwarded-For is added only for a non-empty forwardIP.
        if (!TextUtils.isEmpty(mConfigParam.forwardIP)) {
            exHeaders.put("X-Forwarded-For", mConfigParam.forwardIP);
            request.setExtraHeaders(exHeaders);
        }

        if (!TextUtils.isEmpty(mConfigParam.getChannelInfoCustomData)) {
            request.setCustomUserData(mConfigParam.getChannelInfoCustomData);
        }
        request.setSessionId(mRtcLoginParam.getSessionId());
        return request;
    }

    /**
     * When proxyType is 1 and ipv6 is set, a cloud proxy request runs first. A null response
     * returns null. A non-200 HTTP code, a non-200 parsed code or a parse failure returns the
     * proxy response, and the channel request is then never sent. On success mCloudProxyParser
     * keeps the parsed result.
     */
    final HttpStackResponse getChannelInfo(String token, String channelName, long userId, boolean isRetry,
                                           int retryIndex, boolean ipv6) {
        long startRequestTime = SystemClock.elapsedRealtime();
        ChannelRequest request = getChannelInfoRequest(token, channelName, userId, isRetry);
        if (mConfigParam.proxyType == 1 && ipv6) {
            CloudProxyRequest cloudProxyRequest = new CloudProxyRequest(null, channelName, userId, GlobalRef.appKey);
            cloudProxyRequest.setSessionId(mRtcLoginParam.getSessionId());
            if (mServerAddress != null) {
                if (mServerAddress.cloudProxyServer != null) {
                    cloudProxyRequest.setCustomServer(mServerAddress.cloudProxyServer);
                }
                cloudProxyRequest.setUseIPV6(mServerAddress.useIPv6);
            }

            // The proxy request has a 5000 ms timeout.
            HttpStackResponse cloudProxyResponse = cloudProxyRequest.doPost(GlobalRef.applicationContext, 5000);
            Trace.i(TAG, "cloudProxy response: " + cloudProxyResponse);
            // Posted once the proxy request returns, before its result is checked, so it fires on
            // failure as well.
            postConnectStateChange(2, 13);
            if (cloudProxyResponse == null) {
                Trace.e(TAG, "getChannelInfo CloudProxyRequest response null");
                return null;
            }

            if (cloudProxyResponse.code != 200) {
                Trace.e(TAG, "getChannelInfo CloudProxyRequest response error code: " + cloudProxyResponse.code);
                return cloudProxyResponse;
            }

            try {
                mCloudProxyParser = new CloudProxyParser(cloudProxyResponse.result);
                if (mCloudProxyParser.code != 200) {
                    Trace.e(TAG, "getChannelInfo CloudProxyRequest get response but code is: "
                            + mCloudProxyParser.code);
                    return cloudProxyResponse;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Trace.e(TAG, "getChannelInfo CloudProxyRequest parse response error: " + exception.getMessage());
                return cloudProxyResponse;
            }
        }

        // Only when retryIndex is above 1 does each request carry a fresh X-Request-Id.
        if (retryIndex > 1) {
            Map<String, String> exHeaders = new HashMap<>();
            exHeaders.put("X-Request-Id", UUID.randomUUID().toString());
            request.setExtraHeaders(exHeaders);
        }

        HttpStackResponse response = request.doPost(retryIndex);
        // startRequestTime is taken before the proxy step, so the cost covers both requests. For
        // example, 400 ms for the proxy plus 300 ms for the channel request records 700.
        long cost = SystemClock.elapsedRealtime() - startRequestTime;
        getChannelInfoCostTimeMs = cost;
        Trace.i(TAG, "getChannelInfo "
                + " channelName: " + channelName + " uid: " + userId + " isRejoin: " + isRetry + " , cost: " + cost);
        return response;
    }

    /**
     * Missing inputs fall back: scenario and profile become 0, maxBitrate becomes -1 without an
     * engine, and the video objects stay empty without video info. On a JSONException the partly
     * filled object is still returned.
     */
    private JSONObject getInsParam() {
        JSONObject rtcJsonObject = new JSONObject();
        try {
            rtcJsonObject.put("channelProfile", mRtcChannelManager.channelShareConfig().channelProfile);
            rtcJsonObject.put("clientRole", mRtcLoginParam.getUserRole());

            JSONObject audioConfigJsonObj = new JSONObject();
            RTCAudioProfileParam audioProfileParam = mRtcChannelManager.getAudioProfileParam();

            int scenario = 0;
            int profile = 0;

            if (audioProfileParam != null) {
                scenario = audioProfileParam.getAudioScenario();
                profile = audioProfileParam.getAudioProfile();
            }
            audioConfigJsonObj.put("scenario", scenario);
            audioConfigJsonObj.put("profile", profile);

            int engineMaxSvcBitrate = -1;
            if (mRtcEngine != null) {
                engineMaxSvcBitrate = mRtcEngine.queryAudioMaxBitrate(scenario, profile, 0);
            }

            audioConfigJsonObj.put("maxBitrate", engineMaxSvcBitrate);

            rtcJsonObject.put("audioConfig", audioConfigJsonObj);

            JSONObject videoConfigJsonObj = new JSONObject();
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
            if (videoInfo != null) {
                videoConfigJsonObj.put("maxProfile", videoInfo.pubProfile);
                if (videoInfo.videoConfig != null) {
                    videoConfigJsonObj.put("frameRate", videoInfo.videoConfig.frameRate);
                    videoConfigJsonObj.put("minFrameRate", videoInfo.videoConfig.minFramerate);
                    videoConfigJsonObj.put("bitrate", videoInfo.videoConfig.bitrate);
                    videoConfigJsonObj.put("width", videoInfo.videoConfig.width);
                    videoConfigJsonObj.put("height", videoInfo.videoConfig.height);
                    videoConfigJsonObj.put("cropMode", videoInfo.videoConfig.videoCropMode);
                    videoConfigJsonObj.put("degradationPreference", videoInfo.videoConfig.degradationPrefer);
                    videoConfigJsonObj.put("colorFormat", videoInfo.videoConfig.colorFormat);
                    videoConfigJsonObj.put("mirrorMode", videoInfo.videoConfig.mirrorMode);
                    videoConfigJsonObj.put("orientationMode", videoInfo.videoConfig.orientationMode);
                }
            }

            rtcJsonObject.put("videoConfig", videoConfigJsonObj);

            JSONObject subVideoConfigJsonObj = new JSONObject();
            RtcUserInfo.VideoInfo subVideoInfo = getVideoInfo(mUserSelf, "screen-share-default");
            if (subVideoInfo != null) {
                subVideoConfigJsonObj.put("maxProfile", subVideoInfo.pubProfile);

                if (subVideoInfo.videoConfig != null) {
                    subVideoConfigJsonObj.put("frameRate", subVideoInfo.videoConfig.frameRate);
                    subVideoConfigJsonObj.put("minFrameRate", subVideoInfo.videoConfig.minFramerate);
                    subVideoConfigJsonObj.put("bitrate", subVideoInfo.videoConfig.bitrate);
                    subVideoConfigJsonObj.put("width", subVideoInfo.videoConfig.width);
                    subVideoConfigJsonObj.put("height", subVideoInfo.videoConfig.height);
                    subVideoConfigJsonObj.put("cropMode", subVideoInfo.videoConfig.videoCropMode);
                    subVideoConfigJsonObj.put("degradationPreference", subVideoInfo.videoConfig.degradationPrefer);
                    subVideoConfigJsonObj.put("colorFormat", subVideoInfo.videoConfig.colorFormat);
                    subVideoConfigJsonObj.put("mirrorMode", subVideoInfo.videoConfig.mirrorMode);
                    subVideoConfigJsonObj.put("orientationMode", subVideoInfo.videoConfig.orientationMode);
                }
            }
            rtcJsonObject.put("subVideoConfig", subVideoConfigJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rtcJsonObject;
    }

    /**
     * The steps run in order. Pending tasks are cancelled first, then the logout event is
     * committed, parameters are reset and counters are flushed. Only after that are users cleared
     * and the callback posted.
     */
    private void dealLeaveRoom(int code, boolean leaving, boolean reset) {
        Trace.i(TAG, "dealLeaveRoomAction , ret: " + code + ", callback: " + leaving + ", stop:" + reset);
        cancelAllCancelableTask();
        LogoutEvent.commit(code, mPluginManager);
        resetParameters();

        mApiCounter.flush();
        ParametersApiTracker.clear();

        mPluginManager.refreshEvent();

        // Media is stopped only for a clean leave (code 0) that also asked for a reset.
        if (code == 0 && reset) {
            stopAllMedia();
        }

        if (mRtcEngine != null) {
            RTCVideoCorrectionConfiguration correctionConfiguration = new RTCVideoCorrectionConfiguration();
            correctionConfiguration.setAvailable(false);
            mRtcEngine.setVideoCorrectionConfig(correctionConfiguration);
        }

        // Code 30208 clears users with false. It also skips the whole block below, so status,
        // login identity, the native channel and UI messages are kept.
        clearAllUsers(code != 30208);

        if (code != 30208) {
            if (mStatus != 2) {
                mStatus = 1;
            } else {
                Trace.w(TAG, "deal leave room , status is joining");
            }

            if (mRtcEngine != null) {
                mRtcEngine.dealLeaveRoom(mRtcLoginParam.isMainChannel(), getChannelId());
                if (getChannelId() > 0) {
                    mRtcEngine.clearStats(getChannelId());
                }
            }

            destroyNativeChannel();

            if (mMainChannelObserver != null) {
                mMainChannelObserver.clearEngineConfig();
            }
            mRtcChannelManager.resetVideoChannel(this);

            // Drops every pending message on this handler, including ones posted by other paths.
            mUIHandler.removeCallbacksAndMessages(null);

            mRtcLoginParam.setUserID(0L);
            mRtcLoginParam.setUserName(null);
            mRtcLoginParam.setRoomID(0L);
            mRtcLoginParam.setRoomName(null);
            mRtcLoginParam.setSessionId(null);
            mConfigParam.isAutoPublishAudio = true;
            mPluginManager.configReportInfo(null, 0L, 0L);
        }
        // These three fallback and subscribe settings are reset for every code, including 30208.
        mRtcLoginParam.setAudioSubscribeOnlyBy(null);
        mRtcLoginParam.setPublishFallbackOption(0);
        mRtcLoginParam.setSubscribeFallbackOption(1);

        // No leave callback or state change is posted while status is 2, which the log below calls
        // joining. This lets leave cleanup run during a join without reporting a leave.
        boolean finalCallback = leaving && mStatus != 2;

        Trace.i(TAG, "deal leave room , status : " + mStatus + " , setting call back: " + leaving
                + " , final call back : " + finalCallback);

        // Codes 30207 and 30206 map to distinct connect-state reasons; every other code uses
        // reason 1.
        if (finalCallback) {
            if (code == 30207) {
                postConnectStateChange(1, 2);
            } else if (code == 30206) {
                postConnectStateChange(1, 3);
            } else {
                postConnectStateChange(1, 1);
            }
            // The main channel always reports through mMainCallback. Other channels report only
            // when a channel callback is set.
            if (isMainChannel()) {
                Trace.i(TAG, "call onLeaveChannel: " + code);
                mMainCallback.onLeaveChannel(code);
            } else if (mChannelCallback != null) {
                Trace.i(TAG, "call onLeaveChannel: " + code);
                mChannelCallback.onLeaveChannel(code);
            }
        }
    }

    /**
     * The handle is read and zeroed before anything else, so a repeated call sees 0 and never
     * calls destroyChannel twice. The external capturer is released even when there is no native
     * handle or engine.
     */
    private void destroyNativeChannel() {
        long tempChannel = mNativeRtcChannel;
        mNativeRtcChannel = 0;

        releaseExternalCapturer();
        if (tempChannel == 0 || mRtcEngine == null) {
            Trace.w(TAG, "destroyNativeChannel roomID: " + getChannelId() +
                    ", native:" + tempChannel + ", engine: " + mRtcEngine);
            return;
        }

        Trace.i(TAG, "destroyNativeChannel roomID: " + getChannelId());
        mRtcEngine.destroyChannel(getChannelId());
    }

    /**
     * Maps engine codes into the 30000+ range. 0 stays 0, and anything already at or above 30000
     * passes through. Smaller values use their absolute value, so -5 and 5 both become 30005, and
     * 12 becomes 30012.
     */
    private int engineCodeToRtcCode(int code) {
        if (code == 0) {
            return 0;
        }

        if (code < 30000) {
            code = Math.abs(code) + 30000;
        }

        return code;
    }

    /**
     * Each audio type is owned by at most one channel. Another owner makes this call return 30005
     * without touching config. The auto-start setting is stored even before the channel reaches
     * status 3, and the engine is only called in status 3.
     */
    private int enableLocalAudioInternal(boolean enable, int audioType, String tag) {
        RtcChannelImpl audioChannel = mRtcChannelManager.getAudioChannel(audioType);
        if (audioChannel == null || audioChannel == this) {
            mConfigParam.setAutoStartAudio(audioType, enable);
            int result = 0;
            if (mStatus == 3 && mRtcEngine != null) {
                result = enable ? startLocalAudio(audioType) : stopLocalAudio(audioType);
            }

            // Ownership follows enable, whatever start or stop returned.
            mRtcChannelManager.setAudioChannel(audioType, enable ? RtcChannelImpl.this : null);
            return result;
        }

        Trace.i(TAG, "enableLocalAudioInternal: " + tag + " , enable:" + enable + " , type:" + audioType + " , role : "
                + mRtcLoginParam.getUserRole() + " , channelName: " + mUserSelf.channelName + " , failed, because "
                + audioChannel.getChannelName() + " has enable audio");
        return 30005;
    }

    /**
     * The checks run in order and each refusal returns 30005: missing engine, sub stream while a
     * screen channel exists, then another channel owning this stream type.
     */
    private int enableLocalVideoInner(boolean enable, NERtcVideoStreamType streamType) {
        RtcChannelImpl videoChannel = mRtcChannelManager.getVideoChannel(streamType);
        if (mRtcEngine == null) {
            Trace.w(TAG, "enableLocalVideoInner error, engine is null.");
            return 30005;
        }

        if (mRtcChannelManager.getScreenChannel() != null && streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
            Trace.e(TAG, "enable sub video channel failed, because screen capture started.");
            return 30005;
        }

        if (videoChannel != null && videoChannel != this) {
            Trace.i(TAG, "enableLocalVideo: " + enable + " , role : " + mRtcLoginParam.getUserRole() + " channelName: "
                    + mUserSelf.channelName + " failed, because " + videoChannel.getChannelName() + " has enable video");
            return 30005;
        }

        if (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
            mConfigParam.isAutoStartVideo = enable;
        }
        // Any disable, for any stream type, clears the pre-join main video flag.
        if (!enable) {
            enableMainVideoBeforeJoin = false;
        }

        int result = 0;
        // Ownership changes only in status 3. Starting claims the stream type only when the result
        // is 0, and stopping always releases it.
        if (mStatus == 3 && mRtcEngine != null) {
            if (enable) {
                result = startLocalVideo(streamType);
                mRtcChannelManager.setVideoChannel(streamType, result == 0 ? RtcChannelImpl.this : null);
            } else {
                result = stopLocalVideo(streamType);
                mRtcChannelManager.setVideoChannel(streamType, null);
            }
        }

        return result;
    }

    public static void invokeUserVideoStop(RtcChannelImpl thiz, long uid, String video) {
        thiz._lambda$onUserVideoStop$12(uid, video);
    }

    public static void invokeUserRoleChanged(RtcChannelImpl thiz, int oldRole) {
        thiz._lambda$onUserRoleChanged$28(oldRole);
    }

    public static void invokeSystemStats(RtcChannelImpl thiz, RTCEngineSystemStats stats) {
        thiz._lambda$onSystemStats$43(stats);
    }

    public static void invokeJoinRoom(RtcChannelImpl thiz, int ret, int roomID, int joinTime, RTCUserInfo[] userinfo,
                                      boolean multiMode, boolean disableDefaultEvent, long channelContext,
                                      RTCReportTimeInfo timeInfo, long sid, String vendorName, int ipType, long failedReason) {
        thiz._lambda$onJoinRoom$4(ret, roomID, joinTime, userinfo, multiMode, disableDefaultEvent, channelContext,
                timeInfo, sid, vendorName, ipType, failedReason);
    }

    public static void invokePermissionKeyWillExpire(RtcChannelImpl thiz) {
        thiz._lambda$onPermissionKeyWillExpire$32();
    }

    /**
     * Returns the first entry whose videoType matches, or null when the user is unknown or has no
     * video.
     */
    private RtcUserInfo.VideoInfo findVideoInfo(long userId, int videoId) {
        RtcUserInfo userInfo = mUserSparseArray.get(userId);
        // -1 or the local uid refers to the local user
        if (userInfo == null && (userId == -1 || userId == mUserSelf.userId)) {
            userInfo = mUserSelf;
        }

        if (userInfo == null || userInfo.videoMap.isEmpty()) {
            return null;
        }

        for (RtcUserInfo.VideoInfo videoInfo : userInfo.videoMap.values()) {
            if (videoInfo.videoType == videoId) {
                return videoInfo;
            }
        }

        return null;
    }

    /**
     * The order matters. Mute yields 0 unless reportVolumeWhenMute is set. Active audio mixing
     * then reports the level even when local audio is not started. Otherwise an unstarted input
     * yields 0.
     */
    private int getLocalAudioVolume(int volumeLevel) {
        // Creates the type 0 entry when it is missing.
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        if (audioInfo.isAudioMuted && !mConfigParam.reportVolumeWhenMute) {
            return 0;
        }
        if (mRtcChannelManager.getAudioMixingStatus()) {
            return volumeLevel;
        }
        if (!audioInfo.isAudioStarted) {
            return 0;
        }
        return volumeLevel;
    }

    /**
     * Negative rates and bitrates are clamped to 0. Simulcast is always off for screen sharing.
     */
    private RTCVideoEncoderConfigure getScreenEncoderConfigure(NERtcScreenConfig screenConfig) {
        RTCVideoEncoderConfigure configure = new RTCVideoEncoderConfigure();
        configure.setProfile(screenConfig.videoProfile);
        configure.setFramerate(screenConfig.frameRate.getValue());
        configure.setMinFrameRate(Math.max(screenConfig.minFramerate, 0));
        configure.setBitrate(Math.max(screenConfig.bitrate, 0));
        configure.setMinBitrate(Math.max(screenConfig.minBitrate, 0));
        configure.setSimulcast(false);
        configure.setSubPrefer(screenConfig.contentPrefer.ordinal());
        return configure;
    }

    private RTCVideoEncoderConfigure getVideoEncodeConfigure(NERtcVideoStreamType streamType) {
        RTCVideoEncoderConfigure configure = new RTCVideoEncoderConfigure();
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        final RtcUserInfo.CoverInfo coverInfo = reCoverInfo.get(streamType);
        // When no config has been set for this stream, the saved cover info is copied into
        // videoInfo itself, so it persists beyond this call.
        if (videoInfo.videoConfig == null && coverInfo != null && coverInfo.videoConfig != null) {
            videoInfo.videoConfig = coverInfo.videoConfig;
            videoInfo.pubProfile = coverInfo.videoConfig.videoProfile;
        }

        if (videoInfo.captureConfig == null && coverInfo != null) {
            videoInfo.captureConfig = coverInfo.captureConfig;
        }

        configure.setProfile(videoInfo.pubProfile);
        if (videoInfo.videoConfig != null) {
            configure.setWidth(videoInfo.videoConfig.width);
            configure.setHeight(videoInfo.videoConfig.height);
            configure.setFramerate(videoInfo.videoConfig.frameRate.getValue());
            configure.setMinFrameRate(videoInfo.videoConfig.minFramerate);
            configure.setBitrate(videoInfo.videoConfig.bitrate);
            configure.setMinBitrate(videoInfo.videoConfig.minBitrate);
            configure.setSimulcast(mConfigParam.isDualStream);
            // Degradation codes: maintain framerate gives 1 and maintain quality gives 2. Default
            // follows the channel profile: 0 gives 3, 1 gives 2, and any other profile leaves
            // degradation unset.
            switch(videoInfo.videoConfig.degradationPrefer){
                case DEGRADATION_DEFAULT:
                    //按照QosProfile中的值跟随动态调整。
                    int channelProfile = mRtcChannelManager.channelShareConfig().channelProfile;
                    if(channelProfile == 0) {
                        configure.setDegradation(3);
                    }else if(channelProfile == 1) {
                        configure.setDegradation(2);
                    }
                    break;
                case DEGRADATION_MAINTAIN_FRAMERATE:
                    configure.setDegradation(1);
                    break;
                case DEGRADATION_MAINTAIN_QUALITY:
                    configure.setDegradation(2);
                    break;
                default:
                    configure.setDegradation(3);
                    break;
            }
            configure.setMirrorMode(videoInfo.videoConfig.mirrorMode.ordinal());
            configure.setOrientationMode(videoInfo.videoConfig.orientationMode.ordinal());
            configure.setVideoCropMode(videoInfo.videoConfig.videoCropMode);
        }
        if (videoInfo.captureConfig != null) {
            configure.setCaptureWidth(videoInfo.captureConfig.captureWidth);
            configure.setCaptureHeight(videoInfo.captureConfig.captureHeight);
            // Rotation is the enum ordinal times 90; for example, ordinal 2 gives 180 degrees.
            configure.setCaptureExtraRotation(videoInfo.captureConfig.extraRotation.ordinal() * 90);
        }

        return configure;
    }

    /**
     * Any tag other than the screen-share one, null included, maps to the main stream.
     */
    private NERtcVideoStreamType getVideoStreamType(String sourceTag) {
        if (TextUtils.equals(sourceTag, "screen-share-default")) {
            return NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        } else {
            return NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        }
    }

    /**
     * On a miss a new entry is created and stored, so this never returns null.
     */
    private RtcUserInfo.VideoInfo getVideoInfo(RtcUserInfo userInfo, String sourceId) {
        RtcUserInfo.VideoInfo videoInfo = userInfo.videoMap.get(sourceId);
        if (videoInfo == null) {
            videoInfo = new RtcUserInfo.VideoInfo();
            videoInfo.sourceId = sourceId;
            videoInfo.videoType = parseVideoTypeFromSourceId(sourceId);
            userInfo.videoMap.put(sourceId, videoInfo);
        }
        return videoInfo;
    }

    private void initRender(final long uid, final IVideoRender render, int streamType) {
        if (render == null) {
            return;
        }
        // A null render is ignored; initialization always runs on the UI thread.
        ThreadUtils.runOnUiThread(() -> initRenderInternal(uid, streamType, render));
    }

    private void initRenderInternal(final long uid, int streamType, IVideoRender videoRender) {
        if (!(videoRender instanceof ILavaVideoRender)) {
            return;
        }
        ILavaVideoRender render = (ILavaVideoRender) videoRender;
        // A render that is already initialized is left alone; otherwise it is released and then
        // re-initialized against the engine's shared EGL context.
        if (render.hadInit()) {
            return;
        }
        render.setUId(uid);
        render.setReportFpsInterval(6000L);
        render.release();
        render.init(mRtcEngine.getEglSharedContext(), new NERtcRendererEvents(uid, streamType));
        render.setViewActionListener(this);
    }

    private boolean isAddMediaRelayIng() {
        // The volatile field is read once so that the null check and the call use the same object.
        final APIStatusMark relayAPIMark = this.addMediaRelayAPIMark;
        return relayAPIMark != null && relayAPIMark.inActioning();
    }

    private boolean isAudience() {
        return mRtcLoginParam.getUserRole() == 1;
    }

    /**
     * A channel counts as the main one exactly when it holds a main callback.
     */
    private boolean isMainChannel() {
        return mMainCallback != null;
    }

    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    private boolean isRoleChangeIng() {
        final APIStatusMark roleAPIMark = this.changeRoleAPIMark;
        return roleAPIMark != null && roleAPIMark.inActioning();
    }

    /**
     * Retries count as used up when there is no usable turn config, or once three attempts have
     * been made.
     */
    private boolean isServerRetryUseUp() {
        if (rtcConfig == null
                || CommonUtils.isCollectionEmpty(rtcConfig.turn)
                || CommonUtils.isCollectionEmpty(rtcConfig.turn.get(0))) {
            Trace.e(TAG, "check server retry use up err , rtcConfig : " + rtcConfig);
            return true;
        }
        return tryCount >= 3;
    }
    private void joinChannelImpl(String token, String channelName, final long uid, NERtcJoinChannelOptions options) {
        clearReconnectRunnable();
        boolean isLeaving = mStatus == 4;
        mStatus = 2;

        if (isLeaving) {
            Trace.w(TAG, "joinChannelImpl  but leaving , so first deal leave room ");
            // A join that arrives while the channel is still leaving (status 4) finishes that
            // leave on the UI thread first, blocking until it is done, so the new session does not
            // start on top of the old one.
            ThreadUtils.runOnUiThreadBlocking(() -> _lambda$joinChannelImpl$45());
            Trace.w(TAG, "joinChannelImpl  deal leave room done");
        }
        // The status is set to 2 again after the blocking leave, because the check below returns
        // early on 1 or 4.
        mStatus = 2;
        oldRole = -1;
        mUserLeaveOnP2P = false;
        enableMainVideoBeforeJoin = mConfigParam.isAutoStartVideo;

        // The connecting state is reported before any network work starts.
        postConnectStateChange(2, 5);

        if (isMainChannel()) {
            // Only the main channel updates the global local uid.
            GlobalRef.localUid = uid;
        }
        GlobalRef.clearGetChannelInfoLbsReport();
        mRtcLoginParam.setMainChannel(isMainChannel());
        mRtcLoginParam.setRoomName(channelName);
        mRtcLoginParam.setUserID(uid);
        mRtcLoginParam.setUserName(String.valueOf(uid));
        if (options != null) {
            mRtcLoginParam.setCustomInfo(options.customInfo);
            mRtcLoginParam.setPermissionKey(options.permissionKey);
            permissionSecretKey = options.permissionKey;
        }
        // Per-join state is reset so that server retries, session id and relay or role marks from
        // an earlier session do not carry over.
        tryServerIndex = 0;
        tryCount = 0;
        useQuickConfig = true;
        mCurrentSessionId = null;
        mMediaServer = null;
        addMediaRelayAPIMark = null;
        changeRoleAPIMark = null;
        clearMediaRelayInfo();


        // mStatus is volatile and can change between the reset above and here; a status of 1 or 4,
        // or a missing engine, abandons the join without posting the task.
        if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
            Trace.w(TAG, "joinChannelImpl , but stats is :" + mStatus);
            return;
        }
        int racingLimit = getChannelRacingLimit();
        // The session id mixes the device id, channel, uid, this instance's hash and the current
        // time, so repeated joins by the same user on the same device get distinct ids.
        mCurrentSessionId = MD5.md5(DeviceUtils.getDeviceId(GlobalRef.applicationContext) + channelName + mRtcLoginParam.getUserID() + hashCode() + System.currentTimeMillis(), 16);
        mRtcLoginParam.setSessionId(mCurrentSessionId);
        mPluginManager.configReportInfo(mCurrentSessionId, 0L, mRtcLoginParam.getUserID());
        Trace.i(TAG, "joinChannel racing limit: " + racingLimit + " , Session-Id : " + mCurrentSessionId);
        joinChannelTask = new CancelableTask("joinChannel") {

            @Override
            public void action() {

                String msg = null;
                int code = 0;
                int httpCode = 0;
                try {
                    HttpStackResponse response;
                    if (mConfigParam.disableGetChannelInfo) {
                        response = new HttpStackResponse();
                        response.result = mConfigParam.getChannelInfoResponse;
                        // In the preloaded-response path a missing "code" field counts as 200.
                        // Text that is not JSON throws and ends in the 30103 failure below.
                        response.code = new JSONObject(response.result).optInt("code", 200);
                        Trace.i(TAG, "joinChannel fast call response: " + response);
                    } else {
                        response = getChannelInfo(token, channelName, uid, false, racingLimit, true);
                        Trace.i(TAG, "joinChannel response: " + response);
                    }
                    RtcServerConfigParser parser = null;
                    if (response == null) {
                        Trace.e(TAG, "joinChannel request error response is null ");
                        msg = "joinChannel request error response is null";
                        // No response maps to 408. An HTTP failure maps to 500, and the real
                        // status is kept in httpCode.
                        code = 408;
                    } else if (response.code == 200) {
                        parser = parserChannelInfo(response);
                        code = parseConfigCode(parser);
                        if (parser != null) {
                            msg = parser.getError();
                        }
                    } else {
                        Trace.e(TAG, "joinChannel request error http failed -> " + response.code);
                        code = 500;
                        httpCode = response.code;
                        msg = "joinChannel request error http failed ";
                    }

                    // A cancelled task drops the response it just fetched. It commits no race
                    // event and does not change the status.
                    if (isCanceled()) {
                        Trace.w(TAG, "joinChannel , task cancel ");
                        return;
                    }

                    // Success needs both a parsed config and a config code of 0; every other case
                    // sets status 1 and reports failure.
                    if (parser != null && code == 0) {
                        if(mConfigParam.disableGetChannelInfo){
                            rtcConfig = parser.getConfig();
                            final String cName = rtcConfig.channelName;
                            // A preloaded response is only accepted when its uid and channel name
                            // match the join arguments; otherwise the join fails with 414.
                            if(rtcConfig.userId != uid || cName == null || !cName.equals(channelName)){
                                mStatus = 1;
                                processGetChannelInfoFailedWhenJoin(channelName, 414, httpCode, "getChannelInfo cname or uid is not equal to join param");
                                return;
                            }
                        }
                        mPluginManager.configReportInfo(mCurrentSessionId, parser.getConfig().channel, parser.getConfig().userId);
                        processGetChannelInfoSuccess(channelName, uid, parser, false, this);
                    } else {
                        mStatus = 1;
                        String httpHeader = response == null ? "response null" : response.headers;
                        String errorMsg = "[ERR_MSG]:" + msg + " [CNAME]:" + channelName + " [UID]:" + uid + " [HTTP_HEADER]:" + httpHeader;
                        processGetChannelInfoFailedWhenJoin(channelName, code, httpCode, errorMsg);
                    }

                    // The race event is committed after both the success and the failure paths. It
                    // is not committed when the task is cancelled, when the uid or name check
                    // fails, or when an exception is thrown.
                    commitFinalRaceEvent(racingLimit);
                } catch (Exception e) {
                    // Any exception ends the join as 30103. msg may still be null if the failure
                    // came before a response was handled.
                    Trace.e(TAG, "joinChannel failed: " + e.getMessage());
                    mStatus = 1;
                    processGetChannelInfoFailedWhenJoin(channelName, 30103, httpCode, msg);
                }

            }
        };
        postOnRoomThread(joinChannelTask);
    }

    private int joinChannelInternal(String token, NERtcJoinChannelOptions options) {
        String tokenL = token;
        // Only the first and last three characters are logged; for example, "abcdefghij" becomes
        // "abc***hij".
        if (tokenL != null && tokenL.length() > 3) {
            tokenL = tokenL.substring(0, 3) + "***" + tokenL.substring(tokenL.length() - 3);
        }
        // Only the first third of the permission key is logged; a 9-character key shows 3
        // characters.
        Trace.i(TAG, "joinChannel token: " + tokenL +
                " channelName: " + mUserSelf.channelName +
                " uid: " + mUserSelf.userId +
                " status: " + mStatus +
                " negative: " + GlobalRef.enableNegativeUid +
                " customInfo: " + (options == null ? "null" : options.customInfo) +
                " permissionKey: " + (options == null || options.permissionKey == null ? "null" : options.permissionKey.substring(0, options.permissionKey.length() / 3)));
        int ret;

        // A non-main channel can only join after the main channel has joined.
        if (!isMainChannel() && (mRtcChannelManager.getMainChannel() == null || !mRtcChannelManager.getMainChannel().isJoined())) {
            Trace.e(TAG, "joinChannel error: statue illegal, main Channel not joined !");
            ret = 30005;
        } else if (isLastmileProbeTesting()) {
            Trace.w(TAG, "joinChannel: joinChannel when last-mile probe testing!");
            ret = 30005;
        } else if (TextUtils.isEmpty(mUserSelf.channelName)) {
            ret = 30003;
            Trace.e(TAG, "joinChannel error: invalid param!");
        } else if (mStatus != 1 && mStatus != 4) {
            Trace.e(TAG, "joinChannel error: statue illegal, aleady joined !");
            ret = 30005;
        } else if (mRtcEngine != null) {
            // Elapsed realtime is monotonic, so join timing is unaffected by wall-clock changes.
            mCallJoinTimeMs = SystemClock.elapsedRealtime();
            getChannelInfoCostTimeMs = 0;
            rejoinStartTimeMs = 0;
            loginFailedInfoList.clear();
            clearReconnectRunnable();
            mStatus = 2;
            oldRole = -1;
            mUserLeaveOnP2P = false;
            joinChannelImpl(token, mUserSelf.channelName, mUserSelf.userId, options);
            ret = 0;
        } else {
            Trace.e(TAG, "joinChannel error: engine is null");
            ret = 30005;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("came", mUserSelf.channelName);
        map.put("local_uid", mUserSelf.userId);
        map.put("join_info", getInsParam());
        if (null != options) {
            // customInfo longer than 127 characters is reported as an error text with its length
            // instead of its content. The join result is not affected.
            map.put("custom_info", StringUtils.length(options.customInfo) > 127 ? "ERROR: customInfo too long: " + options.customInfo.length() : options.customInfo);
        }
        // The API event is reported for every outcome, including rejected calls.
        mPluginManager.reportApiEvent("joinChannel", ret, map);
        return ret;
    }

    private int joinRoomInternal() {
        if (mRtcEngine != null) {
            // Auto-subscribe for audio counts as enabled only when the config asks for it and the
            // QoS config turned it on.
            mASLEnable = mConfigParam.isAutoSubscribeAudio && qosConfigTurnOnASL;
            final int code = mRtcEngine.joinRoom(mRtcLoginParam);
            return code;
        } else {
            Trace.i(TAG, "join room but engine is null");
            // -1 signals that there is no engine to join with.
            return -1;
        }
    }

    private void _lambda$joinChannelImpl$45() {
        Trace.w(TAG, "joinChannelImpl deal leave room start");
        dealLeaveRoom(0, false, false);
    }

    public static void runLeaveRoom(RtcChannelImpl channel, int code) {
        channel._lambda$onLeaveRoom$6(code);
    }

    public static void runSignalRestart(RtcChannelImpl channel) {
        channel._lambda$onSignalRestart$27();
    }

    public static void runDisconnect(RtcChannelImpl channel, int reason) {
        channel._lambda$onDisconnect$18(reason);
    }

    private void _lambda$callbackJoinFailed$5(String position, int code, int status, int reason) {
        // The native channel is destroyed before the failure is reported. The main callback wins
        // when this is the main channel; otherwise the channel callback is used if one is set.
        destroyNativeChannel();
        if(isMainChannel()) {
            Trace.e(TAG, "call onJoinChannel failed, for " + position + " , result: " + code + " channelId: " + mRtcLoginParam.getRoomID());
            mMainCallback.onJoinChannel(code, mRtcLoginParam.getRoomID(), 0, mUserSelf.userId);
        } else if( null != mChannelCallback ) {
            Trace.e(TAG, "call onJoinChannel failed  , for " + position + " , result: " + code + " channelId: " + mRtcLoginParam.getRoomID());
            mChannelCallback.onJoinChannel(code, mRtcLoginParam.getRoomID(), 0, mUserSelf.userId);
        }
        postConnectStateChange(status, reason);
    }

    /**
     * Audio recording is stopped before the room is torn down and the disconnect is reported.
     */
    private void _lambda$callOnDisconnect$52(int reason) {
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioRecording();
        }

        dealLeaveRoom(reason, false, true);
        if (mMainCallback != null) {
            Trace.i(TAG, "call onDisconnect reason: " + reason);
            mMainCallback.onDisconnect(reason);
        } else if (mChannelCallback != null) {
            Trace.i(TAG, "call onDisconnect reason: " + reason);
            mChannelCallback.onDisconnect(reason);
        }
        // Disconnect reason maps to a connect-state reason: 30207 gives 2, 30206 gives 3, and
        // anything else gives 4.
        postConnectStateChange(1, reason == 30207 ? 2 : (reason == 30206 ? 3 : 4));
    }

    private void _lambda$initRender$56(long uid, int streamType, IVideoRender render) {
        initRenderInternal(uid, streamType, render);
    }

    private void _lambda$notifyWarning$58(int warningCode) {
        // Warnings go to the extended main callback when one is available, and otherwise to the
        // channel callback.
        NERtcCallbackEx callbackEx = getMainCallbackEx();
        if (callbackEx != null) {
            callbackEx.onWarning(warningCode);
        } else if (mChannelCallback != null) {
            mChannelCallback.onWarning(warningCode);
        }
    }

    private void _lambda$leaveChannel$0() {
        dealLeaveRoom(engineCodeToRtcCode(0), true, false);
    }

    public static void runUserNetworkStats(RtcChannelImpl channel, RTCNetworkStatus[] statuses) {
        channel._lambda$onUserNetworkStats$44(statuses);
    }

    /**
     * Turns ASL off on every remote audio stream. When auto-subscribe is explicitly off, each
     * stream is unsubscribed; otherwise only streams that are started are subscribed again.
     */
    private void handleASLFallback() {
        int sizeofUso = this.mUserSparseArray.size();

        for (int i = 0; i < sizeofUso; i++) {
            final RtcUserInfo userInfo = this.mUserSparseArray.valueAt(i);
            if (userInfo != null) {
                for (int j = 0; j < userInfo.audioMap.size(); j++) {
                    final RtcUserInfo.AudioInfo audioInfo = userInfo.audioMap.valueAt(j);
                    if (audioInfo != null) {
                        audioInfo.aslEnable = false;
                        if (mAutoSubscribeAllAudio != null && !mAutoSubscribeAllAudio) {
                            unsubscribeAudioInner(userInfo.userId, audioInfo, true);
                        } else {
                            if (audioInfo.isAudioStarted) {
                                subscribeAudioInner(userInfo.userId, audioInfo, false);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Both flags are always stored, but the event and the callback fire only when at least one
     * flag changed, so a repeated identical state posts nothing.
     */
    private void handleChangeMediaRight(boolean isAudioBanned, boolean isVideoBanned) {
        boolean changed = this.mIsAudioBanned != isAudioBanned || this.mIsVideoBanned != isVideoBanned;
        this.mIsAudioBanned = isAudioBanned;
        this.mIsVideoBanned = isVideoBanned;
        if (changed) {
            AudioVideoBannedEvent.commit(isAudioBanned, isVideoBanned, mPluginManager);
            postOnMediaRightChange(isAudioBanned, isVideoBanned);
        }
    }

    /**
     * The lastmile probe check runs before the engine null check, so a probe in progress is failed
     * even when there is no engine.
     */
    private void handleConnectUpdate(int connectStatus) {
        if (isLastmileProbeTesting()) {
            Trace.w(TAG, "onConnectUpdate when lastmile probe testing in kRtcICEConnectionMediaFailOver so return");
            onLastmileProbeFailed();
            return;
        }
        if (mRtcEngine == null) {
            Trace.w(TAG, "onConnectUpdate but engine is null");
            return;
        }

        // Stopping and then starting all media is followed by unsubscribing and resubscribing,
        // which forces a fresh subscription. Only the user at index 0 of the user array is
        // resubscribed. It uses the source ids and profiles of the local default video and
        // screen-share entries.
        if (connectStatus == 1) {
            Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionMediaFailOver so stop all and start all");
            restartMedia("onConnectUpdate");

            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
            RtcUserInfo.VideoInfo screenInfo = getVideoInfo(mUserSelf, "screen-share-default");
            RtcUserInfo userInfo = mUserSparseArray.valueAt(0);
            if (userInfo != null) {
                subscribeSingleUserAllAudio(userInfo, false, false, false);
                unsubscribeVideoInner(userInfo, videoInfo.sourceId, false, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                unsubscribeVideoInner(userInfo, screenInfo.sourceId, false, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                subscribeSingleUserAllAudio(userInfo, true, false, false);
                subscribeVideoInner(userInfo, videoInfo.sourceId, videoInfo.subProfile, false, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                subscribeVideoInner(userInfo, screenInfo.sourceId, screenInfo.subProfile, false, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            }
        } else if (connectStatus == 0) {
            Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionForceFailOver so leaveRoom for fail over");
            mRtcEngine.leaveRoom(1, getChannelId(), mRtcLoginParam.isMainChannel());
        } else if (connectStatus == -210) {
            // A timeout leads to a reconnect only when a network is present and the status is 3.
            // With no network, the disconnect is reported at once.
            NetworkMonitorAutoDetect.ConnectionType networkType = NetworkMonitor.getInstance().getCurrentConnectionType();
            if (networkType != NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
                if (mStatus == 3) {
                    final boolean serverRetryUseUp = this.isServerRetryUseUp();
                    if (serverRetryUseUp) {
                        Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout , but server up");
                        callOnDisconnect(engineCodeToRtcCode(connectStatus));
                        return;
                    } else {
                        Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout so so clear relay and reconnect");
                        // Local audio streams that are running are stopped before the relay reset,
                        // as part of the reconnect.
                        for (int i = 0; i < this.mUserSelf.audioMap.size(); i++) {
                            RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
                            if (audioInfo != null) {
                                if (audioInfo.isAudioStarted) {
                                    this.stopLocalAudioInternal(audioInfo.audioType, "onConnectUpdate#" + connectStatus);
                                }

                            }
                        }

                        this.stopVideoForReconnect();
                        mRtcEngine.updateRelayServerURL(new RTCIceServerParam(), getChannelId());//reset ice server

                        postReconnectRunnable(engineCodeToRtcCode(connectStatus), true);
                        // This is the same state and reason pair that handleDisconnect posts for
                        // -205.
                        this.postConnectStateChange(4, 9);
                    }
                } else {
                    Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout but stats not joined so ignore ，" + " stats : " + mStatus);
                }
            } else {
                callOnDisconnect(engineCodeToRtcCode(connectStatus));
                Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout but networkType is: " +
                        NetworkChangeEvent.getNetwork(networkType) + " so ignore");
            }
        }
    }

    /**
     * Video is stopped first, whatever the code. If a user left during P2P, any nonzero code ends
     * the channel with 30207 instead of reconnecting.
     */
    private void handleDisconnect(int code) {
        stopVideoForReconnect();

        if (mUserLeaveOnP2P && code != 0) {
            Trace.i(TAG, "received onDisconnect reason: " + code + " but first received onUserLeave so call onLeaveChannel LOCAL_ERROR_CHANNEL_CLOSED");
            this.dealLeaveRoom(30207, true, true);
        } else {
            // For -204 and -205, a reconnect is attempted only while server retries remain and the
            // status is 3. It posts reason 8 for -204 and 9 for -205. When the status is not
            // joined, the event is dropped with no callback. When retries are used up, the
            // disconnect is reported.
            if (code == -204 || code == -205) {
                if (!this.isServerRetryUseUp()) {
                    if (mStatus == 3) {
                        Trace.w(TAG, "onDisconnect start to reConnect ");
                        this.postReconnectRunnable(engineCodeToRtcCode(code), true);
                        this.postConnectStateChange(4, code == -204 ? 8 : 9);
                        return;
                    }
                    Trace.w(TAG, "onDisconnect but status not joined so ignore");
                    return;
                } else {
                    Trace.i(TAG, "reconnect server use up , so call disconnect");
                }

                callOnDisconnect(engineCodeToRtcCode(code));
            } else {
                // Code 0 is ignored. For -209, the callbacks are called directly instead of
                // through callOnDisconnect, and the main callback is preferred.
                if (code == 0) {
                    Trace.i(TAG, "onDisconnect reason: " + code + " so ignore");
                } else if (code == -209) {
                    if (mMainCallback != null) {
                        TraceLogger.logValue("call onDisconnect reason: ", code, TAG);
                        mMainCallback.onDisconnect(engineCodeToRtcCode(code));
                    } else if (mChannelCallback != null) {
                        TraceLogger.logValue("call onDisconnect reason: ", code, TAG);
                        mChannelCallback.onDisconnect(engineCodeToRtcCode(code));
                    }
                } else {
                    Trace.i(TAG, "onDisconnect reason: " + code + " so call mCallback.onDisconnect");
                    this.callOnDisconnect(engineCodeToRtcCode(code));
                }

            }

        }
    }

    private void handleError(int err) {
        NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
        if (nertcCallbackEx != null) {
            nertcCallbackEx.onError(err);
        } else {
            if (this.mChannelCallback != null) {
                this.mChannelCallback.onError(err);
            }
        }

    }

    private void handleFirstVideoFrameDecoded(String streamID, long uid, int width, int height) {
        NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
        // Any stream id other than "screen-share-default" counts as main. Main streams fire both
        // the legacy (uid, width, height) callback and the typed main callback. Screen share fires
        // only the typed sub callback.
        if (!"screen-share-default".equals(streamID)) {
            if (nertcCallbackEx != null) {
                nertcCallbackEx.onFirstVideoFrameDecoded(uid, width, height);
                nertcCallbackEx.onFirstVideoFrameDecoded(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid, width, height);
            } else {
                if (this.mChannelCallback != null) {
                    this.mChannelCallback.onFirstVideoFrameDecoded(uid, width, height);
                    this.mChannelCallback.onFirstVideoFrameDecoded(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid, width, height);
                }
            }
        } else {
            if (nertcCallbackEx != null) {
                nertcCallbackEx.onFirstVideoFrameDecoded(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, uid, width, height);
            } else {
                if (this.mChannelCallback != null) {
                    this.mChannelCallback.onFirstVideoFrameDecoded(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, uid, width, height);
                }
            }
        }
    }

    private void handleFirstVideoDataReceived(String streamID, long uid) {
        NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
        if (!"screen-share-default".equals(streamID)) {
            if (nertcCallbackEx != null) {
                nertcCallbackEx.onFirstVideoDataReceived(uid);
                nertcCallbackEx.onFirstVideoDataReceived(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid);
            } else {
                if (this.mChannelCallback != null) {
                    this.mChannelCallback.onFirstVideoDataReceived(uid);//老回调
                    this.mChannelCallback.onFirstVideoDataReceived(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid);
                }
            }
        } else {
            if (nertcCallbackEx != null) {
                nertcCallbackEx.onFirstVideoDataReceived(getVideoStreamType(streamID), uid);
            } else {
                if (this.mChannelCallback != null) {
                    this.mChannelCallback.onFirstVideoDataReceived(getVideoStreamType(streamID), uid);
                }
            }
        }
    }

    private void handleFirstAudioDataReceived(long uid) {
        NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
        if (nertcCallbackEx != null) {
            nertcCallbackEx.onFirstAudioDataReceived(uid);
        } else {
            if (this.mChannelCallback != null) {
                this.mChannelCallback.onFirstAudioDataReceived(uid);
            }
        }

    }

    private void handleFirstAudioFrameDecoded(long uid) {
        NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
        if (nertcCallbackEx != null) {
            nertcCallbackEx.onFirstAudioFrameDecoded(uid);
        } else {
            if (this.mChannelCallback != null) {
                this.mChannelCallback.onFirstAudioFrameDecoded(uid);
            }
        }

    }

    /**
     * Handles both a first join and a rejoin. needRestart separates the two, and result decides
     * between the success and failure paths.
     */
    private void handleJoinRoom(int code, int result, int role, RTCUserInfo[] userInfos, boolean isAudioMuted, boolean isVideoMuted, long joinCost, RTCReportTimeInfo rtcReportTimeInfo, long joinRoomTimePoint, String errorDetail, int joinRoomCost, long signalCost) {

        // Taken at entry so the time spent on the way here can be split from the SDK's own
        // callback time.
        long joinRoomSDKCallback = SystemClock.elapsedRealtime();
        // A result that arrives in status 1 or 4 is discarded. A successful one is still left with
        // reason 5 so the engine does not stay in the room.
        if (this.mStatus == 1 || this.mStatus == 4) {
            Trace.w(TAG, "onJoinRoom . but status is error : " + this.mStatus);
            if (code == 0 && this.mRtcEngine != null) {
                this.mRtcEngine.leaveRoom(5, this.getChannelId(), this.mRtcLoginParam.isMainChannel());
                Trace.w(TAG, "onJoinRoom . but status is error so leave");
            }

        } else {
            if (this.mStatus == 6) {
                this.mPluginManager.refreshEvent();
            }

            String sessionid = this.mRtcLoginParam.getSessionId();
            mCurrentSessionId = sessionid;
            mPluginManager.configReportInfo(this.mRtcLoginParam.getSessionId(), this.mRtcLoginParam.getRoomID(), this.mRtcLoginParam.getUserID());

            // Captured before mStatus is overwritten with 3 below.
            boolean needRestart = this.mStatus == 5;
            if (result == 0) {
                // Resets all retry state so a later disconnect starts with a full retry budget.
                this.rejoinReason = -1;
                this.oldRole = role;
                this.tryCount = 0;
                this.clearReconnectRunnable();
                this.mStatus = 3;
                this.recvNewUserListTrySubscribeMediaAuto(userInfos);
                // Same change check as handleChangeMediaRight, applied to the mute state reported
                // by the join.
                boolean anybanned = this.mIsAudioBanned != isAudioMuted || this.mIsVideoBanned != isVideoMuted;
                this.mIsAudioBanned = isAudioMuted;
                this.mIsVideoBanned = isVideoMuted;
                if (anybanned) {
                    AudioVideoBannedEvent.commit(mIsAudioBanned, mIsVideoBanned, mPluginManager);
                    postOnMediaRightChange(mIsAudioBanned, mIsVideoBanned);
                }

                publishMediaAuto("onJoinRoom");
                int connectUpdate;
                // A rejoin posts connect reason 7 and onReJoinChannel. A first join posts reason 6
                // and onJoinChannel.
                if (needRestart) {
                    this.mRtcEngine.restartChannelMediaRelay(this.getChannelId());
                    connectUpdate = 7;
                    // Measured from rejoinStartTimeMs, not from the original join call.
                    long reconnectCost = SystemClock.elapsedRealtime() - rejoinStartTimeMs;
                    this.reportReloginEvent(joinCost, result, reconnectCost, rtcReportTimeInfo.signalConnectElapsedTime);
                    NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
                    Trace.i(TAG, "onJoinRoom call onReJoinChannel result: " + result + " channelId: " + mRtcLoginParam.getRoomID() + " , rejoinCost: " + reconnectCost);
                    if (nertcCallbackEx != null) {
                        nertcCallbackEx.onReJoinChannel(result, this.mRtcLoginParam.getRoomID());
                    } else {
                        if (this.mChannelCallback != null) {
                            this.mChannelCallback.onReJoinChannel(result, this.mRtcLoginParam.getRoomID());
                        }
                    }
                } else {
                    connectUpdate = 6;
                    // Example: joinRoomTimePoint 1000 and entry at 1040 give 40 ms. If the code
                    // reaches 1043 and join was called at 700, the SDK cost is 3 ms and the total
                    // is 343 ms.
                    long joinCallbackCost = joinRoomSDKCallback - joinRoomTimePoint;
                    long sdkJoinCallbackCost = SystemClock.elapsedRealtime() - joinRoomSDKCallback;
                    long totalJoinCost = SystemClock.elapsedRealtime() - mCallJoinTimeMs;
                    this.reportLoginEvent(result, errorDetail, joinRoomCost, joinCost, signalCost, joinCallbackCost, sdkJoinCallbackCost, totalJoinCost, rtcReportTimeInfo.signalConnectElapsedTime);
                    Trace.i(TAG, "onJoinRoom call onJoinChannel result: " + result + " channelId: " + mRtcLoginParam.getRoomID() + " sdk switch ui cost: " + joinCallbackCost + " sdk call back cost: " + sdkJoinCallbackCost + " total cost: " + totalJoinCost);

                    if (this.isMainChannel()) {
                        this.mMainCallback.onJoinChannel(result, this.mRtcLoginParam.getRoomID(), totalJoinCost, mUserSelf.userId);
                    } else {
                        if (this.mChannelCallback != null) {
                            this.mChannelCallback.onJoinChannel(result, this.mRtcLoginParam.getRoomID(), totalJoinCost, mUserSelf.userId);
                        }
                    }
                }

                this.postConnectStateChange(3, connectUpdate);

                // oldRole now holds the role from the join. If the requested role differs, for
                // example because it changed while joining, it is applied again.
                int currentRole = this.mRtcLoginParam.getUserRole();
                if (this.oldRole != currentRole && this.mRtcEngine != null) {
                    Trace.w(TAG, "onJoinRoom  role changed, role : " + this.oldRole + " , current Role =" + currentRole);
                    this.changeUserRoleInternal(currentRole);
                }

                if (this.mRtcEngine != null) {
                    this.mRtcEngine.enableSuperResolution(this.mConfigParam.enableSuperResolution);
                }

                // The channel is added to the joined map only after the callbacks and state change
                // above.
                this.mRtcChannelManager.addJoinedMap(this);

                this.notifyUserListToSdk(userInfos);
            } else {
                LoginEvent.LoginFailedInfo info = new LoginEvent.LoginFailedInfo(
                        this.mMediaServer, result, errorDetail, joinCost, this.serverType, this.mPluginManager.getEventTimestamp(), rtcReportTimeInfo.signalConnectElapsedTime);
                // Undoes the local video that was started for this join, so a failed join leaves
                // no camera running.
                if (mLocalVideoStartedByJoin3) {
                    mLocalVideoStartedByJoin3 = false;
                    stopLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                }
                updatePingJoinedFailedAddressList();
                if (isLastmileProbeTesting()) {
                    onLastmileProbeFailed();
                } else if (needRestart) {
                    long costTime = SystemClock.elapsedRealtime() - rejoinStartTimeMs;
                    // Error -103, or no retries left, ends the rejoin with a disconnect. Otherwise
                    // the failure is recorded and another attempt is posted, passing false where
                    // the disconnect path passes true.
                    if (code == -103 || isServerRetryUseUp()) {
                        Trace.w(TAG, "reconnect joinRoom failed return: " + code + " , is server use up: " + isServerRetryUseUp());
                        reportReloginEvent(joinCost, result, costTime, rtcReportTimeInfo.signalConnectElapsedTime);
                        this.callOnDisconnect(result);
                    } else {
                        TimeTrace.logValue("reconnect joinRoom failed use time: ", costTime, TAG);
                        loginFailedInfoList.add(info);
                        this.postReconnectRunnable(result, false);
                    }

                } else {
                    // on the first join failure, try the next server once before giving up
                    if (code == -15 && this.updateServerParam(true)) {
                        // The status may have moved to 1 or 4 while the first attempt was pending.
                        // In that case no switch is tried and nothing is reported.
                        if (this.mStatus != 4 && this.mStatus != 1 && this.mRtcEngine != null) {
                            int engineCode = this.joinRoomInternal();
                            // The retry could not even be issued, so it fails the same way as a
                            // final failure below.
                            if (engineCode != 0) {
                                this.mStatus = 1;
                                if (this.mMainChannelObserver != null) {
                                    this.mMainChannelObserver.clearEngineConfig();
                                }
                                long cost = joinRoomSDKCallback - joinRoomTimePoint;
                                this.reportLoginEvent(result, errorDetail, joinRoomCost, joinCost, signalCost, cost, SystemClock.elapsedRealtime() - joinRoomSDKCallback, SystemClock.elapsedRealtime() - mCallJoinTimeMs, rtcReportTimeInfo.signalConnectElapsedTime);
                                Trace.e(TAG, "first join failed , but ws joinRoom also failed : " + engineCode + " , server type :" + this.serverType);
                                this.callbackJoinFailed(result, 5, 11, "onJoinRoom kErrorConnectFail");
                            } else {
                                // The retry was issued, so the first failure is kept and the
                                // outcome arrives in a later onJoinRoom call.
                                loginFailedInfoList.add(info);
                                if (this.mMainChannelObserver != null) {
                                    this.mMainChannelObserver.resetEngineConfig();
                                }
                            }

                        } else {
                            Trace.w(TAG, "on join failed try to update server , but stats is :" + mStatus);
                        }

                    } else {
                        // Final failure of a first join: the status returns to 1, the engine
                        // config is cleared, the failure is reported, and then the failed join is
                        // called back.
                        this.mStatus = 1;
                        if (this.mMainChannelObserver != null) {
                            this.mMainChannelObserver.clearEngineConfig();
                        }

                        long cost = joinRoomSDKCallback - joinRoomTimePoint;
                        this.reportLoginEvent(result, errorDetail, joinRoomCost, joinCost, signalCost, cost, SystemClock.elapsedRealtime() - joinRoomSDKCallback, SystemClock.elapsedRealtime() - mCallJoinTimeMs, rtcReportTimeInfo.signalConnectElapsedTime);
                        this.callbackJoinFailed(result, 5, 11, "onJoinRoom");
                    }
                }
            }

        }
    }

    /**
     * Leave reasons 1 and 2 are only logged: the user stays cached and its render is kept. The P2P
     * flag is recorded before the check, so it is set even for ignored reasons.
     */
    private void handleUserLeave(int _leaveIndex, long uid, String _userInfoList) {
        mUserLeaveOnP2P = mRtcLoginParam.isP2pMode();

        if (_leaveIndex != 1 && _leaveIndex != 2) {
            Trace.i(TAG, "onUserLeave userID: " + uid + " clearUser and release render");
            userLeave(uid, _leaveIndex, _userInfoList);
            return;
        }

        Trace.i(TAG, "onUserLeave userID: " + uid + " reason: " + _leaveIndex + " so ignore");
    }

    /**
     * A repeated join for a cached uid sends no callback, because the flag set here is never
     * cleared in this class. The cached customInfo is kept from the first join.
     */
    private void handleUserJoin(long userId, String customInfo) {

        mUserLeaveOnP2P = false;
        RtcUserInfo userInfo = mUserSparseArray.get(userId);
        if (userInfo == null) {
            userInfo = new RtcUserInfo();
            userInfo.userId = userId;
            userInfo.customInfo = customInfo;
            mUserSparseArray.put(userId, userInfo);
        }
        if (!userInfo.hasFlag("User_Join_Callback_Flag")) {
            NERtcUserJoinExtraInfo extraInfo = new NERtcUserJoinExtraInfo();
            extraInfo.customInfo = customInfo;
            userInfo.markFlag("User_Join_Callback_Flag", true);
            // Both onUserJoined overloads fire, the plain one first and then the one with extra
            // info.
            if (isMainChannel()) {
                mMainCallback.onUserJoined(userId);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserJoined(userId);
            }
            if (isMainChannel()) {
                mMainCallback.onUserJoined(userId, extraInfo);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserJoined(userId, extraInfo);
            }
        } else {
            Trace.i(TAG, "onUserJoin userID: " + userId + " has already in cache so do not callback");
        }
    }

    /**
     * A mute for an unknown uid is dropped without a log. recordType 1 is the sub stream and any
     * other value is the main stream.
     */
    private void handleUserAudioMute(long uid, int recordType) {
        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            return;
        }
        final RtcUserInfo.AudioInfo audioInfo = getAudioInfo(user, recordType);
        audioInfo.isAudioMuted = true;

        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            if (recordType == 1) {
                maxCb.onUserSubStreamAudioMute(uid, true);
            } else {
                maxCb.onUserAudioMute(uid, true);
            }
        } else if (mChannelCallback != null) {
            if (recordType == 1) {
                mChannelCallback.onUserSubStreamAudioMute(uid, true);
            } else {
                mChannelCallback.onUserAudioMute(uid, true);
            }
        }
    }

    /**
     * Only the first start since the last stop reaches the app. A repeat start clears the
     * subscribed flag before userAudioStart runs and then returns without a callback.
     */
    private void handleUserAudioStart(final long uid, int recordType, boolean aslEnable) {
        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            Trace.e(TAG, "onUserAudioStart user audio start error,user not joined , uid: " + uid);
            return;
        }

        final boolean firstAudioStart = !user.hasFlag("Audio_Start_Callback_Flag_" + recordType);
        if (!firstAudioStart) {
            user.markFlag("User_Audio_Start_Subscribed_Flag_" + recordType, false);
        }
        userAudioStart(uid, recordType, aslEnable, "onUserAudioStart");
        if (!firstAudioStart) {
            return;
        }
        NERtcCallbackEx maxCb = getMainCallbackEx();
        // When a main callback is set, the channel callback is never used. A sub-stream start is
        // then reported only if the main callback is an NERtcCallbackEx. recordType values other
        // than 0 and 1 send nothing.
        if (mMainCallback != null) {
            if (recordType == 0) {
                mMainCallback.onUserAudioStart(uid);
            } else if (recordType == 1) {
                if (maxCb != null) {
                    maxCb.onUserSubStreamAudioStart(uid);
                }
            }
        } else {
            if (mChannelCallback != null) {
                if (recordType == 0) {
                    mChannelCallback.onUserAudioStart(uid);
                } else if (recordType == 1) {
                    mChannelCallback.onUserSubStreamAudioStart(uid);
                }
            }
        }
    }

    /**
     * Clears both per-stream flags so that the next start is treated as a first start and is
     * reported again.
     */
    private void handleUserAudioStop(long uid, int recordType) {
        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            Trace.w(TAG, "onUserAudioStop , but not found user: " + uid);
            return;
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(user, recordType);
        audioInfo.isAudioStarted = false;
        audioInfo.aslEnable = false;
        user.markFlag("User_Audio_Start_Subscribed_Flag_" + recordType, false);
        user.markFlag("Audio_Start_Callback_Flag_" + recordType, false);

        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (mMainCallback != null) {
            if (recordType == 0) {
                mMainCallback.onUserAudioStop(uid);
            } else if (recordType == 1) {
                if (maxCb != null) {
                    maxCb.onUserSubStreamAudioStop(uid);
                }
            }
        } else {
            if (mChannelCallback != null) {
                if (recordType == 0) {
                    mChannelCallback.onUserAudioStop(uid);
                } else if (recordType == 1) {
                    mChannelCallback.onUserSubStreamAudioStop(uid);
                }
            }
        }
    }

    private void handleUserAudioUnMute(long uid, int recordType) {

        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            return;
        }
        final RtcUserInfo.AudioInfo audioInfo = getAudioInfo(user, recordType);
        audioInfo.isAudioMuted = false;

        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            if (recordType == 1) {
                maxCb.onUserSubStreamAudioMute(uid, false);
            } else {
                maxCb.onUserAudioMute(uid, false);
            }
        } else if (mChannelCallback != null) {
            if (recordType == 1) {
                mChannelCallback.onUserSubStreamAudioMute(uid, false);
            } else {
                mChannelCallback.onUserAudioMute(uid, false);
            }
        }
    }

    /**
     * An unchanged role is logged but still republishes media for role 0 and still completes the
     * role API mark. Only the callback is skipped.
     */
    private void handleUserRoleChanged(int role) {
        if (role == this.oldRole) {
            Trace.w(TAG, "onUserRoleChanged warning , role is same  ,  role : " + role + " , oldRole : " + this.oldRole);
        }
        if (role == 0) {
            publishMediaAuto("onUserRoleChanged");
        }
        if (role != this.oldRole) {
            if (isMainChannel()) {
                mMainCallback.onClientRoleChange(this.oldRole, role);
            } else if (mChannelCallback != null) {
                mChannelCallback.onClientRoleChange(this.oldRole, role);
            }
        }
        this.oldRole = role;
        changeRoleApiMarkDone();
    }

    private void handleSignalRestart() {
        Trace.i(TAG, "onSignalRestart , so call reJoinInternal");
        // 11 is passed through as the rejoin reason.
        reJoinInternal(11);
    }

    private void handleLastmileProbeQuality(int quality) {
        onLastmileQualitySuccess(quality);
        mPluginManager.reportEvent(new LastmileQualityEvent(quality));
    }

    private void handleLastmileProbeTestResult(int state, int rtt, boolean uplinkAvailable,
                                               boolean downlinkAvailable, int uplinkJitter,
                                               int uplinkPacketLossRate, int uplinkAvailableBandwidth,
                                               int downlinkJitter, int downlinkPacketLossRate, int downlinkAvailableBandwidth) {
        // The state is narrowed to short, and both link reports are copied even when marked
        // unavailable.
        LastmileProbeResult result = new LastmileProbeResult();
        result.state = (short) state;
        result.rtt = rtt;

        if (!uplinkAvailable) {
            Trace.w(TAG, "uplink report is not available");
        }

        if (!downlinkAvailable) {
            Trace.w(TAG, "downlink report is not available");
        }

        result.uplinkReport.jitter = uplinkJitter;
        result.uplinkReport.packetLossRate = uplinkPacketLossRate;
        result.uplinkReport.availableBandwidth = uplinkAvailableBandwidth;
        result.downlinkReport.jitter = downlinkJitter;
        result.downlinkReport.packetLossRate = downlinkPacketLossRate;
        result.downlinkReport.availableBandwidth = downlinkAvailableBandwidth;
        onLastmileProbeResultSuccess(result);
        mPluginManager.reportEvent(new LastmileProbeTestResultEvent(rtt,
                uplinkPacketLossRate, uplinkJitter, uplinkAvailableBandwidth,
                downlinkPacketLossRate, downlinkJitter, downlinkAvailableBandwidth));
    }

    /**
     * 1 reports quality 0 and then a result with state 3. 2 reports only a result with state 2.
     * Any other value sends nothing.
     */
    private void handleLastmileProbeFailed(int onLastmileProbeFailed) {
        if (onLastmileProbeFailed == 1) {
            mLastmileProbeChannelObserver.onLastmileQualitySuccess(0);
            Trace.i(TAG, "onLastmileProbeFailed, call onLastmileQualitySuccess, quality: " + 0);

            LastmileProbeResult result = new LastmileProbeResult();
            result.state = 3;
            mLastmileProbeChannelObserver.onLastmileProbeResultSuccess(result);
            Trace.i(TAG, "onLastmileProbeFailed, call onLastmileProbeResultSuccess, result: " + result);
        } else if (onLastmileProbeFailed == 2) {
            LastmileProbeResult result = new LastmileProbeResult();
            result.state = 2;
            mLastmileProbeChannelObserver.onLastmileProbeResultSuccess(result);
            Trace.i(TAG, "onLastmileProbeFailed, call onLastmileProbeResultSuccess, result: " + result);
        }
    }

    private void handleLeaveRoom(int reason) {
        // Leave is processed only in status 4 or 6. The channel is removed from the joined map
        // before dealLeaveRoom runs.
        if (mStatus == 4 || mStatus == 6) {
            Trace.w(TAG, "onLeaveRoom work ui : " + reason + " , status: " + mStatus);
            mRtcChannelManager.removeJoinedMap(this);
            dealLeaveRoom(reason, true, false);

        } else {
            Trace.w(TAG, "onLeaveRoom do no thing  : " + reason + " , status: " + mStatus);
        }
    }

    private void handleLastmileQualitySuccess(int quality) {
        mLastmileProbeChannelObserver.onLastmileQualitySuccess(quality);
    }

    private void handleLastmileProbeResultSuccess(LastmileProbeResult result) {
        mLastmileProbeChannelObserver.onLastmileProbeResultSuccess(result);
    }

    private void handleLiveStreamState(String taskId, String pushUrl, int state) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onLiveStreamState(taskId, pushUrl, state);
        } else if (mChannelCallback != null) {
            mChannelCallback.onLiveStreamState(taskId, pushUrl, state);
        }
    }

    private void handleMediaConnectionStatusUpdate(int event, long uid, int code) {
        // Event 0 restarts media. Event 1 resubscribes, and other events are ignored.
        switch (event) {
            case 0:
                restartMedia("onMediaConnectionStatusUpdate");
                break;
            case 1:
                // A positive uid targets one cached user. Any other uid targets every cached user.
                if (uid > 0) {
                    final RtcUserInfo userInfo = mUserSparseArray.get(uid);
                    if (userInfo == null) {
                        break;
                    }
                    // Code 100 resubscribes both audio and video. 0 is audio only, and 1 or 2 is
                    // video only.
                    if (code == 0 || code == 100) {
                        subscribeSingleUserAllAudio(userInfo, true, false, false);
                    }

                    if (code == 1 || code == 2 || code == 100) {
                        tryReSubscribeVideo(uid);
                    }
                } else {
                    if (code == 0 || code == 100) {
                        for (int i = 0; i < mUserSparseArray.size(); i++) {
                            final RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
                            if (userInfo == null) {
                                continue;
                            }
                            subscribeSingleUserAllAudio(userInfo, true, false, false);
                        }
                    }

                    if (code == 1 || code == 2 || code == 100) {

                        // Video is resubscribed by key, so this loop does not depend on the stored
                        // value being non-null.
                        final int size = mUserSparseArray.size();
                        for (int i = 0; i < size; i++) {
                            final long userID = mUserSparseArray.keyAt(i);
                            tryReSubscribeVideo(userID);
                        }
                    }
                }

                break;
        }
    }

    /**
     * System stats complete the current bean, the observer is notified, and then a fresh bean
     * starts. On the first call there is no bean yet, so the stats are only used to trigger the
     * notification.
     */
    private void handleSystemStats(RTCEngineSystemStats stats) {
        if (mStatisticCur != null) {
            mStatisticCur.setSystemStats(stats);
        }
        statsToObserver();
        mStatisticCur = new StatisticBean();

    }

    //status 中 会把 mUserSelf 也带回来，需要特殊处理。
    private void handleUserNetworkStats(RTCNetworkStatus[] status) {
        // The local user's entry updates mUserSelf. Entries for uids that are not cached are
        // skipped. Down status is written for both.
        for (RTCNetworkStatus rtcNetworkStatus : status) {
            RtcUserInfo statusUser;
            if (rtcNetworkStatus.getUserId() == mUserSelf.userId) {
                mUserSelf.upStatus = rtcNetworkStatus.getUpStatus();
                statusUser = mUserSelf;
            } else {
                statusUser = mUserSparseArray.get(rtcNetworkStatus.getUserId());
                if (statusUser == null) {
                    continue;
                }
                statusUser.upStatus = rtcNetworkStatus.getUpStatus();
            }
            statusUser.downStatus = rtcNetworkStatus.getDownStatus();
        }
    }

    private void handleRecvSEIMsg(long userID, String data) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onRecvSEIMsg(userID, data);
        } else if (mChannelCallback != null) {
            mChannelCallback.onRecvSEIMsg(userID, data);
        }
    }

    /**
     * Success reports state 2 with event 2. Failure first clears relay info and then reports state
     * 3 with event 100. The relay API mark completes on both paths.
     */
    private void handleMediaRelayStart(int errorCode, String channelName) {
        if (errorCode == 0) {
            NERtcCallbackEx maxCb = getMainCallbackEx();
            if (null == maxCb) {
                if (mChannelCallback != null) {
                    mChannelCallback.onMediaRelayStatesChange(2, channelName);
                    mChannelCallback.onMediaRelayReceiveEvent(2, engineCodeToRtcCode(errorCode), channelName);
                }
            } else {
                maxCb.onMediaRelayStatesChange(2, channelName);
                maxCb.onMediaRelayReceiveEvent(2, engineCodeToRtcCode(errorCode), channelName);
            }
        } else {
            clearMediaRelayInfo();
            NERtcCallbackEx maxCb = getMainCallbackEx();
            if (null == maxCb) {
                if (mChannelCallback != null) {
                    mChannelCallback.onMediaRelayStatesChange(3, channelName);
                    mChannelCallback.onMediaRelayReceiveEvent(100, engineCodeToRtcCode(errorCode), channelName);
                }
            } else {
                maxCb.onMediaRelayStatesChange(3, channelName);
                maxCb.onMediaRelayReceiveEvent(100, engineCodeToRtcCode(errorCode), channelName);
            }
        }
        mediaRelayApiMarkDone();
    }

    private void handleMediaRelayStop(String channelName, int errorCode) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (null == maxCb) {
            if (mChannelCallback != null) {
                mChannelCallback.onMediaRelayStatesChange(0, channelName);
                mChannelCallback.onMediaRelayReceiveEvent(0, engineCodeToRtcCode(errorCode), channelName);
            }
        } else {
            maxCb.onMediaRelayStatesChange(0, channelName);
            maxCb.onMediaRelayReceiveEvent(0, engineCodeToRtcCode(errorCode), channelName);
        }
    }

    private void handleMediaRelayPubSucc(int event, long dstChannelId, long srcChannelId, String channelName) {
        // Relay event mapping: 0 to 4, 1 to 3, and 2, 3, 4 and 100 to 5. Any other event keeps 0.
        int mainCallBackEventCode = 0;
        switch (event) {
            case 0:
                mainCallBackEventCode = 4;
                break;
            case 1:
                mainCallBackEventCode = 3;
                break;
            case 100:
            case 2:
            case 3:
            case 4:
                mainCallBackEventCode = 5;
                break;
        }
        // The status is committed before any callback, and the callbacks always report state 2
        // with error 0.
        MediaRelayStatus.Commit(mUserSelf.userId, GlobalRef.channelId, System.currentTimeMillis(),
                dstChannelId, srcChannelId, mainCallBackEventCode, channelName, "", mPluginManager);
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onMediaRelayStatesChange(2, channelName);
            maxCb.onMediaRelayReceiveEvent(mainCallBackEventCode, 0, channelName);
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onMediaRelayStatesChange(2, channelName);
                mChannelCallback.onMediaRelayReceiveEvent(mainCallBackEventCode, 0, channelName);
            }
        }
    }

    private void handlePermissionKeyWillExpire() {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onPermissionKeyWillExpire();
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onPermissionKeyWillExpire();
            }
        }
    }

    /**
     * Both overloads fire, so the volume is converted once for each call.
     */
    private void handleRecordingAudioLevelStats(int volume, boolean vad) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onLocalAudioVolumeIndication(getLocalAudioVolume(volume));
            maxCb.onLocalAudioVolumeIndication(getLocalAudioVolume(volume), vad);
        } else if (mChannelCallback != null) {
            mChannelCallback.onLocalAudioVolumeIndication(getLocalAudioVolume(volume));
            mChannelCallback.onLocalAudioVolumeIndication(getLocalAudioVolume(volume), vad);
        }
    }

    private void handlePlayoutAudioLevelStats(NERtcAudioVolumeInfo[] infos, int volume) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onRemoteAudioVolumeIndication(infos, volume);
        } else if (mChannelCallback != null) {
            mChannelCallback.onRemoteAudioVolumeIndication(infos, volume);
        }
    }

    private void handleUpdatePermissionKey(String key, int err, int timeout) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onUpdatePermissionKey(key, err, timeout);
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onUpdatePermissionKey(key, err, timeout);
            }
        }

    }

    /**
     * Reported only to an NERtcCallbackEx main callback, with no channel fallback. type must be a
     * valid NERtcVideoStreamType ordinal, or values() indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private void handleLocalPublishFallbackToAudioOnly(boolean b, int type) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onLocalPublishFallbackToAudioOnly(b, NERtcVideoStreamType.values()[type]);
        }
    }

    /**
     * Same routing and type rule as the local fallback above.
     */
    private void handleRemoteSubscribeFallbackToAudioOnly(long uid, boolean b, int type) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onRemoteSubscribeFallbackToAudioOnly(uid, b, NERtcVideoStreamType.values()[type]);
        }
    }


    /**
     * Marks the user's main or sub video as muted and notifies listeners. An unknown user is
     * logged and ignored.
     */
    private void handleUserVideoMute(long lavaUid, String sourceId, long cid) {
        RtcUserInfo userInfo = mUserSparseArray.get(lavaUid);

        if (userInfo == null) {
            Trace.w(TAG, "onUserVideoMute but user not found , userID: " + lavaUid + " sourceID: " + sourceId + " cid: " + cid);
            return;
        }
        // Only "screen-share-default" counts as the sub stream. Any other source id, including
        // null, is treated as main video.
        boolean isAuxVideo = "screen-share-default".equals(sourceId);
        getVideoInfo(userInfo, isAuxVideo ? "screen-share-default" : "video-default").isVideoMuted = true;

        // The extended main callback takes precedence over the channel callback. For a given
        // event, at most one of them is invoked.
        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        if (!isAuxVideo) {
            // For the main stream, both the legacy and the stream-typed overloads are fired.
            if (mainCallbackEx != null) {
                mainCallbackEx.onUserVideoMute(lavaUid, true);
                mainCallbackEx.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, lavaUid, true);
                return;
            } else {
                if (mChannelCallback == null) {
                    return;
                }
                mChannelCallback.onUserVideoMute(lavaUid, true);
                mChannelCallback.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, lavaUid, true);
            }
        } else {
            if (mainCallbackEx != null) {
                mainCallbackEx.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, lavaUid, true);
            } else {
                if (mChannelCallback == null) return;
                mChannelCallback.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, lavaUid, true);
            }
        }
    }

    private void handleUserVideoProfileUpdate(long userId, String sourceId, int maxProfile) {
        RtcUserInfo userInfo = mUserSparseArray.get(userId);
        if (userInfo == null) {
            Trace.e(TAG, "onUserVideoProfileUpdate error,user not joined");
            return;
        }

        boolean isAuxVideo = "screen-share-default".equals(sourceId);
        RtcUserInfo.VideoInfo VideoInfo = getVideoInfo(userInfo, isAuxVideo ? "screen-share-default" : "video-default");
        // The new value is always cached, but the callback fires only when it differs from the
        // cached one. There is no channel-callback fallback here.
        boolean isNewConfig = VideoInfo.maxProfile != maxProfile;
        VideoInfo.maxProfile = maxProfile;

        if (isNewConfig) {
            NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
            if (mainCallbackEx != null) {
                mainCallbackEx.onUserVideoProfileUpdate(userId, maxProfile);
            }
        } else {
            Trace.i(TAG, "onUserVideoProfileUpdate: " + userId + " has already in cache so do not callback");
        }
    }

    private void handleUserVideoStart(long lavaUid, String sourceId, int profile) {
        try {
            RtcUserInfo userInfo = mUserSparseArray.get(lavaUid);
            if (userInfo == null) {
                Trace.e(TAG, "onUserVideoStart error,user not joined");
                return;
            }
            // Only the first start for a source produces a callback. A repeated start clears the
            // subscribed flag and reruns userVideoStart silently. handleUserVideoStop resets the
            // flag, so the next start reports again.
            boolean isCallback = !userInfo.hasFlag("User_Video_Start_Callback_Flag_" + sourceId);
            if (!isCallback) {
                userInfo.markFlag("User_Video_Start_Subscribed_Flag_" + sourceId, false);
            }
            // userVideoStart runs on every start, before the callback flag is set.
            userVideoStart(lavaUid, sourceId, profile, "onUserVideoStart");
            if (isCallback) {
                userInfo.markFlag("User_Video_Start_Callback_Flag_" + sourceId, true);
                boolean isAuxVideo = "screen-share-default".equals(sourceId);
                if (isAuxVideo) {
                    NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
                    if (mainCallbackEx != null) {
                        mainCallbackEx.onUserSubStreamVideoStart(lavaUid, profile);
                    } else if (mChannelCallback != null) {
                        mChannelCallback.onUserSubStreamVideoStart(lavaUid, profile);
                    }
                } else {
                    // On the main channel, main-video start goes to mMainCallback rather than the
                    // extended callback.
                    if (isMainChannel()) {
                        mMainCallback.onUserVideoStart(lavaUid, profile);
                    } else if (mChannelCallback != null) {
                        mChannelCallback.onUserVideoStart(lavaUid, profile);
                    }
                }
            } else {
                Trace.i(TAG, "onUserVideoStart: " + lavaUid + " has already in cache so do not callback");
            }

        } catch (Exception e) {
            Trace.e(TAG, "onUserVideoStart failed: " + e.getMessage());
        }
    }

    /**
     * Clears the start flags and the stream state, then reports the stop.
     */
    private void handleUserVideoStop(long lavaUid, String sourceId) {
        RtcUserInfo userInfo = mUserSparseArray.get(lavaUid);
        if (userInfo == null) {
            Trace.e(TAG, "onUserVideoStop error,user not joined");
            return;
        }
        boolean isAuxVideo = "screen-share-default".equals(sourceId);
        // Clearing both flags makes the next start for this source be reported as new.
        userInfo.markFlag("User_Video_Start_Callback_Flag_" + sourceId, false);
        userInfo.markFlag("User_Video_Start_Subscribed_Flag_" + sourceId, false);
        getVideoInfo(userInfo, isAuxVideo ? "screen-share-default" : "video-default").videoStoped();
        if (isAuxVideo) {
            NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
            if (mainCallbackEx != null) {
                mainCallbackEx.onUserSubStreamVideoStop(lavaUid);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserSubStreamVideoStop(lavaUid);
            }
        } else {
            if (isMainChannel()) {
                mMainCallback.onUserVideoStop(lavaUid);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserVideoStop(lavaUid);
            }
        }
    }

    /**
     * Mirror of handleUserVideoMute with mute set to false. The cached flag is updated before
     * listeners are called.
     */
    private void handleUserVideoUnMute(long lavaUid, String sourceId, long cid) {
        RtcUserInfo userInfo = mUserSparseArray.get(lavaUid);
        if (userInfo == null) {
            Trace.w(TAG, "onUserVideoUnMute but user not found , userID: " + lavaUid +
                    " sourceID: " + sourceId + " cid: " + cid);
            return;
        }
        boolean isAuxVideo = "screen-share-default".equals(sourceId);
        getVideoInfo(userInfo, isAuxVideo ? "screen-share-default" : "video-default").isVideoMuted = false;
        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();

        if (!isAuxVideo) {
            if (mainCallbackEx != null) {
                mainCallbackEx.onUserVideoMute(lavaUid, false);
                mainCallbackEx.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, lavaUid, false);
            } else {
                if (mChannelCallback == null) {
                    return;
                }
                mChannelCallback.onUserVideoMute(lavaUid, false);
                mChannelCallback.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, lavaUid, false);
            }
        } else {
            if (mainCallbackEx != null) {
                mainCallbackEx.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, lavaUid, false);
            } else {
                if (mChannelCallback == null) {
                    return;
                }
                mChannelCallback.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, lavaUid, false);
            }
        }
    }

    /**
     * Only the extended main callback receives this event. There is no channel-callback fallback.
     */
    private void handleVirtualBackgroundSourceEnabled(boolean enabled, int reason) {
        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        if (mainCallbackEx != null) {
            mainCallbackEx.onVirtualBackgroundSourceEnabled(enabled, reason);
        }
    }

    private void handleConnectStateChange(int state, int reason) {
        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        // With no listener, the method returns before logging anything.
        if (mainCallbackEx == null && mChannelCallback == null) {
            return;
        }
        String stateStr;
        // The name mapping is used only for the log. Listeners receive the raw state and reason,
        // with unknown values included.
        switch (state) {
            case 1:
                stateStr = "Disconnected";
                break;
            case 2:
                stateStr = "Connecting";
                break;
            case 3:
                stateStr = "Connected";
                break;
            case 4:
                stateStr = "Reconnecting";
                break;
            case 5:
                stateStr = "Failed";
                break;
            default:
                stateStr = "UnKnown";
                break;
        }
        // For example, state 3 is logged as "Connected(3)".
        stateStr = stateStr + "(" + state + ")";
        String reasonStr;
        switch (reason) {
            case 1:
                reasonStr = "LeaveChannel";
                break;
            case 2:
                reasonStr = "ChannelClosed";
                break;
            case 3:
                reasonStr = "ServerKicked";
                break;
            case 4:
                reasonStr = "TimeOut";
                break;
            case 5:
                reasonStr = "JoinChannel";
                break;
            case 6:
                reasonStr = "JoinSucceed";
                break;
            case 7:
                reasonStr = "ReJoinSucceed";
                break;
            case 8:
                reasonStr = "MediaConnectionDisconnected";
                break;
            case 9:
                reasonStr = "SignalDisconnected";
                break;
            case 10:
                reasonStr = "RequestChannelFailed";
                break;
            case 11:
                reasonStr = "JoinChannelFailed";
                break;
            case 12:
                reasonStr = "ReDispatch";
                break;
            case 13:
                reasonStr = "cloudProxy";
                break;
            default:
                reasonStr = "UnKnown";
                break;
        }
        reasonStr = reasonStr + "(" + reason + ")";
        Trace.i(TAG, "call onConnectionStateChanged state: " + stateStr + " reason: " + reasonStr);
        if (mainCallbackEx != null) {
            mainCallbackEx.onConnectionStateChanged(state, reason);
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onConnectionStateChanged(state, reason);
            }
        }
    }

    /**
     * The extended main callback is preferred, and the channel callback is used only when it is
     * absent.
     */
    private void handleMediaRightChange(boolean voiceRight, boolean videoRight) {
        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        if (mainCallbackEx != null) {
            mainCallbackEx.onMediaRightChange(voiceRight, videoRight);
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onMediaRightChange(voiceRight, videoRight);
            }
        }
    }

    private void handleGetChannelInfoFailedWhenJoin(int code) {
        callbackJoinFailed(code,
                5,
                10,
                "processGetChannelInfoFailedWhenJoin");
    }

    private void handleGetChannelInfoSuccess(boolean isMute, int microphoneRight) {
        // A join failure is raised only when isMute is false, and microphoneRight is passed as the
        // code.
        if (!isMute) {
            callbackJoinFailed(microphoneRight,
                    5,
                    11,
                    "processGetChannelInfoSuccess");
        }
    }

    private void handleReleaseRender(IVideoRender render) {
        releaseRenderInternal(render);
    }

    private void handleStopLastmileProbeTest() {
        // Leaving is reported with engine code 0 passed through engineCodeToRtcCode.
        int result = engineCodeToRtcCode(0);
        dealLeaveRoom(result, true, false);
    }

    private void handleTakeLocalSnapshot(NERtcTakeSnapshotCallback callback, ByteBuffer bitBuffer, int width, int height, int format) {
        snapshot(bitBuffer, width, height, format, callback, true);
    }

    private void handleTakeRemoteSnapshot(NERtcTakeSnapshotCallback callback, ByteBuffer bitBuffer, int width, int height, int format) {
        snapshot(bitBuffer, width, height, format, callback, false);
    }

    private static int compareServerParam(RTCUrlParam o1, RTCUrlParam o2) {
        // Rounds with equal RTT put o1 first when its type is 1. Otherwise the order is ascending
        // by RTT. For example, RTTs 30 and 50 give -20, so the 30 ms entry sorts first.
        if (o1.getRtt() == o2.getRtt() && o1.getType() == 1) {
            return -1;
        }
        return o1.getRtt() - o2.getRtt();
    }

    /**
     * Returns the hashCode of the host part of the first address in the first turn group. For
     * example, "host:3478" is hashed as "host". Returns -1 when config is null or that group
     * yields no entries. Later turn groups are never looked at.
     */
    final int markServerIP(RtcConfig config) {
        int result;

        if (config == null) {
            return -1;
        }
        List<String> strings = new ArrayList<String>();
        if (CommonUtils.isCollectionNotEmpty(config.turn)) {
            strings.addAll(config.turn.get(0));
        }
        if (strings.isEmpty()) {
            return -1;
        }
        String firstIp = strings.get(0);
        Trace.i(TAG, "markServerIP firstIp: " + firstIp);
        // Everything from the first colon onward is dropped. An entry without a colon is hashed
        // whole.
        int index = firstIp.indexOf(":");
        if (index != -1) {
            firstIp = firstIp.substring(0, index);
        }
        result = firstIp.hashCode();
        return result;
    }

    final void mediaRelayApiMarkDone() {
        // The volatile field is read once, so the null check and done() act on the same mark even
        // if the field is reassigned meanwhile.
        APIStatusMark apiStatusMark = addMediaRelayAPIMark;
        if (apiStatusMark != null) {
            apiStatusMark.done();
        }
    }


    private int muteLocalAudioStreamInternal(boolean mute, int aslEnable) {
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, aslEnable);
        // A request that matches the cached state returns 0 without calling the engine.
        if (audioInfo.isAudioMuted == mute) {
            Trace.w(TAG, "muteLocalAudioStreamInternal cancel because has already mute , type: " + aslEnable + ", mute:" + mute);
            return 0;
        }
        // The mute state is cached before any engine call. When the status is not valid, only this
        // cached value changes.
        audioInfo.isAudioMuted = mute;
        int errCode = 0;
        if (isValidStatus()) {
            errCode = (mute ? mRtcEngine.muteAudio(getChannelId(), aslEnable) : mRtcEngine.unMuteAudio(getChannelId(), aslEnable));
            // Engine errors other than -101 are logged and reported to the caller as success. Only
            // 0 and -101 reach engineCodeToRtcCode unchanged.
            if (errCode != 0 && errCode != -101) {
                Trace.w(TAG, "muteLocalAudioStreamInternal lava cancel because: " + errCode + " , type: " + aslEnable + ", mute:" + mute);
                errCode = 0;
            }
        } else {
            Trace.w(TAG, "cache muteLocalAudioStreamInternal , status : " + isValidStatus() + " , audio start :" + audioInfo.isAudioStarted + ", mute:" + mute + " , type: " + aslEnable);
        }
        return engineCodeToRtcCode(errCode);
    }

    private int muteLocalVideoStreamInner(boolean mute, NERtcVideoStreamType streamType) {
        int result;
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ?
                "video-default" : "screen-share-default");
        // The flag is stored even when the engine is not called. The engine is touched only while
        // the status is valid and this stream has started.
        videoInfo.isVideoMuted = mute;

        if (isValidStatus() && videoInfo.isVideoStarted) {
            int errCode = 0;
            // engine stream index: 0 for the main stream, 1 for the sub stream
            errCode = (mute ? mRtcEngine.muteVideo(getChannelId(), streamType == NERtcVideoStreamType
                    .kNERtcVideoStreamTypeMain ? 0 : 1) :
                    mRtcEngine.unMuteVideo(getChannelId(), streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ?
                            0 : 1));
            // As with audio, only 0 and -101 are passed on. Any other engine code becomes 0.
            if (errCode == 0 || errCode == -101) {
                result = errCode;
            } else {
                Trace.w(TAG, "muteLocalVideoStreamInner lava cancel because: " + errCode + " , type: " +
                        streamType.ordinal() + ", mute:" + mute);
                result = 0;
            }
        } else {
            result = 0;
            Trace.w(TAG, "cache muteLocalVideoStream , status : " + isValidStatus() + " , " +
                    "video start : " + videoInfo.isVideoMuted + ", streamType : " + streamType);
        }
        return engineCodeToRtcCode(result);
    }


    /**
     * The order is joins first, then leaves for cached users the server no longer lists, then
     * media start and mute for each listed user. A null or empty list returns early, so no cached
     * user is removed.
     */
    private void notifyUserListToSdk(RTCUserInfo[] userInfos) {
        if (userInfos == null || userInfos.length == 0) {
            return;
        }
        // callback all user join in the room
        long cid = getChannelId();
        LongSparseArray<RTCUserInfo> longSparseArray = new LongSparseArray<>();
        for (RTCUserInfo userInfo : userInfos) {
            onUserJoin(userInfo.getUserID(), userInfo.getUserName(), cid, userInfo.getCustomInfo());
            longSparseArray.put(userInfo.getUserID(), userInfo);
        }
        // callback user leave for the user not exists in user list from server
        LongSparseArray<RtcUserInfo> needRemoveUser = new LongSparseArray<>();
        for (int i = 0; i < mUserSparseArray.size(); i++) {
            RtcUserInfo item = mUserSparseArray.valueAt(i);
            // Users are matched by user id only.
            if (longSparseArray.get(item.userId) == null) { // not exists from server
                needRemoveUser.put(item.userId, item);
            }
        }
        for (int i = 0; i < needRemoveUser.size(); i++) {
            RtcUserInfo item = needRemoveUser.valueAt(i);
            Trace.i(TAG, "onSyncFinished user: " + item.userId + " not in server so remove cache and call onUserLeave");
            userLeave(item.userId, 0, item.customInfo);
        }
        // callback user start for publish media in user list from server
        for (RTCUserInfo item : userInfos) {
            long lavaUid = item.getUserID();
            for (RTCPublishMediaInfo subItem : item.getPublishMediaInfo()) {
                int usedSubscribe;
                switch (subItem.getMediaType()) {
                    case 0:
                    case 5:
                        // Media type 0 maps to usedSubscribe 0 and type 5 maps to 1. A mute is
                        // always reported after its start.
                        usedSubscribe = subItem.getMediaType() == 0 ? 0 : 1;
                        onUserAudioStart(lavaUid, subItem.isAslEnabled(), cid, usedSubscribe);
                        if (subItem.isMuted()) {
                            onUserAudioMute(lavaUid, cid, usedSubscribe);
                        }
                        break;
                    // Types 1 to 3 are video. Any other media type is skipped.
                    case 1:
                    case 2:
                    case 3:
                        onUserVideoStart(lavaUid, subItem.getSourceId(), subItem.getVideoProfile(), cid);
                        if (subItem.isMuted()) {
                            onUserVideoMute(lavaUid, subItem.getSourceId(), cid);
                        }
                        break;
                }
            }
        }
    }

    private void notifyWarning(int warning) {
        postOnUI(new WarningTask(this, warning, 1));
    }

    private void onError(int code, boolean statistics) {
        if (statistics) {
            FunctionEvent.commit(FunctionEvent.FUNCTION_ON_ERROR, true, String.valueOf(code), mPluginManager);
        }
        postOnUI(new ErrorTask(this, code, 0));
    }

    /**
     * Null maps to 500 and 200 maps to 0. Codes 4011 to 4014 collapse to 30121, so 4012 becomes
     * 30121. Every other code, including 600, 403 and 414, passes through unchanged.
     */
    final int parseConfigCode(RtcServerConfigParser configRef) {
        int code;

        if (configRef == null) {
            code = 500;
        } else if (configRef.getCode() == 200) {
            code = 0;
        } else if (configRef.getCode() == 600) {
            code = 600;
        } else if (configRef.getCode() == 403) {
            code = 403;
        } else if (configRef.getCode() == 414) {
            code = 414;
        } else {
            if (configRef.getCode() <= 4014 && configRef.getCode() >= 4011) {
                Trace.w(TAG, "getChannelInfo err: " + configRef.getCode());
                code = 30121;
            } else {
                code = configRef.getCode();
            }
        }
        return code;
    }


    /**
     * "screen-share-default" maps to 2. Default and external video both map to 1. Any other id,
     * including null, maps to 0.
     */
    private int parseVideoTypeFromSourceId(String sourceId) {
        int result;
        if ("screen-share-default".equals(sourceId)) {
            result = 2;
        } else if ("video-default".equals(sourceId)) {
            result = 1;
        } else if ("video-external-default".equals(sourceId)) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

    final void postConnectStateChange(int nertcConnectState, int reason) {
        // The state is stored before the UI task is posted, so readers on other threads see it
        // before the callback runs.
        mCallbackStatus = nertcConnectState;
        ThreadUtils.runOnUiThread(new ConnectStateTask(this, nertcConnectState, reason, 0));
    }

    private void postOnMediaRightChange(boolean voiceRight, boolean videoRight) {
        postOnUI(() -> handleMediaRightChange(voiceRight, videoRight));
    }

    private void postOnMsicThread(Runnable runnable) {
        // Runs inline when already on the misc thread. Otherwise it is queued and runs after work
        // posted earlier.
        if (SharedThread.getMisc().getHandler().getLooper().getThread() == Thread.currentThread()) {
            //已经处在指定线程，直接执行
            runnable.run();
        } else {
            SharedThread.getMisc().getHandler().post(runnable);
        }
    }

    /**
     * Runs inline when already on the room thread, so the caller's order is kept without a queue
     * hop.
     */
    private void postOnRoomThread(Runnable runnable) {
        if (SharedThread.getRoom().getHandler().getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            SharedThread.getRoom().getHandler().post(runnable);
        }
    }

    /**
     * A delay of 0 or less still posts rather than running inline.
     */
    private void postOnRoomThreadDelay(Runnable runnable, long delayMillis) {
        if (delayMillis > 0) {
            SharedThread.getRoom().getHandler().postDelayed(runnable, delayMillis);
        } else {
            SharedThread.getRoom().getHandler().post(runnable);
        }
    }

    /**
     * Runs inline on the main thread. Off the main thread with no UI handler, the runnable is
     * dropped.
     */
    final void postOnUI(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            if (mUIHandler != null) {
                mUIHandler.post(runnable);
            }
        }
    }

    /**
     * Always posts, even from the main thread.
     */
    private void postOnUI(Runnable runnable, int delayMills) {
        if (mUIHandler != null) {
            mUIHandler.postDelayed(runnable, delayMills);
        }
    }

    /**
     * Cancels and removes any pending reconnect so only one is queued. rejoinStartTimeMs keeps the
     * first attempt's time across retries unless resetTime is set or it is still 0.
     */
    private void postReconnectRunnable(int rtcLeaveEventCode, boolean resetTime) {
        if (mReconnectRunnable != null) {
            mReconnectRunnable.cancel();
            removeCallbacksOnUI(mReconnectRunnable);
        }
        if (resetTime || rejoinStartTimeMs == 0) {
            rejoinStartTimeMs = SystemClock.elapsedRealtime();
        }
        mReconnectRunnable = new ReconnectRunnable("Reconnect", rtcLeaveEventCode);
        postOnUI(mReconnectRunnable);
    }

    /**
     * 真正探测接口
     */
    private void probeChannelImpl(String token, String cName, long uid) {
        mPluginManager.configReportInfo(null, 0, uid);


        postConnectStateChange(2, 5);
        if (isMainChannel()) {
            GlobalRef.localUid = uid;
        }

        //1. getChannelInfo
        mRtcLoginParam.setRoomName(cName);
        mRtcLoginParam.setUserID(uid);
        mRtcLoginParam.setUserName(String.valueOf(uid));
        mRtcLoginParam.setEnableNetworkProbe(true);
        // mLastmileProbeConfig must be non-null here.
        mRtcLoginParam.setEnableProbeUplink(mLastmileProbeConfig.probeUplink);
        mRtcLoginParam.setEnableProbeDownlink(mLastmileProbeConfig.probeDownlink);
        // Bits per second become kbps by integer division: 2000000 gives 2000, and 1500 gives 1.
        mRtcLoginParam.setExpectedUplinkBitratekbps(mLastmileProbeConfig.expectedUplinkBitrate / 1000);
        mRtcLoginParam.setExpectedDownlinkBitratekbps(mLastmileProbeConfig.expectedDownlinkBitrate / 1000);

        // Counters and session are reset so the probe starts from the first server.
        tryServerIndex = 0;
        tryCount = 0;
        useQuickConfig = true;
        mCurrentSessionId = null;

        // The task is stored so it can be canceled while its blocking request is in flight.
        postOnRoomThread(probeChannelTask = new CancelableTask("probeChannel") {

            @Override
            public void action() {
                try {
                    HttpStackResponse httpStackResponse = getChannelInfo(token, cName, uid, false, 1, true);
                    Trace.i(TAG, "probeChannel response: " + httpStackResponse);

                    int code;
                    RtcServerConfigParser parser = null;
                    // A null response maps to 408 and a non-200 status to 500. Only a parsed
                    // config with code 0 moves on.
                    if (null == httpStackResponse) {
                        Trace.e(TAG, "probeChannel request error response is null ");
                        code = 408;
                    } else if (httpStackResponse.code != 200) {
                        Trace.e(TAG, "probeChannel request error http failed -> " + httpStackResponse.code);
                        code = 500;
                    } else {
                        parser = parserChannelInfo(httpStackResponse);
                        code = parseConfigCode(parser);
                        if (null != parser) {
                            parser.getError();
                        }
                    }

                    // Checked after the request returns. A canceled task exits without reporting a
                    // probe failure.
                    if (isCanceled()) {
                        Trace.w(TAG, "probeChannel , task cancel ");
                        return;
                    }
                    if (parser != null && code == 0) {
                        processGetChannelInfoSuccess(mRtcLoginParam.getRoomName(), parser.getConfig().userId, parser, false, this);
                    } else {
                        onLastmileProbeFailed();
                    }
                } catch (Exception e) {
                    Trace.e(TAG, "probeChannel failed: " + e.getMessage());
                    onLastmileProbeFailed();
                }
            }
        });
    }

    private void processGetChannelInfoFailedWhenJoin(String cname, int code, int reason
            , String msg) {
        NetworkMonitor.getInstance().getCurrentConnectionType();
        // Status goes back to 1 before the failure is reported. The elapsed time is counted from
        // mCallJoinTimeMs.
        mStatus = 1;
        reportLoginEvent(code, msg, reason, 0L, 0L,
                0L, 0L, SystemClock.elapsedRealtime() - mCallJoinTimeMs, 0L);
        postOnUI(new JoinFailedRunnable(this, code, 1));
    }

    final void processGetChannelInfoSuccess(String cname, long uid,
                                            RtcServerConfigParser parser,
                                            boolean isSwitchChannel, CancelableTask task) {

        //1. check state
        if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
            Trace.w(TAG, "get channel info success , but stats is :" + mStatus);
            onLastmileProbeFailed();
            return;
        }
        if (task != null && task.isCanceled()) {
            Trace.w(TAG, "get channel info success , but task cancel");
            onLastmileProbeFailed();
            return;
        }
        rtcConfig = parser.getConfig();
        // Join and probe always set up relay servers. A channel switch does so only when the
        // server config has switchChannelOn; otherwise only the server token is updated.
        boolean needRelay = !isSwitchChannel || parser.getConfig().switchChannelOn;

        tryServerIndex = 0;
        tryCount = 0;
        long now = System.currentTimeMillis();
        // Estimates the server clock by adding half of (now - t1) minus (t3 - t2) to t3. With
        // t1=1000, t2=5000, t3=5010 and now=1100 this gives 5010 + (100 - 10) / 2 = 5055. The
        // manager gets now - serverTs (-3955), while the login param gets the opposite sign,
        // serverTs - now (+3955).
        long serverTs = (rtcConfig.t3 + (now - rtcConfig.t1 - (rtcConfig.t3 - rtcConfig.t2)) / 2);
        mConfigParam.getChannelInfoCustomData = rtcConfig.customUserData;
        mRtcChannelManager.initNtpTimeOffset(now - serverTs);
        mPluginManager.setServerStartTime(serverTs);
        mRtcLoginParam.setServerTimeOffset(serverTs - now);

        // A uid of 0 means the server-assigned userId from the config is used.
        uid = uid == 0L ? rtcConfig.userId : uid;
        rtcConfig.encrypt_type = 0;
        if (mNetworkProxy != null) {
            RtcConfig.NetworkProxy proxyConfig = new RtcConfig.NetworkProxy();
            proxyConfig.scheme = mNetworkProxy.scheme;
            proxyConfig.userName = mNetworkProxy.userName;
            proxyConfig.userPassword = mNetworkProxy.userPassword;
            proxyConfig.host = mNetworkProxy.host;
            proxyConfig.port = mNetworkProxy.port;
            rtcConfig.networkProxy = proxyConfig;
        }
        if (mRtcEngine != null) {
            mRtcEngine.updateAudioApiEngineConfig(mRtcChannelManager.getAudioSDKAPIEngineConfig());
            mRtcEngine.updateAudioProfile(mRtcChannelManager.getAudioProfileParam(), null);
        }
        updateAudioRecordFlag();
        RTCCompatParam rtcCompatParam = null;
        if (StringUtils.isNotEmpty(rtcConfig.compat)) {
            try {
                JSONObject rtcCompt = new JSONObject(rtcConfig.compat);
                JSONObject qosConfig = rtcCompt.getJSONObject("qos.conf");
                // When auto-subscribe audio is off, turn_on_asl is forced to false and written
                // back into rtcConfig.compat before convertCompatParam reads it. That also keeps
                // mASLEnable false. A missing key counts as true. If "qos.conf" is absent,
                // getJSONObject throws and qosConfigTurnOnASL keeps its previous value.
                if (!mConfigParam.isAutoSubscribeAudio) {
                    qosConfig.put("turn_on_asl", false);
                    rtcConfig.compat = rtcCompt.toString();
                }
                qosConfigTurnOnASL = qosConfig.optBoolean("turn_on_asl", true);
            } catch (Exception e) {
                Trace.e(TAG, "parse rtcConfig.compat failed");
            }
            rtcCompatParam = mRtcEngine.convertCompatParam(rtcConfig.compat, isMainChannel());
            // QUIC stays on when there is no compat param or no QoS compat; otherwise the QoS
            // compat flag decides.
            useQuickConfig = rtcCompatParam == null ||
                    (rtcCompatParam.getQosCompat() == null || rtcCompatParam.getQosCompat().isTurnOnQuic());
        }
        Trace.i(TAG, "turnOnQuic : " + useQuickConfig);
        if (rtcCompatParam != null) {
            mCompatAPMParams = rtcCompatParam.getAudioCompat();
        }

        // The compat value is used only when no media server was forced already.
        if (mConfigParam.forceMediaServer == null
                && Compat.contains(CompatibleKey.KEY_NET_SERVER_TURN)) {
            mConfigParam.forceMediaServer = Compat.adaptString(CompatibleKey.KEY_NET_SERVER_TURN, null);
        }
        // A forced media server replaces all turn groups with one group holding only that server,
        // and it empties the QUIC lists and the IPv6 turn list.
        if (mConfigParam.forceMediaServer != null) {
            rtcConfig.turn.clear();
            rtcConfig.turn.add(new ArrayList<>(1));
            rtcConfig.turn.get(0).add(mConfigParam.forceMediaServer);
            rtcConfig.signalQuickList = new ArrayList<>(0);
            rtcConfig.signalQuickIPV6List = new ArrayList<>(0);
            if (rtcConfig.turnIpv6 != null) {
                rtcConfig.turnIpv6.clear();
            }
            Trace.w(TAG, "force set media server for test , server " + mConfigParam.forceMediaServer);
        }
        // This runs after the forced media server block, so when both are set the turn list is
        // cleared again. The forced media server is then dropped and only the forced QUIC server
        // stays in signalQuickList.
        if (mConfigParam.forceQuicServer != null) {
            rtcConfig.turn.clear();
            rtcConfig.turn.add(new ArrayList<>(1));
            rtcConfig.signalQuickList = new ArrayList<>(0);
            rtcConfig.signalQuickIPV6List = new ArrayList<>(0);
            rtcConfig.signalQuickList.add(mConfigParam.forceQuicServer);
            Trace.w(TAG, "force set quick server for test , server " + mConfigParam.forceQuicServer);
            useQuickConfig = true;
        }
        if (mRtcEngine == null) {
            onLastmileProbeFailed();
            mStatus = 1;
            return;
        }

        serverIpMarkCode = markServerIP(rtcConfig);

        createNativeChannel(rtcConfig.channel);
        processPingAddressList(rtcConfig);
        if (!needRelay) {
            mRtcEngine.updateServerToken(rtcConfig.token, getChannelId());
        } else {
            updateServerParam(true);

            if (rtcConfig.relayAddrs != null && rtcConfig.relayToken != null) {
                RTCIceServerParam iceServerParam = new RTCIceServerParam();
                iceServerParam.setUsername(rtcConfig.relayToken);
                iceServerParam.setPassword(uid + "/" + rtcConfig.channel);
                ArrayList<String> relayAddrs = new ArrayList<>();
                for (String url : rtcConfig.relayAddrs) {
                    // A "turn:" prefix is added only when missing, so "host:port" becomes
                    // "turn:host:port" and an already prefixed URL is kept as is.
                    relayAddrs.add(url.startsWith("turn:") ? url : ("turn:" + url));
                }
                Trace.w(TAG, "relay server " + relayAddrs);
                iceServerParam.setUrls(relayAddrs);
                mRtcEngine.updateRelayServerURL(iceServerParam, getChannelId());
            }
            // Each relay source gets its own updateRelayServerURL call, in this order: server
            // relay, cloud proxy (proxyType 1 only), then the private media proxy.
            if (mConfigParam.proxyType == 1 && mCloudProxyParser != null && mCloudProxyParser.relayList != null) {
                RTCIceServerParam iceServerParam = new RTCIceServerParam();
                iceServerParam.setUsername(mCloudProxyParser.relayToken);
                iceServerParam.setPassword(uid + "/" + mCloudProxyParser.relayTokenTimeStamp);
                ArrayList<String> relayAddrs = new ArrayList<>();
                for (String url : mCloudProxyParser.relayList) {
                    relayAddrs.add(url.startsWith("turn:") ? url : ("turn:" + url));
                }
                Trace.w(TAG, "relay proxy server " + relayAddrs);
                iceServerParam.setUrls(relayAddrs);
                mRtcEngine.updateRelayServerURL(iceServerParam, getChannelId());
            }
            if (mServerAddress != null && !TextUtils.isEmpty(mServerAddress.mediaProxyServer)) {
                RTCIceServerParam iceServerParam = new RTCIceServerParam();
                iceServerParam.setUsername("netease");
                iceServerParam.setPassword("netease");
                ArrayList<String> relayAddrs = new ArrayList<>();
                relayAddrs.add("turn:" + mServerAddress.mediaProxyServer);
                Trace.w(TAG, "relay private server " + relayAddrs);
                iceServerParam.setUrls(relayAddrs);
                mRtcEngine.updateRelayServerURL(iceServerParam, getChannelId());
            }
        }
        mRecordParam = new RTCRecordParam();
        mRecordParam.setHost(mConfigParam.isServerRecordSpeaker);
        mRecordParam.setRecordType(mConfigParam.serverRecordMode);
        mRecordParam.setSupportAudioRecord(mConfigParam.isServerRecordAudio);
        mRecordParam.setSupportVideoRecord(mConfigParam.isServerRecordVideo);
        mRecordParam.setCaller(false);
        mRecordParam.setLayout(null);
        mRtcEngine.setRecordParam(mRecordParam, getChannelId());
        mRtcEngine.setStatsInterval(2000, getChannelId());
        if (rtcConfig.srtp != null) {
            mRtcEngine.setEncrypt(rtcConfig.srtp, getChannelId());
        }
        mRtcEngine.setChannelProfile(mRtcChannelManager.channelShareConfig().channelProfile);
        mRtcEngine.setLiveStreamEnable(mRtcChannelManager.channelShareConfig().isLiveMode, getChannelId());
        mRtcEngine.setVideoPubMode(mConfigParam.videoPubMode, getChannelId());
        Trace.i(TAG, "processGetChannelInfoSuccess , cname " + cname + ", status: " + mStatus);
        // mStatus is volatile and may change on another thread while the engine calls above run,
        // so it is checked again before joining. Statuses 1 and 4, or no engine, end in a probe
        // failure.
        if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
            Trace.w(TAG, "get channel info success to join or switch, but stats is :" + mStatus);
            onLastmileProbeFailed();
            return;
        }
        // TAG changes only after the state check passes, so later logs carry the channel name.
        TAG = "RtcChannelImpl_" + cname;
        // Unlike the cancel check at the top, a cancel here returns without calling
        // onLastmileProbeFailed.
        if (task != null && task.isCanceled()) {
            Trace.w(TAG, "get channel info success to join or switch , but task cancel");
            return;
        }
        mASLEnable = mConfigParam.isAutoSubscribeAudio && qosConfigTurnOnASL;
        if (isMainChannel()) {
            GlobalRef.localUid = uid;
            GlobalRef.channelId = parser.getConfig().channel;
        }
        mRtcLoginParam.setUserID(uid);
        mRtcLoginParam.setUserName(String.valueOf(uid));
        mRtcLoginParam.setRoomID(parser.getConfig().channel);
        mRtcLoginParam.setRoomName(parser.getConfig().channelName);
        mRtcLoginParam.setDeviceID(DeviceUtils.getDeviceId(GlobalRef.applicationContext));
        mRtcLoginParam.setPermissionKey(permissionSecretKey);
        int code;
        if (isSwitchChannel) {
            code = mRtcEngine.switchChannelWithParam(rtcConfig.channel, cname, mRtcLoginParam.getSessionId(),
                    needRelay, getChannelId(), permissionSecretKey, mRtcLoginParam.getCustomInfo());
        } else {

            // A probe run calls startProbe with the login param instead of joining the room.
            if (isLastmileProbeTesting()) {
                if (mLastmileProbeConfig == null) {
                    Trace.w(TAG, "get probe channel info success, but config is null");
                    mLastmileProbeConfig = new LastmileProbeConfig();
                }
                code = mRtcEngine.startProbe(mRtcLoginParam);
            } else {
                // When the JOIN3_ENABLE compat value equals JOIN3_WITH_VIDEO_PUB and auto-start
                // video is on, main video is started before joining. The flag is set only if
                // startLocalVideo returns 0.
                if (Compat.contains(CompatibleKey.JOIN3_ENABLE) && Compat.adaptInt(CompatibleKey.JOIN3_ENABLE, 0) == JOIN3_WITH_VIDEO_PUB) {
                    if (mConfigParam.isAutoStartVideo) {
                        Trace.i(TAG, "processGetChannelInfoSuccess join3 startVideo");
                        if (startLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeMain) == 0) {
                            mLocalVideoStartedByJoin3 = true;
                        }
                    }
                }
                code = joinRoomInternal();
            }

        }
        // The local user info is updated whether or not the join call succeeded.
        mUserSelf.userId = uid;
        mUserSelf.channelId = mRtcLoginParam.getRoomID();
        mUserSelf.channelName = mRtcLoginParam.getRoomName();
        // Observers registered before the join are enabled on the engine for this channel here.
        if (preDecodeObserver != null) {
            mRtcEngine.enablePreDecodeObserver(getChannelId(), true);
        }
        if (videoEncoderQosObserver != null) {
            mRtcEngine.enableVideoEncoderQosObserver(getChannelId(), true);
        }

        // Removing before adding keeps this channel in the joined map only once on a repeated
        // join.
        if (code == 0) {
            mRtcChannelManager.removeJoinedMap(this);
            mRtcChannelManager.addJoinedMap(this);
            if (mMainChannelObserver != null) {
                // 更新engine参数
                mMainChannelObserver.resetEngineConfig();
            }
        } else {
            // On failure the probe is marked failed and the engine code is converted before being
            // posted to the UI thread.
            onLastmileProbeFailed();
            Trace.e(TAG, "joinRoom failed : " + code);
            int eCode = engineCodeToRtcCode(code);
            postOnUI(() -> onJoinEngineFailed(isSwitchChannel, eCode));
        }
    }

    /**
     * The flag is stored before any check, so a call made before joining or before audio starts
     * still takes effect later, when publishMediaAuto reads isAutoPublishAudio.
     */
    private int publishAudioMediaInternal(boolean enable, int profile) {
        String logSceneTag = "publishAudioMediaInternal";
        mConfigParam.isAutoPublishAudio = enable;
        // Only status 3 counts as joined. In any other state the call returns 0 and only the
        // cached flag remains.
        if(mStatus != 3) {
            Trace.i(TAG, logSceneTag + " room not joined so cache");
            return 0;
        }
        //如果音频未启动且媒体文件或者耳返未启动 则不开启
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        boolean localAudioMediaState = mRtcChannelManager.getAudioMixingStatus();
        // Publishing needs some local audio source: started capture, audio mixing or loopback
        // audio. Without one, the request is only cached.
        if(audioInfo.isAudioStarted||localAudioMediaState||mEnableLoopbackAudio){
            int ret = 0;
            if (mRtcEngine != null) {
                ret = mRtcEngine.enablePublishAudio(getChannelId(), enable, profile);
                // -101 is returned as is, other failures are logged and treated as success
                if(ret != 0 && ret != -101){
                    Trace.w(TAG, logSceneTag + " lava cancel because: " + ret + " , type: " + profile
                            + ", enable:" + enable);
                    ret = 0;
                }
                // The published state changes only when ret is 0. A -101 result leaves
                // isLocalAudioPublished as it was.
                if (ret == 0) {
                    audioInfo.isLocalAudioPublished = enable;
                }
            } else {
                // With no engine the result is -1 and the published state stays unchanged.
                ret = -1;
            }
            // The main-audio mute state is reapplied after every publish attempt, whether or not
            // it succeeded.
            tryMuteAudioInternal(0);
            return ret;
        } else {
            Trace.i(TAG, logSceneTag + " audio not started so cache");
            return 0;
        }
    }

    private void processPingAddressList(RtcConfig accessInfo) {
        // Results from the previous ping round are dropped before the address lists are rebuilt.
        mJoinFailedList.clear();
        mSucceedPingMap.clear();
        mFailPingMap.clear();
        setupAllAddressList(accessInfo);
        boolean useCloudProxy = false;
        if (mConfigParam.proxyType == 1) {
            // A cloud proxy counts only for proxyType 1 and a non-empty relay list. Otherwise the
            // normal ping path runs.
            useCloudProxy = mCloudProxyParser != null && CommonUtils.isStringListNotEmpty(mCloudProxyParser.relayList);
        }
        if(mRtcEngine != null) {
            // no address ping when a cloud proxy or custom server addresses are used
            if(!useCloudProxy && mServerAddress == null){
                // Each round gets a new id, so the engine can tell this round from earlier ones.
                // The field is volatile because other threads read it.
                mPingAddressId++;
                ArrayList<RTCUrlParam> urlList = new ArrayList<>();
                List<String> signalList = accessInfo.signalQuickList;
                if(signalList != null) {
                    for (String url  : signalList) {
                        RTCUrlParam urlEntity = new RTCUrlParam();
                        // Signal addresses use type 1 and TURN addresses type 0. An rtt of -1
                        // means not yet measured.
                        urlEntity.setType(1);
                        urlEntity.setRtt(-1);
                        urlEntity.setUrl(url);
                        urlList.add(urlEntity);
                    }
                }
                if (CommonUtils.isCollectionNotEmpty(accessInfo.turn)) {
                    // Only the first TURN group is pinged; any later groups are ignored.
                    for (String s : accessInfo.turn.get(0)) {
                        RTCUrlParam urlEntity = new RTCUrlParam();
                        urlEntity.setType(0);
                        urlEntity.setRtt(-1);
                        urlEntity.setUrl(s);
                        urlList.add(urlEntity);
                    }
                }
                if(mRtcEngine != null) {
                    mRtcEngine.keepPingAddress(urlList, mPingAddressId, accessInfo.channel);
                    Trace.i(TAG, "processPingAddressList with index: " + mPingAddressId + " , total size: " + urlList.size());
                }
            }
        }
    }

    private void publishMediaAuto(String fromScene) {
        String logSceneTag = "publishMediaAuto";
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        if (mUserSelf.isVideoPreview) {
            // The preview is kept only when it will go on as the published main video. The preview
            // flag is cleared in both cases.
            boolean needPreview = !isAudience()
                    && (mConfigParam.isAutoStartVideo || videoInfo.isVideoStarted);
            if (!needPreview) {
                mRtcEngine.stopPreview(0);
            }
            mUserSelf.isVideoPreview = false;
        }
        if (mUserSelf.isSubVideoPreview) {
            mRtcEngine.stopPreview(1);
            mUserSelf.isSubVideoPreview = false;
        }
        // External capture and camera-channel ownership are given up before the role check, so an
        // audience user also loses them.
        releaseExternalCapturer();
        if (mRtcChannelManager.getCameraChannel() == this) {
            mRtcChannelManager.setCameraChannel(null);
        }
        if (isAudience()) {
            Trace.w(TAG, fromScene + " " + logSceneTag + " , but user setting role is audience ");
            return;
        }
        if (mConfigParam.isAutoStartVideo || videoInfo.isVideoStarted) {
            int publishCode = -1;
            int join3Mode = Compat.contains(CompatibleKey.JOIN3_ENABLE) ? Compat.adaptInt(CompatibleKey.JOIN3_ENABLE, 0) : 0;
            // In join3 mode 4, local video was already started by the join itself. It is counted
            // as success and not started again.
            if (mLocalVideoStartedByJoin3 && join3Mode == JOIN3_WITH_VIDEO_PUB) {
                publishCode = mLocalVideoStartedByJoin3 ? 0 : -1;
            } else {
                Trace.i(TAG, fromScene + " sdk startVideo profile: " + videoInfo.pubProfile
                        + " frontCamera: " + mFrontCamera);
                publishCode = startLocalVideoInternal(logSceneTag + "#" + fromScene, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            }
            videoInfo.isVideoStarted = publishCode == 0;
            recoverCameraParam();
            NERtcVideoStreamType needRunChannel = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
            saveCameraChannelState(publishCode, needRunChannel);
            // On failure the main stream is left with no owning channel, rather than still
            // pointing at this one.
            mRtcChannelManager.setVideoChannel(needRunChannel,
                    publishCode == 0 ? this : null);
            // The join3 start applies to a single publish pass only.
            mLocalVideoStartedByJoin3 = false;
        }
        RtcUserInfo.VideoInfo screenInfo = getVideoInfo(mUserSelf, "screen-share-default");
        if (screenInfo.isVideoStarted) {
            // When the manager holds a screen channel, screen capture is restarted with the saved
            // config. Otherwise the sub stream is restarted as video.
            if (mRtcChannelManager.getScreenChannel() != null) {
                Trace.i(TAG, fromScene + " sdk startScreen profile: "
                        + videoInfo.pubProfile);
                int screenCode = startLocalScreenInternal(
                        screenInfo.screenConfig,
                        screenInfo.screenIntent,
                        screenInfo.screenCallback,
                        logSceneTag + "#" + fromScene);
                screenInfo.isVideoStarted = screenCode == 0;
            } else {
                int pubcode = startLocalVideoInternal(
                        logSceneTag + "#" + fromScene,
                        NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                NERtcVideoStreamType needRunChannel = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
                saveCameraChannelState(pubcode, needRunChannel);
                mRtcChannelManager.setVideoChannel(
                        needRunChannel,
                        pubcode == 0 ? this : null);
            }
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        if (mConfigParam.isAutoStartMainAudio || audioInfo.isAudioStarted) {
            Trace.i(TAG, fromScene + " sdk startAudio");
            // Publishing follows either the auto-publish setting or what was published before,
            // e.g. before a rejoin.
            boolean needPublishAudio = mConfigParam.isAutoPublishAudio || audioInfo.isLocalAudioPublished;
            int audioResult = startLocalAudioInternal(0, needPublishAudio, logSceneTag + "#" + fromScene);
            audioInfo.isAudioStarted = audioResult == 0;
            if (audioInfo.isAudioStarted) {
                audioInfo.isLocalAudioPublished = needPublishAudio;
            }
        }
        RtcUserInfo.AudioInfo audioSubInfo = getAudioInfo(mUserSelf,
                1);
        if (mConfigParam.isAutoStartSubAudio || audioSubInfo.isAudioStarted) {
            Trace.i(TAG, fromScene + " sdk startAudio sub type");
            // Sub audio is always started as published.
            audioSubInfo.isAudioStarted = startLocalAudioInternal(1, true, logSceneTag + "#" + fromScene) == 0;
        }
        // Mute states are applied last, so they hold for every track started above.
        tryMuteAudioInternal(0);
        tryMuteAudioInternal(1);
        tryMuteVideoInternal(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        tryMuteVideoInternal(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
    }

    private void reJoinInternal(int rejoinReason) {
        // Statuses 1, 4 and 5 block a rejoin. Status 5 is set below, so a second rejoin during a
        // running one is rejected here.
        if (mRtcEngine == null
                || mStatus == 4
                || mStatus == 1
                || mStatus == 5) {
            Trace.w(TAG, "reJoinInternal , but stats is :"
                    + mStatus + ", reason: " + rejoinReason);
            return;
        }
        // The start time is taken before the app callbacks run, so their time counts toward the
        // rejoin.
        rejoinStartTimeMs = SystemClock.elapsedRealtime();
        stopVideoForReconnect();
        Trace.i(TAG, "reconnect joinRoom");
        // Only one callback is notified. The main channel's extended callback wins over this
        // channel's callback.
        NERtcCallbackEx callbackEx = getMainCallbackEx();
        if (callbackEx != null) {
            Trace.i(TAG, "start reconnect call onReconnectingStart to app");
            callbackEx.onReconnectingStart();
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onReconnectingStart(getChannelId(), mUserSelf.userId);
            }
        }
        postConnectStateChange(4, 9);

        mRtcEngine.setRecordParam(mRecordParam, getChannelId());
        mRtcEngine.setStatsInterval(2000, getChannelId());

        // Status is checked again because app callbacks ran in between and mStatus is volatile.
        // The channel may have moved to 1 or 4 meanwhile.
        if(mStatus == 4
                || mStatus == 1
                || mRtcEngine == null){
            Trace.w(TAG, "try re join inner , but stats is :" + mStatus);
            return;
        }
        // Status 5 is set before joining, so a reentrant reJoinInternal call returns at the first
        // check.
        mStatus = 5;
        // The parameter shadows the field, so this.rejoinReason is needed to keep it on the
        // instance.
        this.rejoinReason = rejoinReason;
        int joinRet = joinRoomInternal();
        // Speakerphone state is reapplied after every rejoin attempt, whatever joinRet is.
        mRtcEngine.setSpeakerphoneOn(GlobalRef.isSpeakerphoneOn);
        if(joinRet == 0){
            if(mMainChannelObserver != null){
                mMainChannelObserver.resetEngineConfig();
            }
        }
        Trace.i(TAG, "reconnect joinRoom return: " + joinRet);
        if(joinRet != 0){
            // A failed rejoin is reported as a disconnect with code 30015.
            callOnDisconnect(30015);
        }
    }

    private void recoverCameraParam() {
        // Camera errors are caught and logged, so publishing goes on even if restoring these
        // settings fails.
        try {
            if (mCameraParam != null && mRtcEngine != null && mRtcEngine.getCamera() != null) {
                // A zoom of 0 or less counts as unset. Flash is restored only when it was on.
                if (mCameraParam.zoomValue > 0) {
                    Trace.i(TAG, "recover camera zoom: " + mCameraParam.zoomValue);
                    mRtcEngine.getCamera().setZoom(mCameraParam.zoomValue);
                }

                if (mCameraParam.isFlashOn) {
                    Trace.i(TAG, "recover camera flash on");
                    mRtcEngine.getCamera().setFlash(mCameraParam.isFlashOn);
                }

                // -1f marks an unset coordinate. One set axis is enough to restore the area.
                if (mCameraParam.focusX != -1f || mCameraParam.focusY != -1f) {
                    Trace.i(TAG, "recover camera focus: " + mCameraParam.focusX + "," + mCameraParam.focusY);
                    mRtcEngine.getCamera().setFocusAreas(mCameraParam.focusX, mCameraParam.focusY);
                }

                if (mCameraParam.exposureX != -1f || mCameraParam.exposureY != -1f) {
                    Trace.i(TAG, "recover camera exposure: " + mCameraParam.exposureX + "," + mCameraParam.exposureY);
                    mRtcEngine.getCamera().setMeteringAreas(mCameraParam.exposureX, mCameraParam.exposureY);
                }
            }
        } catch (Exception e) {
            Trace.w(TAG, "recover camera param failed: " + e.getMessage());
        }
    }

    private void recvNewUserListTrySubscribeMediaAuto(RTCUserInfo[] rtcUserInfos) {
        if (rtcUserInfos == null || rtcUserInfos.length == 0) {
            return;
        }
        //loop users
        Trace.i(TAG, "subscribeMediaAuto , user count: " + rtcUserInfos.length);
        for (RTCUserInfo rtcUserInfo : rtcUserInfos) {
            long rtcUid = rtcUserInfo.getUserID();
            RtcUserInfo rtcUser = mUserSparseArray.get(rtcUid);
            // New users are added. Known users, e.g. after a rejoin, keep their entry but are
            // reset.
            if (rtcUser == null) {
                rtcUser = new RtcUserInfo();
                rtcUser.userId = rtcUid;

                mUserSparseArray.put(rtcUid, rtcUser);
            } else {
                rtcUser.resetForReJoin();
            }

            //loop medias
            RTCPublishMediaInfo[] rtcPublishMedia = rtcUserInfo.getPublishMediaInfo();
            for (RTCPublishMediaInfo publishMediaInfo : rtcPublishMedia) {
                int mediaType = publishMediaInfo.getMediaType();
                switch (mediaType) {
                    case 0:
                    case 5:
                        // Media type 0 maps to main audio (0) and type 5 to sub audio (1).
                        int audioType = mediaType == 0 ? 0 : 1;
                        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(rtcUser, audioType);
                        audioInfo.aslEnable = publishMediaInfo.isAslEnabled();
                        userAudioStart(rtcUser.userId, audioType, audioInfo.aslEnable, "subscribeMediaAuto");
                        break;
                    case 1:
                    case 2:
                    case 3:
                        // Types 1 to 3 are all video, and only type 2 goes to the screen-share
                        // slot. Other types are ignored.
                        boolean isScreenSharing = mediaType == 2;
                        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(rtcUser, isScreenSharing
                                ? "screen-share-default"
                                : "video-default");
                        videoInfo.isVideoMuted = publishMediaInfo.isMuted();
                        videoInfo.sourceId = publishMediaInfo.getSourceId();
                        userVideoStart(rtcUser.userId, publishMediaInfo.getSourceId(),
                                publishMediaInfo.getVideoProfile(), "subscribeMediaAuto");
                        break;
                    default:
                        break;
                }
            }
        }

    }
    private void redirectSwitchIpWithTask() {
        // An IP switch is only scheduled while joined (status 3).
        if (mStatus != 3) {
            Trace.w(TAG, "trySwitchIPConnect , status " + mStatus);
            return;
        }

        CancelableTask runnable = new CancelableTask("redirect") {
            @Override
            protected void execute() {
                // Status 6 is set when the task runs, not when it is scheduled. reportLoginEvent
                // reads 6 as a switch.
                mStatus = 6;
                Trace.i(TAG, "switch ip join returnValue :" + joinRoomInternal());
            }
        };

        // Delay in milliseconds, 2000 unless overridden.
        int switchIPJoinDelay = Compat.adaptInt(CompatibleKey.KEY_SWITCH_IP_JOIN_DELAY, 2000);
        Trace.i(TAG, "redirectSwitchIpWithTask , switch ip delay: " + switchIPJoinDelay + " , task id:" + runnable.getTaskId());
        postOnRoomThreadDelay(runnable, switchIPJoinDelay);
    }


    private void releaseExternalCapturer() {
        RtcChannelManager manager = mRtcChannelManager;
        NERtcVideoStreamType mainType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        RtcChannelImpl channelMain = manager
                .getVideoChannel(mainType);
        // A stream's external capturer is released only when this channel owns that stream.
        if (manager.isExternalVideoEnabled(mainType)
                && channelMain == this) {
            manager.releaseExternalCapturerIfNeeded(mainType);
        }

        NERtcVideoStreamType subType = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        RtcChannelImpl channelSub = manager
                .getVideoChannel(subType);
        if (manager.isExternalVideoEnabled(subType)
                && channelSub == this) {
            manager.releaseExternalCapturerIfNeeded(subType);
        }
    }

    private void releaseRender(IVideoRender render) {
        if (render == null) {
            return;
        }
        // Render release always runs on the UI thread.
        ThreadUtils.runOnUiThread(() -> releaseRenderInternal(render));
    }

    private void releaseRenderInternal(IVideoRender render) {
        // Renders that are not ILavaVideoRender are left untouched.
        if (!(render instanceof ILavaVideoRender)) {
            return;
        }
        ILavaVideoRender lavaVideoRender = (ILavaVideoRender) render;
        lavaVideoRender.release();
    }


    private void removeCallbacksOnUI(Runnable action) {
        // The UI handler may be null, in which case nothing is removed.
        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(action);
        }
    }

    private void removeTaskOnRoomThread(Runnable runnable) {
        SharedThread.getRoom().getHandler().removeCallbacks(runnable);
    }

    private void reportLoginEvent(int resultCode, String reason, final int subCode,
                                  long lastFrameJniCost, long processLoginAckJniCost,
                                  long jniToSubmitCost, long submitToJoinCallbackCost,
                                  long totalJoinComplete, long signalSuccess) {
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.server(mMediaServer)
                .meetingMode(!mRtcLoginParam.isP2pMode())
                .audioRecord(mConfigParam.isServerRecordAudio)
                .videoRecord(mConfigParam.isServerRecordVideo)
                .hostSpeaker(mConfigParam.isServerRecordSpeaker)
                .recordType(mConfigParam.serverRecordMode)
                .result(resultCode)
                .getChannelInfoCost(getChannelInfoCostTimeMs)
                .signalRtt(lastFrameJniCost)
                .joinAckProcessCostMs(processLoginAckJniCost)
                .timeSDKSwitchThread(jniToSubmitCost)
                .joinCallbackSDKCostMs(submitToJoinCallbackCost)
                .joinCostMs(totalJoinComplete)
                .network(NetworkMonitor.getInstance().getCurrentConnectionType())
                .channelProfile(mRtcChannelManager.channelShareConfig().channelProfile)
                .cameraType(mCameraType)
                .serverType(serverType)
                .isSwitch(mStatus == 6)
                .is1v1Mode(mRtcLoginParam.isEnable1V1Mode())
                .desc(reason)
                .subCode(subCode)
                .permKey(permissionSecretKey)
                .mainChannel(mRtcChannelManager.getMainChannelId())
                .multiChannel(mRtcChannelManager.getJoinedChannelId())
                .failedInfoList(loginFailedInfoList)
                .signalConnectTime(signalSuccess)
                .businessScenario(mConfigParam.sdkBusinessScenario);
        //reset
        loginFailedInfoList.clear();
        mPluginManager.reportEvent(loginEvent);
    }

    private void reportReloginEvent(long signalRtt, int reason, long totalCostMs, long signalConnectTime) {
        ReLoginEvent event = new ReLoginEvent();
        event.server(mMediaServer)
                .meetingMode(!mRtcLoginParam.isP2pMode())
                .audioRecord(mConfigParam.isServerRecordAudio)
                .videoRecord(mConfigParam.isServerRecordVideo)
                .hostSpeaker(mConfigParam.isServerRecordSpeaker)
                .recordType(mConfigParam.serverRecordMode)
                .reason(reason)
                .serverType(serverType)
                .signalRtt(signalRtt)
                .reason(rejoinReason)
                .totalCostMs(totalCostMs)
                .failedInfoList(loginFailedInfoList)
                .signalConnectTime(signalConnectTime);
        // The accumulated failures and the rejoin start time are reset once the event is built, so
        // the next rejoin starts counting from zero.
        loginFailedInfoList.clear();
        rejoinStartTimeMs = 0;

        mPluginManager.reportEvent(event);
    }

    private void resetParameters() {
        // These channel-info fields are cleared so that values from an earlier query are not
        // reused.
        mConfigParam.disableGetChannelInfo = false;
        mConfigParam.getChannelInfoCustomData = null;
        mConfigParam.getChannelInfoResponse = null;
    }

    private void restartMedia(String reason) {
        // Audience members publish nothing, so there is no media to restart.
        if (isAudience()) {
            Trace.w(TAG, reason + " restartMedia error audience");
            return;
        }
        //auido stop start
        for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
            RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
            if (audioInfo != null) {
                stopLocalAudioInternal(audioInfo.audioType, "restartMedia#" + reason);
                //同步状态至SDK
                startLocalAudioInternal(audioInfo.audioType, audioInfo.isLocalAudioPublished, "restartMedia#" + reason);
                tryMuteAudioInternal(audioInfo.audioType);
            }
        }

        //self start
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        // The main camera restarts only if it was running; ownership of the camera channel is
        // claimed again through saveCameraChannelState.
        if (videoInfo.isVideoStarted) {
            stopLocalVideoInternal("restartMedia#" + reason, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            int startRes = startLocalVideoInternal("restartMedia#" + reason, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            saveCameraChannelState(startRes, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        }

        RtcUserInfo.VideoInfo videoInfoSub = getVideoInfo(mUserSelf, "screen-share-default");
        if (videoInfoSub.isVideoStarted) {
            // The screen-share slot carries either a screen capture or a camera on the sub stream.
            // Screen capture is restarted from the config, intent and callback saved by
            // startLocalScreenInternal.
            if (videoInfoSub.isScreenStarted) {
                stopLocalScreenInternal("restartMedia#" + reason);
                startLocalScreenInternal(videoInfoSub.screenConfig, videoInfoSub.screenIntent, videoInfoSub.screenCallback, "restartMedia#" + reason);
            } else {
                stopLocalVideoInternal("restartMedia#" + reason, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                int startRes = startLocalVideoInternal("restartMedia#" + reason, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                saveCameraChannelState(startRes, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            }
        }

        // Mute state is reapplied for both streams, including those that were not restarted.
        tryMuteVideoInternal(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        tryMuteVideoInternal(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
    }

    private void saveCameraChannelState(int startRes, NERtcVideoStreamType dataType) {
        // The camera channel is claimed only when the start succeeded and the stream is not fed by
        // external video.
        if (startRes == 0 && !mRtcChannelManager.isExternalVideoEnabled(dataType)) {
            recoverCameraParam();
            mRtcChannelManager.setCameraChannel(this);
            mUserSelf.cameraRunChannel = dataType;
        }
    }

    private int setCameraCaptureConfigInner(NERtcCameraCaptureConfig config, NERtcVideoStreamType type) {
        if (config == null) {
            Trace.e(TAG, "setCameraCaptureConfig: captureConfig = null");
            // Returned for a null config; 30005 is returned when the engine is not yet created.
            return 30003;
        }
        Trace.i(TAG, "setCameraCaptureConfig: " + config);
        if (mRtcEngine == null) {
            Trace.e(TAG, "setCameraCaptureConfig ERR_INVALID_OPERATION");
            return 30005;
        }
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        // The capture config is stored on both the VideoInfo and the cover info, and then the
        // encoder config is rebuilt from them.
        videoInfo.captureConfig = config;
        RtcUserInfo.CoverInfo coverInfo = getCoverInfo(type);
        coverInfo.captureConfig = config;
        RTCVideoEncoderConfigure encodeConfigure = getVideoEncodeConfigure(type);
        // Main maps to index 0 and every other stream type maps to 1.
        mRtcEngine.setVideoConfig(encodeConfigure, getChannelId(),type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1);
        return 0;
    }

    private int setLocalVideoConfigInner(NERtcVideoConfig videoConfig, NERtcVideoStreamType type) {
        if (videoConfig == null) {
            Trace.e(TAG, "setLocalVideoConfig: videoConfig = null");
            return 30003;
        }
        Trace.i(TAG, "setLocalVideoConfig: " + videoConfig+", streamType : "+type.name());
        if (mRtcEngine == null) {
            Trace.e(TAG, "setLocalVideoConfig ERR_INVALID_OPERATION");
            return 30005;
        }
        // Size is validated only when width or height is set; 0x0 skips the check. On rejection
        // the caller's config object is rewritten in place: 1920x1080 when the engine returns -25,
        // 640x480 for any other nonzero result.
        if (videoConfig.width != 0 || videoConfig.height != 0) {
            RTCVideoEncoderConfigure configure = new RTCVideoEncoderConfigure();
            configure.setWidth(videoConfig.width);
            configure.setHeight(videoConfig.height);
            int ret = mRtcEngine.isValidByEncodeConfig(configure);
            if (ret != 0) {
                Trace.w(TAG, "setLocalVideoConfig ILLEGAL_ARGUMENT");
                if (ret == -25) {
                    videoConfig.width = 1920;
                    videoConfig.height = 1080;
                } else {
                    videoConfig.width = 640;
                    videoConfig.height = 480;
                }
            }
        }
        mFrontCamera = videoConfig.frontCamera;
        //过滤码率配置
        checkVideoEncodeConfig(videoConfig);

        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        videoInfo.pubProfile = videoConfig.videoProfile;
        videoInfo.videoConfig = videoConfig;

        RtcUserInfo.CoverInfo coverInfo = getCoverInfo(type);
        coverInfo.videoConfig = videoConfig;

        mCameraParam = null;
        mRtcEngine.setVideoColorFormat(Compat.adaptInt(CompatibleKey.KEY_VIDEO_COLOR_FORMAT, videoConfig.colorFormat));
        mRtcEngine.setVideoConfig(getVideoEncodeConfigure(type), getChannelId(),type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1);

        return 0;
    }

    /**
     * Entries are added in this order: IPv6 signal, IPv4 signal, IPv6 turn, IPv4 turn. Signal
     * entries get type 1 and turn entries type 0. Null lists are skipped.
     */
    private void setupAllAddressList(RtcConfig config) {
        allSignalServerList.clear();
        List<String> signalQuickIPV6List = config.signalQuickIPV6List;
        if (signalQuickIPV6List != null) {
            for (String ipv6Slv : signalQuickIPV6List) {
                RTCUrlParam param = new RTCUrlParam();
                param.setType(1);
                param.setUrl(ipv6Slv);
                param.setIpv6(true);
                allSignalServerList.add(param);
            }
        }

        List<String> signalQuickList = config.signalQuickList;
        if (signalQuickList != null) {
            for (String slv : signalQuickList) {
                RTCUrlParam param = new RTCUrlParam();
                param.setType(1);
                param.setIpv6(false);
                param.setUrl(slv);
                allSignalServerList.add(param);
            }
        }

        List<String> turnIpv6 = config.turnIpv6;
        if (turnIpv6 != null) {
            for (String ipv6Turn : turnIpv6) {
                RTCUrlParam param = new RTCUrlParam();
                param.setType(0);
                param.setIpv6(true);
                param.setUrl(ipv6Turn);
                allSignalServerList.add(param);
            }
        }

        if (CommonUtils.isCollectionNotEmpty(config.turn)) {
            // Only the first inner list of config.turn is used.
            List<String> turnV4List = config.turn.get(0);
            for (String turnV4 : turnV4List) {
                RTCUrlParam param = new RTCUrlParam();
                param.setType(0);
                param.setIpv6(false);
                param.setUrl(turnV4);
                allSignalServerList.add(param);
            }
        }
    }

    private int setupLocalRenderInner(String reason, IVideoRender render, NERtcVideoStreamType type) {
        int ret = -1;
        final RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        // The previous render has its watermark cleared and is released before it is replaced,
        // even when the new render is the same object or null.
        IVideoRender preRender = videoInfo.videoRender;
        if (preRender != null) {
            clearRenderWatermark(preRender);
            releaseRender(preRender);
        }
        // A null render detaches the engine's render for that stream and always returns 0.
        if (render == null) {
            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                mRtcEngine.setScreenCastRender(null);
            } else {
                mRtcEngine.setLocalVideoRender(null);
            }
            videoInfo.videoRender = null;
            ret = 0;
        } else {
            checkRenderBindOthers(render, mUserSelf.userId, videoInfo.sourceId, true);
            initRender(mUserSelf.userId, render, videoInfo.videoType);
            // The render is recorded before the engine call, so it stays set even when the engine
            // returns an error.
            videoInfo.videoRender = render;
            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                ret = mRtcEngine.setScreenCastRender(render);
            } else {
                ret = mRtcEngine.setLocalVideoRender(render);
            }
        }
        return ret;
    }

    private int setupRemoteRenderInner(long userId, String sourceId, IVideoRender render, NERtcVideoStreamType type) {
        RtcUserInfo rtcUserInfo = mUserSparseArray.get(userId);
        if (rtcUserInfo == null) {
            Trace.w(TAG, "setRemoteRender but not find user uid: " + userId + " sourceId: " + sourceId);
            // Returned when the user is not in the user map.
            return 30105;
        }

        // The engine call below uses the source id already stored on this VideoInfo, not the
        // sourceId argument, which only appears in the log.
        final RtcUserInfo.VideoInfo videoInfo = getVideoInfo(rtcUserInfo, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");

        IVideoRender preRender = videoInfo.videoRender;
        String preRenderSourceId = videoInfo.sourceId;
        //clear
        if (preRender != null) {
            clearRenderWatermark(preRender);
            releaseRender(preRender);
        }
        int ret;

        if (render == null) { //如果Render为空，则默认set null
            mRtcEngine.setRemoteVideoRender(null, userId, preRenderSourceId, getChannelId());
            videoInfo.videoRender = null;
            ret = 0;
        } else {
            checkRenderBindOthers(render, userId, preRenderSourceId, true);
            initRender(userId, render, parseVideoTypeFromSourceId(preRenderSourceId));
            videoInfo.videoRender = render;
            ret = mRtcEngine.setRemoteVideoRender(render, userId, preRenderSourceId, getChannelId());
            // Mirroring is turned off only after the engine accepts the render; on failure the
            // render stays recorded on the VideoInfo.
            if (ret == 0) {
                render.setMirror(false);
            }
        }
        return ret;
    }

    private void setupSwitchIPConnectTask(final boolean isLogin, final String reason) {
        boolean switchIPEnable = Compat.adaptBoolean(CompatibleKey.KEY_SWITCH_IP_ENABLE, true);
        Trace.i(TAG, "setupSwitchIPConnectTask , switchIPEnable: " + switchIPEnable);
        if (!switchIPEnable) {
            return;
        }

        // All pending switch tasks are cancelled and dropped before any early return, so a
        // successful login, or any status other than 3, leaves none queued from this method.
        for (CancelableTask cancelableTask : switchLoginIPTasks) {
            cancelableTask.cancel();
            removeTaskOnRoomThread(cancelableTask);
        }
        switchLoginIPTasks.clear();
        if (isLogin) { //登录成功，不启动解锁IP申请
            return;
        }
        // A switch task is posted only while mStatus is 3; every other status stops after the
        // pending tasks are cleared.
        if (mStatus != 3) {
            Trace.w(TAG, "trySwitchIPConnect , status " + mStatus);
            return;
        }

        CancelableTask switchLoginTask = new CancelableTask() {
            @Override
            public String getTag() {
                return "defaultThreadPool";
            }

            @Override
            public void execute() {
                // Each run flips between IPv4 and IPv6 and forces that family on relogin, so
                // repeated runs alternate; isIPValueForce stays true afterwards.
                mUserSelf.isIPValueForce = true;
                mUserSelf.isV4 = !mUserSelf.isV4;
                int ret = mRtcEngine.relogin(mUserSelf.isIPValueForce, mUserSelf.isV4);
                Trace.i(TAG, "setupSwitchIPConnectTask, switch ip login ret : " + ret + " reason: " + reason + " , ipv4 : " + mUserSelf.isV4);
            }
        };
        // The delay is 2000 ms unless the compat table overrides it.
        int joinDelay = Compat.adaptInt(CompatibleKey.KEY_SWITCH_IP_JOIN_DELAY, 2000);
        Trace.i(TAG, "setupSwitchIPConnectTask , switch ip delay: " + joinDelay + " , task id:" + switchLoginTask.getTaskId());
        postOnRoomThreadDelay(switchLoginTask, joinDelay);
    }

    private void snapshot(ByteBuffer nv21, int width, int height, int rotation,
                          NERtcTakeSnapshotCallback callback, boolean isLocal) {

        try {
            NV21ToBitmap.getInstance().init(GlobalRef.applicationContext);
            nv21.position(0);
            // The whole buffer capacity is copied starting at position 0, whatever the buffer's
            // limit.
            byte[] data = new byte[nv21.capacity()];
            nv21.get(data);
            Bitmap bitmap = NV21ToBitmap.getInstance().nv21ToBitmap(data, width, height);
            // width and height describe the unrotated frame; the rotation matrix is applied while
            // the bitmap is copied.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            }
            Trace.i(TAG, (isLocal ? "takeLocalSnapshot" : "takeRemoteSnapshot") + " success bitmap: " + bitmap + " width: " + width + " height: " + height);
            callback.onTakeSnapshotResult(0, bitmap);
        } catch (Exception e) {
            Trace.e(TAG, (isLocal ? "takeLocalSnapshot" : "takeRemoteSnapshot") + " failed: " + e.getMessage());
            callback.onTakeSnapshotResult(30001, null);
        }
    }

    /**
     * 打开音频采集
     */
    private int startLocalAudio(int audioType) {
        Trace.i(TAG, "startLocalAudio , type: " + audioType);
        if (mRtcEngine == null) {
            Trace.e(TAG, "startLocalAudio failed rtcEngine is null");
            return 30005;
        }
        final RtcUserInfo.AudioInfo audioinfo = getAudioInfo(mUserSelf, audioType);
        // Starting again while already started, or as an audience member, returns 0 and does
        // nothing.
        if (audioinfo.isAudioStarted) {
            Trace.w(TAG, "startLocalAudio cancel because has already startAudio");
            return 0;
        }
        if (isAudience()) {
            Trace.w(TAG, "startLocalAudio cancel because is audience");
            return 0;
        }
        // Audio publishes if it was published before or if auto-publish is on; the flag is stored
        // only when the start succeeds.
        final boolean pubManually = audioinfo.isLocalAudioPublished || mConfigParam.isAutoPublishAudio;
        int ret = startLocalAudioInternal(audioType, pubManually, "startLocalAudio");
        audioinfo.isAudioStarted = (ret == 0);
        if (ret == 0) {
            audioinfo.isLocalAudioPublished = pubManually;
        }
        // Mute is reapplied even when the start failed.
        tryMuteAudioInternal(audioType);
        return engineCodeToRtcCode(ret);
    }

    private int startLocalScreenInternal(NERtcScreenConfig config,
                                         Intent resultData,
                                         MediaProjection.Callback callback, String reason) {
        // Return codes here are -1 with no engine, -3 for any null argument and 403 for an
        // audience member.
        if (mRtcEngine == null) {
            return -1;
        }
        if (config == null || resultData == null || callback == null) {
            Trace.e(TAG, "startLocalScreenInternal failed , kErrorInvalidParam ");
            return -3;
        }

        if (isAudience()) {
            Trace.w(TAG, "startLocalScreenInternal cancel because is audience");
            return 403;
        }

        final RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        // The current render, which may be null, is attached before the cast starts.
        initRender(mUserSelf.userId, videoInfo.videoRender, videoInfo.videoType);
        mRtcEngine.setScreenCastRender(videoInfo.videoRender);
        RTCVideoEncoderConfigure configure = getScreenEncoderConfigure(config);
        int ret = mRtcEngine.startScreenCast(configure, resultData, callback, getChannelId());
        // On success the config, intent and callback are kept so restartMedia can start the same
        // capture again.
        if (ret == 0) {
            mRtcChannelManager.setScreenChannel(this);
            HardwareVideoEncoder.setScreenCast(true);
            videoInfo.isVideoStarted = true;
            videoInfo.isScreenStarted = true;
            videoInfo.pubProfile = videoInfo.maxProfile = config.videoProfile;
            videoInfo.screenConfig = config;
            videoInfo.screenIntent = resultData;
            videoInfo.screenCallback = callback;
            if (videoInfo.videoRender != null) {
                videoInfo.videoRender.setMirror(false);
            }
            Trace.i(TAG, "startLocalScreenInternal success");
        } else {
            Trace.e(TAG, "startLocalScreenInternal failed");
        }

        // The event is committed on both success and failure, and carries the engine result.
        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, true, "screen , pubProfile: " + videoInfo.pubProfile + " , pubRet: " + ret + ", reason: " + reason, mPluginManager);

        return ret;
    }

    /**
     * Starts camera (main) or screen-share (sub) capture for the local user. Codes returned before
     * the engine is called (30005, 30027) are returned as they are. Only the engine result is
     * passed through engineCodeToRtcCode.
     */
    private int startLocalVideo(NERtcVideoStreamType type) {
        // Main stream state is kept under "video-default" and sub stream state under
        // "screen-share-default". startLocalVideoInternal must use the same keys.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");

        Trace.i(TAG, "startLocalVideo profile: " + videoInfo.pubProfile + " frontCamera: " + mFrontCamera);
        int ret = 0;
        if (mRtcEngine == null) {
            Trace.e(TAG, "startLocalVideo failed rtcEngine is null");
            return 30005;
        } else if (videoInfo.isVideoStarted) {
            Trace.w(TAG, "startLocalVideo cancel because has already startVideo or screen record.");
            return 30005;
        } else if (isAudience()) {
            Trace.w(TAG, "startLocalVideo cancel because is audience");
            videoInfo.isVideoStarted = true;
            return ret;
        } else {
            // The occupancy check applies only to camera sources, not external ones. Any
            // registered camera channel blocks the start, whichever channel it is.
            if (!mRtcChannelManager.isExternalVideoEnabled(type)) {
                if (mRtcChannelManager.getCameraChannel() != null) {
                    Trace.w(TAG, "start local video failed , because camera is occupied.");
                    return 30027;
                }
            }
            // In status 5 the request is only recorded in isVideoStarted. The engine is not called
            // and the result is engineCodeToRtcCode(0).
            if (mStatus == 5) {
                Trace.w(TAG, "startLocalVideo but is fail over so cache it!");
                videoInfo.isVideoStarted = true;
            } else {
                // A running preview of the same stream (engine index 0 main, 1 sub) is stopped
                // before publishing starts. A preview of the other stream is left running.
                if (mUserSelf.isVideoPreview && type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                    mRtcEngine.stopPreview(0);
                    mUserSelf.isVideoPreview = false;
                }
                if (mUserSelf.isSubVideoPreview && type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                    mRtcEngine.stopPreview(1);
                    mUserSelf.isSubVideoPreview = false;
                }
                ret = startLocalVideoInternal("startLocalVideo", type);
                videoInfo.isVideoStarted = ret == 0;
                if (videoInfo.isVideoStarted) {
                    Trace.i(TAG, "startLocalVideo success");
                } else {
                    Trace.e(TAG, "startLocalVideo failed");
                    onError(50001, true);
                }
                // Runs whether or not the start succeeded, so camera ownership follows the engine
                // result. The stored mute state is applied after the start.
                saveCameraChannelState(ret, type);
                tryMuteVideoInternal(type);
            }
            return engineCodeToRtcCode(ret);
        }
    }


    /**
     * Returns raw engine codes: -1 without an engine, 403 for an audience member, otherwise
     * whatever startVideo returns. Callers convert with engineCodeToRtcCode.
     */
    private int startLocalVideoInternal(String reason, NERtcVideoStreamType type) {
        if (mRtcEngine == null) {
            return -1;
        } else if (isAudience()) {
            Trace.w(TAG, "startLocalVideoInternal cancel because is audience");
            return 403;
        } else {
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
            // The render is initialised and handed to the engine before startVideo, so the first
            // frames have a target.
            initRender(mUserSelf.userId, videoInfo.videoRender, videoInfo.videoType);
            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                mRtcEngine.setLocalVideoRender(videoInfo.videoRender);
            } else {
                mRtcEngine.setScreenCastRender(videoInfo.videoRender);
            }
            if (mRtcChannelManager.isExternalVideoEnabled(type)) {
                // 创建外部采集器
                mRtcChannelManager.createExternalCapturerIfNeeded(type);
            }
            // The colour format is set only when a videoConfig exists, and the value goes through
            // Compat.adaptInt first.
            if (videoInfo.videoConfig != null) {
                int colorFormat = Compat.adaptInt(CompatibleKey.KEY_VIDEO_COLOR_FORMAT, videoInfo.videoConfig.colorFormat);
                mRtcEngine.setVideoColorFormat(colorFormat);
            }
            // The encoder config must be in place before startVideo. Main maps to engine index 0
            // and sub to 1, the same mapping startVideo receives below.
            mRtcEngine.setVideoConfig(getVideoEncodeConfigure(type), getChannelId(), type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1);

            int cRet = mRtcEngine.startVideo(mFrontCamera, getChannelId(),
                    videoInfo.isVideoMuted, type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub ? 1 : 0,
                    enableMainVideoBeforeJoin);
            // The before-join flag is consumed by a single startVideo call. It is cleared whatever
            // the result or stream type.
            enableMainVideoBeforeJoin = false;

            // Every attempt is reported, failures included, with the raw engine code.
            FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, true, "pubProfile: " + videoInfo.pubProfile + " , pubRet: " + cRet + " , reason:" + reason, mPluginManager);

            return cRet;
        }
    }


    /**
     * An existing preview of the requested stream leaves ret at 0, so repeated calls succeed
     * without touching the engine. An absent engine or status 3 gives 30005.
     */
    private int startVideoPreviewInner(NERtcVideoStreamType type) {
        int ret = 0;
        if (mRtcEngine == null || mStatus == 3) {
            Trace.w(TAG, "startVideoPreview ERR_INVALID_OPERATION");
            ret = 30005;
        } else if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain && mUserSelf.isVideoPreview
                || type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub && mUserSelf.isSubVideoPreview) {
            Trace.i(TAG, "startVideoPreview , streamType :" + type.name() + ", already started!");
        } else {
            // External sources skip the camera-occupancy check. Camera sources fail with 30027
            // while any camera channel is registered.
            if (mRtcChannelManager.isExternalVideoEnabled(type)) {
                // 创建外部采集器
                mRtcChannelManager.createExternalCapturerIfNeeded(type);
            } else if (mRtcChannelManager.getCameraChannel() != null) {
                Trace.w(TAG, "start preview failed , because camera is occupied.");
                return 30027;
            }

            int callRet = mRtcEngine.startPreview(mFrontCamera, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1);
            if (callRet == 0) {
                if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                    mUserSelf.isVideoPreview = true;
                } else {
                    mUserSelf.isSubVideoPreview = true;
                }

                // Ownership is recorded only after the engine reports success. The camera channel
                // and run type are claimed only for camera sources.
                mRtcChannelManager.setVideoChannel(type, this);
                if (!mRtcChannelManager.isExternalVideoEnabled(type)) {
                    mRtcChannelManager.setCameraChannel(this);
                    mRtcChannelManager.setCameraRunChannel(type);
                }
            }
            ret = engineCodeToRtcCode(callRet);
        }

        return ret;
    }

    /**
     * Converts the current statistics snapshot into observer callbacks. Nothing is reported unless
     * both channel stats and system info exist. Any exception is logged and swallowed, so
     * callbacks already made before it stay delivered.
     */
    private void statsToObserver() {
        try {
            if (mStatsObserver != null && mStatisticCur != null) {
                StatisticChannelStats statisticChannelStats = mStatisticCur.getChannelStats();
                StatisticSystemInfo statisticSystemInfo = mStatisticCur.getSystemInfo();

                if (statisticChannelStats != null && statisticSystemInfo != null) {
                    NERtcStats rtcStats = new NERtcStats();
                    // 系统信息
                    rtcStats.cpuTotalUsage = statisticSystemInfo.cpuTotalUsage;
                    rtcStats.memoryAppUsageRatio = statisticSystemInfo.appMemoryLoad;
                    rtcStats.memoryTotalUsageRatio = statisticSystemInfo.memoryLoad;
                    rtcStats.memoryAppUsageInKBytes = statisticSystemInfo.appMemoryUsage;
                    rtcStats.cpuAppUsage = statisticSystemInfo.cpuAppUsage;
                    // 汇总信息
                    rtcStats.totalDuration = statisticChannelStats.totalDuration;
                    rtcStats.txBytes = statisticChannelStats.txBytes;
                    rtcStats.txAudioBytes = statisticChannelStats.txAudioBytes;
                    rtcStats.txVideoBytes = statisticChannelStats.txVideoBytes;
                    rtcStats.rxBytes = statisticChannelStats.rxBytes;
                    rtcStats.rxAudioBytes = statisticChannelStats.rxAudioBytes;
                    rtcStats.rxVideoBytes = statisticChannelStats.rxVideoBytes;
                    rtcStats.txAudioKBitRate = statisticChannelStats.txAudioKBitRate;
                    rtcStats.rxAudioKBitRate = statisticChannelStats.rxAudioKBitRate;
                    rtcStats.txVideoKBitRate = statisticChannelStats.txVideoKBitRate;
                    rtcStats.rxVideoKBitRate = statisticChannelStats.rxVideoKBitRate;
                    rtcStats.upRtt = statisticChannelStats.upRtt;
                    rtcStats.downRtt = statisticChannelStats.downRtt;
                    rtcStats.rxAudioPacketLossRate = statisticChannelStats.rxAudioPacketLossRate;
                    rtcStats.rxVideoPacketLossRate = statisticChannelStats.rxVideoPacketLossRate;
                    rtcStats.rxAudioPacketLossSum = statisticChannelStats.rxAudioPacketLossSum;
                    rtcStats.rxVideoPacketLossSum = statisticChannelStats.rxVideoPacketLossSum;
                    rtcStats.rxAudioJitter = statisticChannelStats.rxAudioJitter;
                    rtcStats.rxVideoJitter = statisticChannelStats.rxVideoJitter;
                    rtcStats.txVideoPacketLossRate = statisticChannelStats.txVideoPacketLossRate;
                    rtcStats.txVideoPacketLossSum = statisticChannelStats.txVideoPacketLossSum;
                    rtcStats.txVideoJitter = statisticChannelStats.txVideoJitter;
                    rtcStats.txAudioPacketLossRate = statisticChannelStats.txAudioPacketLossRate;
                    rtcStats.txAudioPacketLossSum = statisticChannelStats.txAudioPacketLossSum;
                    rtcStats.txAudioJitter = statisticChannelStats.txAudioJitter;

                    StatisticTx statisticTx = mStatisticCur.getStatisticTx();

                    NERtcAudioSendStats sendStats = new NERtcAudioSendStats();
                    NERtcVideoSendStats videoSendStats = new NERtcVideoSendStats();

                    // With no transmit stats, empty local audio and video stats are still
                    // delivered.
                    if (statisticTx != null) {
                        SparseArray<StatisticTx.AudioTxStats> txArray = statisticTx.audioTxStatsMap;
                        StatisticAudioDeviceStats recordDeviceState = mStatisticCur.getRecordAudioDeviceStats();
                        for (int i = 0 ; i < txArray.size(); ++i) {
                            StatisticTx.AudioTxStats txStats = txArray.valueAt(i);
                            NERtcAudioLayerSendStats audioStats =  new NERtcAudioLayerSendStats();
                            audioStats.streamType = txStats.type == 0 ?
                                    NERtcAudioStreamType.kNERtcAudioStreamTypeMain : NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
                            audioStats.rtt = txStats.rtt;

                            RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, txStats.type);
                            // A muted stream reports 0 for both volumes, whatever the capture
                            // level.
                            audioStats.volume = audioInfo.isAudioMuted ? 0 : txStats.mixVolume;
                            audioStats.capVolume = audioInfo.isAudioMuted ? 0 : txStats.capVolume;
                            // Bytes per second to kilobits per second: 16000 * 8 / 1000 = 128.
                            audioStats.kbps = txStats.bytesSentPerSec * 8 / 1000;
                            audioStats.lossRate = txStats.packetsLostRate;
                            // The sub stream always reports 2 channels at 48000. The main stream
                            // uses the record device, whose rate is multiplied by 1000, so 48
                            // becomes 48000. Without device stats the main stream keeps the
                            // defaults.
                            if (audioStats.streamType == NERtcAudioStreamType.kNERtcAudioStreamTypeSub) {
                                audioStats.numChannels = 2;
                                audioStats.sentSampleRate = 48000;
                            } else if (recordDeviceState != null) {
                                audioStats.numChannels = recordDeviceState.channels;
                                audioStats.sentSampleRate = recordDeviceState.sampleRate * 1000;
                            }
                            sendStats.audioLayers.add(audioStats);
                        }

                        // Tx video layers
                        SparseArray<StatisticTx.VideoTxStats> videoTxStatsArray = statisticTx.videoTxStatsMap;
                        for (int i = 0; i < videoTxStatsArray.size(); i++) {
                            // Looking up by keyAt(i) gives the same entry as valueAt(i).
                            StatisticTx.VideoTxStats videoTxStats = videoTxStatsArray.get(videoTxStatsArray.keyAt(i));
                            NERtcVideoLayerSendStats layer = new NERtcVideoLayerSendStats();
                            layer.layerType = videoTxStats.videoType;
                            layer.capWidth = videoTxStats.capWidth;
                            layer.capHeight = videoTxStats.capHeight;
                            layer.width = videoTxStats.width;
                            layer.height = videoTxStats.height;
                            layer.sendBitrate = videoTxStats.bytesSentPerSec * 8 / 1000;

                            int encoderOutputFrameRate = -1;
                            int captureRealFrameRate = -1;
                            int encoderBitrate = 0;
                            int targetBitrate = 0;
                            // Bitrates are summed over all simulcast layers. Level 0 supplies the
                            // encoder output frame rate and level 2 the capture frame rate.
                            if (videoTxStats.simulcastStats != null) {
                                for(RTCEngineVideoSendSimulcastStats simulcastStats : videoTxStats.simulcastStats) {
                                    encoderBitrate += simulcastStats.getLayerRelKbps(); // single layer
                                    targetBitrate += simulcastStats.getLayerTargetEncodeBitrate();
                                    switch (simulcastStats.getLevel()) {
                                        case 0: {
                                            encoderOutputFrameRate = simulcastStats.getLayerSendFPS();
                                        }   break;
                                        case 2: {
                                            captureRealFrameRate = simulcastStats.getLayerSendFPS();
                                        } break;
                                    }
                                }
                            }
                            layer.targetBitrate = targetBitrate; // totalBitrate
                            // Only the encoder sum is divided by 1000; the target sum is passed as
                            // is. Layers of 1200000 and 300000 give 1500.
                            layer.encoderBitrate = encoderBitrate / 1000; // totalBitrate
                            // With no level 0 entry, the level 2 rate is used instead.
                            if (encoderOutputFrameRate == -1) {
                                encoderOutputFrameRate = captureRealFrameRate;
                            }

                            // With neither level 0 nor level 2 present the rate is still -1, so it
                            // is clamped to 0. The sent frame rate copies this value.
                            layer.encoderOutputFrameRate =  Math.max(encoderOutputFrameRate, 0);
                            layer.captureFrameRate = videoTxStats.captureFrameRate;
                            layer.sentFrameRate = layer.encoderOutputFrameRate;
                            RtcUserInfo.VideoInfo videoInfo = findVideoInfo(mUserSelf.userId, videoTxStats.videoType);
                            // If no local video info matches the layer type, the render frame rate
                            // is 0.
                            layer.renderFrameRate = videoInfo != null ? videoInfo.renderFps : 0;
                            layer.encoderName = videoTxStats.codecName;
                            layer.dropBwStrategyEnabled = videoTxStats.enableDropBwStrategy;
                            videoSendStats.videoLayers.add(layer);
                        }
                    }
                    // Callback order is overall stats, local audio, local video, then remote
                    // stats, then network quality.
                    mStatsObserver.onRtcStats(rtcStats);
                    mStatsObserver.onLocalAudioStats(sendStats);
                    mStatsObserver.onLocalVideoStats(videoSendStats);

                    // 接收端
                    LongSparseArray<StatisticRx> rxArray = mStatisticCur.getStatisticRxSparseArray();
                    // A missing receive map counts as empty. The remote arrays then stay null and
                    // both remote callbacks are skipped, rather than called with empty arrays.
                    final int rxSize = rxArray == null ? 0 : rxArray.size();

                    // Both arrays follow rxArray order, so index i holds the audio and video stats
                    // of the same uid.
                    NERtcAudioRecvStats[] NErtcAudioRecvStatsArr = rxSize > 0 ? new NERtcAudioRecvStats[rxSize] : null;
                    NERtcVideoRecvStats[] NErtcVideoRecvStatsArr = rxSize > 0 ? new NERtcVideoRecvStats[rxSize] : null;
                    for (int i = 0; i < rxSize; ++i) {
                        long uid = rxArray.keyAt(i);
                        StatisticRx rxValue = rxArray.valueAt(i);

                        // 视频
                        NERtcVideoRecvStats recvStats = new NERtcVideoRecvStats();
                        SparseArray<StatisticRx.VideoRxStats> rxVideoArray = rxValue.videoRxStatsMap;
                        recvStats.uid = uid;
                        for (int j = 0; j < rxVideoArray.size(); j++) {
                            StatisticRx.VideoRxStats rxVideoStats = rxVideoArray.get(rxVideoArray.keyAt(j));
                            NERtcVideoLayerRecvStats layers = new NERtcVideoLayerRecvStats();
                            layers.layerType = rxVideoStats.videoType;
                            layers.fps = rxVideoStats.framerate;
                            layers.width = rxVideoStats.width;
                            layers.height = rxVideoStats.height;
                            layers.receivedBitrate = rxVideoStats.bytesRecvPerSec * 8 / 1000;
                            layers.packetLossRate = rxVideoStats.packetLossRate;
                            layers.decoderOutputFrameRate = layers.fps;
                            layers.rendererOutputFrameRate = rxVideoStats.renderFrameRate;
                            layers.totalFrozenTime = rxVideoStats.totalFrozenTime;
                            layers.frozenRate = rxVideoStats.frozenRate;
                            layers.decoderName = rxVideoStats.codecName;
                            recvStats.layers.add(layers);
                        }
                        NErtcVideoRecvStatsArr[i] = recvStats;

                        // 音频
                        NERtcAudioRecvStats audioRecvStats = new NERtcAudioRecvStats();
                        SparseArray<StatisticRx.AudioRxStats> rxAudioArray = rxValue.audioRxStatsMap;
                        audioRecvStats.uid = uid;
                        for (int j = 0 ; j < rxAudioArray.size(); ++j) {
                            StatisticRx.AudioRxStats rxAudioStats = rxAudioArray.valueAt(j);
                            NERtcAudioLayerRecvStats layer = new NERtcAudioLayerRecvStats();
                            layer.streamType = rxAudioStats.type == 0 ?
                                    NERtcAudioStreamType.kNERtcAudioStreamTypeMain : NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
                            layer.volume = rxAudioStats.outputLevel;
                            layer.kbps = rxAudioStats.bytesRecvPerSec * 8 / 1000;
                            layer.lossRate = rxAudioStats.packetsLostRate;
                            layer.totalFrozenTime = rxAudioStats.totalFrozenTime;
                            layer.frozenRate = rxAudioStats.frozenRate;
                            audioRecvStats.layers.add(layer);
                        }

                        NErtcAudioRecvStatsArr[i] = audioRecvStats;
                    }

                    if (rxSize > 0) {
                        mStatsObserver.onRemoteAudioStats(NErtcAudioRecvStatsArr);
                        mStatsObserver.onRemoteVideoStats(NErtcVideoRecvStatsArr);
                    }

                    NERtcNetworkQualityInfo[] peerNetInfo;
                    // Index 0 is always the local user and peers start at index 1. Three remote
                    // users give a length of 4, and no peers give a length of 1, which is still
                    // delivered.
                    peerNetInfo = new NERtcNetworkQualityInfo[mUserSparseArray.size() + 1];
                    NERtcNetworkQualityInfo self = new NERtcNetworkQualityInfo();
                    self.userId = mUserSelf.userId;
                    self.upStatus = mUserSelf.upStatus;
                    self.downStatus = mUserSelf.downStatus;
                    peerNetInfo[0] = self;
                    int i = 0;
                    for(int size = mUserSparseArray.size(); i < size; ++i) {
                        RtcUserInfo rtcUserInfo = mUserSparseArray.valueAt(i);
                        NERtcNetworkQualityInfo info = new NERtcNetworkQualityInfo();
                        info.userId = rtcUserInfo.userId;
                        info.upStatus = rtcUserInfo.upStatus;
                        info.downStatus = rtcUserInfo.downStatus;
                        peerNetInfo[i + 1] = info;
                    }

                    mStatsObserver.onNetworkQuality(peerNetInfo);
                }
            }
        } catch (Exception e) {
            Trace.w(TAG, "statsToObserver failed: " + e.getMessage());
        }
    }

    /**
     * Stops main video, screen share (both screen cast and sub video) and every started local
     * audio. The started flags are left as they are.
     */
    private void stopAllMedia() {
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        if (videoInfo.isVideoStarted) {
            stopLocalVideoInternal("stopAllMedia", NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        }
        videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        if (videoInfo.isVideoStarted) {
            stopLocalScreenInternal("stopAllMedia");
            stopLocalVideoInternal("stopAllMedia", NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        }

        for (int i = 0; i < mUserSelf.audioMap.size(); ++i) {
            RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
            if (audioInfo != null && audioInfo.isAudioStarted) {
                stopLocalAudioInternal(audioInfo.audioType, "stopAllMedia");
            }
        }


    }

    private int stopLocalAudio(int audioType) {
        Trace.i(TAG, "stopLocalAudio , type:" + audioType);
        if (mRtcEngine == null) {
            Trace.e(TAG, "stopLocalAudio failed rtcEngine is null");
            return 30005;
        }
        int ret = 0;
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, audioType);
        // The started flag is cleared before the engine call, so it ends false even if the engine
        // stop fails.
        if (audioInfo.isAudioStarted) {
            audioInfo.isAudioStarted = false;
            ret = stopLocalAudioInternal(audioType, "stopLocalAudio");
            ret = engineCodeToRtcCode(ret);
        }

        return ret;
    }

    private int stopLocalVideoInternal(String reason, NERtcVideoStreamType videoStreamType) {
        if (mRtcEngine == null) {
            return -1;
        }
        // The external capturer is released before the engine stops the stream.
        if (mRtcChannelManager.isExternalVideoEnabled(videoStreamType)) {
            mRtcChannelManager.releaseExternalCapturerIfNeeded(videoStreamType);
        }
        int ret;

        // The engine index is 0 for the main stream and 1 for every other type.
        ret = mRtcEngine.stopVideo(getChannelId(), (videoStreamType ==
                NERtcVideoStreamType.kNERtcVideoStreamTypeMain) ? 0 : 1);
        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, false, "ret: " + ret + " , reason: " + reason, mPluginManager);
        return ret;
    }

    private int stopLocalVideo(NERtcVideoStreamType videoStreamType) {
        Trace.i(TAG, "stopLocalVideo");
        if (mRtcEngine == null) {
            Trace.e(TAG, "stopLocalVideo failed rtcEngine is null");
            return 30005;
        }

        // The sub stream cannot be stopped here while screen capture owns it. That path goes
        // through stopLocalScreen.
        if (videoStreamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub
                && mRtcChannelManager.getScreenChannel() != null) {
            Trace.w(TAG, "stopLocalVideo failed because screen record is running.");
            return 30005;
        }

        boolean hasStopVideo = false;

        RtcUserInfo.VideoInfo videoInfo =
                getVideoInfo(mUserSelf, videoStreamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        if (videoInfo.isVideoStarted) {
            videoInfo.isVideoStarted = false;
            hasStopVideo = true;
        }

        int ret = 0;
        if (hasStopVideo) {
            ret = stopLocalVideoInternal("stopLocalVideo", videoStreamType);
            ret = engineCodeToRtcCode(ret);

            // With no external source and no engine camera left, camera ownership falls back to
            // the main stream with no owning channel.
            if (!mRtcChannelManager.isExternalVideoEnabled(videoStreamType)) {
                if (mRtcEngine.getCamera() == null) {
                    mRtcChannelManager.setCameraRunChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                    mRtcChannelManager.setCameraChannel(null);
                }
            }
        }

        return ret;
    }

    /**
     * Unlike stopAllMedia, this stops only the screen cast for the sub stream, not the sub video,
     * and it leaves the started flags set.
     */
    final void stopVideoForReconnect() {
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        if (videoInfo.isVideoStarted) {
            stopLocalVideoInternal("stopVideoForReconnect", NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        }

        videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        if (videoInfo.isVideoStarted) {
            stopLocalScreenInternal("stopVideoForReconnect");
        }
    }

    private int stopLocalScreenInternal(String reason) {
        if (mRtcEngine == null) {
            return -1;
        }
        int ret = 0;
        ret = mRtcEngine.stopScreenCast(getChannelId());
        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, false, "screen ret: " + ret + " , reason: " + reason, mPluginManager);
        return ret;
    }

    private int stopLocalScreen() {
        int ret;
        // Encoder screen-cast mode is switched off first, even when this method then returns
        // 30005.
        HardwareVideoEncoder.setScreenCast(false);

        if (mRtcEngine != null) {
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
            if (videoInfo.videoRender != null) {
                videoInfo.videoRender.setMirror((mFrontCamera && mConfigParam.isLocalFrontPreviewMirror));
            }

            // The screen stop proceeds only when video is marked started and a screen channel is
            // registered. Otherwise 30005 is returned.
            if (videoInfo.isVideoStarted && mRtcChannelManager.getScreenChannel() != null) {
                //停止共享流
                mRtcChannelManager.setScreenChannel(null);
                videoInfo.isScreenStarted = false;
                videoInfo.isVideoStarted = false;
                ret = stopLocalScreenInternal("stopLocalScreen");
                return ret;
            }
        }
        return 30005;
    }

    private int stopVideoPreviewInner(NERtcVideoStreamType videoStreamType) {
        int ret = 0;
        // Status 3 is rejected along with a missing engine.
        if (mRtcEngine == null || mStatus == 3) {
            Trace.w(TAG, "stopVideoPreview ERR_INVALID_OPERATION");
            return 30005;
        }
        if (mRtcChannelManager.isExternalVideoEnabled(videoStreamType)) {
            mRtcChannelManager.releaseExternalCapturerIfNeeded(videoStreamType);
            mRtcChannelManager.setVideoChannel(videoStreamType, null);
        }
        // Camera ownership is released only when the camera runs on the stream being stopped.
        if (mRtcChannelManager.getCameraChannel() != null) {
            if (mRtcChannelManager.checkCameraRunChannel() == videoStreamType) {
                mRtcChannelManager.setVideoChannel(videoStreamType, null);
                mRtcChannelManager.setCameraChannel(null);
                mRtcChannelManager.setCameraRunChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            }
        }

        // If the matching preview flag is not set, ret stays 0 and no engine call is made.
        if (mUserSelf.isVideoPreview && videoStreamType ==
                NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
            ret = mRtcEngine.stopPreview(0);
        } else if (mUserSelf.isSubVideoPreview && videoStreamType ==
                NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
            ret = mRtcEngine.stopPreview(1);
        }

        if (mUserSelf.isVideoPreview && videoStreamType ==
                NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
            mUserSelf.isVideoPreview = false;
        }
        if (mUserSelf.isSubVideoPreview && videoStreamType ==
                NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
            mUserSelf.isSubVideoPreview = false;
        }
        ret = engineCodeToRtcCode(ret);
        return ret;
    }

    private int subscribeAudioInner(long uid, RtcUserInfo.AudioInfo audioInfo, boolean force) {
        //自动订阅流
        if (mRtcEngine == null || audioInfo == null) {
            return 30005;
        }
        int ret = 0;
        // Audio that is not started, or that is handled by ASL, returns 0 without touching the
        // engine.
        if (!audioInfo.isAudioStarted) {
            return ret;
        }

        if (audioInfo.aslEnable) {
            return ret;
        }

        // A non-null per-call override replaces the configured auto-subscribe flag. An already
        // subscribed stream is subscribed again, and force bypasses both.
        boolean needSubscribe =
                ((mAutoSubscribeAllAudio == null ? mConfigParam.isAutoSubscribeAudio :
                        mAutoSubscribeAllAudio) || force || audioInfo.isAudioSubscribed);
        if (needSubscribe) {
            ret = mRtcEngine.subscribeAudio(uid, getChannelId(), audioInfo.audioType);
            audioInfo.isAudioSubscribed = true;
        }
        ret = engineCodeToRtcCode(ret);
        return ret;
    }

    private int subscribeRemoteAudioStreamInternal(long uid, final int audioType, boolean subscribe) {
        if (!isValidStatus()) {
            Trace.e(TAG, "subscribeRemoteAudioStreamInternal invalid status :" +
                    mStatus);
            return 30005;
        }

        uid = NERtcImpl.checkUid(uid);
        int ret = 0;
        final RtcUserInfo userInfo = mUserSparseArray.get(uid);

        if (userInfo == null) {
            Trace.e(TAG, "subscribeRemoteAudioStreamInternal, but user not found, uid: " + uid + " subscribe: " + subscribe + ", type: " + audioType);
            return 30105;
        }

        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(userInfo, audioType);

        // With ASL on, subscribe and unsubscribe only edit the engine's block list, and the engine
        // result is returned unconverted.
        if (mASLEnable) {
            audioInfo.inAslBlackList = !subscribe;
            return mRtcEngine.updateAslBlackLst(this.getChannelId(), uid, audioType, subscribe);
        }

        // Manual audio subscription is refused with 30004 whenever the config auto-subscribes
        // audio.
        if (mConfigParam.isAutoSubscribeAudio) {
            Trace.e(TAG, "subscribeRemoteAudioStreamInternal but auto sub ");
            return 30004;
        }

        // The wanted state is stored even while the remote audio is not started.
        // subscribeAudioInner treats isAudioSubscribed as a reason to subscribe, so the choice
        // takes effect once that audio starts.
        if (audioInfo.isAudioSubscribed != subscribe) {
            if (audioInfo.isAudioStarted) {
                int engineRet = 0;
                FunctionEvent.commit(FunctionEvent.FUNCTION_AUDIO_SUB, subscribe
                        , "ret :" + ret, uid, mPluginManager);
                if (subscribe) {
                    engineRet = subscribeAudioInner(uid, audioInfo, true);
                } else {
                    engineRet = unsubscribeAudioInner(uid, audioInfo, true);
                }
                ret = engineRet;
            }
            audioInfo.isAudioSubscribed = subscribe;
        }
        return engineCodeToRtcCode(ret);
    }

    private int subscribeVideoInner(RtcUserInfo userInfo, String videoSourceId, int streamType, boolean force, NERtcVideoStreamType videoStreamType) {
        //自动订阅流
        if (mRtcEngine == null) {
            Trace.e(TAG, "subscribeVideoInner error, but engine is null");
            return 30005;
        }
        if (userInfo == null) {
            Trace.e(TAG, "subscribeVideoInner error,user info is null");
            return 30105;
        }
        // Any source id other than the screen-share one maps to the main video entry.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo,
                !"screen-share-default".equals(videoSourceId) ?
                        "video-default" : "screen-share-default");

        if (!videoInfo.isVideoStarted) {
            Trace.w(TAG, "subscribeVideoInner warning, but user video is not started");
            return 0;
        } else if (videoInfo.isVideoManualUnSub && !force) {
            Trace.w(TAG, "subscribeVideoInner warring, but user manual un sub");
            return 0;
        }
        int ret = 0;
        boolean needSubscribe = (mConfigParam.mAutoSubscribeVideo || force || videoInfo.isVideoSubscribed);

        if (!needSubscribe) {
            return 0;
        }

        long uid = userInfo.userId;

        // An existing subscription is dropped first, so the new streamType profile is applied on
        // the fresh subscribe.
        if (videoInfo.isVideoSubscribed) {
            mRtcEngine.unsubscribeVideo(uid, videoInfo.sourceId, getChannelId());
        }

        videoInfo.isVideoSubscribed = true;
        videoInfo.subProfile = streamType;
        int engineRet = mRtcEngine.subscribeVideo(uid, streamType, videoInfo.sourceId, getChannelId());
        Trace.i(TAG, "subscribeVideoInner : " + uid + " sdk subscribeVideo profile: " + streamType + " sourceID: " + videoSourceId + ", ret: " + engineRet);

        if (videoInfo.videoRender != null) {
            initRender(uid, videoInfo.videoRender, videoInfo.videoType);
            mRtcEngine.setRemoteVideoRender(videoInfo.videoRender, uid, videoInfo.sourceId, getChannelId());
        } else {
            Trace.w(TAG, "subscribeVideoInner， but not render is null , uid :  " + uid);
        }

        ret = engineCodeToRtcCode(engineRet);
        return ret;
    }

    private int switchCameraInner() {
        int ret = 30005;
        RtcChannelImpl cameraChannel = mRtcChannelManager.getCameraChannel();
        // Only the channel that owns the camera, and not as audience, may switch it.
        if (cameraChannel == this && !isAudience()) {
            NERtcVideoStreamType videoStreamType = mRtcChannelManager.checkCameraRunChannel();
            if (mRtcEngine == null) {
                return ret;
            }
            if (mRtcChannelManager.isExternalVideoEnabled(videoStreamType)) {
                Trace.w(TAG, "switchCamera in externalVideoSource mode so cancel");
                mPluginManager.reportApiEvent("switchCamera", 30005);
                return engineCodeToRtcCode(30005);
            }
            if (mStatus == 2) {
                Trace.w(TAG, "switchCamera on joining so cancel");
                mPluginManager.reportApiEvent("switchCamera", 30005);
                return engineCodeToRtcCode(30005);
            }
            RtcUserInfo.VideoInfo videoInfo =
                    getVideoInfo(mUserSelf, videoStreamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
            if (mStatus == 3) {
                if (!videoInfo.isVideoStarted) {
                    Trace.w(TAG, "switchCamera video not started so cancel");
                    mPluginManager.reportApiEvent("switchCamera", 30005);
                    return engineCodeToRtcCode(30005);
                }
                ret = mRtcEngine.switchCamera(videoStreamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1);
            } else if (mUserSelf.isVideoPreview || mUserSelf.isSubVideoPreview) {
                int streamIndex = videoStreamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1;
                mRtcEngine.stopPreview(streamIndex);
                // Outside status 3, switching is done by restarting preview with the opposite
                // facing, because startPreview takes !mFrontCamera.
                ret = mRtcEngine.startPreview(!mFrontCamera, streamIndex);
            } else {
                Trace.w(TAG, "switchCamera preview not started so cancel");
                mPluginManager.reportApiEvent("switchCamera", 30005);
                return engineCodeToRtcCode(30005);
            }

            // mFrontCamera flips only when the engine call succeeded, so it tracks the facing
            // actually in use.
            if (ret == 0) {
                mFrontCamera = !mFrontCamera;
            }

            // The render is reattached and the mirror is reset after the flip, so mirroring
            // follows the new facing.
            if (videoInfo.videoRender != null) {
                if (videoStreamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                    mRtcEngine.setLocalVideoRender(videoInfo.videoRender);
                } else {
                    mRtcEngine.setScreenCastRender(videoInfo.videoRender);
                }
                videoInfo.videoRender.setMirror((mFrontCamera && mConfigParam.isLocalFrontPreviewMirror));
            }
            mCameraParam = null;
            return ret;
        }
        Trace.w(TAG, "switchCamera failed , role : " + this.mRtcLoginParam.getUserRole() + " , channelName: " + mUserSelf.channelName + " , video channel " + cameraChannel+" , has enable video");
        return 30005;
    }

    private void switchChannelImpl(final String token,
                                   final String channelName,
                                   final long localUid,
                                   final NERtcJoinChannelOptions option) {

        mCallJoinTimeMs = SystemClock.elapsedRealtime();
        // The previous status is captured before moving to 6, so a failed engine switch can roll
        // back to it.
        final int preStatus = mStatus;
        mStatus = 6;

        mRtcLoginParam.setMediaPriority(100);
        mRtcLoginParam.setPreemptiveMode(false);
        mRtcLoginParam.setEnableCrypto(false);
        if (option != null) {
            mRtcLoginParam.setCustomInfo(option.customInfo);
            mRtcLoginParam.setPermissionKey(option.permissionKey);
            permissionSecretKey = option.permissionKey;
        } else {
            mRtcLoginParam.setCustomInfo(null);
        }
        // The HTTP request and everything after it run on the room thread. The caller returns as
        // soon as the task is posted.
        switchChannelTask = new CancelableTask("switchChannel") {
            @Override
            public void action() {
                // The session id is rebuilt inside the task on every switch attempt. It mixes the
                // device id, channel name, uid, this object's hash and the wall-clock time before
                // hashing, so two switches to the same channel still get different ids.
                mRtcLoginParam.setSessionId(MD5.md5(
                        DeviceUtils.getDeviceId(GlobalRef.applicationContext) + channelName + localUid
                                + RtcChannelImpl.this.hashCode() + System.currentTimeMillis(), 16));
                final HttpStackResponse response =
                        getChannelInfo(token, channelName, localUid, false, 1, true);

                Trace.i(TAG, "switchChannelImpl Session-Id : " + mRtcLoginParam.getSessionId() + " response:" + response);
                int ecode = -1;
                String errInf = null;

                long channelId = 0;
                RtcServerConfigParser parser = null;

                if (response == null) {
                    Trace.e(TAG, "switchChannelImpl request error response is null ");
                    ecode = 408;
                } else if (response.code != 200) {
                    Trace.e(TAG, "switchChannelImpl request error http failed , res: " + response + " , option: " + option);
                    ecode = 500;
                } else {
                    parser = parserChannelInfo(response);
                    ecode = parseConfigCode(parser);
                }
                if (parser != null) {
                    errInf = parser.getError();
                }

                // This check sits after the blocking HTTP request and before any state is touched.
                // A task cancelled while the request was in flight returns here, so it neither
                // applies the fetched config nor reports a SwitchChannelEvent.
                if (isCanceled()) {
                    Trace.w(TAG, "try switch channel , task cancel ");
                    return;
                }
                if (parser != null && ecode == 0) {
                    processGetChannelInfoSuccess(channelName, localUid, parser, true, this);
                    channelId = parser.getConfig().channel;
                } else {
                    // When the request or the config parse failed, the switch is still attempted
                    // through the engine, using the session id built above.
                    if (mRtcEngine == null) {
                        Trace.e(TAG, "switchChannelImpl engine is null");
                        return;
                    }
                    // In status 4 or 1 the switch is dropped silently. No error callback and no
                    // switch event are raised.
                    if (mStatus == 4 || mStatus == 1) {
                        Trace.w(TAG, "try switch channel , but stats is :" + mStatus);
                        return;
                    }
                    int ret = mRtcEngine.switchChannelWithParam(0, channelName, mRtcLoginParam.getSessionId(), false, getChannelId(), permissionSecretKey, mRtcLoginParam.getCustomInfo());
                    if (ret != 0) {
                        // The saved status is restored only if it is still 6. A status set by
                        // another path in the meantime is kept.
                        if (mStatus == 6) {
                            mStatus = preStatus;
                        }
                        Trace.e(TAG, "switchChannelImpl request error , ret: " + ret + " , res: " + response + " , option: " + option);
                        onError(ret, true);
                    }
                }
                // channelId stays 0 unless the config was applied. ecode is 408 for no response,
                // 500 for a non-200 reply, and otherwise the parsed config code.
                mPluginManager.reportEvent(new SwitchChannelEvent(channelId, ecode, channelName, errInf));
            }
        };
        postOnRoomThread(switchChannelTask);
    }

    public static void dispatchLastmileProbeQuality(RtcChannelImpl self, int state) {
        self.handleLastmileProbeQuality(state);
    }

    public static void dispatchRedirectSwitchIp(RtcChannelImpl self) {
        self.redirectSwitchIpWithTask();
    }

    private boolean updateServerParam(boolean isUseNewIp) {

        if (rtcConfig == null) {
            Trace.e(TAG, "update server param err , rtcConfig is null ");
            return false;
        }
        boolean isIPv6 = (mServerAddress != null && mServerAddress.useIPv6);
        boolean arServerListEmpty = !isIPv6 ? (CommonUtils.isCollectionEmpty(rtcConfig.turn) || CommonUtils.isCollectionEmpty(rtcConfig.turn.get(0))) :
                (!CommonUtils.isStringListNotEmpty(rtcConfig.turnIpv6));
        boolean quickServerListEmpty = !isIPv6 ?
                (!CommonUtils.isStringListNotEmpty(rtcConfig.signalQuickList)) :
                (!CommonUtils.isStringListNotEmpty(rtcConfig.signalQuickIPV6List));
        // With quick config off, an empty quick list does not matter; the call fails only when the
        // list in use and the AR list are both empty.
        if ((!useQuickConfig ? false : quickServerListEmpty) && arServerListEmpty) {
            Trace.e(TAG, "update server param err , server list is empty , use quick: " + useQuickConfig);
            return false;
        }
        RTCServerParam rtcServerParam = new RTCServerParam();
        boolean usePong = true;
        RTCUrlParam rTCUrlParam = null;
        // Servers that answered a ping come first, lowest round trip time first; only when none
        // are left does the fallback walk over allSignalServerList run.
        ArrayList<RTCUrlParam> arrayList = new ArrayList<>(mSucceedPingMap.values());
        // lowest rtt first
        Collections.sort(arrayList, (first, second) -> Long.compare(first.getRtt(), second.getRtt()));

        if (arrayList.isEmpty()) {
            usePong = false;
            // The loop walks count entries from tryServerIndex and wraps with the modulo. A skip
            // advances tryServerIndex together with i, so the two stay equal until a match ends
            // the loop. An empty list never enters the loop and returns false.
            int count = allSignalServerList.size();
            int end = tryServerIndex + count;
            for (int i = tryServerIndex; rTCUrlParam == null && i < end; i++) {
                // Once tryServerIndex reaches the list size every entry has been tried once, so
                // from then on servers in mJoinFailedList are no longer skipped; callers passing
                // isUseNewIp get false instead of a reused address.
                boolean isReuseIp = tryServerIndex >= count; // 已经遍历完重用resion的逻辑了
                if (isUseNewIp && isReuseIp) {
                    Trace.w(TAG, "update server param failed , only try un used ip , index: " + tryServerIndex + " , size: " + count);
                    return false;
                }
                rTCUrlParam = allSignalServerList.get(i % count);
                if ((rTCUrlParam.getType() == 1) && !useQuickConfig) {
                    // 过滤了quick server
                    rTCUrlParam = null;
                    tryServerIndex++;
                } else if (!isReuseIp && mJoinFailedList.contains(rTCUrlParam.getUrl())) {
                    // 过滤掉已经失败的
                    rTCUrlParam = null;
                    tryServerIndex++;
                } else if ((rTCUrlParam.isIpv6() && isIPv6) || (!rTCUrlParam.isIpv6() && !isIPv6)) {
                    // 符合的才用
                } else {
                    // 版本类型 和用户选择的不一致
                    rTCUrlParam = null;
                    tryServerIndex++;
                }
            }
            // Moves the index past the chosen entry so the next call starts with the following
            // server. Example: size 3, index 0, entry 0 skipped and entry 1 chosen gives index 2.
            tryServerIndex++;
            if (rTCUrlParam == null) {
                Trace.e(TAG, "update server param from all ip list failed , index: " + tryServerIndex + " , ipv6: " + isIPv6);
                return false;
            }
        } else {
            rTCUrlParam = arrayList.get(0);
            // Taking the entry out of the map means the next call falls through to the next best
            // pinged server.
            mSucceedPingMap.remove(rTCUrlParam.getUrl());
        }

        mMediaServer = rTCUrlParam.getUrl();
        serverType = rTCUrlParam.getType();

        if (serverType == 0) {
            if (mConfigParam.proxyType == 1 && mCloudProxyParser != null && CommonUtils.isStringListNotEmpty(mCloudProxyParser.wsList)) {
                rtcServerParam.setWsProxyURI(mCloudProxyParser.wsList.get(0));
            }
            // A configured WebSocket proxy wins over the cloud proxy: the server becomes e.g.
            // "proxy/?ip=" plus the first ws entry, and the cloud proxy URI is cleared.
            if (mServerAddress != null
                    && !TextUtils.isEmpty(mServerAddress.webSocketProxyServer)
                    && CommonUtils.isStringListNotEmpty(rtcConfig.wsList)) {
                mMediaServer = mServerAddress.webSocketProxyServer + "/?ip=" + rtcConfig.wsList.get(0);
                rtcServerParam.setWsProxyURI(null);
            }
        } else if (serverType == 1) {
            if (mConfigParam.proxyType == 1 && mCloudProxyParser != null && CommonUtils.isStringListNotEmpty(mCloudProxyParser.quickList)) {
                mMediaServer = mCloudProxyParser.quickList.get(0);
                if (CommonUtils.isStringListNotEmpty(rtcConfig.wsList)) {
                    rtcServerParam.setBackendURI(rtcConfig.wsList.get(0));
                }
            }
            // A configured quic proxy replaces any cloud proxy quick address set just above; the
            // first ws entry is still sent as backend URI.
            if (mServerAddress != null && !TextUtils.isEmpty(mServerAddress.quicProxyServer)) {
                mMediaServer = mServerAddress.quicProxyServer;
                if (CommonUtils.isStringListNotEmpty(rtcConfig.wsList)) {
                    rtcServerParam.setBackendURI(rtcConfig.wsList.get(0));
                }
            }
        } else {
            Trace.w(TAG, "update server type error : " + serverType);
            return false;
        }
        rtcServerParam.setServerURI(mMediaServer);
        rtcServerParam.setToken(rtcConfig.token);
        if (rtcConfig.stun != null && !rtcConfig.stun.isEmpty()) {
            // STUN is only used in P2P mode with no server side recording of video, audio or
            // speaker.
            if (mRtcLoginParam.isP2pMode() &&
                    !mConfigParam.isServerRecordVideo &&
                    !mConfigParam.isServerRecordAudio &&
                    !mConfigParam.isServerRecordSpeaker) {
                rtcServerParam.setStunServerURI(rtcConfig.stun.get(0));
            }
        }
        rtcServerParam.setStunServerUsername(null);
        rtcServerParam.setStunServerPassword(null);
        rtcServerParam.setServerType(serverType);
        rtcServerParam.setForceUpdateServerURI(true);
        Trace.i(TAG, "update server addr: " + mMediaServer + " , type: " +
                serverType + " , rtt: " + rTCUrlParam.getRtt() + " , next index: " + tryServerIndex + " , use ping : " + usePong);
        int res = mRtcEngine.updateServerURL(rtcServerParam, getChannelId());
        return res == 0;
    }

    // Marks the current media server as failed so it is not picked again.
    private void updatePingJoinedFailedAddressList() {
        String tempServer = mMediaServer;
        mSucceedPingMap.remove(tempServer);
        mJoinFailedList.add(tempServer);
    }

    private int unsubscribeVideoInner(RtcUserInfo userInfo, String id, boolean forceUpdate, NERtcVideoStreamType streamType) {
        if (mRtcEngine == null) {
            return 30005;
        }

        if (userInfo == null) {
            return 30105;
        }

        String key = "video-default";
        // Only "screen-share-default" selects the sub stream state; any other id uses the main
        // stream entry.
        if ("screen-share-default".equals(id)) {
            key = "screen-share-default";
        }
        RtcUserInfo.VideoInfo info = getVideoInfo(userInfo, key);
        int res = 0;
        // The engine unsubscribe runs only for a subscribed stream, but the render image is
        // cleared in every case.
        if (info.isVideoSubscribed) {
            res = mRtcEngine.unsubscribeVideo(userInfo.userId, id, getChannelId());
        }
        if (info.videoRender instanceof NERtcVideoView) {
            ((NERtcVideoView) info.videoRender).mVideoView.clearImage();
        }
        // The subscribed flag is reset only when forced, whatever the engine returned.
        if (forceUpdate) {
            info.isVideoSubscribed = false;
        }
        res = engineCodeToRtcCode(res);

        return res;
    }

    private int unsubscribeAudioInner(long userID, RtcUserInfo.AudioInfo audioInfo, boolean modifyInner) {
        ILavaRtcEngine engine = mRtcEngine;
        if (engine != null) {
            // A missing audio entry returns the same code as a missing engine.
            if (audioInfo == null) {
                return 30005;
            }
            int res = 0;
            if (audioInfo.isAudioSubscribed) {
                res = engine.unsubscribeAudio(userID, getChannelId(), audioInfo.audioType);
            }
            // The subscribed flag is cleared only when asked to and the engine call succeeded, so
            // a failed unsubscribe keeps the stream marked subscribed.
            if (modifyInner && res == 0) {
                audioInfo.isAudioSubscribed = false;
            }

            res = engineCodeToRtcCode(res);

            return res;
        }
        return 30005;
    }

    private int tryEnableAslStream(boolean enable) {
        if (!mASLEnable) {
            Trace.w(TAG, "tryEnableAslStream , but asl not enable ");
            return 30004;
        }
        // The setting is stored in the login param before the status check, so it is kept even
        // when 0 is returned without an engine call.
        mRtcLoginParam.setAslStreamEnable(enable);
        if (!isValidStatus()) {
            Trace.w(TAG, "tryEnableAslStream , but status is  " + " " + mStatus + " enable: " + enable);
            return 0;
        }
        return mRtcEngine.enableAslStream(enable, getChannelId());
    }

    private void tryMuteVideoInternal(NERtcVideoStreamType streamType) {
        if (mRtcEngine == null) {
            return;
        }
        RtcUserInfo info = mUserSelf;
        String key = NERtcVideoStreamType.kNERtcVideoStreamTypeMain == streamType ? "video-default" : "screen-share-default";
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(info, key);
        // Mute is sent again only for a stream marked muted locally; mode 0 is the main stream, 1
        // the sub stream.
        if (videoInfo.isVideoMuted) {
            int mainCode = NERtcVideoStreamType.kNERtcVideoStreamTypeMain == streamType ? 0 : 1;
            int res = mRtcEngine.muteVideo(getChannelId(), mainCode);

            Trace.i(TAG, "muteVideo , ret : " + res);
        }
    }

    private void tryReSubscribeVideo(long userID) {
        RtcUserInfo info = mUserSparseArray.get(userID);
        if (info == null || mRtcEngine == null) {
            return;
        }
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(info, "video-default");
        // A subscribed stream is dropped and subscribed again with the stored profile and source
        // id, and its render is set again; unsubscribed streams are left alone.
        if (videoInfo.isVideoSubscribed) {
            mRtcEngine.unsubscribeVideo(userID, videoInfo.sourceId, getChannelId());
            mRtcEngine.subscribeVideo(userID, videoInfo.subProfile, videoInfo.sourceId, getChannelId());
            IVideoRender render = videoInfo.videoRender;
            if (render != null) {
                initRender(userID, render, videoInfo.videoType);
                mRtcEngine.setRemoteVideoRender(render, userID, videoInfo.sourceId, getChannelId());
            }
        }
        videoInfo = getVideoInfo(info, "screen-share-default");
        if (videoInfo.isVideoSubscribed) {
            mRtcEngine.unsubscribeVideo(userID, videoInfo.sourceId, getChannelId());
            mRtcEngine.subscribeVideo(userID, videoInfo.subProfile, videoInfo.sourceId, getChannelId());
            IVideoRender render = videoInfo.videoRender;
            if (render != null) {
                initRender(userID, render, videoInfo.videoType);
                mRtcEngine.setRemoteVideoRender(render, userID, videoInfo.sourceId, getChannelId());
            }
        }
    }

    private void updateAudioRecordFlag() {
        if (mRtcEngine == null) {
            return;
        }
        RtcChannelImpl channel = mRtcChannelManager.getAudioChannel(0);
        // Only audio channel 0, or any channel when there is none, sets the record flag. It is
        // true only for role 0 with auto start of main audio.
        if (channel != null && channel != this) {
            return;
        }

        mRtcEngine.updateNeedAudioRecordFlag(mRtcLoginParam.getUserRole() == 0 && mConfigParam.isAutoStartMainAudio);
    }

    private void userAudioStart(long userID, int audioType, boolean aslEnable, String tag) {
        RtcUserInfo info = mUserSparseArray.get(userID);
        if (info == null) {
            Trace.e(TAG, tag + "user audio start error,user not joined");
            return;
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(info, audioType);
        audioInfo.isAudioStarted = true;
        audioInfo.aslEnable = aslEnable;
        // ASL streams and streams already subscribed once are not subscribed here
        boolean skipSubscribe = aslEnable || info.hasFlag("User_Audio_Start_Subscribed_Flag_" + audioType);
        // High priority is applied before the skip check, so it also holds for ASL streams and
        // repeated starts.
        if (audioType == 0 && (info.remoteHighPriorityUserId == userID || mUserSelf.remoteHighPriorityUserId == userID)) {
            mRtcEngine.setRemoteHighPriorityAudioStream(userID, getChannelId(), true);
        }
        if (skipSubscribe) {
            return;
        }
        int res = subscribeAudioInner(userID, audioInfo, false);
        // The flag is set only after a successful subscribe, so a failed one is tried again on the
        // next audio start.
        if (res == 0) {
            info.markFlag("User_Audio_Start_Subscribed_Flag_" + audioType, true);
            FunctionEvent.commit(audioType == 0 ? FunctionEvent.FUNCTION_AUDIO_SUB : FunctionEvent.FUNCTION_SUB_SUB_AUDIO, true,
                    "ret :" + res, userID, mPluginManager);
        }
        Trace.i(TAG, tag + ": " + userID + " sdk subscribeAudio , ret :" + res);
    }

    private void userLeave(long userID, int reason, String customInfo) {
        RtcUserInfo info = mUserSparseArray.get(userID);
        if (info == null) {
            return;
        }
        int leaveReason = 0;
        // Every audio stream of the leaving user that is on the ASL black list gets an engine
        // update for that stream type before the user is cleared.
        for (int i = 0; i < info.audioMap.size(); i++) {
            RtcUserInfo.AudioInfo audioInfo = info.audioMap.valueAt(i);
            if (audioInfo != null && audioInfo.inAslBlackList) {
                ILavaRtcEngine engine = mRtcEngine;
                if (engine != null) {
                    engine.updateAslBlackLst(getChannelId(), userID, audioInfo.audioType, true);
                }
            }
        }
        // The user is cleared while still in the array and removed only afterwards.
        clearUser(mUserSparseArray.get(userID), false);
        mUserSparseArray.remove(userID);
        // Reason 3 maps to 30206, reason 4 to 30205, all others to 0.
        if (reason == 3) {
            leaveReason = 30206;
        } else if (reason == 4) {
            leaveReason = 30205;
        }
        NERtcUserLeaveExtraInfo extraInfo = new NERtcUserLeaveExtraInfo();
        extraInfo.customInfo = customInfo;
        // Both onUserLeave overloads are called, the one without extra info first; a missing
        // channel callback drops both silently.
        if (isMainChannel()) {
            mMainCallback.onUserLeave(userID, leaveReason);
        } else {
            NERtcChannelCallback callback = mChannelCallback;
            if (callback != null) {
                callback.onUserLeave(userID, leaveReason);
            }
        }
        if (isMainChannel()) {
            mMainCallback.onUserLeave(userID, leaveReason, extraInfo);
        } else {
            NERtcChannelCallback callback = mChannelCallback;
            if (callback != null) {
                callback.onUserLeave(userID, leaveReason, extraInfo);
            }
        }
    }

    private void userVideoStart(long userID, String sourceId, int pubProfile, String tag) {
        RtcUserInfo info = mUserSparseArray.get(userID);
        if (info == null) {
            Trace.e(TAG, tag + " user video start error,user not joined");
            return;
        }
        boolean isSubStream = "screen-share-default".equals(sourceId);
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(info, isSubStream ? "screen-share-default" : "video-default");
        videoInfo.isVideoStarted = true;
        videoInfo.pubProfile = pubProfile;
        videoInfo.sourceId = sourceId;
        // A sub stream subscribes with the publisher's profile; the main stream keeps the profile
        // chosen before.
        if (isSubStream) {
            videoInfo.subProfile = pubProfile;
        }
        // The flag is per source id, so a second start of the same source does not subscribe
        // again.
        if (info.hasFlag("User_Video_Start_Subscribed_Flag_" + sourceId)) {
            Trace.w(TAG, tag + " user video start, but had subscribed , uid " + userID + ", id: " + sourceId);
            return;
        }
        int res = subscribeVideoInner(info, sourceId, videoInfo.subProfile, false,
                isSubStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeSub : NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        if (res == 0) {
            info.markFlag("User_Video_Start_Subscribed_Flag_" + sourceId, true);
            FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO_SUB, true, "ret : " + res, userID, mPluginManager);
        }
    }

    @Override
    public void apiDone(APIStatusMark mark) {
        // Each finished API triggers the other pending one.
        APIStatusMark mixAudioAPIMark = this.addMediaRelayAPIMark;
        APIStatusMark changeRoleMark = this.changeRoleAPIMark;

        if (mark == mixAudioAPIMark && changeRoleMark != null) {
            changeRoleMark.action();
        } else if (mark == changeRoleMark && mixAudioAPIMark != null) {
            // 如果是非主播，不调用 addMediaRelayChannel
            if (!isAudience()) {
                mixAudioAPIMark.action();
            }
        }
    }

    @Override
    public int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, AddLiveTaskCallback callback) {
        Trace.i(TAG, "addLiveStreamTask taskInfo: " + taskInfo + " callback: " + callback);
        int errCode = 0;
        if (!isValidStatus()) {
            Trace.e(TAG, "addLiveStreamTask  ERR_INVALID_OPERATION");
            errCode = 30005;
        } else if (mRtcLoginParam.isP2pMode()) {
            Trace.e(TAG, "addLiveStreamTask  p2p mode");
            errCode = 30005;
        } else if (isAudience()) {
            Trace.e(TAG, "addLiveStreamTask  role error , , current is audience");
            errCode = 403;
        }

        // Failed checks do not return early; the error code goes to the helper, which is called in
        // every case.
        return LiveTaskHelper.addLiveStreamTask(getRoomServerUrl(), errCode,
                getRoomServerToken(),
                mRtcLoginParam.getRoomID(), taskInfo, callback, mPluginManager, mRtcLoginParam.getSessionId());
    }

    @Override
    public int adjustLoopBackRecordingSignalVolume(int volume) {
        // Volume must be in 0 to 100 inclusive; bad volume and missing engine both return 414.
        if (volume < 0 || volume > 100) {
            return 414;
        }
        ILavaRtcEngine engine = mRtcEngine;
        if (engine == null) {
            Trace.e(TAG, "adjustLoopBackRecordingSignalVolume failed rtcEngine is null");
            return 414;
        }
        return engine.adjustLoopBackAudio(volume, getChannelId());
    }

    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        int result;
        // The status check comes first, so an invalid status returns 30005 even when volume or uid
        // is also out of range.
        if (!isValidStatus()) {
            result = 30005;
        } else if (volume < 0 || volume > 100 || uid < 0) {
            result = 30003;
        } else {
            result = engineCodeToRtcCode(mRtcEngine.adjustUserPlaybackSignalVolume(uid, volume, getChannelId()));
        }
        if (result == 0) {
            Trace.i(TAG, "adjustUserPlaybackSignalVolume cid: " + getChannelId() + ", uid: " + uid + " , volume: " + volume);
        } else {
            Trace.e(TAG, "adjustUserPlaybackSignalVolume error , status " + mStatus + "cid: " + getChannelId() + ", uid: " + uid + " , volume: " + volume + ", ret : " + result);
        }
        // The call is reported to the plugins whether it succeeded or failed.
        HashMap<String, Object> methodParams = new HashMap<>();
        methodParams.put("uid", uid);
        methodParams.put("volume", volume);
        mPluginManager.reportApiEvent("adjustUserPlaybackSignalVolume", result, methodParams);
        return result;
    }

    @Override
    public void apiMarkTimeout(APIStatusMark mark) {
        // Each volatile mark is read once into a local, so the comparison and the action use the
        // same object.
        APIStatusMark relayMark = this.addMediaRelayAPIMark;
        // The relay mark acts on timeout only when the user is not an audience member. When it
        // matches, this returns early, so the role mark is not checked for the same call.
        if (mark == relayMark && relayMark.isTimeOutActionDirectly() && !isAudience()) {
            relayMark.action();
            return;
        }
        APIStatusMark roleMark = this.changeRoleAPIMark;
        if (mark == roleMark && roleMark.isTimeOutActionDirectly()) {
            roleMark.action();
        }
    }

    @Override
    public int leaveChannel() {
        Trace.i(TAG, "leaveChannel");
        // Default result when nothing is attempted: no engine, or a last-mile probe still running
        // on the manager's probe channel. A channel that is already idle (status 1) also keeps
        // this value, but it still goes through engineCodeToRtcCode below.
        int code = 30005;
        // 离开前处于状态 2 或 6 时，忽略 30101 返回码
        boolean wasConnecting = false;
        if (mRtcEngine == null) {
            Trace.e(TAG, "leaveChannel failed rtcEngine is null");
        } else if (isLastmileProbeTesting()) {
            //上次网络探测未结束，返回错误码
            Trace.w(TAG, "leaveChannel when last-mile probe testing!");
        } else {
            cancelAllCancelableTask();
            mCameraParam = null;

            // Must be read before the status is overwritten with 4 below. Otherwise the later
            // 30101 check could never match.
            wasConnecting = mStatus == 2 || mStatus == 6;

            HardwareVideoEncoder.setScreenCast(false);

            if (mStatus != 1) {
                // Status 4 is set before the engine is asked to leave, so status checks made
                // during leaveRoom already see the channel as leaving.
                mStatus = 4;
                Trace.i(TAG, "leaveChannel call mRtcEngine.leaveRoom");

                mRtcEngine.stopAudioDump();
                releaseExternalCapturer();
                code = mRtcEngine.leaveRoom(0, getChannelId(), mRtcLoginParam.isMainChannel());

                // 统计清零
                clearStatsInternal();
                // A failed leaveRoom is not reported to the caller. The channel is forced back to
                // idle, the leave callback is posted with 1, and the result becomes 0.
                if (code != 0) {
                    Trace.w(TAG, "leaveChannel modify status: " + mStatus);
                    mStatus = 1;
                    postOnUI(new LeaveCallbackTask(this, 1));
                    code = 0;
                }

                Trace.i(TAG, "leaveChannel call mRtcEngine.leaveRoom return: " + code);
            }
            code = engineCodeToRtcCode(code);
        }

        // A 30101 result is treated as success only when the leave started from status 2 or 6.
        if (wasConnecting && code == 30101) {
            code = 0;
        }

        mPluginManager.reportApiEvent("leaveChannel", code);

        return code;
    }

    /**********************************    媒体接口相关    **************/
    @Override
    public int enableLocalAudio(boolean enable) {
        Trace.i(TAG, "enableLocalAudio: " + enable + " , role : " + mRtcLoginParam.getUserRole());
        // Index 0 is the main audio stream; enableLocalSubStreamAudio uses 1 for the sub stream.
        int code = enableLocalAudioInternal(enable, 0, "enableLocalAudio");

        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        mPluginManager.reportApiEvent("enableLocalAudio", code, params);

        return code;
    }

    @Override
    public int enableLocalSubStreamAudio(boolean enable) {
        Trace.i(TAG, "enableLocalSubStreamAudio: " + enable + " , role : " + mRtcLoginParam.getUserRole());
        int code = enableLocalAudioInternal(enable, 1, "enableLocalSubStreamAudio");
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        mPluginManager.reportApiEvent("enableLocalSubStreamAudio", code, params);

        return code;
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        Trace.i(TAG, "muteLocalAudioStream: " + mute);
        int code = muteLocalAudioStreamInternal(mute, 0);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mute", mute);
        mPluginManager.reportApiEvent("muteLocalAudioStream", code, params);

        return code;
    }

    @Override
    public int muteLocalSubStreamAudio(boolean mute) {
        Trace.i(TAG, "muteLocalSubStreamAudio: " + mute);
        int code = muteLocalAudioStreamInternal(mute, 1);

        HashMap<String, Object> params = new HashMap<>();
        params.put("mute", mute);
        mPluginManager.reportApiEvent(" muteLocalSubStreamAudio", code, params);

        return code;
    }

    @Override
    public int enableLoopbackRecording(boolean enable, Intent data, MediaProjection.Callback callback) {
        Trace.i(TAG, "enableLoopbackRecording enable: " + enable + " intent: " + data + " callback: " + callback);
        int code;
        if (enable) {
            code = startLoopBackAudioInternal(data, callback);
            // The loopback flag is set only when starting succeeds. When disabling, it is cleared
            // whatever stopping returns. This flag feeds bit 0x10 in enableMediaPub.
            if (code == 0) {
                mEnableLoopbackAudio = true;
            }
        } else {
            code = stopLoopBackAudioInternal();
            mEnableLoopbackAudio = false;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        mPluginManager.reportApiEvent("enableLoopbackRecording", code, params);
        return code;
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        Trace.i(TAG, "enableLocalVideo: " + enable + " , role : " + mRtcLoginParam.getUserRole());
        NERtcVideoStreamType type = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int code = enableLocalVideoInner(enable, type);

        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        params.put("streamType", changeVideoSource(type));
        mPluginManager.reportApiEvent("enableLocalVideo", code, params);

        return code;
    }

    @Override
    public int enableLocalVideo(NERtcVideoStreamType type, boolean enable) {
        Trace.i(TAG, "enableLocalVideo : " + enable + ", streamType : " + type.name());
        int code = enableLocalVideoInner(enable, type);

        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        params.put("streamType", changeVideoSource(type));

        mPluginManager.reportApiEvent("enableLocalVideo", code, params);
        return code;
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        Trace.i(TAG, "muteLocalVideoStream: " + mute);
        NERtcVideoStreamType type = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int code = muteLocalVideoStreamInner(mute, type);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mute", mute);
        params.put("streamType", changeVideoSource(type));

        mPluginManager.reportApiEvent("muteLocalVideoStream", code, params);
        return code;
    }

    @Override
    public int muteLocalVideoStream(boolean mute, NERtcVideoStreamType type) {
        Trace.i(TAG, "muteLocalVideoStream: " + mute + ", streamType : " + type);
        int code = this.muteLocalVideoStreamInner(mute, type);

        HashMap<String, Object> params = new HashMap<>();
        params.put("mute", mute);
        params.put("streamType", changeVideoSource(type));
        mPluginManager.reportApiEvent("muteLocalVideoStream", code, params);

        return code;
    }

    @Override
    public int enableMediaPub(int mediaType, boolean pub) {
        Trace.i(TAG, "enableMediaPub: " + pub + " , mediaType : " + mediaType);
        int code = 0;
        // Only media type 0 (audio) is supported; any other type returns 414 without touching the
        // engine.
        if (mediaType == 0) {
            RtcUserInfo selfUserInfo = mUserSelf;
            RtcUserInfo.AudioInfo audioInfo = getAudioInfo(selfUserInfo, 0);
            // Flag bits: 2 when local audio is started, 8 when audio mixing is on but audio is not
            // started, 0x10 while loopback recording is on. For example, audio stopped with mixing
            // and loopback on gives 8 | 0x10 = 0x18.
            int flag = audioInfo.isAudioStarted ? 2 : 0;

            if (mRtcChannelManager.getAudioMixingStatus() && !audioInfo.isAudioStarted) {
                flag |= 8;
            }

            if (mEnableLoopbackAudio) {
                flag |= 0x10;
            }

            code = publishAudioMediaInternal(pub, flag);

        } else {
            code = 414;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("mediaType", mediaType);
        params.put("enable", pub);
        mPluginManager.reportApiEvent("enableMediaPub", code, params);

        return code;
    }

    @Override
    public int enableDualStreamMode(boolean isDualStream) {
        Trace.i(TAG, "enableDualStreamMode: " + isDualStream);
        // The flag is stored before the main-stream encode configuration is rebuilt. The engine's
        // result is ignored and 0 is always returned and reported.
        mConfigParam.isDualStream = isDualStream;
        mRtcEngine.setVideoConfig(getVideoEncodeConfigure(NERtcVideoStreamType.kNERtcVideoStreamTypeMain),
                getChannelId(), 0);
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", isDualStream);
        mPluginManager.reportApiEvent("enableDualStreamMode", 0, params);
        return 0;
    }

    public int enableVirtualBackground(boolean enable, NERtcVirtualBackgroundSource source) {
        Trace.i(TAG, "enableVirtualBackground");
        // A null source is accepted only when disabling. In that case a null source is handed to
        // the engine.
        boolean invalidParams = enable && source == null;
        int code;
        if (mRtcEngine == null) {
            Trace.e(TAG, "enableVirtualBackground sdk uninitialized!");
            code = 30005;
        } else if (invalidParams) {
            Trace.e(TAG, "enableVirtualBackground invalid parameters");
            code = 30003;
        } else {
            Trace.i(TAG, "enableVirtualBackground enabled: " + enable + " backgroundSource: " + source);
            RTCVirtualBackgroundSource rtcSource = null;
            if (enable) {
                rtcSource = new RTCVirtualBackgroundSource();
                rtcSource.backgroundSourceType = source.backgroundSourceType;
                // An empty or null source string is sent as "".
                rtcSource.source = TextUtils.isEmpty(source.source) ? "" : source.source;
                rtcSource.color = source.color;
                rtcSource.blur_degree = source.blur_degree;
            }
            code = mRtcEngine.enableVirtualBackground(enable, rtcSource);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        // The report records the string "null" when no source is given.
        params.put("sourceType", source != null ? Integer.valueOf(source.backgroundSourceType) : "null");
        mPluginManager.reportApiEvent("enableVirtualBackground", code, params);
        return code;
    }

    public boolean isAudioStarted(int deviceType) {
        return getAudioInfo(mUserSelf, deviceType).isAudioStarted;
    }

    @Override
    public int getConnectionState() {
        mApiCounter.addCount(ApiCounter.INDEX_getConnectionState);

        if (mRtcEngine == null) {
            // Here an error code and a connection state share one return value. 30005 means there
            // is no engine; otherwise the last state delivered by callback is returned.
            final int code = 30005;
            Trace.i(TAG, "getConnectionState: " + code);
            return code;
        } else {
            Trace.i(TAG, "getConnectionState: " + mCallbackStatus);
            return mCallbackStatus;
        }
    }

    public RTCAudioProcessingParam getCompatAPMParams() {
        return mCompatAPMParams;
    }

    public boolean isAudioPublished(int type) {
        RtcUserInfo.AudioInfo info = getAudioInfo(mUserSelf, type);
        return info.isLocalAudioPublished;
    }

    public boolean isAudioMute(int type) {
        return getAudioInfo(mUserSelf, type).isAudioMuted;
    }

    public int getCurrentCamera() {
        Trace.i(TAG, "getCurrentCamera");
        // 1 for the front camera, 0 otherwise.
        return mFrontCamera ? 1 : 0;
    }

    public RtcUserInfo.VideoInfo getCurrentVideoInfo(NERtcVideoStreamType type) {
        // The main stream maps to "video-default". Every other stream type maps to
        // "screen-share-default".
        return getVideoInfo(mUserSelf,
                type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
    }

    @Override
    public RTCStatsMiscellaneousInfo getMiscellaneousInfo() {
        RTCStatsMiscellaneousInfo info = new RTCStatsMiscellaneousInfo();
        info.netSignalStrength = netSignalStrength;
        info.netLinkDownBandwidthKbps = netLinkDownBandwidthKbps;
        info.netUpBandwidthKbps = netUpBandwidthKbps;
        return info;
    }

    @Override
    public RTCStatsReportCommonInfo getCommonInfo() {
        RTCStatsReportCommonInfo info = new RTCStatsReportCommonInfo();
        if (mServerAddress != null) {
            String statisticsServer = mServerAddress.statisticsServer;
            if (statisticsServer == null) {
                // A missing statistics server falls back to Config. The backup and dispatch URLs
                // stay null when unset.
                statisticsServer = Config.getStatisticServer();
            }
            info.serverUrl = statisticsServer;
            String backupServer = mServerAddress.statisticsBackupServer;
            if (backupServer == null) {
                backupServer = null;
            }
            info.backupServerUrl = backupServer;
            String dispatchServer = mServerAddress.statisticsDispatchServer;
            if (dispatchServer == null) {
                dispatchServer = null;
            }
            info.dispatchServerUrl = dispatchServer;
        } else {
            // Without server addresses, only the statistics URL is filled; backup and dispatch
            // stay unset.
            info.serverUrl = Config.getStatisticServer();
        }
        info.deviceId = DeviceUtils.getDeviceId(GlobalRef.applicationContext);
        info.sessionId = mCurrentSessionId;
        info.appKey = GlobalRef.appKey;
        info.sdkVersion = GlobalRef.SDK_VERSION;
        info.platform = "Android";
        return info;
    }

    @Override
    public RTCRenderFpsInfo[] getRenderFpsInfo() {
        int size = mUserSparseArray.size();
        // Initial room for two entries per user, counting self. For example, 3 remote users gives
        // (3 + 1) * 2 = 8.
        ArrayList<RTCRenderFpsInfo> list = new ArrayList<>((size + 1) * 2);
        try {
            // Every local video entry is counted. Remote entries are filtered by subscription
            // below.
            for (RtcUserInfo.VideoInfo videoInfo : mUserSelf.videoMap.values()) {
                RTCRenderFpsInfo fpsInfo = new RTCRenderFpsInfo();
                fpsInfo.uid = mUserSelf.userId;
                fpsInfo.videoType = videoInfo.videoType;
                fpsInfo.toRenderFps = videoInfo.toRenderFps;
                fpsInfo.renderFps = videoInfo.renderFps;
                list.add(fpsInfo);
            }
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
                    for (RtcUserInfo.VideoInfo videoInfo : userInfo.videoMap.values()) {
                        // 仅统计已订阅的远端视频
                        if (!videoInfo.isVideoSubscribed) {
                            continue;
                        }
                        RTCRenderFpsInfo fpsInfo = new RTCRenderFpsInfo();
                        fpsInfo.uid = userInfo.userId;
                        fpsInfo.videoType = videoInfo.videoType;
                        fpsInfo.toRenderFps = videoInfo.toRenderFps;
                        fpsInfo.renderFps = videoInfo.renderFps;
                        list.add(fpsInfo);
                    }
                }
            }
        } catch (Throwable e) {
            Trace.w(TAG, "getRenderFpsInfo failed: " + e.getMessage());
            return null;
        }
        // Callers get null, never an empty array.
        if (list.isEmpty()) {
            return null;
        }
        RTCRenderFpsInfo[] infos = new RTCRenderFpsInfo[list.size()];
        list.toArray(infos);
        return infos;
    }

    public void init(String channelName, long uid) {
        // Refused only while joined (3) or rejoining (5). Other statuses let the name and uid be
        // replaced.
        if (isJoined() || isReJoining()) {
            Trace.w(TAG,
                    "init channelName: " + channelName + " uid: " + uid + " failed because channel is joined or reJoining");
            return;
        }
        // The log tag carries the channel name from here on, so log lines can be told apart per
        // channel.
        this.TAG = "RtcChannelImpl_" + channelName;

        Trace.i(TAG, "init channelName: " + channelName + " uid: " + uid);

        mUserSelf.channelName = channelName;
        // The uid is stored as returned by NERtcImpl.checkUid, not as passed in.
        mUserSelf.userId = NERtcImpl.checkUid(uid);
    }

    public String getChannelInfoRequestInfoForCallKit() {
        ChannelRequest channelRequest = getChannelInfoRequest(null, null, 0L, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", channelRequest.getHeaderForCallKit());
            jsonObject.put("postData", channelRequest.getEncodedQueryForCallKit());
        } catch (JSONException e) {
            Trace.e(TAG, e.getMessage());
        }
        return jsonObject.toString();
    }

    public long getChannelId() {
        if (rtcConfig == null) {
            return mUserSelf.channelId;
        }

        // A positive channel id on the local user takes priority. Otherwise the configured channel
        // is used. Without rtcConfig, the stored id is returned even when it is zero or negative.
        long cid = mUserSelf.channelId;
        if (cid <= 0) {
            cid = rtcConfig.channel;
        }
        return cid;
    }

    /**
     * 获取频道名
     */
    @Override
    public String getChannelName() {
        return mUserSelf.channelName;
    }

    public RtcLogTrace getRtcLogTrace() {
        return rtcConfig != null ? rtcConfig.logTrace : null;
    }

    @Override
    public int joinChannel(String token) {
        return joinChannelInternal(token, null);
    }

    @Override
    public int joinChannel(String token, NERtcJoinChannelOptions options) {
        return joinChannelInternal(token, options);
    }

    /**
     * 状态查询
     */
    public boolean isIdle() {
        return mStatus == 1;
    }

    public boolean isInChannel() {
        // Being in the channel means status 2, 3, 5 or 6 with an engine. isValidStatus accepts
        // only 3 and 5.
        return mRtcEngine != null && (mStatus == 2
                || mStatus == 3
                || mStatus == 5
                || mStatus == 6);
    }

    public boolean isLastmileProbeTesting() {
        RtcChannelImpl lbCh = mRtcChannelManager.getLastmileProbeChannel();
        // A probe is running while the manager's probe channel exists and is not idle.
        // leaveChannel refuses to proceed in that case.
        return lbCh != null && lbCh.mStatus != 1;
    }

    public boolean isJoined() {
        return mStatus == 3;
    }

    public boolean isValidStatus() {
        return mRtcEngine != null && (mStatus == 3 || mStatus == 5);
    }

    public boolean isPreviewStart(NERtcVideoStreamType videoStreamType) {
        if (videoStreamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
            return mUserSelf.isVideoPreview;
        } else {
            return mUserSelf.isSubVideoPreview;
        }
    }

    public boolean isReJoining() {
        return mStatus == 5;
    }

    @Override
    public void mirrorChange(IVideoRender render, boolean mirror) {
        // The engine is read once, so the null check and the call use the same reference.
        ILavaRtcEngine engine = this.mRtcEngine;
        if (engine == null) {
            return;
        }
        engine.renderMirrorChange(render, mirror);
    }

    @Override
    public void onASLFallback(long cid, int error) {
        // ASL is switched off before the forced rejoin is queued on the UI thread. The same error
        // code is then passed on as a warning.
        mASLEnable = false;
        Trace.w(TAG, "onASLFallback cid: " + cid + " , error：" + error);
        postOnUI(new ForceRejoinTask(this, 1));
        notifyWarning(error);
    }

    @Override
    public void onAbilityNotMatchNotify(int error, String page, long cid) {
        Trace.w(TAG, "onAbilityNotMatchNotify code: " + error + " msg: " + page + " srcRoomID: " + cid);
        notifyWarning(error);
    }

    @Override
    public void onAsyncCallFinish(int asyncMsgID, int result, long remoteUid, Object data, long cid) {
        Trace.i(TAG, "onAsyncCallFinish type: " + asyncMsgID + " result: " + result + " remoteUid: " + remoteUid + " cid: " + cid);
    }

    @Override
    public void onAudioDeviceErr(String deviceGuid, int deviceType, int error, int reason, String deviceName) {
    }

    @Override
    public void onAudioDeviceStateChange(String deviceGuid, int deviceState, int deviceType) {
    }


    @Override
    public void onAuthBeautyStats(Integer[] authBeautyStats) {

    }

    @Override
    public void onAudioProcessingParamUpdate(RTCAudioProcessingParam param) {

    }

    /***
     * 房间加入 回调
     * @param uid 自己的id
     * @param result 引擎错误码
     * @param subCode 服务器返回码
     * @param role 角色
     * @param signalRtt 信令rtt
     * @param sessionCid mp session ID
     * @param pSyncRoomInfo 返回房间的成员信息
     * @param isAudioBanned 自己的音频是否被封禁
     * @param isVideoBanned 自己的视频是否被封禁
     * @param times 各阶段耗时
     */
    @Override
    public void onJoinRoom(long uid, int result, int subCode, int role, long signalRtt,
                           long sessionCid,
                           RTCUserInfo[] pSyncRoomInfo,
                           String engineErrorMsg,
                           boolean isAudioBanned,
                           boolean isVideoBanned,
                           RTCReportTimeInfo times) {
        // Taken first, before logging and posting, so the JoinRoomTask gets the time the callback
        // arrived, not the time the UI thread ran it.
        long onJoinRoomCalledTimeMs = SystemClock.elapsedRealtime();
        // For example, t1 = 1000 and t2 = 1350 give a lava cost of 350 ms.
        long lavaJoinEventCostTimeMs = times.t2-times.t1;
        int rtcCode = engineCodeToRtcCode(result);
        // Total cost is measured from rejoinStartTimeMs when status is 5, otherwise from
        // mCallJoinTimeMs. Both come from elapsedRealtime, so the difference is not affected by
        // wall-clock changes.
        Trace.i(TAG, "onJoinRoom uid: " + uid + " , cid: " + sessionCid + " , result: "
                + rtcCode + " , subCode: " + subCode + " , role : " + role +
                " , get channel info cost: " + getChannelInfoCostTimeMs + " , signal connect: " +
                times.signalConnectElapsedTime + " , signal rtt : " + signalRtt +
                " , lava cost: " + (times.t2 - times.t1) + " , total cost : " + (SystemClock.elapsedRealtime() - (mStatus == 5 ? rejoinStartTimeMs : mCallJoinTimeMs)) +
                " , server type : " + this.serverType + " , errorMsg : " + engineErrorMsg + " , " +
                "isAudioBanned : " + isAudioBanned + " , isVideoBanned : " + isVideoBanned);
        postOnUI(new JoinRoomTask(this, result, rtcCode, role, pSyncRoomInfo,
                isAudioBanned, isVideoBanned, signalRtt, times, onJoinRoomCalledTimeMs,
                engineErrorMsg, subCode, lavaJoinEventCostTimeMs));
    }

    /***
     * 退出房间 回调
     * @param result
     * @param cid
     */
    @Override
    public void onLeaveRoom(int result, long cid) {
        Trace.i(TAG, "onLeaveRoom result: " + result + " cid: " + cid);

        result = engineCodeToRtcCode(result);
        // Compared after the engine code is converted. A converted result of 30005 posts no
        // RoomStateTask at all.
        if (result == 30005) {
            return;
        }

        postOnUI(new RoomStateTask(this, result, 0));
    }

    /***
     * 房间异常断开 回调
     * @param reason disconnect 原因
     * @param cid
     */
    @Override
    public void onDisconnect(int reason, long cid) {
        Trace.i(TAG, "onDisconnect reason: " + reason + " remoteUserLeaveOnP2P: "
                + mUserLeaveOnP2P+ " cid: " + cid);
        FunctionEvent.commit(FunctionEvent.FUNCTION_ON_DISCONNECT, true, String.valueOf(reason), mPluginManager);
        // During a last-mile probe a disconnect ends the probe instead of starting recovery, so no
        // RoomStateTask is posted for it.
        if (isLastmileProbeTesting()) {
            Trace.w(TAG, "onDisconnect: not needed to reconnect when last-mile probe testing!");
            onLastmileProbeFailed();
            return;
        }
        postOnUI(new RoomStateTask(this, reason, 2));
    }


    /***
     * 网络状态切换 回调
     * @param status 连接状态
     * @param cid
     */
    @Override
    public void onConnectUpdate(int status, long cid) {
        Trace.i(TAG, "onConnectUpdate status: " + status + " cid: " + cid);
        postOnUI(new ConnectUpdateTask(this, status, 1));
    }

    @Override
    public void onLiveStreamState(String taskId, String url, int liveState, long cid) {
        Trace.i(TAG, "onLiveStreamState taskId: " + taskId + " liveState: " + liveState + " cid: " + cid);
        postOnUI(() -> handleLiveStreamState(taskId, url, liveState));
    }

    @Override
    public void onICEMessage(long uid, String iceMesage, int errCode, long cid) {
        Trace.i(TAG, "onICEMessage userID: " + uid + " iceMessage: " + iceMesage + " errCode: " + errCode + " cid: " + cid);
        // The error code is converted to the RTC code space before it is committed with the ICE
        // message.
        MediaInfoEvent.commit(iceMesage, uid, engineCodeToRtcCode(errCode), mPluginManager);
    }

    @Override
    public void onFirstVideoFrameToRender(long userID, String sourceID, boolean autoPub, long produceTime, long timeMs, long elapsedTime, long subscribeTime, long cid) {
        Trace.i(TAG, "onFirstVideoFrameToRender userID: " + userID + " sourceID: " + sourceID + " autoPub: " + autoPub+
                " produceTime: " + produceTime + " timeMs: " + timeMs + " elapsedTime: " + elapsedTime +" subscribeTime: " + subscribeTime+" cid: " + cid);

        FirstVideoToRenderEvent event = new FirstVideoToRenderEvent()
                .setRemoteUid(userID).setSourceId(sourceID).setProduceByAutoPub(autoPub).setProduceTime(produceTime)
                .setElapsedTime(elapsedTime).setSubscribeElapsedTime(subscribeTime)
                .setStreamType(changeVideoSource(getVideoStreamType(sourceID)))
                .setSinceJoin(SystemClock.elapsedRealtime()-mCallJoinTimeMs)
                .setAutoSub(mConfigParam.mAutoSubscribeVideo);

        mPluginManager.reportEvent(event);
    }

    @Override
    public void onFirstVideoCompleteFrameReceived(long userID, String sourceID, long timeMs, long elapsedTime, long cid) {
        Trace.i(TAG, "onFirstVideoCompleteFrameReceived userID: " + userID + " sourceID: " + sourceID +" timeMs: " + timeMs + "cid: " +cid+" elapsedTime: " + elapsedTime );

        FirstRecvVideoFrameCompleteEvent event = new FirstRecvVideoFrameCompleteEvent(userID, sourceID,
                changeVideoSource(getVideoStreamType(sourceID)),
                elapsedTime);
        mPluginManager.reportEvent(event);
    }

    /***
     * 第一帧音频数据接收
     * @param userID 用户id
     * @param cid
     * @param elapsedTime 耗时
     */
    @Override
    public void onFirstAudioDataReceived(long userID, long cid, long elapsedTime) {

        Trace.i(TAG, "onFirstAudioDataReceived userID: " + userID + " cid: " + cid);


        // The first argument is 0 for audio, while the video paths pass 1.
        FirstPacketRecvEvent.commit(0, userID, elapsedTime, mPluginManager);

        postOnUI(() -> handleFirstAudioDataReceived(userID));
    }

    /***
     * 第一帧音频解码
     * @param userID 用户id
     * @param timeMs 时间戳
     * @param elapsedTime 耗时
     * @param cid
     */
    @Override
    public void onFirstAudioFrameDecoded(long userID, long timeMs, long elapsedTime, long cid) {
        Trace.i(TAG, "onFirstAudioFrameDecoded userID: " + userID + " timeMs: " + timeMs +
                " elapsedTime: " + elapsedTime + " cid: " + cid);

        // The engine timestamp is shifted by the plugin manager's event time offset before it is
        // committed.
        FirstPacketDecodeEvent.commit(0, mPluginManager.getEventDiffTimeMS() + timeMs, userID, elapsedTime,
                mConfigParam.isAutoSubscribeAudio, mPluginManager);

        postOnUI(() -> handleFirstAudioFrameDecoded(userID));
    }

    /***
     * 第一帧视频数据接收
     * @param userID userID 用户id
     * @param sourceID 流id
     * @param timeMs 耗时
     * @param cid
     */
    @Override
    public void onFirstVideoDataReceived(long userID, String sourceID, long timeMs, long cid) {
        Trace.i(TAG, "onFirstVideoDataReceived userID: " + userID + " sourceID: " + sourceID +
                ", streamType: "+changeVideoSource(getVideoStreamType(sourceID)) + " cid: " + cid+" , elapsedTime: "+timeMs);

        FirstPacketRecvEvent.commit(1, userID, sourceID, changeVideoSource(getVideoStreamType(sourceID)), timeMs, mPluginManager);

        postOnUI(() -> handleFirstVideoDataReceived(sourceID, userID));
    }

    /***
     * 第一帧视频解码
     * @param userID 用户id
     * @param sourceID 流id
     * @param timeMs 时间戳
     * @param width 宽
     * @param height 高
     * @param elapsedTime 耗时
     * @param cid
     */
    @Override
    public void onFirstVideoFrameDecoded(long userID, String sourceID, long timeMs, int width, int height,
                                         long elapsedTime, long cid) {
        Trace.i(TAG, "onFirstVideoFrameDecoded userID: " + userID + " sourceID: " + sourceID +
                ", streamType: " + changeVideoSource(getVideoStreamType(sourceID)) + " timeMs: " + timeMs +
                " width: " + width + " height: " + height + " elapsedTime: " + elapsedTime + " cid: " + cid);

        // Video decode always reports false where the audio path passes the audio auto-subscribe
        // setting.
        FirstPacketDecodeEvent.commit(1, mPluginManager.getEventDiffTimeMS() + timeMs, userID, sourceID,
                changeVideoSource(getVideoStreamType(sourceID)), elapsedTime, false, mPluginManager);

        postOnUI(() -> handleFirstVideoFrameDecoded(sourceID, userID, width, height));
    }

    /***
     * 第一帧发送
     * @param timeMs
     * @param cid
     * @param sourceID 流id
     */
    @Override
    public void onFirstAudioDataSent(long timeMs, long cid, String sourceID) {
        Trace.i(TAG, "onFirstAudioDataSent timeMs: " + timeMs + " cid: " + cid+" , sourceId : "+sourceID);

        FirstPacketSentEvent.commit(0, sourceID, mPluginManager);
    }

    /***
     * 第一帧视频发送
     * @param timeMs 第一帧时间戳
     * @param sourceID 流id
     * @param cid
     */
    @Override
    public void onFirstVideoDataSent(long timeMs, String sourceID, long cid) {
        Trace.i(TAG, "onFirstVideoDataSent timeMs: " + timeMs + " sourceId: " + sourceID+ " cid: " + cid);

        FirstPacketSentEvent.commit(1, sourceID, mPluginManager);
    }

    /**
     * 发布状态变化
     * @param type 视频流类型
     * @param fallback 是否降级
     */
    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean fallback,int type,long cid) {
        Trace.i(TAG, "onLocalPublishFallbackToAudioOnly: fallback " + fallback+", type :"+type);

        //  检查type是否合法
        if(type> NERtcVideoStreamType.values().length || type < 0) {
            Trace.w(TAG, "onLocalPublishFallbackToAudioOnly out  of index: fall " + fallback+", type :"+type);
            return;
        }
        mUIHandler.post(() -> handleLocalPublishFallbackToAudioOnly(fallback, type));
    }

    @Override
    public void onLocalVideoWatermarkState(int videoStreamType, int state) {

    }

    @Override
    public void onChangeMediaRight(long userId, boolean isAudioBanned, boolean isVideoBanned) {
        postOnUI(() -> handleChangeMediaRight(isAudioBanned, isVideoBanned));
    }

    @Override
    public void onAudioMixTaskStateChanged(long state, int audioProcessProgress) {
    }

    @Override
    public void onAudioRecording(int changeType, String device) {

    }

    @Override
    public void onBitrateUpdated(int bitrate, int channelNumber, long targetBitrate, boolean isHDSender, long cid) {
        // With no observer set, bitrate updates are dropped.
        if(videoEncoderQosObserver == null) {
            return;
        }
        // An HD sender is reported as the sub stream, anything else as the main stream.
        videoEncoderQosObserver.onBitrateUpdated(bitrate, isHDSender ?
                NERtcVideoStreamType.kNERtcVideoStreamTypeSub:NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
    }

    @Override
    public int onAudioDeviceStats(RTCEngineAudioDeviceStats deviceStats) {
        // The field is read once into a local, so a bean swapped out by another thread cannot slip
        // in between the null check and the store.
        StatisticBean statsBean = this.mStatisticCur;
        if (statsBean != null) {
            statsBean.setAudioDeviceStats(deviceStats);
        }
        // Recycle runs in every case, including when no bean is current, so each stats object is
        // given back exactly once. The bean must not use the object after this call returns.
        deviceStats.recycle();
        return 0;
    }

    @Override
    public int onAudioRecvStats(RTCEngineAudioRecvStats recvStats) {
        StatisticBean statsBean = this.mStatisticCur;
        if (statsBean != null) {
            statsBean.setAudioRecvStats(recvStats);
        }
        recvStats.recycle();
        return 0;
    }

    @Override
    public int onAudioSendStats(RTCEngineAudioSendStats sendStats) {
        StatisticBean statsBean = this.mStatisticCur;
        if (statsBean != null) {
            statsBean.setAudioSendStats(sendStats);
        }
        sendStats.recycle();
        return 0;
    }

    @Override
    public int onChannelStats(RTCEngineChannelStats stats) {
        StatisticBean statsBean = this.mStatisticCur;
        if (statsBean != null) {
            statsBean.setChannelStats(stats);
        }
        stats.recycle();
        return 0;
    }

    /**
     * Network change from the monitor. It does nothing during a probe, calls engine reconnect only
     * when joined (status 3) with an engine present, and resets the network figures when the
     * connection is lost.
     */
    public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
        Trace.i(TAG, "onConnectionTypeChanged ....");

        // 探测期间不重连
        if (isLastmileProbeTesting()) {
            Trace.i(TAG, "onConnectionTypeChanged: not needed to reconnect when last-mile probe testing");
            return;
        }

        int ordinal = connectionType.ordinal();
        String connectType = ConnectionTypes.nameOf(ordinal);
        if (connectionType != NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
            // Reconnect is attempted only in the joined state. Other states just log the change.
            if (mStatus == 3) {
                if (null != mRtcEngine) {
                    Trace.w(TAG, "onConnectionTypeChanged to: " + ConnectionTypes.nameOf(ordinal) + " so call engine reconnect");
                    int ret = mRtcEngine.reconnect(getChannelId());
                    if (ret == 0) {
                        Trace.i(TAG, "reconnect success");
                    } else {
                        Trace.e(TAG, "reconnect failed: " + ret);
                    }
                }

            } else {
                Trace.w(TAG, "onConnectionTypeChanged to: " + ConnectionTypes.nameOf(ordinal) + " but stats not joined " +
                        ", stats : " + mStatus);
            }
        } else {
            // 网络断开，清理netStrength
            netSignalStrength = Integer.MIN_VALUE;
            netLinkDownBandwidthKbps = -1;
            netUpBandwidthKbps = -1;
        }

        // This runs for every change not skipped by the probe guard. The flag is true only for
        // CONNECTION_NONE.
        setupSwitchIPConnectTask((connectionType == NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE), connectType);
    }

    @Override
    public void onLastmileQualitySuccess(int statusType) {
        Trace.i(TAG, "onLastmileQualitySuccess");
        // 如果已经退出则直接返回
        if (!isLastmileProbeTesting()) {
            return;
        }
        // Probe report state goes 1 (idle) to 2 here, then to 3 when the result arrives.
        mLastmileProbeReportStatus = 2;
        if (mLastmileProbeChannelObserver != null) {
            postOnUI(new ConnectUpdateTask(this, statusType, 0));
        }
    }

    @Override
    public void onLastmileProbeQuality(int statusType, long roomID) {
        Trace.i(TAG, "onLastmileProbeQuality: statusType " + statusType + ", roomID :" + roomID);
        postOnUI(new LastmileQualityTask(this, statusType, 0));
    }

    @Override
    public void onLastmileProbeFailed() {
        Trace.i(TAG, "onLastmileProbeFailed, mLastmileProbeReportStatus: " + mLastmileProbeReportStatus);
        // 如果已经退出则直接返回
        if (!isLastmileProbeTesting()) {
            Trace.i(TAG, "onLastmileProbeFailed, invalid state, not in last mile probe testing, return");
            return;
        }

        // The state is read before it is reset to 1 below, so the posted task reports how far the
        // probe had got (1, 2 after quality, 3 after result) when it failed.
        final int currentState = mLastmileProbeReportStatus;
        if (mLastmileProbeChannelObserver != null) {
            postOnUI(new LastmileProbeStateTask(this, currentState, 2));
        }

        mLastmileProbeReportStatus = 1;
        // 已在房间中时只停止探测
        if (mStatus == 3) {
            stopLastmileProbeTest();
            return;
        }
        mStatus = 1;
        destroyNativeChannel();
    }

    @Override
    public void onLastmileProbeResultSuccess(LastmileProbeResult lastmileProbeResult) {
        Trace.i(TAG, "onLastmileProbeResultSuccess");
        // 如果已经退出则直接返回
        if (!isLastmileProbeTesting()) {
            return;
        }

        mLastmileProbeReportStatus = 3;
        if (mLastmileProbeChannelObserver != null) {
            postOnUI(new LastmileResultTask(this, lastmileProbeResult, 0));
        }
        // A successful result also completes the probe, which stops the test.
        onLastmileProbeComplete();
    }

    @Override
    public void onLastmileProbeTestResult(int averageRtt,
                                          int resultState,
                                          boolean isUpAvailable,
                                          int upJitter,
                                          int upLossRate,
                                          int upBandWidth,
                                          int upRtt,
                                          boolean isDownAvailable,
                                          int downJitter,
                                          int downLossRate,
                                          int downBandWidth,
                                          int downRtt,
                                          long roomID) {
        Trace.i(TAG, "onLastmileProbeTestResult: averageRtt: " + averageRtt + ", resultState:" + resultState + " isUpAvailable: " + isUpAvailable +
                " upJitter: " + upJitter + " upLossRate: " + upLossRate + " upBandWidth: " + upBandWidth + " upRtt: " + upRtt +
                " isDownAvailable: " + isDownAvailable + " downJitter: " + downJitter + " downLossRate: " + downLossRate +
                " downBandWidth: " + downBandWidth + " downRtt: " + downRtt + " roomID: " + roomID);
        postOnUI(() -> handleLastmileProbeTestResult(resultState, averageRtt, isUpAvailable, isDownAvailable,
                upJitter, upLossRate, upBandWidth, downJitter, downLossRate, downBandWidth));
    }


    @Override
    public void onLastmileProbeComplete() {
        Trace.i(TAG, "onLastmileProbeComplete");

        // Safe to call more than once, because once testing has stopped it returns early.
        if (!isLastmileProbeTesting()) {
            return;
        }

        stopLastmileProbeTest();
    }

    @Override
    public void onMediaConnectionStatusUpdate(int mediaStatus, long userId, int mediaType, long cid) {
        Trace.i(TAG, "onMediaConnectionStatusUpdate mediaStatus: " + mediaStatus + " userId: " + userId + " mediaType: " + mediaType + " cid: " + cid);

        postOnUI(() -> handleMediaConnectionStatusUpdate(mediaStatus, userId, mediaType));

    }

    @Override
    public void onMediaSubscribeError(int type, int code, long cid) {
        Trace.e(TAG, "onMediaSubscribeError type: " + type + " code: " + code);
        int nertcCode = engineCodeToRtcCode(code);
        // Subscribe and publish errors both go through onError with false after code conversion,
        // without posting to the UI thread from here.
        onError(nertcCode, false);
    }

    @Override
    public void onMediaPublishError(int type, int code, long cid) {
        Trace.e(TAG, "onMediaPublishError type: " + type + " code: " + code);
        int nertcCode = engineCodeToRtcCode(code);
        onError(nertcCode, false);
    }

    @Override
    public void onMediaRelayPubSucc(long roomID,long destRoomId, String channelName, int type, long srcRoomID) {
        Trace.i(TAG,"onMediaRelayPubSucc，"
                +"roomName:"+channelName+" roomID:"+destRoomId
                +" type:"+type+" srcRoomID: "+srcRoomID);

        postOnUI(() -> handleMediaRelayPubSucc(type, roomID, destRoomId, channelName));
    }

    @Override
    public void onMediaRelayStart(long roomID,long destRoomId, String roomName, int code, String errorMsg, long srcRoomID) {

        Trace.i(TAG,"onMediaRelayStart，"
                +"roomName:"+roomName+" roomID:"+destRoomId
                +" code:"+code+" errorMsg:"+errorMsg
                +" srcRoomID: "+srcRoomID);

        // Reported as code and message joined by an underscore, for example 404 and "x" become
        // "404_x". A null message becomes "null" through string concatenation.
        String parameter = code + "_" + errorMsg;
        // Start commits status 2 and stop commits status 0, with the current user id and the
        // global channel id.
        MediaRelayStatus.Commit(mUserSelf.userId, GlobalRef.channelId, System.currentTimeMillis(), roomID,destRoomId, 2, roomName,parameter,mPluginManager);

        postOnUI(new UpdateRelayFailedTask(this, code, roomName));

    }

    @Override
    public void onMediaRelayStop(long roomID,long destRoomId, String roomName, int code, String errorMsg, long srcRoomID) {

        Trace.i(TAG,"onMediaRelayStop，"
                +"roomName:"+roomName+" roomID:"+destRoomId
                +" code:"+code+" errorMsg:"+errorMsg
                +" srcRoomID: "+srcRoomID);

        String parameter = code + "_" + errorMsg;
        MediaRelayStatus.Commit(mUserSelf.userId, GlobalRef.channelId, System.currentTimeMillis(), roomID,destRoomId, 0, roomName,parameter,mPluginManager);

        postOnUI(() -> handleMediaRelayStop(roomName, code));
    }

    /**
     * The parameters are stored as they come: the network type becomes netSignalStrength.
     */
    public void onNetworkCapabilitiesChanged(int netWorkType, int netWorkLinkDownBandwidthKps, int netWorkLinkUpBandwidthKps) {
        netSignalStrength = netWorkType;
        netLinkDownBandwidthKbps = netWorkLinkDownBandwidthKps;
        netUpBandwidthKbps = netWorkLinkUpBandwidthKps;
    }


    @Override
    public void onPermissionKeyWillExpire(long channelId) {
        Trace.i(TAG, "onPermissionKeyWillExpire");
        // Reported with result code 0 before the UI task is posted.
        CallbackEvent event = new CallbackEvent("onPermissionKeyWillExpire", System.currentTimeMillis(), 0, null, null, 0L);
        mPluginManager.reportEvent(event);

        postOnUI(new RelayConnectingTask(this, 1));
    }

    @Override
    public void onPingResult(long id, RTCUrlParam[] rtcUrlParams, RTCUrlParam[] rtcUrlParams1, long code) {
        // Only the result of the most recent ping round is used. A result whose id differs from
        // mPingAddressId is stale and is dropped without touching either map.
        if (id != mPingAddressId) {   //如果不是最新的一次测速结果 不采用，接着等新的结果
            return;
        }
        // Both maps are cleared before refilling, so they only ever hold the latest round. Both
        // arrays must be non-null.
        mSucceedPingMap.clear();
        mFailPingMap.clear();
        for (RTCUrlParam params : rtcUrlParams) {
            // The server already in use is left out of the succeed map, so that map only lists
            // alternatives to switch to.
            if (!TextUtils.equals(params.getUrl(), mMediaServer)) {
                mSucceedPingMap.put(params.getUrl(), params);
            }
        }
        for (RTCUrlParam params : rtcUrlParams1) {
            mFailPingMap.put(params.getUrl(), params);
        }

        Trace.i(TAG, "onPingResult: fail size " + mFailPingMap.size() + " , can use succeed size: " + mSucceedPingMap.size());
    }


    @Override
    public int onPlayoutAudioLevelStats(RTCAudioLevelInfo[] audioLevels, int audioLevelCount, final int subCount) {
        // The array is sized by audioLevelCount. With a count of 0, an empty array is still
        // posted, so the UI callback fires with no speakers.
        NERtcAudioVolumeInfo[] infos = new NERtcAudioVolumeInfo[audioLevelCount];
        if (audioLevelCount > 0) {
            int i = 0;
            for (RTCAudioLevelInfo info : audioLevels) {
                NERtcAudioVolumeInfo volumeInfo = new NERtcAudioVolumeInfo();
                volumeInfo.uid = info.getUserId();
                volumeInfo.volume = info.getLevel();
                volumeInfo.subStreamVolume = info.getSubStreamLevel();
                infos[i] = volumeInfo;
                i++;
            }
        }
        postOnUI(new AudioVolumeIndicationTask(this, infos, subCount));
        return 0;
    }

    @Override
    public void onPreDecodeFrame(RtcPreDecodeFrameInfo frameInfo, long channelId) {
        NERtcPreDecodeFrameInfo info = new NERtcPreDecodeFrameInfo();
        int kind = frameInfo.mediaType;
        info.mediaType = kind;
        info.uid = frameInfo.uid;
        info.timestampMs = frameInfo.timestamp;
        // The same data array is passed on, not a copy.
        info.data = frameInfo.data;
        info.length = frameInfo.length;
        info.codec = frameInfo.codec;
        info.isMainStream = frameInfo.isMainStream;
        // mediaType 0 fills audioInfo and 1 fills videoInfo. Any other type gets neither.
        if (kind == 0) {
            NERtcPreDecodeFrameInfo.PreDecodeAudioInfo audioInfo = new NERtcPreDecodeFrameInfo.PreDecodeAudioInfo();
            info.audioInfo = audioInfo;
            audioInfo.perTimeMs = frameInfo.perTime;
            audioInfo.toc = frameInfo.toc;
        } else if (kind == 1) {
            NERtcPreDecodeFrameInfo.PreDecodeVideoInfo videoInfo = new NERtcPreDecodeFrameInfo.PreDecodeVideoInfo();
            info.videoInfo = videoInfo;
            videoInfo.width = frameInfo.width;
            videoInfo.height = frameInfo.height;
            videoInfo.isKeyFrame = frameInfo.isKeyFrame;
        }
        // With no observer set, the frame is built and then dropped.
        if (preDecodeObserver != null) {
            preDecodeObserver.onFrame(info);
        }
    }

    @Override
    public int onRecordingAudioLevelStats(final int audioLevel, final boolean vadState) {
        postOnUI(() -> handleRecordingAudioLevelStats(audioLevel, vadState));
        return 0;
    }

    @Override
    public void onRecvSEIMsg(long uid, String seiInfo, long channelId) {
        postOnUI(new UserStreamEventTask(this, uid, seiInfo, 2));
    }

    @Override
    public void onRedirectNotify(long notifyTime) {
        postOnUI(new RedirectRejoinTask(this, 1));
    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean fallback, int type, long channelId) {
        Trace.i(TAG, "onRemoteSubscribeFallbackToAudioOnly: fallback " + fallback + ", type :" + type);
        // Only types from 0 up to the number of stream types are forwarded. Other values are
        // logged and dropped.
        if (NERtcVideoStreamType.values().length >= type && type >= 0) {
            mUIHandler.post(() -> handleRemoteSubscribeFallbackToAudioOnly(uid, fallback, type));
        } else {
            Trace.w(TAG, "onRemoteSubscribeFallbackToAudioOnly out  of index: fall " + fallback + ", type :" + type);
        }
    }

    @Override
    public void onRequestSendKeyFrame(boolean isSub, long channelId) {
        // Key frame requests are dropped when no QoS observer is set.
        if (videoEncoderQosObserver == null)
            return;
        videoEncoderQosObserver.onRequestSendKeyFrame(isSub ? NERtcVideoStreamType.kNERtcVideoStreamTypeSub : NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
    }

    @Override
    public int onSendBweStats(RTCEngineSendBweStats stats) {
        // A local copy is read once, so the null check and the call use the same bean even if the
        // field is replaced meanwhile.
        StatisticBean mStatisticCur = this.mStatisticCur;
        if (mStatisticCur != null) {
            mStatisticCur.setSendBweStats(stats);
        }
        // The stats are recycled whether or not a bean took them, so nothing may keep this object
        // after the call returns.
        stats.recycle();
        return 0;
    }

    @Override
    public void onSignalRestart(long channelId) {
        Trace.i(TAG, "onSignalRestart cid: " + channelId);
        // While a last-mile probe is running, a signal restart ends the probe as failed instead of
        // scheduling a restart.
        if (isLastmileProbeTesting()) {
            onLastmileProbeFailed();
        } else {
            postOnUI(new SignalRestartTask(this, 3));
        }
    }

    @Override
    public int onStatsChanged(long uid, String key, String value, int type) {
        // Type codes: 0 parses to Integer, 1 to Boolean, 3 to Long, 4 to Float, and any other code
        // keeps the raw string. For type 1, only "1" (any case) gives true, so "0", "true" or ""
        // give false. A value that fails to parse is logged and no event is reported.
        Object v = value;
        try {
            if (type == 0) {
                v = Integer.valueOf(value);
            } else if (type == 1) {
                v = "1".equalsIgnoreCase(value);
            } else if (type == 3) {
                v = Long.valueOf(value);
            } else if (type == 4) {
                v = Float.valueOf(value);
            }
            // 本端 uid 上报为 -1
            long cid = uid == GlobalRef.localUid ? -1L : uid;
            mPluginManager.reportEvent(new StatsChangeEvent(key, v, cid));
        } catch (Exception e) {
            Trace.e(TAG, "report stats change event error , e: " + Log.getStackTraceString(e));
        }

        return 0;
    }

    @Override
    public void onStatsReport(String jsonValue) {
    }

    @Override
    public void onSyncFinished(int type, long channelId) {
        Trace.i(TAG, "onSyncFinished type: " + type + " cid: " + channelId);
    }

    @Override
    public int onSystemStats(RTCEngineSystemStats stats) {
        postOnUI(new SystemStatsTask(this, stats, 6), 150);
        return 0;
    }

    @Override
    public void onTimestampUpdate(long timestamp, long channelId) {
        // 不做处理
    }

    @Override
    public void onUpdatePermissionKey(String key, int error, int timeout, long channelId) {
        // Only the first third of the key is logged, so a 30-character key shows 10 characters.
        // When the key is null, the error, timeout and room id are not logged either.
        Trace.i(TAG, "onUpdatePermissionKey key: " + (key == null ? "null" : (key.substring(0, key.length() / 3) + " code: " + error + " timeout: " + timeout + " roomID: " + channelId)));
        CallbackEvent event = new CallbackEvent("onUpdatePermissionKey", System.currentTimeMillis(), error, null, null, 0L);
        mPluginManager.reportEvent(event);

        // The key is stored only on success, so a failed refresh keeps the previous key. The UI
        // handler runs in both cases.
        if (error == 0) {
            mRtcLoginParam.setPermissionKey(key);
        }
        postOnUI(() -> handleUpdatePermissionKey(key, error, timeout));
    }

    @Override
    public void onUserAudioMute(long uid, long cid, int peerClientType) {
        Trace.i(TAG, "onUserAudioMute userID: " + uid + " type: " + peerClientType + " cid: " + cid);
        postOnUI(() -> handleUserAudioMute(uid, peerClientType));
    }

    @Override
    public void onUserAudioStart(final long uid, boolean asl, long cid, int peerClientType) {
        Trace.i(TAG, "onUserAudioStart: " + uid + " , asl : " + asl + " cid: " + cid + " type: " + peerClientType);
        postOnUI(() -> handleUserAudioStart(uid, peerClientType, asl));
    }

    @Override
    public void onUserAudioStop(long uid, long cid, int peerClientType) {
        Trace.i(TAG, "onUserAudioStop: " + uid + " cid: " + cid + " type: " + peerClientType);
        postOnUI(() -> handleUserAudioStop(uid, peerClientType));
    }

    @Override
    public void onUserAudioUnMute(long uid, long cid, int peerClientType) {
        Trace.i(TAG, "onUserAudioUnMute userID: " + uid + " cid: " + cid + " type: " + peerClientType);
        postOnUI(new UserAudioUnMuteTask(this, uid, peerClientType, 1));
    }

    @Override
    public void onUserJoin(final long uid, String userName, long cid, String info) {
        Trace.i(TAG, "onUserJoin userID: " + uid + " userName: " + userName + " cid: " + cid + " , info: " + info);
        postOnUI(new UserStreamEventTask(this, uid, info, 1));
    }

    @Override
    public void onUserLeave(long uid, int reason, long cid, String info) {
        Trace.i(TAG, "onUserLeave userID: " + uid + " reason: " + reason + " cid: " + cid + " , info: " + info);
        postOnUI(() -> handleUserLeave(reason, uid, info));
    }

    @Override
    public int onUserNetworkStats(RTCNetworkStatus[] networkStatuses, int length) {
        // 复制一份再投递到 UI 线程
        if (networkStatuses != null) {
            // A null array posts nothing. The length argument is not used; the array's own length
            // decides how many entries are copied.
            RTCNetworkStatus[] stats = new RTCNetworkStatus[networkStatuses.length];
            for (int i = 0; i < networkStatuses.length; i++) {
                RTCNetworkStatus status = new RTCNetworkStatus();
                status.setUserId(networkStatuses[i].getUserId());
                status.setUpStatus(networkStatuses[i].getUpStatus());
                status.setDownStatus(networkStatuses[i].getDownStatus());
                stats[i] = status;
            }
            postOnUI(new NetworkQualityTask(this, stats, 2));
        }
        return 0;
    }

    @Override
    public void onUserRoleChanged(int role, long channelId) {
        // oldRole is only logged here. The server role is handled on the UI thread.
        Trace.i(TAG, "onUserRoleChanged , server role : " + role + " , current : " + mRtcLoginParam.getUserRole() + " , old : " + oldRole + " cid: " + channelId);
        postOnUI(new UserRoleChangedTask(this, role, 1));
    }

    @Override
    public void onUserVideoMute(final long uid, final String sessionId, long cid) {
        Trace.i(TAG, "onUserVideoMute userID: " + uid + " sourceID: " + sessionId + " cid: " + cid);
        postOnUI(() -> handleUserVideoMute(uid, sessionId, cid));
    }

    @Override
    public void onUserVideoProfileUpdate(final long uid, final String sessionId, final int maxProfile, long cid) {
        Trace.i(TAG, "onUserVideoProfileUpdate userID: " + uid + " sourceID: " + sessionId + " cid: " + cid);
        postOnUI(() -> handleUserVideoProfileUpdate(uid, sessionId, maxProfile));
    }

    @Override
    public void onUserVideoStart(final long uid, final String sessionId, final int maxProfile, long cid) {
        Trace.i(TAG, "onUserVideoStart userID: " + uid + " sourceID: " + sessionId + " maxProfile: " + maxProfile + " cid: " + cid);
        postOnUI(() -> handleUserVideoStart(uid, sessionId, maxProfile));
    }

    @Override
    public void onUserVideoStop(final long uid, final String sessionId, long cid) {
        Trace.i(TAG, "onUserVideoStop userID: " + uid + " sourceID: " + sessionId + " cid: " + cid);
        postOnUI(new UserStreamEventTask(this, uid, sessionId, 0));
    }

    @Override
    public void onUserVideoUnMute(final long uid, final String sessionId, long cid) {
        Trace.i(TAG, "onUserVideoUnMute userID: " + uid + " sourceID: " + sessionId + " cid: " + cid);
        postOnUI(() -> handleUserVideoUnMute(uid, sessionId, cid));
    }

    @Override
    public void onVideoCodecSelected(int code, boolean isSub, long channelId) {
        if (videoEncoderQosObserver == null) {
            return;
        }
        // The code argument is not mapped. H264 is always reported for the given stream.
        NERtcVideoCodecType videoCodecType = NERtcVideoCodecType.VIDEO_CODEC_TYPE_H264;
        videoEncoderQosObserver.onVideoCodecUpdated(videoCodecType, isSub ? NERtcVideoStreamType.kNERtcVideoStreamTypeSub : NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
    }

    @Override
    public void onVideoDeviceStageChange(String devicePath, int deviceStage, int deviceErrCode, int localRecordError) {
        // ignore now
    }

    @Override
    public int onVideoRecvStats(RTCEngineVideoRecvStats stats) {
        // mStatisticCur is read more than once here, unlike the send handlers.
        if (mStatisticCur != null) {
            RtcUserInfo.VideoInfo videoInfo = findVideoInfo(stats.getUserID(), stats.getVideoType());
            if (videoInfo != null) {
                mStatisticCur.setVideoRecvExtraStats(stats.getUserID(), videoInfo.renderFps, videoInfo.toRenderFps, stats.getVideoType());
            }
            mStatisticCur.setVideoRecvStats(stats);
        }
        stats.recycle();
        return 0;
    }

    @Override
    public int onVideoSendStats(RTCEngineVideoSendStats stats) {
        StatisticBean mStatisticCur = this.mStatisticCur;
        if (mStatisticCur != null) {
            mStatisticCur.setVideoSendStats(stats);
        }
        stats.recycle();
        return 0;
    }


    @Override
    public void onVirtualBackgroundSourceEnabled(final boolean enabled, final int reason) {
        postOnUI(new VirtualBackgroundTask(this, enabled, reason));
    }

    /**
     * Returns null when the response cannot be parsed, so callers must check for null.
     */
    public RtcServerConfigParser parserChannelInfo(HttpStackResponse response) {
        RtcServerConfigParser voidCallback = null;
        try {
            voidCallback = new RtcServerConfigParser(response.result);
        } catch (Exception e) {
            Trace.e(TAG, "joinChannel response parse failed " + e.getMessage());
        }
        return voidCallback;
    }

    @Override
    public void release() {
        Trace.i(TAG, "release");
        releaseInternal(true);
    }

    public void releaseInternal(boolean needRemoveChannelInManager) {
        Trace.i(TAG, "releaseInternal");
        // Any status other than 1 means the room was not left yet, so the engine leaves it first.
        // mStatus is then set to 1, so calling release again skips the leave.
        if (mStatus != 1) {
            ILavaRtcEngine mRtcEngine = this.mRtcEngine;
            if (mRtcEngine != null) {
                // 如果没有leave,但是调用了release
                mRtcEngine.leaveRoom(0, getChannelId(), mRtcLoginParam.isMainChannel());
            }
        }

        mStatus = 1;
        clearScreenChannelInManager();
        destroyNativeChannel();
        // The plugin manager is uninstalled only for a non-main channel.
        if (!isMainChannel()) {
            mPluginManager.unInstall();
        }
        mMainCallback = null;
        mChannelCallback = null;
        mUserSelf.channelId = 0L;
        rtcConfig = null;
        clearAllUsers(true);

        // With false, the channel stays registered in mRtcChannelManager.
        if (needRemoveChannelInManager) {
            mRtcChannelManager.removeChannel(this);
        }
        // These resets come after removal from the manager. Later getters see a fresh
        // RTCLoginParam with default values, and the engine reference is gone.
        this.mRtcEngine = null;
        mRtcLoginParam = new RTCLoginParam();
        mConfigParam.revert();

        reCoverInfo.clear();
        this.addMediaRelayAPIMark = null;
        this.changeRoleAPIMark = null;
        clearMediaRelayInfo();
    }

    @Override
    public int removeLiveStreamTask(String streamTaskId, DeleteLiveTaskCallback callback) {
        Trace.i(TAG, "removeLiveStreamTask taskId: " + streamTaskId + " callback: " + callback);
        int error = 0;
        // P2P mode gives 30005 and an audience role gives 403. The error is still passed to the
        // helper rather than returned here.
        if (mRtcLoginParam.isP2pMode()) {
            Trace.e(TAG, "removeLiveStreamTask  p2p mode");
            error = 30005;
        } else if (this.isAudience()) {
            // 主播才能调用
            Trace.e(TAG, "removeLiveStreamTask  error , current is audience");
            error = 403;
        }

        return LiveTaskHelper.removeLiveStreamTask(
                getRoomServerUrl(),
                error,
                getRoomServerToken(),
                mRtcLoginParam.getRoomID(),
                streamTaskId,
                callback,
                mPluginManager,
                mRtcLoginParam.getSessionId()
        );
    }

    public void reportApiEvent(final String uri, int result, HashMap<String, Object> param) {
        mPluginManager.reportApiEvent(uri, result, param);
    }

    @Override
    public int reportCustomEvent(String eventName, String customIdentify, HashMap<String, Object> param) {
        // A null or empty event name returns 30003 and reports nothing.
        if (TextUtils.isEmpty(eventName)) {
            return 30003;
        }
        long beginTs = mPluginManager.reportEvent(new UserCustomEvent(eventName, customIdentify, param));
        HashMap<String, Object> eventParam = new HashMap<>();
        eventParam.put("eventName", eventName);
        eventParam.put("customIdentify", customIdentify);
        eventParam.put("param", param.toString());
        // A positive begin timestamp counts as success (0). Anything else gives -1, and the same
        // value is both reported and returned.
        mPluginManager.reportApiEvent("reportCustomEvent", beginTs > 0 ? 0 : -1, eventParam);
        return beginTs > 0 ? 0 : -1;
    }

    /**
     * 恢复本地镜像设置
     */
    public void revertLocalVideoMirror(NERtcVideoStreamType streamType) {
        // The main stream uses the "video-default" render and every other type uses
        // "screen-share-default".
        IVideoRender render = getVideoInfo(mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default").videoRender;
        if (render != null) {
            // Mirroring is on only when the preview mirror setting is enabled and the front camera
            // is active.
            render.setMirror(mConfigParam.isLocalFrontPreviewMirror && mFrontCamera);
        }
    }

    @Override
    public int sendSEIMsg(String userDefinedMessage) {
        mApiCounter.addCount(ApiCounter.INDEX_sendSEIMsg);
        // The empty check runs before the status check, so an empty message returns 30003 in any
        // status.
        if (StringUtils.isEmpty(userDefinedMessage)) {
            Trace.e(TAG, "sendSEIMsg ENGINE_ERROR_INVALID_PARAM");
            return 30003;
        }
        if (!isValidStatus()) {
            Trace.e(TAG, "sendSEIMsg ERR_INVALID_OPERATION");
            return 30005;
        }
        return mRtcEngine.sendSEIMsg(userDefinedMessage, false,  getChannelId());
    }

    @Override
    public int sendSEIMsg(String userDefinedMessage, NERtcVideoStreamType channelType) {
        mApiCounter.addCount(ApiCounter.INDEX_sendSEIMsgWithStreamChannelType);
        if (StringUtils.isEmpty(userDefinedMessage)) {
            Trace.e(TAG, "sendSEIMsg ENGINE_ERROR_INVALID_PARAM");
            return 30003;
        }
        if (!isValidStatus()) {
            Trace.e(TAG, "sendSEIMsg ERR_INVALID_OPERATION");
            return 30005;
        }
        // Any stream type other than the sub stream, null included, sends on the main stream.
        return mRtcEngine.sendSEIMsg(userDefinedMessage, channelType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub, getChannelId());
    }


    @Override
    public int setAudioSubscribeOnlyBy(long[] uidArray) {
        Trace.i(TAG, "setAudioSubscribeOnlyBy ,  " + Arrays.toString(uidArray));
        int ret;
        if (!isValidStatus()) {
            ret = 30005;
        } else {
            // The list is stored in the login parameters before the engine call, so it is kept
            // even when the engine rejects it.
            mRtcLoginParam.setAudioSubscribeOnlyBy(uidArray);
            ret = engineCodeToRtcCode(mRtcEngine.setAudioSubscribeOnlyBy(getChannelId(), uidArray));
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("uidArray", Arrays.toString(uidArray));
        mPluginManager.reportApiEvent("setAudioSubscribeOnlyBy", ret, params);
        return ret;
    }

    @Override
    public int setCameraCaptureConfig(NERtcCameraCaptureConfig config) {
        NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int ret = setCameraCaptureConfigInner(config, streamType);
        HashMap<String, Object> params = null;
        if (config != null) {
            params = new HashMap<>();
            params.put("width", config.captureWidth);
            params.put("height", config.captureHeight);
            // Rotation is reported in degrees from the enum ordinal, for example ordinal 3 is
            // reported as 270.
            params.put("extraRotation", config.extraRotation.ordinal() * 90);
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setCameraCaptureConfig", ret, params);
        return ret;
    }

    @Override
    public int setCameraCaptureConfig(NERtcCameraCaptureConfig config, NERtcVideoStreamType streamType) {
        int ret = setCameraCaptureConfigInner(config, streamType);
        HashMap<String, Object> params = null;
        if (config != null) {
            params = new HashMap<>();
            params.put("width", config.captureWidth);
            params.put("height", config.captureHeight);
            params.put("extraRotation", config.extraRotation.ordinal() * 90);
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setCameraCaptureConfig", ret, params);
        return ret;
    }

    public int setCameraExposurePosition(float x, float y, CameraVideoCapturer.AreaFocusCallback callback) {
        Trace.i(TAG, "setCameraExposurePosition: " + x + "," + y);
        // Stays 30005 when the status is not 1 or 3, or when the engine has no camera.
        int ret = 30005;
        if (mRtcEngine != null) {
            try {
                if ((mStatus == 1 || mStatus == 3) && mRtcEngine.getCamera() != null) {
                    // The callback is set before the metering request so that it receives this
                    // request's result.
                    mRtcEngine.getCamera().setFocusAndMeteringCallback(callback);
                    mRtcEngine.getCamera().setMeteringAreas(x, y);
                    NERtcVideoStreamType streamType;
                    // With a camera channel registered, the channel manager decides which stream
                    // the camera feeds; otherwise the main stream is assumed.
                    if (mRtcChannelManager.getCameraChannel() != null) {
                        streamType = mRtcChannelManager.checkCameraRunChannel();
                    } else {
                        streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                    }
                    String videoSource = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, videoSource);
                    // The point is applied to the live camera right away. It is also kept in
                    // mCameraParam only while the chosen video source is not started.
                    if (!videoInfo.isVideoStarted) {
                        if (mCameraParam == null){
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.exposureX = x;
                        mCameraParam.exposureY = y;
                    }
                    ret = 0;
                }
            } catch (Exception e) {
                Trace.w(TAG, "setCameraExposurePosition failed: " + e.getMessage());
                // Any exception from the camera is turned into -1 and still reported.
                ret = -1;
            }
        } else {
            Trace.w(TAG, "setCameraExposurePosition: " + x + "," + y + " failed,camera not started");
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("x", x);
        params.put("y", y);
        mPluginManager.reportApiEvent("setCameraExposurePosition", ret, params);
        return ret;
    }

    public int setCameraFocusPosition(float x, float y, CameraVideoCapturer.AreaFocusCallback callback) {
        Trace.i(TAG, "setCameraFocusPosition: " + x + "," + y);
        int ret = 30005;
        // Unlike setCameraExposurePosition, a missing engine returns 30005 here without a warning.
        if (mRtcEngine != null) {
            try {
                if ((mStatus != 1 && mStatus != 3) || mRtcEngine.getCamera() == null) {
                    Trace.w(TAG, "setCameraFocusPosition: " + x + "," + y + " failed,camera not started");
                } else {
                    mRtcEngine.getCamera().setFocusAndMeteringCallback(callback);
                    mRtcEngine.getCamera().setFocusAreas(x, y);
                    NERtcVideoStreamType streamType;
                    if (mRtcChannelManager.getCameraChannel() != null) {
                        streamType = mRtcChannelManager.checkCameraRunChannel();
                    } else {
                        streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                    }
                    String videoSource = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, videoSource);
                    if (!videoInfo.isVideoStarted) {
                        if (mCameraParam == null){
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.focusX = x;
                        mCameraParam.focusY = y;
                    }
                    ret = 0;
                }
            } catch (Exception e) {
                Trace.w(TAG, "setCameraFocusPosition failed: " + e.getMessage());
                ret = -1;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("x", x);
        params.put("y", y);
        mPluginManager.reportApiEvent("setCameraFocusPosition", ret, params);
        return ret;
    }

    public int setCameraTorchOn(boolean isFlashOn) {
        Trace.i(TAG, "setCameraTorchOn: " + isFlashOn);
        int erro;
        if (mRtcEngine != null && (mStatus == 1 || mStatus == 3)) {
            try {
                if (mRtcEngine.getCamera() == null) {
                    erro = 30005;
                } else {
                    NERtcVideoStreamType streamType;
                    if (mRtcChannelManager.getCameraChannel() != null) {
                        streamType = mRtcChannelManager.checkCameraRunChannel();

                    } else {
                        streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;

                    }
                    String videoSource = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, videoSource);
                    // Cached before setFlash runs, so the flag is kept even when setFlash fails or
                    // throws.
                    if (!videoInfo.isVideoStarted) {
                        if (mCameraParam == null){
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.isFlashOn = isFlashOn;
                    }
                    // The result is the camera's own return code, not a fixed 0.
                    erro = mRtcEngine.getCamera().setFlash(isFlashOn);
                }
            } catch (Exception e) {
                Trace.w(TAG, "setCameraTorchOn: " + isFlashOn + " failed: " + e.getMessage());
                erro = -1;
            }
        } else {
            erro = 30005;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("on", isFlashOn);
        mPluginManager.reportApiEvent("setCameraTorchOn", erro, params);
        return erro;
    }

    /**
     * Returns nothing; the caller cannot see the outcome, which only goes to the API event report.
     */
    public void setCameraZoomFactor(int factor) {
        Trace.i(TAG, "setCameraZoomFactor: " + factor);
        int erro = 0;
        if (mRtcEngine != null && (mStatus == 1 || mStatus == 3)) {
            try {
                if (mRtcEngine.getCamera() == null) {
                    erro = 30005;
                } else {
                    // Zoom is applied before caching, so if setZoom throws, mCameraParam is not
                    // updated.
                    mRtcEngine.getCamera().setZoom(factor);
                    NERtcVideoStreamType streamType;
                    if (mRtcChannelManager.getCameraChannel() != null) {
                         streamType = mRtcChannelManager.checkCameraRunChannel();
                    } else {
                        streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                    }
                    String videoSource = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, videoSource);
                    if (!videoInfo.isVideoStarted) {
                        if (mCameraParam == null){
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.zoomValue = factor;
                    }
                }
            } catch (Exception e) {
                Trace.w(TAG, "setCameraZoomFactor: " + factor + " failed: " + e.getMessage());
                erro = -1;
            }
        } else {
            erro = 30005;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("factor", factor);
        mPluginManager.reportApiEvent("setCameraZoomFactor", erro, params);
    }

    @Override
    public void setChannelCallback(NERtcChannelCallback callback) {
        Trace.i(TAG, "setChannelCallback: " + callback);
        this.mChannelCallback = callback;
    }

    @Override
    public int setClientRole(int clientRole) {
        Trace.i(TAG, "setClientRole : " + clientRole + " , current Role : " + mRtcLoginParam.getUserRole() + " , old : " + oldRole);
        int ret;
        // Asking for the current role succeeds without touching media, and the call is still
        // reported.
        if (mRtcLoginParam.getUserRole() == clientRole) {
            ret = 0;
        } else if (clientRole == 1 || clientRole == 0) {
            // The new role is stored before local media is stopped, so the stop helpers and
            // updateAudioRecordFlag already see it.
            mRtcLoginParam.setUserRole(clientRole);
            // Switching to role 1 stops every started local audio track, the main video and the
            // sub video. Switching to 0 starts nothing.
            if (clientRole == 1) {
                for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
                    RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
                    if (audioInfo != null && audioInfo.isAudioStarted) {
                        stopLocalAudioInternal(audioInfo.audioType, "setClientRole");
                    }
                }

                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
                if (videoInfo.isVideoStarted) {
                    stopLocalVideoInternal("setClientRole", NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                }
                videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
                if (videoInfo.isVideoStarted) {
                    // The sub stream goes through the screen share stop only when this channel
                    // owns the screen channel; otherwise it is stopped as ordinary sub video.
                    if (mRtcChannelManager.getScreenChannel() != null && mRtcChannelManager.getScreenChannel() == this) {
                        stopLocalScreenInternal("setClientRole");
                    } else {
                        stopLocalVideoInternal("setClientRole", NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                    }
                }
            }
            updateAudioRecordFlag();
            ret = changeUserRoleInternal(clientRole);
        } else {
            ret = 30003;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("role", clientRole);
        params.put("is_relaying", isAddMediaRelayIng());
        mPluginManager.reportApiEvent("setClientRole", ret, params);
        return ret;
    }


    public void setLastmileProbeChannelObserver(LastmileProbeStateObserver observer) {
        this.mLastmileProbeChannelObserver = observer;
    }

    @Override
    public int setLocalCanvasWatermarkConfigs(NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig watermarkConfig) {
        Trace.i(TAG, "setLocalCanvasWatermarkConfigs streamType: " + streamType + " config: " + watermarkConfig);
        int ret;
        if (mRtcEngine != null) {
            if (watermarkConfig != null) {
                // At most 10 text and 4 image watermarks are accepted. A null config passes
                // validation and is passed on to the view as it is.
                if (watermarkConfig.textWatermarks != null && watermarkConfig.textWatermarks.length > 10) {
                    Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed textWatermarks len > 10");
                    ret = 30003;
                } else if (watermarkConfig.imageWatermarks != null && watermarkConfig.imageWatermarks.length > 4) {
                    Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed imageWatermarks len > 4");
                    ret = 30003;
                } else {
                    ret = 0;
                }
            } else {
                ret = 0;
            }
            if (ret == 0) {
                // Any stream type other than main is treated as the screen-share source.
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
                IVideoRender videoRender = videoInfo.videoRender;
                // Watermarks need a NERtcVideoView canvas on that stream. Any other renderer, or
                // none, gives 30004.
                if (videoRender instanceof NERtcVideoView) {
                    NERtcVideoView videoView = (NERtcVideoView) videoRender;
                    videoView.setWatermarkConfig(watermarkConfig);
                } else {
                    Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed streamType: " + streamType + " canvas not set!");
                    ret = 30004;
                }
            }
        } else {
            Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed rtcEngine is null");
            ret = 30005;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("config", watermarkConfig != null ? watermarkConfig.toString() : "null");
        params.put("stream_type", streamType);
        mPluginManager.reportApiEvent("setLocalCanvasWatermarkConfigs", ret, params);
        return ret;
    }


    @Override
    public int setLocalMediaPriority(final int priority, final boolean isPreemptive) {
        Trace.i(TAG, "setLocalMediaPriority , priority : " + priority + ", isPreemptive: " + isPreemptive);
        int ret;
        // Accepted only while the status is 1. The values are only stored in the login parameters;
        // no engine call is made here.
        if (mStatus != 1) {
            Trace.e(TAG, "setLocalMediaPriority , illegal status : " + mStatus);
            ret = 30005;
        } else if (priority == 50 || priority == 100) {
            mRtcLoginParam.setMediaPriority(priority);
            mRtcLoginParam.setPreemptiveMode(isPreemptive);
            ret = 0;
        } else {
            Trace.e(TAG, "setLocalMediaPriority , invalid param : " + priority);
            ret = 30003;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("priority", priority);
        params.put("preemptive", isPreemptive);
        mPluginManager.reportApiEvent("setLocalMediaPriority", ret, params);
        return ret;
    }


    @Override
    public int setLocalPublishFallbackOption(int option) {
        int ret;
        // The option is checked before the status, so 0 and 2 are the only values that can
        // succeed. An invalid option returns 30003 in any status, without a log line.
        if (option != 0 && option != 2) {
            ret = 30003;
        } else if (mStatus != 1) {
            Trace.w(TAG, "setLocalPublishFallbackOption error, option: " + option);
            ret = 30005;
        } else {
            Trace.i(TAG, "setLocalPublishFallbackOption , option: " + option);
            // Like the media priority, this is only stored in the login parameters.
            mRtcLoginParam.setPublishFallbackOption(option);
            ret = 0;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("option", option);
        mPluginManager.reportApiEvent("setLocalPublishFallbackOption", ret, params);
        return ret;
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig config) {
        NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int ret = setLocalVideoConfigInner(config, streamType);
        HashMap<String, Object> params = null;
        if (config != null) {
            params = new HashMap<>();
            params.put("videoProfile", config.videoProfile);
            params.put("frontCamera", config.frontCamera);
            params.put("videoCropMode", config.videoCropMode);
            params.put("videoColorFormat", config.colorFormat);
            params.put("frameRate", config.frameRate);
            // Width and height are reported together when either one is non-zero. Zero bitrate,
            // minimum bitrate and minimum frame rate are left out of the report.
            if (config.width != 0 || config.height != 0) {
                params.put("width", config.width);
                params.put("height", config.height);
            }
            if (config.bitrate != 0) {
                params.put("bitrate", config.bitrate);
            }
            if (config.minBitrate != 0) {
                params.put("minBitrate", config.minBitrate);
            }
            if (config.minFramerate != 0) {
                params.put("minFrameRate", config.minFramerate);
            }
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setLocalVideoConfig", ret, params);
        return ret;
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig config, NERtcVideoStreamType streamType) {
        int ret = setLocalVideoConfigInner(config, streamType);
        HashMap<String, Object> params = null;
        if (config != null) {
            params = new HashMap<>();
            params.put("videoProfile", config.videoProfile);
            params.put("frontCamera", config.frontCamera);
            params.put("videoCropMode", config.videoCropMode);
            params.put("videoColorFormat", config.colorFormat);
            params.put("frameRate", config.frameRate);
            if (config.width != 0 || config.height != 0) {
                params.put("width", config.width);
                params.put("height", config.height);
            }
            if (config.bitrate != 0) {
                params.put("bitrate", config.bitrate);
            }
            if (config.minBitrate != 0) {
                params.put("minBitrate", config.minBitrate);
            }
            if (config.minFramerate != 0) {
                params.put("minFrameRate", config.minFramerate);
            }
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setLocalVideoConfig", ret, params);
        return ret;
    }

    public void setLoginReportInfo(int cameraType) {
        this.mCameraType= cameraType;
    }

    public void setMainChannelNERtcCallback(NERtcCallback callback) {
        Trace.i(TAG, "setMainChannelNERtcCallback  ,callback: " + callback + " , isMainChannel: " + isMainChannel());
        // Calls on a channel that is not the main channel are ignored, apart from the log line
        // above.
        if (isMainChannel()) {
            mMainCallback = callback;
        }
    }

    public void setMainChannelObserver(MainChannelObserver mainChannelObserver) {
        this.mMainChannelObserver = mainChannelObserver;
    }

    /**
     * Always returns the code for 0, whatever the engine does. The engine is switched on or off by
     * whether the observer is non-null, and the observer is stored even without an engine.
     */
    public int setPreDecodeObserver(NERtcPreDecodeObserver observer) {
        if(mRtcEngine != null) {
            mRtcEngine.enablePreDecodeObserver(getChannelId(), observer != null);
        }
        Trace.i(TAG, "setPreDecodeObserver observer: " + observer + " , ret: "  + 0);
        preDecodeObserver = observer;
        HashMap<String, Object> map = new HashMap<>();
        map.put("observer", NERtcImpl.hashCodeStr(observer));
        mPluginManager.reportApiEvent("setPreDecodeObserver", 0, map);
        return engineCodeToRtcCode(0);
    }

    @Override
    public int setRemoteCanvasWatermarkConfigs(long uid, NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        Trace.i(TAG, "setRemoteCanvasWatermarkConfigs uid: " + uid + " streamType: " + streamType + " config: " + config);
        int ret = 0;
        if(mRtcEngine == null) {
            ret =  30005;
            Trace.e(TAG, "setRemoteCanvasWatermarkConfigs failed rtcEngine is null");
        } else if(config != null ) {
            // Both limits are checked even after one fails, so an oversized config logs every
            // violation but still returns 30003 once. A null config skips the limits and is passed
            // to the view as is.
            if (config.textWatermarks != null && config.textWatermarks.length > 10) {
                ret = 30003;
                Trace.e(TAG, "setRemoteCanvasWatermarkConfigs failed textWatermarks len > 10");
            }
            if (config.imageWatermarks != null && config.imageWatermarks.length > 4) {
                ret =  30003;
                Trace.e(TAG, "setRemoteCanvasWatermarkConfigs failed imageWatermarks len > 4");
            }
        }
        if(ret == 0) {
            String sourceId ;

            // Any type other than main, null included, selects the screen-share source.
            if (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                sourceId = "video-default";
            } else {
                sourceId = "screen-share-default";
            }
            int videoType  = parseVideoTypeFromSourceId(sourceId);
            // get old video info
            RtcUserInfo.VideoInfo videoRenderSaved = findVideoInfo(uid, videoType);
            // Only a canvas that is an NERtcVideoView can take a watermark; any other render, or
            // no saved canvas, gives 30004.
            if (videoRenderSaved != null  && videoRenderSaved.videoRender instanceof NERtcVideoView) {
                NERtcVideoView renderSaved = (NERtcVideoView) videoRenderSaved.videoRender;
                renderSaved.setWatermarkConfig(config);
            } else {
                Trace.e(TAG, "setRemoteCanvasWatermarkConfigs failed streamType: " + streamType + " canvas not set!");
                ret =  30004;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("stream_type", streamType);
        map.put("config", config != null ? config.toString() : "null");
        mPluginManager.reportApiEvent("setRemoteCanvasWatermarkConfigs", ret, map);
        return ret;
    }

    @Override
    public int setRemoteHighPriorityAudioStream(boolean enabled, long uid) {
        Trace.i(TAG, "setRemoteHighPriorityAudioStream uid : " + uid +" enable : " + enabled);
        // Checked before checkUid and the status check, and returns without reporting an API
        // event.
        if (!mConfigParam.isAutoSubscribeAudio) {
            Trace.e(TAG, "setRemoteHighPriorityAudioStream uid : " + uid +" failed : USER NOT AUTO SUBSCRIBE AUDIO");
            return 30004;
        }
        uid = NERtcImpl.checkUid(uid);
        int ret = 0;
        if (!isValidStatus()) {
            ret = 30005;
            Trace.e(TAG, "setRemoteHighPriorityAudioStream ERR_INVALID_OPERATION");
        } else {
            RtcUserInfo rtcUserInfo = mUserSparseArray.get(uid);
            if (rtcUserInfo != null) {
                RtcUserInfo.AudioInfo audioInfo = getAudioInfo(rtcUserInfo, 0);
                if (enabled) {
                    // When enabling, the engine is called only once the user's audio has started
                    // and is subscribed or has aslEnable set; otherwise the uid is only recorded,
                    // and the call returns 0.
                    if (audioInfo.isAudioStarted && (audioInfo.isAudioSubscribed || audioInfo.aslEnable))  {
                        ret = mRtcEngine.setRemoteHighPriorityAudioStream(uid, getChannelId(), true);
                    }
                    rtcUserInfo.remoteHighPriorityUserId = uid;
                } else if (rtcUserInfo.remoteHighPriorityUserId != 0){
                    mRtcEngine.setRemoteHighPriorityAudioStream(uid, getChannelId(), false);
                    rtcUserInfo.remoteHighPriorityUserId = 0;
                }
            } else {
                Trace.w(TAG, "setRemoteHighPriorityAudioStream  user not joined");
            }
            // Set even when the user isn't in mUserSparseArray, so the choice is kept for that
            // uid.
            mUserSelf.remoteHighPriorityUserId = enabled?uid:0;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("enabled", enabled);
        map.put("uid", uid);
        mPluginManager.reportApiEvent("setRemoteHighPriorityAudioStream", ret, map);
        return ret;
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int option) {
        int ret = 0;
        // Only options 1 and 2 are accepted, and only while mStatus is 1; the value is stored in
        // the login parameters instead of being sent to the engine.
        if(option == 1 || option == 2) {
            if (mStatus != 1) {
                ret = 30005;
                Trace.w(TAG, "setRemoteSubscribeFallbackOption error, option: " + option);
            } else {
                Trace.i(TAG, "setRemoteSubscribeFallbackOption , option: " + option);
                mRtcLoginParam.setSubscribeFallbackOption(option);
            }
        } else {
            ret = 30003;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("option", option);
        mPluginManager.reportApiEvent("setRemoteSubscribeFallbackOption", ret, map);
        return ret;
    }

    @Override
    public void setStatsObserver(NERtcStatsObserver observer) {
        Trace.i(TAG, "setStatsObserver: " + observer);
        mStatsObserver = observer;
    }

    /**
     * The engine is told only when it exists; the observer is stored either way, and without an
     * engine the result is 0.
     */
    public int setVideoEncoderQosObserver(NERtcVideoEncoderQosObserver observer) {
        int ret = 0;
        if(mRtcEngine != null) {
            ret =  mRtcEngine.enableVideoEncoderQosObserver(getChannelId(), observer != null);
        }
        Trace.i(TAG, "setVideoEncoderQosObserver observer: " + observer + " , ret: "  + ret);
        videoEncoderQosObserver = observer;
        HashMap<String, Object> map = new HashMap<>();
        map.put("observer", NERtcImpl.hashCodeStr(observer));
        mPluginManager.reportApiEvent("setVideoEncoderQosObserver", ret, map);
        return engineCodeToRtcCode(ret);
    }

    @Override
    public int setupLocalSubStreamVideoCanvas(IVideoRender render) {
        Trace.i(TAG, "setupLocalSubStreamVideoCanvas: " + render);
        RtcChannelImpl channelImpl = mRtcChannelManager.getScreenChannel();
        int ret = 0;
        // Another channel owns the screen stream, so the render is only cached here and the call
        // returns 30005.
        if (channelImpl != null && channelImpl != this) {
            cacheLocalRender("screen-share-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            ret =  30005;
        } else {
            if(mRtcEngine != null ) {
                ret = setupLocalRenderInner("screen-share-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                if(ret == 0 && render != null) {
                    // Mirroring follows the front-camera preview setting only when no screen
                    // channel is registered; when this channel owns it, the render is never
                    // mirrored.
                    if (channelImpl == null ) {
                        render.setMirror(mConfigParam.isLocalFrontPreviewMirror && mFrontCamera);
                    } else {
                        render.setMirror(false);
                    }
                }
                ret = engineCodeToRtcCode(ret);
            } else {
                ret =  30005;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("setup", render != null);
        map.put("render", NERtcImpl.hashCodeStr(render));
        mPluginManager.reportApiEvent("setupLocalSubStreamVideoCanvas", ret, map);
        return ret;
    }

    @Override
    public int setupLocalVideoCanvas(IVideoRender render) {
        Trace.i(TAG, "setupLocalVideoCanvas: " + render);
        RtcChannelImpl channelImpl = mRtcChannelManager.getVideoChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        int ret = 0;
        // Another channel owns the main video, so the render is only cached and the call returns
        // 30005.
        if (channelImpl != null  && channelImpl != this) {
            cacheLocalRender("video-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            ret =  30005;
        } else {
            if(mRtcEngine != null ) {
                ret = setupLocalRenderInner("video-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                if(ret == 0 && render != null) {
                    render.setMirror(mConfigParam.isLocalFrontPreviewMirror && mFrontCamera);
                }
                ret = engineCodeToRtcCode(ret);
            } else {
                ret =  30005;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("setup", render != null);
        map.put("render", NERtcImpl.hashCodeStr(render));
        mPluginManager.reportApiEvent("setupLocalVideoCanvas", ret, map);
        return ret;
    }

    @Override
    public int setupRemoteSubStreamVideoCanvas(IVideoRender render, long uid) {
        Trace.i(TAG, "setupRemoteSubStreamVideoCanvas uid: " + uid +" render: " + render);
        int ret = 0;
        if(mRtcEngine != null ) {
            ret = setupRemoteRenderInner(uid, "screen-share-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        } else {
            ret =  30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("setup", render != null);
        map.put("render", NERtcImpl.hashCodeStr(render));
        ret = engineCodeToRtcCode(ret);
        mPluginManager.reportApiEvent("setupRemoteSubStreamVideoCanvas", ret, map);
        return ret;
    }

    @Override
    public int setupRemoteVideoCanvas(IVideoRender render, long uid) {
        Trace.i(TAG, "setupRemoteVideoCanvas uid: " + uid +" render: " + render);
        uid = NERtcImpl.checkUid(uid);
        int ret = 0;
        if(mRtcEngine != null ) {
            ret = setupRemoteRenderInner(uid, "video-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            ret = engineCodeToRtcCode(ret);
        } else {
            ret =  30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("setup", render != null);
        map.put("render", NERtcImpl.hashCodeStr(render));
        mPluginManager.reportApiEvent("setupRemoteVideoCanvas", ret, map);
        return ret;
    }

    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        Trace.i(TAG, "startAudioRecording , path : " + filePath
                + " , sampleRate : " + sampleRate + ", quality:" + quality);
        int ret = 0;
        if (StringUtils.isEmpty(filePath)) {
            ret =  30003;
        } else if (!isValidStatus()) {
            ret = 30005;
        } else {
            // Fixed recording position and a cycle time of 0. The config form below passes the
            // caller's values instead.
            int value = NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.MIXED_RECORDING_AND_PLAYBACK.ordinal();
            ret = engineCodeToRtcCode(mRtcEngine.startAudioRecording(filePath, sampleRate, quality, value, 0));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("filePath", filePath);
        map.put("sampleRate", sampleRate);
        map.put("quality", quality);
        map.put("position", 0);
        map.put("cycleTime", 0);
        mPluginManager.reportApiEvent("startAudioRecording", ret, map);
        return ret;
    }

    public int startAudioRecordingWithConifig(NERtcAudioRecordingConfiguration config) {
        Trace.i(TAG, "startAudioRecordingWithConfig , path : " +config.recordFilePath
                + ", sampleRate : " + config.recordSampleRate + ", quality:" + config.recordQuality
                + ", position:" + config.recordPosition + ", cycleTime:" + config.recordCycleTime);
        int ret = 0;
        if (StringUtils.isEmpty(config.recordFilePath)) {
            ret =  30003;
        } else if (!isValidStatus()) {
            ret = 30005;
        } else {
            ret = engineCodeToRtcCode(mRtcEngine.startAudioRecording(config.recordFilePath,
                    config.recordSampleRate, config.recordQuality,
                    config.recordPosition.ordinal(), config.recordCycleTime.getValue()));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("filePath", config.recordFilePath);
        map.put("sampleRate", config.recordSampleRate);
        map.put("quality", config.recordQuality);
        map.put("position", config.recordPosition);
        map.put("cycleTime", config.recordCycleTime);
        mPluginManager.reportApiEvent("startAudioRecording", ret, map);
        return ret;
    }

    @Override
    public int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration configuration) {
        Trace.i(TAG, "startChannelMediaRelay");
        Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> dstInfos = configuration.getDstMediaInfo();
        int ret;
        if (dstInfos.isEmpty()) {
            Trace.e(TAG, "startChannelMediaRelay error: getDstMediaInfo is empty");
            ret = 30003;
        } else if (mStatus != 3) {
            Trace.e(TAG, "startChannelMediaRelay error: statue illegal! not join room");
            ret = 30005;
        } else if (mRtcEngine == null) {
            Trace.e(TAG, "startChannelMediaRelay error: engine is null");
            ret = 30005;
        } else {
            boolean valid = true;
            for(Map.Entry<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> item: dstInfos.entrySet()) {
                NERtcMediaRelayParam.ChannelMediaRelayInfo info = item.getValue();
                // A single null entry or empty channel name fails the whole call with 30004, and
                // nothing is posted.
                if (info == null || StringUtils.isEmpty(info.getChannelName())) {
                    valid = false;
                    Trace.e(TAG, "startChannelMediaRelay error: cname is empty or null , dst: " + info);
                    break;
                }
            }
            if (!valid) {
                ret = 30004;
            } else {
                // Runs while startMediaRelayTask and addMediaRelayAPIMark still refer to any
                // earlier request, before both are replaced.
                cancelAllRelayTask();

                // The engine's return value is not returned to the caller; a nonzero result from
                // the room thread is reported through onError after startChannelMediaRelay has
                // already returned 0.
                startMediaRelayTask = new CancelableTask("startChannelMediaRelay", () -> {
                    int result = mRtcEngine.startChannelMediaRelay(getChannelId(), dstInfos);
                    if(result != 0) {
                        NERtcImpl.getImpl().onError(engineCodeToRtcCode(result));
                    }
                });
                // The mark holds the task, its configuration and this listener, so an audience or
                // a role change in progress can still reach the task later even though it isn't
                // posted below.
                addMediaRelayAPIMark = new APIStatusMark(SharedThread.getRoom().getHandler(), APIStatusMark.APIType.START_CHANNEL_MEDIA_RELAY, startMediaRelayTask);
                addMediaRelayAPIMark.addPara(configuration);
                addMediaRelayAPIMark.setAPIStatusListener(this);

                boolean roleChangeIng = isRoleChangeIng();
                // Passes whether a role change is in progress, read once here and reused for the
                // branch below.
                addMediaRelayAPIMark.timeOutActionDirectly(roleChangeIng);
                // In both branches the call returns 0: audience members and role changes only log
                // a warning, and only a settled non-audience role marks the action and posts the
                // task.
                if (isAudience() || roleChangeIng) {
                    Trace.w(TAG, "startChannelMediaRelay waring , role : " + mRtcLoginParam.getUserRole() + " , is role change: " + roleChangeIng );
                } else {
                    addMediaRelayAPIMark.markAction();
                    postOnRoomThread(startMediaRelayTask);
                }
                ret = 0;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        // Reporting runs on every path, failures included; names are joined with a trailing space,
        // so keys "a" and "b" give "a b ".
        String cnames = "";
        for(String name : dstInfos.keySet()) {
            cnames += (name + " ");
        }
        map.put("cnames", cnames);
        map.put("user_role", mRtcLoginParam.getUserRole());
        // Evaluated again instead of reusing roleChangeIng, so the report shows the state at
        // report time.
        map.put("is_change_role", isRoleChangeIng());
        mPluginManager.reportApiEvent("startChannelMediaRelay", ret, map);
        return ret;
    }

    public int startLastmileProbeTest(LastmileProbeConfig config) {
        Trace.i(TAG, "startLastmileProbeTest , " + config);
        // A null config falls back to defaults, so the bitrate checks and the report below always
        // have a config to read.
        mLastmileProbeConfig = config != null ? config : new LastmileProbeConfig();
        boolean noProbe = !mLastmileProbeConfig.probeUplink && !mLastmileProbeConfig.probeDownlink;
        // Both expected bitrates must lie in 100000..5000000 inclusive; 100000 passes, 99999 or
        // 5000001 in either direction fails with 30003.
        boolean inVail = mLastmileProbeConfig.expectedUplinkBitrate < 100000 || mLastmileProbeConfig.expectedUplinkBitrate > 5000000 ||
                mLastmileProbeConfig.expectedDownlinkBitrate < 100000 || mLastmileProbeConfig.expectedDownlinkBitrate > 5000000;
        int ret = 0;
        // The order of these checks fixes which code is returned when several fail. The
        // invalid-bitrate and already-testing branches return without calling
        // onLastmileProbeFailed, unlike the others.
        if (mRtcChannelManager.getLastmileProbeChannel() == null) {
            Trace.e(TAG, "startLastmileProbeTest: statue illegal, probe Channel not init !");
            onLastmileProbeFailed();
            ret = 30005;
        } else if (noProbe) {
            Trace.e(TAG, "startLastmileProbeTest error: not need to start lastmile probe test !");
            onLastmileProbeFailed();
            ret = 30003;
        } else if (inVail) {
            Trace.e(TAG, "startLastmileProbeTest: invalid parameters!");
            ret = 30003;
        } else if (isLastmileProbeTesting()) {
            Trace.e(TAG, "startLastmileProbeTest error: statue illegal, already started !");
            ret = 30005;
        } else if (mStatus != 1) {
            Trace.e(TAG, "startLastmileProbeTest error: statue illegal, already started !");
            onLastmileProbeFailed();
            ret = 30005;
        } else if (mRtcEngine == null) {
            Trace.e(TAG, "startLastmileProbeTest error: engine is null");
            onLastmileProbeFailed();
            ret = 30005;
        } else if (mRtcChannelManager.getMainChannel().isJoined()) {
            Trace.e(TAG, "startLastmileProbeTest error: not support last-mile probe test after joined");
            onLastmileProbeFailed();
            ret = 30005;
        } else {
            clearReconnectRunnable();
            // Status 2 marks the probe as running; stopLastmileProbeTest relies on it to treat an
            // engine code of 30101 as success.
            mStatus = 2;
            oldRole = -1;
            mUserLeaveOnP2P = false;
            mCallJoinTimeMs = SystemClock.elapsedRealtime();
            probeChannelImpl("", "", mUserSelf.userId);
        }
        // The API event is reported on every path, failures included, with the config actually
        // used.
        HashMap<String, Object> params = new HashMap<>();
        params.put("probeUplink", mLastmileProbeConfig.probeUplink);
        params.put("probeDownlink", mLastmileProbeConfig.probeDownlink);
        params.put("expectedUplinkBitrate", mLastmileProbeConfig.expectedUplinkBitrate);
        params.put("expectedDownlinkBitrate", mLastmileProbeConfig.expectedDownlinkBitrate);
        mPluginManager.reportApiEvent("startLastmileProbeTest", ret, params);
        return ret;
    }

    public int startLocalAudioInternal(int avStatType, boolean asyncResult, String caller) {
        // This returns a raw -1 when there is no engine, not 30005 as the public methods do.
        if (mRtcEngine == null) return -1;
        if (isAudience()) {
            Trace.w(TAG, "startLocalAudioInternal err because is audience");
            return 403;
        }
        int res = mRtcEngine.startAudio(getChannelId(), avStatType, 3, asyncResult);
        if (res != 0) {
            Trace.e(TAG, "startLocalAudio failed , ret : " + res);
        }
        // The audio record flag is refreshed only for the main audio type (0) and only when the
        // engine call succeeded.
        if (avStatType == 0 && res == 0) {
            updateAudioRecordFlag();
        }
        // An engine result of -11 is raised as error 40000 (no permission), both as a report event
        // and through onError.
        if (res == -11) {
            mPluginManager.reportEvent(new AudioErrorCodeEvent(40000, "start audio but no permission"));
            onError(40000, false);
        }
        String extra = "ret: " + res + " , reason: " + caller;
        // The function event is committed whatever the result, with the result and caller in its
        // extra text.
        FunctionEvent.commit(avStatType == 0
                        ? FunctionEvent.FUNCTION_AUDIO
                        : FunctionEvent.FUNCTION_PUB_SUB_AUDIO,
                true, extra, mPluginManager);
        return res;
    }

    public int startLoopBackAudioInternal(Intent audioIntent, MediaProjection.Callback callback) {
        Trace.i(TAG, "StartLoopBackAudioInternal");
        // The engine check runs before the intent check, so a missing engine wins over a null
        // intent.
        if (mRtcEngine == null) {
            Trace.e(TAG, "startLoopBackAudio failed rtcEngine is null");
            return 30005;
        }
        if (audioIntent == null) return 30003;
        if (isAudience()) {
            Trace.w(TAG, "startLoopBackAudio cancel because is audience");
            return 403;
        }
        int res = mRtcEngine.startLoopBackAudio(audioIntent, callback, getChannelId());
        // This runs whether or not the engine call succeeded.
        tryMuteAudioInternal(0);
        return engineCodeToRtcCode(res);
    }

    @Override
    public int startScreenCapture(NERtcScreenConfig profile, Intent data, MediaProjection.Callback callback) {
        Trace.i(TAG, "startScreenCapture profile: " + profile + " intent: " + data + " callback: " + callback
                + " current Role: " + mRtcLoginParam.getUserRole());
        // 30005 stays the result on every refusal path below.
        int ret = 30005;
        if (mRtcEngine == null) {
            Trace.e(TAG, "startScreenCapture sdk uninitialized");
        } else if (mRtcChannelManager.getVideoChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeSub) != null) {
            Trace.e(TAG, "startScreenCapture failed, because sub video channel is occupied.");
        } else {
            RtcChannelImpl screenChannel = mRtcChannelManager.getScreenChannel();
            // Only one channel may own screen capture; another channel holding it blocks this one.
            if (screenChannel != null && screenChannel != this) {
                Trace.i(TAG, "startScreenCapture failed, role : " + mRtcLoginParam.getUserRole() + " channelName: "
                        + mUserSelf.channelName + " , because "
                        + screenChannel.getChannelName() + " has startScreenCapture");
            } else {
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
                if (videoInfo.isVideoStarted) {
                    Trace.w(TAG, "startScreenCapture cancel because has already startScreenCapture or sub video channel");
                } else {
                    checkVideoEncodeConfig(profile);
                    // During status 5, or when the role is not 0, capture is not started. The
                    // intent, callback and config are kept on the video info and 0 is returned.
                    if (mStatus == 5 || mRtcLoginParam.getUserRole() != 0) {
                        Trace.w(TAG, "startScreenCapture but is fail over so cache it!");
                        videoInfo.isVideoStarted = true;
                        videoInfo.screenIntent = data;
                        videoInfo.screenCallback = callback;
                        videoInfo.screenConfig = profile;
                        ret = 0;
                    } else {
                        ret = startLocalScreenInternal(profile, data, callback, "startScreenCapture");
                        ret = engineCodeToRtcCode(ret);
                    }
                    // This runs after both the cached and the started path.
                    tryMuteVideoInternal(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                }
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("screenProfile", profile.videoProfile);
        mPluginManager.reportApiEvent("startScreenCapture", ret, params);
        return ret;
    }

    public int startVideoPreview() {
        Trace.i(TAG, "startVideoPreview");
        NERtcVideoStreamType videoType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int result = startVideoPreviewInner(videoType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(videoType));
        mPluginManager.reportApiEvent("startVideoPreview", result, params);
        return result;
    }

    public int startVideoPreview(NERtcVideoStreamType type) {
        Trace.i(TAG, "startVideoPreview(streamType) : " + type.name());
        int result = startVideoPreviewInner(type);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(type));
        mPluginManager.reportApiEvent("startVideoPreview", result, params);
        return result;
    }

    public int stopAudioRecording() {
        Trace.i(TAG, "stopAudioRecording ");
        int result = 30005;
        if (isValidStatus()) {
            result = engineCodeToRtcCode(mRtcEngine.stopAudioRecording());
        }
        mPluginManager.reportApiEvent("stopAudioRecording", result);
        return result;
    }

    @Override
    public int stopChannelMediaRelay() {
        Trace.i(TAG, "stopChannelMediaRelay");
        int ret;
        // Relay can only be stopped while the channel is in status 3.
        if (mStatus != 3) { //当前没有跨房间转发
            ret = 30101;
            Trace.e(TAG, "stopChannelMediaRelay error: statue illegal!");
            mPluginManager.reportApiEvent("stopChannelMediaRelay", 30110, null);
        } else {
            // Local relay tasks and info are cleared before asking the engine, so they are gone
            // even if the engine call fails. The API mark is also completed on failure.
            cancelAllRelayTask();
            clearMediaRelayInfo();
            int result = mRtcEngine.stopMediaRelay(getChannelId());
            ret = engineCodeToRtcCode(result);
            if (ret != 0) {
                Trace.e(TAG, "stopChannelMediaRelay failed: " + ret);
            }
            mediaRelayApiMarkDone();
        }
        mPluginManager.reportApiEvent("stopChannelMediaRelay", ret, null);
        return ret;
    }

    public int stopLastmileProbeTest() {
        Trace.i(TAG, "stopLastmileProbeTest");
        // The report status is reset on every call, even when nothing is stopped.
        mLastmileProbeReportStatus = 1;
        int rtcResult = 0;
        int ret = 30005;
        boolean isExitScreenST = false;
        if (mRtcEngine == null) {
            Trace.e(TAG, "stopLastmileProbeTest failed rtcEngine is null");
        } else if (isLastmileProbeTesting()) {
            clearScreenChannelInManager();
            cancelAllCancelableTask();
            mCameraParam = null;
            // This must be read before mStatus is changed below.
            isExitScreenST = mStatus == 2 || mStatus == 6;
            // When the status is already 1 the engine is not called and rtcResult stays 0, so the
            // call succeeds.
            if (mStatus != 1) {
                mStatus = 4;
                Trace.i(TAG, "stopLastmileProbeTest call mRtcEngine.stopProbe");
                rtcResult = mRtcEngine.stopProbe(getChannelId());
                if (rtcResult != 0) {
                    // On engine failure the status goes back to idle and an inner-error probe
                    // result is posted to the UI thread. The main channel is used if the probe
                    // channel is gone by then.
                    mStatus = 1;
                    postOnUI(() -> {
                        ProbeResult probeResult = new ProbeResult();
                        probeResult.result = ERROR_LASTMILE_PROBE_INNER_RESULT;
                        if (mRtcChannelManager.getLastmileProbeChannel() != null)
                            mRtcChannelManager.getLastmileProbeChannel().probeResultNotify(probeResult);
                        else {
                            mRtcChannelManager.getMainChannel().onLastmileProbeFinished(ERROR_LASTMILE_PROBE_INNER_RESULT);
                        }
                        if (mPluginManager != null) {
                            mPluginManager.onLastmileProbeResultNotify(probeResult);
                        }
                    });
                }
                Trace.i(TAG, "stopLastmileProbeTest call mRtcEngine.stopProbe return: " + rtcResult);
            }
            HardwareVideoEncoder.setScreenCast(false);
            ret = engineCodeToRtcCode(rtcResult);
        }

        // While a probe was running (status 2 or 6), an engine code of 30101 counts as success.
        if (isExitScreenST && ret == 30101) {
            ret = 0;
        }
        mPluginManager.reportApiEvent("stopLastmileProbeTest", ret);

        return ret;
    }

    public int stopLocalAudioInternal(int avStatType, String caller) {
        // Unlike the start path, there is no audience check here; an absent engine gives a raw -1.
        if (mRtcEngine == null) return -1;
        int res = mRtcEngine.stopAudio(getChannelId(), avStatType, 3);
        if (avStatType == 0 && res == 0) {
            updateAudioRecordFlag();
        }
        String extra = "ret: " + res + " , reason: " + caller;
        FunctionEvent.commit(avStatType == 0
                        ? FunctionEvent.FUNCTION_AUDIO
                        : FunctionEvent.FUNCTION_PUB_SUB_AUDIO,
                false, extra, mPluginManager);
        return res;
    }

    public int stopLoopBackAudioInternal() {
        if (mRtcEngine == null) {
            Trace.e(TAG, "stopLoopBackAudio failed rtcEngine is null");
            return 30005;
        }
        // The engine code is returned as is, without engineCodeToRtcCode.
        int res = mRtcEngine.stopLoopBackAudio(getChannelId(), true);
        return res;
    }

    @Override
    public void stopScreenCapture() {
        Trace.i(TAG, "stopScreenCapture");
        int ret;
        RtcChannelImpl screenChannel = mRtcChannelManager.getScreenChannel();
        // Only the channel that owns screen capture may stop it. The result is reported but not
        // returned.
        if (screenChannel != null && screenChannel != this) {
            Trace.i(TAG, "stopScreenCapture failed, role : " + mRtcLoginParam.getUserRole() + " channelName: "
                    + mUserSelf.channelName + " , because "
                    + screenChannel.getChannelName() + " has startScreenCapture");
            ret = 30005;
        } else {
            ret = stopLocalScreen();
        }
        mPluginManager.reportApiEvent("stopScreenCapture", ret, null);
    }

    /**
     * 通知结束视频流预览
     */
    public int stopVideoPreview() {
        Trace.i(TAG, "stopVideoPreview");
        NERtcVideoStreamType videoType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int result = stopVideoPreviewInner(videoType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(videoType));
        mPluginManager.reportApiEvent("stopVideoPreview", result, params);
        return result;
    }

    public int stopVideoPreview(NERtcVideoStreamType type) {
        Trace.i(TAG, "stopViewPreview(streamType) : " + type.name());
        int result = stopVideoPreviewInner(type);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(type));
        mPluginManager.reportApiEvent("stopVideoPreview", result, params);
        return result;
    }

    /**
     * 订阅所有音频流
     */
    @Override
    public int subscribeAllRemoteAudioStreams(boolean subscribe) {
        Trace.i(TAG, "subscribeAllRemoteAudioStream subscribe: " + subscribe);
        int ret = 0;
        // The choice is stored before applying it, so it is kept even when no user is present yet.
        mAutoSubscribeAllAudio = subscribe;
        if (mASLEnable) {
            ret = tryEnableAslStream(subscribe);
        } else {
            // ret ends as the result of the last user handled; with no users it stays 0.
            for (int i = 0; i < mUserSparseArray.size(); i++) {
                RtcUserInfo userInfoTemp = mUserSparseArray.valueAt(i);
                // Null entries are skipped, not removed.
                if (userInfoTemp == null) {
                    Trace.w(TAG, "subscribeAllRemoteAudioStream " + ", but user be removed , i : " + i);
                    continue;
                }
                ret = subscribeSingleUserAllAudio(userInfoTemp, subscribe, true, true);
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeAllRemoteAudioStreams", ret, params);
        return ret;
    }

    @Override
    public int subscribeRemoteAudioStream(long userId, boolean subscribe) {
        Trace.i(TAG, "subscribeRemoteAudioStream uid: " + userId + " subscribe: " + subscribe);
        int ret = subscribeRemoteAudioStreamInternal(userId, 0, subscribe);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeRemoteAudioStream", ret, params);
        return ret;
    }

    @Override
    public int subscribeRemoteSubStreamAudio(long userId, boolean subscribe) {
        Trace.i(TAG, "subscribeRemoteSubStreamAudio uid: " + userId + " subscribe: " + subscribe);
        int ret = subscribeRemoteAudioStreamInternal(userId, 1, subscribe);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeRemoteSubStreamAudio", ret, params);
        return ret;
    }

    @Override
    public int subscribeRemoteSubStreamVideo(long userId, boolean subscribe) {
        Trace.i(TAG, "subscribeRemoteSubStreamVideo uid: " + userId + " subscribe: " + subscribe);
        int ret = 0;
        if (!isValidStatus()) {
            ret = 30005;
            Trace.e(TAG, "subscribeRemoteSubStreamVideo ERR_INVALID_OPERATION");
        } else {
            RtcUserInfo userInfoTemp = mUserSparseArray.get(userId);
            // An unknown uid gives 30105 and leaves all state unchanged.
            if (userInfoTemp == null) {
                ret = 30105;
            }
            RtcUserInfo.VideoInfo videoInfo = null;
            if (userInfoTemp != null) {
                videoInfo = getVideoInfo(userInfoTemp, "screen-share-default");
            }
            // A request matching the current state does nothing and returns 0.
            if (videoInfo != null && videoInfo.isVideoSubscribed != subscribe) {
                // If the remote screen stream has not started, no subscribe call is made. Only the
                // flags below are updated.
                if (videoInfo.isVideoStarted) {
                    if (subscribe) {
                        ret = subscribeVideoInner(userInfoTemp, videoInfo.sourceId, videoInfo.subProfile, true, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                    } else {
                        ret = unsubscribeVideoInner(userInfoTemp, videoInfo.sourceId, true, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                    }
                }
                videoInfo.isVideoSubscribed = subscribe;
                // This records an explicit unsubscribe separately from the subscribed flag.
                videoInfo.isVideoManualUnSub = !subscribe;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeRemoteSubStreamVideo", ret, params);
        return ret;
    }


    @Override
    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        Trace.i(TAG, "subscribeRemoteVideoStream uid: " + uid + " streamType: " + streamType + " subscribe: " + subscribe);
        int ret = 0;
        uid = NERtcImpl.checkUid(uid);
        if (!isValidStatus()) {
            Trace.e(TAG, "subscribeRemoteVideoStream ERR_INVALID_OPERATION");
            ret = 30005;
        } else {
            RtcUserInfo userInfo = mUserSparseArray.get(uid);
            if (userInfo != null) {
                ret = 0;
            } else {
                // An unknown uid still falls through to reporting and returns 30105.
                ret = 30105;
            }
            RtcUserInfo.VideoInfo videoInfo = userInfo == null ? null : getVideoInfo(userInfo, "video-default");
            // Low maps to profile 1. Any other type, including null, maps to 4.
            int profileType = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow == streamType ? 1 : 4;

            // Only a change in subscription or profile does anything. Repeating the same call is a
            // no-op and returns 0 for a known user.
            if (videoInfo != null && (videoInfo.isVideoSubscribed != subscribe || profileType != videoInfo.subProfile)) {
                if (videoInfo.isVideoStarted) {

                    if (subscribe) {
                        ret = subscribeVideoInner(userInfo, videoInfo.sourceId, profileType, true, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                    } else {
                        ret = unsubscribeVideoInner(userInfo, videoInfo.sourceId, true, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                    }
                    FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO_SUB, subscribe, String.valueOf(videoInfo.subProfile), uid, mPluginManager);
                }
                // The preference is stored even when video has not started, but the engine is
                // called only for started video.
                videoInfo.subProfile = profileType;
                videoInfo.isVideoSubscribed = subscribe;
                videoInfo.isVideoManualUnSub = !subscribe;
            }
        }

        // commit api
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);

        if (subscribe) {
            // streamType is reported only when subscribing. A null type reports 0.
            map.put("streamType", streamType == null ? 0 : streamType.ordinal());
        }
        map.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeRemoteVideoStream", ret, map);
        return ret;
    }

    public int subscribeSingleUserAllAudio(RtcUserInfo cacheInfo, boolean subscribe, boolean manTag, boolean activityTag) {
        int ret;
        ret = -1;
        // Only the result of the last non-null entry is returned, so earlier failures are
        // overwritten. An empty map, or one with only null entries, yields -1.
        for (int i = 0; i < cacheInfo.audioMap.size(); i++) {
            RtcUserInfo.AudioInfo audioInfo = cacheInfo.audioMap.valueAt(i);
            if (audioInfo != null) {
                if (subscribe) {
                    ret = subscribeAudioInner(cacheInfo.userId, audioInfo, manTag);
                } else {
                    ret = unsubscribeAudioInner(cacheInfo.userId, audioInfo, activityTag);
                }
            }
        }
        return ret;
    }


    public int switchCamera() {
        Trace.i(TAG, "switchCamera");
        int ret = switchCameraInner();
        mPluginManager.reportApiEvent("switchCamera", ret);
        return engineCodeToRtcCode(ret);
    }

    public int switchCameraPosition(int cameraPosition) {
        TraceText.logValue("switchCameraPosition：", cameraPosition, TAG);
        int ret = 0;
        // The camera switches only when the request differs from mFrontCamera, with 1 meaning
        // front and 0 meaning back. Any other value always switches.
        if ((cameraPosition != 1 || !mFrontCamera) &&
                (0 != cameraPosition || mFrontCamera)) {
            ret = switchCameraInner();
        }
        mPluginManager.reportApiEvent("switchCameraPosition", ret);
        return engineCodeToRtcCode(ret);
    }

    public int switchChannel(String token, String channelName, NERtcJoinChannelOptions options) {
        Trace.i(TAG, "switchChannel , name : " + channelName);
        // This stays 30005 when a last-mile probe is running or a media relay is active or
        // pending. The order of checks decides which code is returned.
        int ret = 30005;
        if (TextUtils.isEmpty(channelName)) {
            ret = 30003;
        } else if (isLastmileProbeTesting()) {
            Trace.w(TAG, "switchChannel: switchChannel when last-mile probe testing!");
        } else if (mStatus != 3) {
            ret = 30109;
        } else if (!isAudience()) {
            ret = 403;
        } else if (mRtcChannelManager.isChannelCreated(channelName)) {
            ret = 30100;
        } else if (mConfigParam.isUserEnable1V1Mode) {
            ret = 30004;
        } else if (!mMediaRelayInfo.isEmpty() || isAddMediaRelayIng()) {
            Trace.w(TAG, "switchChannel , name : " + channelName + " but relay");
        } else {
            ret = 0;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("cname", channelName);
        mPluginManager.reportApiEvent("switchChannel", ret, map);
        // The switch starts only after the event is reported, and only on 0.
        if (ret == 0) {
            switchChannelImpl(token, channelName, GlobalRef.localUid, options);
        }
        return ret;
    }

    @Override
    public int takeLocalSnapshot(NERtcVideoStreamType streamType, NERtcTakeSnapshotCallback callback) {
        Trace.i(TAG, "takeLocalSnapshot streamType: " + streamType + " callback: " + callback);
        if (mRtcEngine == null) {
            Trace.e(TAG, "takeLocalSnapshot failed rtcEngine is null");
            return 30005;
        }
        // Any type other than main selects the screen-share source.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        boolean isPreview = (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain && mUserSelf.isVideoPreview);
        isPreview = (NERtcVideoStreamType.kNERtcVideoStreamTypeSub == streamType && mUserSelf.isSubVideoPreview) || isPreview;
        // A running preview is enough for a snapshot even if video has not started.
        if (!isPreview && !videoInfo.isVideoStarted) {
            Trace.e(TAG, "takeLocalSnapshot video not started!");
            return 30005;
        }
        // A local snapshot uses uid 0 and channel 0. A remote snapshot passes the real uid and
        // this channel's id.
        mRtcEngine.takeSnapshot(0, videoInfo.sourceId, (buffer, arg1, arg2, arg3) -> takeLocalSnapshotResult(callback, buffer, arg1, arg2, arg3), 0);
        return 0;
    }

    @Override
    public int takeRemoteSnapshot(long uid, NERtcVideoStreamType streamType, NERtcTakeSnapshotCallback callback) {
        Trace.i(TAG, "takeRemoteSnapshot uid: " + uid + " streamType: " + streamType + " callback: " + callback);
        if (mRtcEngine == null) {
            Trace.e(TAG, "takeRemoteSnapshot failed rtcEngine is null");
            return 30005;
        }
        RtcUserInfo.VideoInfo videoInfo = findVideoInfo(uid, parseVideoTypeFromSourceId(streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default"));
        if (videoInfo == null || !videoInfo.isVideoStarted) {
            Trace.e(TAG, "takeRemoteSnapshot video not started!");
            return 30005;
        }
        mRtcEngine.takeSnapshot(uid, videoInfo.sourceId, (buffer, arg1, arg2, arg3) -> takeRemoteSnapshotResult(callback, buffer, arg1, arg2, arg3), getChannelId());
        return 0;
    }

    @Override
    public String toString() {
        return super.toString() + " , cname: " + mUserSelf.channelName + " , uid: " + mUserSelf.userId
                + " , main: " + isMainChannel();
    }


    public int tryMuteAudioInternal(int sourceType) {
        if (mRtcEngine == null) {
            return 30005;
        }
        int ret = 0;
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, sourceType);
        // The engine is called only to reapply an existing mute. An unmuted source returns 0
        // untouched.
        if (audioInfo.isAudioMuted) {
            ret = mRtcEngine.muteAudio(getChannelId(), sourceType);
            TraceText.logValue("muteAudio , ret : ", ret, TAG);
        }
        return ret;
    }

    @Override
    public int updateChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration configuration) {
        Trace.i(TAG, "updateChannelMediaRelay");
        // configuration must not be null, because it is dereferenced before any check.
        Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> dstChannels = configuration.getDstMediaInfo();
        int ret = 0;
        if (dstChannels.isEmpty()) {
            Trace.e(TAG, "updateChannelMediaRelay error: getDstMediaInfo is empty");
            ret = 30003;
        } else if (mStatus != 3) {
            Trace.e(TAG, "updateChannelMediaRelay error: statue illegal!");
            ret = 30005;
        } else if (mRtcEngine == null) {
            Trace.e(TAG, "updateChannelMediaRelay error: engine is null");
            ret = 30005;
        } else {
            ret = 0;
            for (String key : dstChannels.keySet()) {
                NERtcMediaRelayParam.ChannelMediaRelayInfo relayInfo = dstChannels.get(key);
                // A single null or nameless destination fails the whole call with 30004, and
                // nothing is sent.
                if (relayInfo == null || StringUtils.isEmpty(relayInfo.getChannelName())) {

                    Trace.e(TAG, "startChannelMediaRelay error: cname is empty or null , dst: " + relayInfo);
                    ret = 30004;
                    break;
                }
            }
            if (ret == 0) {
                // Pending relay tasks are cancelled first, so only one update is ever in flight.
                cancelAllRelayTask();
                updateMediaRelayTask = new CancelableTask("updateChannelMediaRelay") {
                    @Override
                    public void action() {
                        // The role is checked again when the task runs, since it can change
                        // between posting and running. In that case 403 is reported and the task
                        // reference is cleared.
                        if (isAudience()) {
                            Trace.w(TAG, "task action , but audience role ");
                            callbackEx(null, 403, CallbackOp.UPDATE_SESSION_MEDIA_RELAY_AVAILABLE);
                            unRegisterSessionInfoCallback();
                            updateMediaRelayTask = null;
                            return;
                        }
                        mRtcEngine.updateChannelMediaRelay(dstChannels);
                    }

                    @Override
                    public void callbackAfterCancel() {
                        APIStatusMark.CallbackAfterCancel.updateChannelMediaRelayCallback( RtcChannelImpl.this, 30001, CallbackOp.UPDATE_SESSION_MEDIA_RELAY_AVAILABLE);
                    }
                };

                addMediaRelayAPIMark = new APIStatusMark(SharedThread.getRoom().getHandler(), APIStatusMark.APIType.UPDATE_CHANNEL_MEDIA_RELAY, updateMediaRelayTask);
                addMediaRelayAPIMark.addPara(configuration);
                addMediaRelayAPIMark.setAPIStatusListener(this);

                boolean roleChange = isRoleChangeIng();
                addMediaRelayAPIMark.timeOutActionDirectly(roleChange);

                // For an audience member, or during a role change, the task is only held by the
                // mark and not posted. The call still returns 0.
                if (isAudience() || roleChange) {
                    Trace.w(TAG, TextBuilder.start("updateChannelMediaRelay waring , role : ").append(mRtcLoginParam.getUserRole())
                            .append(" , is role change: ").append(roleChange).toString());
                } else {
                    addMediaRelayAPIMark.markAction();
                    postOnRoomThread(updateMediaRelayTask);
                }
            }
        }

        // commit api
        HashMap<String, Object> map = new HashMap<>();
        String cnames = "";
        for (String channelName : dstChannels.keySet()) {
            // Names are joined with a trailing space, e.g. "a" and "b" give "a b ".
            cnames = TextConcat.concat(TextConcat.concat(cnames, channelName), " ");
        }
        map.put("cnames", cnames);
        map.put("user_role", mRtcLoginParam.getUserRole());
        map.put("is_change_role", isRoleChangeIng());
        mPluginManager.reportApiEvent("updateChannelMediaRelay", ret, map);
        return ret;
    }

    public void updateConfigParam(RtcConfigParam configParam) {
        boolean needFlip = false;
        NERtcChannel channel = mRtcChannelManager.getVideoChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        // This must be compared before mConfigParam is replaced. Only the channel that owns main
        // video flips its mirror.
        if (configParam.isLocalFrontPreviewMirror != mConfigParam.isLocalFrontPreviewMirror && channel == this) {
            needFlip = true;
        }
        boolean savedPubAudioMain = mConfigParam.isAutoStartMainAudio;
        boolean savedPubAudioAux = mConfigParam.isAutoPublishAudio;
        boolean savedPubVideo = mConfigParam.isAutoStartVideo;
        // The new config is copied, but the auto-start and publish flags from the old config are
        // kept.
        mConfigParam = new RtcConfigParam(configParam);
        // Keep the current auto start / publish flags
        mConfigParam.isAutoStartMainAudio = savedPubAudioMain;
        mConfigParam.isAutoPublishAudio = savedPubAudioAux;
        mConfigParam.isAutoStartVideo = savedPubVideo;

        // The login param takes the refreshed crypto and scenario, so a later join uses them.
        mRtcLoginParam.setEnableCrypto(mConfigParam.enableCrypto);
        mRtcLoginParam.setCryptoType(mConfigParam.cryptoType);
        mRtcLoginParam.setCryptoKey(mConfigParam.cryptoKey);
        mRtcLoginParam.setBusinessScenario(mConfigParam.sdkBusinessScenario);

        if (needFlip) {
            revertLocalVideoMirror(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        }
    }

    @Override
    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, UpdateLiveTaskCallback callback) {
        Trace.i(TAG, "updateLiveStreamTask taskInfo: " + taskInfo + " callback: " + callback);
        int code = 0;
        if (!isValidStatus()) {
            Trace.e(TAG, "updateLiveStreamTask  ERR_INVALID_OPERATION");
            code = 30005;
        } else if (mRtcLoginParam.isP2pMode()) {
            Trace.e(TAG, "updateLiveStreamTask  p2p mode");
            code = 30005;
        } else if (isAudience()) {
            code = 403;
            Trace.e(TAG, "updateLiveStreamTask  role error , current is audience ");
        }
        // The helper is called even on error, and it receives the code instead of this method
        // returning early.
        return LiveTaskHelper.updateLiveStreamTask(getRoomServerUrl(), code, getRoomServerToken(),
                mRtcLoginParam.getRoomID(), taskInfo, callback, mPluginManager, mRtcLoginParam.getSessionId());
    }

    @Override
    public int updatePermissionKey(String key) {
        // Only the first third of the key is logged, e.g. a 30-character key logs 10 characters.
        Trace.i(TAG, TextConcat.concat("updatePermissionKey: ", key == null ? "null" : key.substring(0, key.length() / 3)));
        int ret = 0;
        if (mRtcEngine == null) {
            ret = 30005;
        } else {
            // The key is kept only when an engine exists to receive it.
            this.permissionSecretKey = key;
            ret = mRtcEngine.updatePermissionKey(key, getChannelId());
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("permission_key", key);
        mPluginManager.reportApiEvent("updatePermissionKey", ret, map);
        return ret;
    }

    public class NERtcRendererEvents implements RendererCommon.RendererEvents {

        private final int videoType;
        private final long uid;
        private RtcUserInfo.VideoInfo videoInfo;

        public NERtcRendererEvents(long uid, int videoType) {
            this.uid = uid;
            this.videoType = videoType;
        }

        @Override
        public void onFirstFrameRendered() {
        }


        @Override
        public void onFrameResolutionChanged(int i, int i1, int i2) {
        }


        @Override
        public void onReceivedFps(int value) {
            // The video info is looked up lazily and cached after the first hit. Until it is
            // found, every frame-rate event retries the lookup and drops the value.
            if (videoInfo == null) {
                videoInfo = findVideoInfo(uid, videoType);
            }
            if (this.videoInfo != null) {
                this.videoInfo.toRenderFps = value;
            }
        }

        @Override
        public void onRendererFps(int value) {
            if (videoInfo == null) {
                videoInfo = findVideoInfo(uid, videoType);
            }
            if (this.videoInfo != null) {
                this.videoInfo.renderFps = value;
            }
        }
    }

    public class ReconnectRunnable extends CancelableTask {

        private int reconnectReason;

        public ReconnectRunnable(String action, int reason) {
            super(action);
            reconnectReason = reason;
        }

        @Override
        public void action() {
            if (mRtcEngine == null) {
                Trace.w(TAG, "ReconnectRunnable but mRtcEngine is null ");
                return;
            }
            // The app hears onReconnectingStart only when not already in status 5. The main
            // callback takes precedence over the channel callback.
            if (mStatus != 5) {
                NERtcCallbackEx callbackEx = getMainCallbackEx();
                if (callbackEx != null) {
                    Trace.i(TAG, "start reconnect call onReconnectingStart to app");
                    callbackEx.onReconnectingStart();
                } else if (mChannelCallback != null) {
                    Trace.i(TAG, TextBuilder.start("start reconnect call onReconnectingStart to app cid: ")
                            .append(getChannelId()).append(" uid: ").append(mUserSelf.userId).toString());
                    mChannelCallback.onReconnectingStart(getChannelId(), mUserSelf.userId);
                }
            }

            // This captures the index before updateServerParam can move tryServerIndex, so the log
            // shows both the index used and the next one.
            int savedAlreadyTryIndex = tryServerIndex;
            updateServerParam(false);

            // State is checked again after updateServerParam and right before the rejoin. Status 4
            // or 1, a cleared engine, or cancellation all abort without touching tryCount.
            if (mStatus == 4 || (mStatus == 1) || mRtcEngine == null) {
                Trace.w(TAG, TextBuilder.start("almost to join or switch , but stats is :").append(mStatus).toString());
                return;
            } else if (isCanceled()) {
                Trace.w(TAG, "almost to join or switch , but task canceled ");
                return;
            }

            // Status is set to 5 before joinRoomInternal runs, so a later run of this task skips
            // onReconnectingStart. rejoinReason records why this attempt was made.
            mStatus = 5;
            rejoinReason = reconnectReason;
            int ret = joinRoomInternal();
            // Speakerphone state is reapplied after every join attempt, even a failed one. Engine
            // config is reset only on success.
            mRtcEngine.setSpeakerphoneOn(GlobalRef.isSpeakerphoneOn);

            if (ret == 0 && mMainChannelObserver != null) {
                mMainChannelObserver.resetEngineConfig();
            }
            Trace.i(TAG, TextBuilder.start("ReconnectRunnable  , use ping first: ").append(!mSucceedPingMap.isEmpty())
                    .append("  , use index : ").append(savedAlreadyTryIndex).append(" , next index: ").append(tryServerIndex)
                    .append(", count: ").append(tryCount).append(" , ret : ").append(ret)
                    .append(" , reason : ").append(rejoinReason).toString());
            // A failed join leads to disconnect 30015 only once the server retries are used up.
            // Otherwise a later attempt can try the next server.
            if (ret != 0) {
                if (isServerRetryUseUp()) {
                    callOnDisconnect(30015);
                }
            }
            // Every attempt that reaches joinRoomInternal is counted, whether it succeeded or
            // failed.
            tryCount++;
        }
    }
}
