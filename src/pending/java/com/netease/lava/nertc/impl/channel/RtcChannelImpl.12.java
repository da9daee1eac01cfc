package com.netease.lava.nertc.impl.channel;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.live.LiveTaskHelper;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.proxy.CloudProxyParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.video.VideoViewActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener, APIStatusMark.APIStatusListener {
    String TAG = "RtcChannelImpl";
    ILavaRtcEngine mRtcEngine;
    volatile int mStatus = 1;

    private final PluginManager mPluginManager;
    private final RtcChannelManager mRtcChannelManager;

    private final NERtcServerAddresses mServerAddress;

    private volatile boolean mASLEnable;
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    RtcConfig rtcConfig;
    private RtcConfigParam mConfigParam;
    private NERtcCallback mMainCallback;
    NERtcChannelCallback mChannelCallback;

    /**
     * Next start position in allSignalServerList for the fallback walk; it may exceed the list
     * size, which means all entries have been tried once.
     */
    int tryServerIndex = 0;
    private CloudProxyParser mCloudProxyParser;
    private String mMediaServer;
    private int serverType = 0;

    private boolean useQuickConfig = true;

    public ArrayList<RTCUrlParam> allSignalServerList = new ArrayList<>();
    public ArrayList<String> mJoinFailedList = new ArrayList<>();
    /**
     * Keyed by server URL; an entry is removed when picked or when its server fails to join.
     */
    public HashMap<String, RTCUrlParam> mSucceedPingMap = new HashMap<>();

    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    private volatile APIStatusMark addMediaRelayAPIMark;
    private volatile APIStatusMark changeRoleAPIMark;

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
}
