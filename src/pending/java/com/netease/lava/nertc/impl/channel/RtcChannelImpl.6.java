package com.netease.lava.nertc.impl.channel;

import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCPublishMediaInfo;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.api.model.RTCUserInfo;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.SharedThread;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import tasks.ConnectStateTask;
import tasks.ErrorTask;
import tasks.WarningTask;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback,
        LastmileProbeStateObserver, VideoViewActionListener, APIStatusMark.APIStatusListener {

    private volatile APIStatusMark addMediaRelayAPIMark;
    private volatile int mCallbackStatus;
    String TAG = "RtcChannelImpl";
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    ILavaRtcEngine mRtcEngine;

    private final PluginManager mPluginManager;

    NERtcChannelCallback mChannelCallback;
    private NERtcCallback mMainCallback;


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

}
