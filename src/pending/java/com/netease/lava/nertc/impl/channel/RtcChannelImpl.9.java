package com.netease.lava.nertc.impl.channel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.projection.MediaProjection;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.reporter.channel.ReLoginEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.NV21ToBitmap;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.HardwareVideoEncoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCStatsReportCallback,
        LastmileProbeStateObserver, VideoViewActionListener, APIStatusMark.APIStatusListener {

    String TAG = "RtcChannelImpl";

    ILavaRtcEngine mRtcEngine;

    private final RtcChannelManager mRtcChannelManager;
    private final PluginManager mPluginManager;

    /**
     * Read from delayed tasks on the room thread as well as from callers. It starts at 1.
     */
    volatile int mStatus = 1;

    private RtcConfigParam mConfigParam; //整个房间的参数
    private RtcCameraParam mCameraParam;

    private ArrayList<LoginEvent.LoginFailedInfo> loginFailedInfoList = new ArrayList<>(4);
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    private String mMediaServer;
    private int serverType = 0;
    volatile int rejoinReason;

    private boolean mFrontCamera = true;

    // 当前会议的所有初始申请的地址
    public ArrayList<RTCUrlParam> allSignalServerList = new ArrayList<>();

    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    private final ArrayList<CancelableTask> switchLoginIPTasks = new ArrayList<>();
    long rejoinStartTimeMs;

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
}
