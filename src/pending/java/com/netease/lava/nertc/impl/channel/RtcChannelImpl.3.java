package com.netease.lava.nertc.impl.channel;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.api.model.stats.RTCNetworkStatus;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.base.encrypt.MD5;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.video.render.ILavaVideoRender;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener, APIStatusMark.APIStatusListener {

    String TAG = "RtcChannelImpl";
    ILavaRtcEngine mRtcEngine;
    private String mMediaServer;
    private final PluginManager mPluginManager;
    private final RtcChannelManager mRtcChannelManager;
    private RtcConfigParam mConfigParam;
    private NERtcCallback mMainCallback;
    NERtcChannelCallback mChannelCallback;
    /**
     * Status as used here: 1 is not joined, 2 is joining, and 4 is leaving.
     */
    volatile int mStatus = 1;
    private String mCurrentSessionId;

    /**
     * -1 means no earlier role has been recorded; it is reset on every join.
     */
    private volatile int oldRole = -1;
    // 是否是P2P时，自己主动离开房间
    private boolean mUserLeaveOnP2P = false;
    RtcConfig rtcConfig;
    private ArrayList<LoginEvent.LoginFailedInfo> loginFailedInfoList = new ArrayList<>(4);

    private CancelableTask joinChannelTask;

    private volatile APIStatusMark changeRoleAPIMark;
    // 连接服务器参数
    int tryServerIndex = 0;
    int tryCount = 0;
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private String permissionSecretKey;
    private boolean qosConfigTurnOnASL;
    private volatile boolean mASLEnable;
    private boolean useQuickConfig = true;
    // 当前用户信息
    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    // 媒体流转发
    private volatile APIStatusMark addMediaRelayAPIMark;


    private long mCallJoinTimeMs;
    long rejoinStartTimeMs;
    private long getChannelInfoCostTimeMs;

    private final Map<NERtcVideoStreamType, RtcUserInfo.CoverInfo> reCoverInfo = new HashMap<>();
    private boolean enableMainVideoBeforeJoin = false;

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

}
