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

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener, APIStatusMark.APIStatusListener {

    private final NERtcServerAddresses mServerAddress;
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
    private StatisticBean mStatisticCur;

    String TAG = "RtcChannelImpl";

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
    private volatile APIStatusMark addMediaRelayAPIMark;

    private int JOIN3_WITH_VIDEO_PUB = 4;
    private boolean mLocalVideoStartedByJoin3 = false;

    private volatile int oldRole = -1;

    private String mMediaServer;
    private boolean mUserLeaveOnP2P = false;

    private volatile NERtcVideoEncoderQosObserver videoEncoderQosObserver;

    private LastmileProbeConfig mLastmileProbeConfig;
    private LastmileProbeStateObserver mLastmileProbeChannelObserver;
    private volatile int mLastmileProbeReportStatus = LASTMILE_REPORT_STATUS_NONE;
    private static final int LASTMILE_REPORT_STATUS_NONE = 1;
    private static final int LASTMILE_REPORT_STATUS_QUALITY = 2;
    private static final int LASTMILE_REPORT_STATUS_RESULT = 3;
    private final NERtcNetworkProxy mNetworkProxy = null;

    private ArrayList<LoginEvent.LoginFailedInfo> loginFailedInfoList = new ArrayList<>(4);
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
    public ArrayList<RTCUrlParam> allSignalServerList = new ArrayList<>();
    public ArrayList<String> mJoinFailedList = new ArrayList<>();
    public HashMap<String, RTCUrlParam> mSucceedPingMap = new HashMap<>();
    public HashMap<String, RTCUrlParam> mFailPingMap = new HashMap<>();
    private volatile int mPingAddressId;
    private long mCallJoinTimeMs;

    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    private final Map<NERtcVideoStreamType, RtcUserInfo.CoverInfo> reCoverInfo = new HashMap<>();

    /**
     * null means the value was never set, as distinct from an explicit true or false.
     */
    private Boolean mAutoSubscribeAllAudio = null;

    private RtcCameraParam mCameraParam;
    private int mCameraType = 1;
    private boolean mFrontCamera = true;

    private volatile long mNativeRtcChannel = 0L;

    private boolean mIsAudioBanned = false;
    private boolean mIsVideoBanned = false;

    private volatile boolean mEnableLoopbackAudio = false;

    private volatile boolean mASLEnable;
    private boolean qosConfigTurnOnASL;

    private int netSignalStrength = Integer.MIN_VALUE;
    private int netLinkDownBandwidthKbps = -1;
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
}
