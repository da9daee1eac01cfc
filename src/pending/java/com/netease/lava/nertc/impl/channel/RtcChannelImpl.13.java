package com.netease.lava.nertc.impl.channel;

import tasks.LeaveCallbackTask;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCRenderFpsInfo;
import com.netease.lava.api.model.RTCStatsMiscellaneousInfo;
import com.netease.lava.api.model.RTCStatsReportCommonInfo;
import com.netease.lava.api.model.RTCVirtualBackgroundSource;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.Config;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.ChannelRequest;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcLogTrace;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver,
        VideoViewActionListener, APIStatusMark.APIStatusListener {

    /**
     * 和rtc timeout 相关 考虑到成员变量可能有多线程访问，需要使用volatile
     */
    private volatile APIStatusMark addMediaRelayAPIMark;
    private volatile APIStatusMark changeRoleAPIMark;
    /**
     * asl开关
     */
    private volatile boolean mASLEnable;
    private volatile int mCallbackStatus;
    private RtcCameraParam mCameraParam;
    private String mCurrentSessionId;
    RtcConfig rtcConfig;
    String TAG = "RtcChannelImpl";
    /**
     * 1 is idle. It is also the value the channel returns to after a leave that fails.
     */
    volatile int mStatus = 1;
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private boolean mFrontCamera = true;
    private RTCAudioProcessingParam mCompatAPMParams = null;
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    /**
     * 是否开启录音，注意不要和 enableLocalAudioInternal 的 mute 操作混淆
     */
    private volatile boolean mEnableLoopbackAudio = false;
    /**
     * 网络信号强度与带宽，未获取时保持初始值
     */
    private int netSignalStrength = Integer.MIN_VALUE;
    private int netLinkDownBandwidthKbps = -1;
    private int netUpBandwidthKbps = -1;
    private final NERtcServerAddresses mServerAddress;
    /**
     * 媒体相关/engine
     */
    ILavaRtcEngine mRtcEngine;
    private final RtcChannelManager mRtcChannelManager;
    private RtcConfigParam mConfigParam;
    private final PluginManager mPluginManager;
    private final ApiCounter mApiCounter;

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
}
