package com.netease.lava.nertc.impl.channel;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.SharedThread;
import com.netease.lava.nertc.impl.live.LiveTaskHelper;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.RendererCommon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import text.TextBuilder;
import textutil.TextConcat;
import textutil.TraceText;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        VideoViewActionListener, ILavaRTCStatsReportCallback, LastmileProbeStateObserver,
        APIStatusMark.APIStatusListener {

    NERtcChannelCallback mChannelCallback;
    String TAG = "RtcChannelImpl";
    volatile int mStatus = 1;
    volatile int rejoinReason;

    ILavaRtcEngine mRtcEngine;
    private RtcConfigParam mConfigParam;

    private MainChannelObserver mMainChannelObserver;
    private final PluginManager mPluginManager;
    int tryServerIndex = 0;
    int tryCount = 0;
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private final RtcChannelManager mRtcChannelManager;

    private boolean mFrontCamera = true;

    public ArrayList<RTCMediaRelayParam> mMediaRelayInfo = new ArrayList<>();
    public HashMap<String, RTCUrlParam> mSucceedPingMap = new HashMap<>();

    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    private CancelableTask updateMediaRelayTask;
    private volatile APIStatusMark addMediaRelayAPIMark;
    private String permissionSecretKey;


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
