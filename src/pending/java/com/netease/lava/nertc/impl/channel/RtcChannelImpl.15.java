package com.netease.lava.nertc.impl.channel;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioLevelInfo;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.api.model.RtcPreDecodeFrameInfo;
import com.netease.lava.api.model.stats.RTCEngineSendBweStats;
import com.netease.lava.api.model.stats.RTCEngineSystemStats;
import com.netease.lava.api.model.stats.RTCEngineVideoRecvStats;
import com.netease.lava.api.model.stats.RTCEngineVideoSendStats;
import com.netease.lava.api.model.stats.RTCNetworkStatus;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.live.LiveTaskHelper;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.CallbackEvent;
import com.netease.lava.nertc.reporter.custom.UserCustomEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.reporter.stats.StatsChangeEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.predecoder.NERtcPreDecodeFrameInfo;
import com.netease.lava.nertc.sdk.predecoder.NERtcPreDecodeObserver;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoCodecType;
import com.netease.lava.nertc.sdk.video.NERtcVideoEncoderQosObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import java.util.HashMap;
import java.util.Map;

import signal.SignalRestartTask;

import stats.SystemStatsTask;

import netquality.NetworkQualityTask;

import uicallback.AudioVolumeIndicationTask;
import uicallback.UserAudioUnMuteTask;
import channelevent.UserStreamEventTask;
import channelevent.UserRoleChangedTask;
import channelevent.VirtualBackgroundTask;

/**
 * Channel implementation that receives engine and stats callbacks. Most callbacks log, then post
 * their work to the UI thread through postOnUI or mUIHandler.
 */
public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener,
        APIStatusMark.APIStatusListener {
    String TAG = "RtcChannelImpl";

    /**
     * 1 is the state after release. Any other value means releaseInternal still has to leave the
     * room.
     */
    volatile int mStatus = 1; // 当前状态
    private volatile int oldRole = -1;

    private volatile APIStatusMark addMediaRelayAPIMark;
    private volatile APIStatusMark changeRoleAPIMark;

    RtcConfig rtcConfig;

    RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    private final Handler mUIHandler;
    private NERtcCallback mMainCallback;
    NERtcChannelCallback mChannelCallback;

    private final PluginManager mPluginManager;
    private final RtcChannelManager mRtcChannelManager;
    ILavaRtcEngine mRtcEngine;

    private RtcConfigParam mConfigParam;

    private String mMediaServer;
    private volatile int mPingAddressId;

    private boolean mFrontCamera = true;
    public HashMap<String, RTCUrlParam> mSucceedPingMap = new HashMap<>();
    public HashMap<String, RTCUrlParam> mFailPingMap = new HashMap<>();

    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    private final Map<NERtcVideoStreamType, RtcUserInfo.CoverInfo> reCoverInfo = new HashMap<>();

    private volatile NERtcVideoEncoderQosObserver videoEncoderQosObserver;

    /**
     * The parameters are stored as they come: the network type becomes netSignalStrength.
     */
    public void onNetworkCapabilitiesChanged(int netWorkType, int netWorkLinkDownBandwidthKps, int netWorkLinkUpBandwidthKps) {
        netSignalStrength = netWorkType;
        netLinkDownBandwidthKbps = netWorkLinkDownBandwidthKps;
        netUpBandwidthKbps = netWorkLinkUpBandwidthKps;
    }

    /**
     * MIN_VALUE and -1 mean no network capability update has arrived yet. Both bandwidths are in
     * kbps.
     */
    private int netSignalStrength = Integer.MIN_VALUE;
    private int netLinkDownBandwidthKbps = -1; // kbps
    private int netUpBandwidthKbps = -1; //kbps

    // SDK统计接口实时回调的最新数据。
    private StatisticBean mStatisticCur;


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

    private volatile NERtcPreDecodeObserver preDecodeObserver;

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
}
