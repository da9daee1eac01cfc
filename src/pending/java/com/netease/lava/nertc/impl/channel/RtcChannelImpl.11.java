package com.netease.lava.nertc.impl.channel;

import android.os.SystemClock;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.base.encrypt.MD5;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.SwitchChannelEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.HardwareVideoEncoder;

public class RtcChannelImpl extends NERtcChannel implements
        ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver,
        VideoViewActionListener, APIStatusMark.APIStatusListener {

    String TAG = "RtcChannelImpl";

    /**
     * volatile because the switch task reads and writes it on the room thread.
     */
    volatile int mStatus = 1;

    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    ILavaRtcEngine mRtcEngine;
    private final PluginManager mPluginManager;
    private final RtcChannelManager mRtcChannelManager;

    private String permissionSecretKey;
    private RtcConfigParam mConfigParam;

    private boolean mFrontCamera = true;

    private volatile boolean mASLEnable;

    private RtcCameraParam mCameraParam;

    /**
     * null means no per-call override, so the configured auto-subscribe flag applies.
     */
    private Boolean mAutoSubscribeAllAudio = null;

    private long mCallJoinTimeMs;

    private CancelableTask switchChannelTask;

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

    RTCLoginParam mRtcLoginParam = new RTCLoginParam();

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
}
