package com.netease.lava.nertc.impl.channel;

import android.os.Handler;
import android.os.SystemClock;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCPublishMediaInfo;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.api.model.RTCUserInfo;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.SharedThread;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.proxy.CloudProxyParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.video.render.ILavaVideoRender;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCStatsReportCallback,
        LastmileProbeStateObserver,
        VideoViewActionListener,
        APIStatusMark.APIStatusListener {
    String TAG = "RtcChannelImpl";
    final private NERtcServerAddresses mServerAddress;
    private String permissionSecretKey;
    ILavaRtcEngine mRtcEngine;
    private int serverType = 0;
    private volatile int mPingAddressId;
    NERtcChannelCallback mChannelCallback;
    private final Handler mUIHandler;
    private final RtcChannelManager mRtcChannelManager;
    private final
    PluginManager mPluginManager;
    volatile int rejoinReason;
    long rejoinStartTimeMs;
    private MainChannelObserver mMainChannelObserver;
    private boolean mLocalVideoStartedByJoin3 = false;
    private int JOIN3_WITH_VIDEO_PUB = 4;
    public ArrayList<String> mJoinFailedList = new ArrayList<>();
    private ArrayList<LoginEvent.LoginFailedInfo> loginFailedInfoList = new ArrayList<>(4);
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private CloudProxyParser mCloudProxyParser;
    private String mMediaServer;
    public HashMap<String, RTCUrlParam> mSucceedPingMap = new HashMap<>();
    public HashMap<String, RTCUrlParam> mFailPingMap = new HashMap<>();
    volatile int mStatus = 1;
    private long getChannelInfoCostTimeMs;
    private RtcCameraParam mCameraParam;
    private RTCRecordParam mRecordParam;
    private int mCameraType = 1;
    private boolean mFrontCamera = true;
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    private volatile boolean mEnableLoopbackAudio = false;
    private RtcConfigParam mConfigParam;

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
}
