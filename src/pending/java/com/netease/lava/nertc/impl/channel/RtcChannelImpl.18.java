package com.netease.lava.nertc.impl.channel;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.SystemClock;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.device.AudioErrorCodeEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import java.util.HashMap;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener, APIStatusMark.APIStatusListener {

    String TAG = "RtcChannelImpl";
    ILavaRtcEngine mRtcEngine;

    private volatile boolean mASLEnable;

    private long mCallJoinTimeMs;

    private final RtcChannelManager mRtcChannelManager;

    volatile int mStatus = 1;

    private volatile int mLastmileProbeReportStatus = 1;

    private RtcCameraParam mCameraParam;

    private final PluginManager mPluginManager;

    private volatile int oldRole = -1;

    private boolean mUserLeaveOnP2P = false;

    private LastmileProbeConfig mLastmileProbeConfig;

    RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    private Boolean mAutoSubscribeAllAudio = null;

    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    public int startLastmileProbeTest(LastmileProbeConfig config) {
        Trace.i(TAG, "startLastmileProbeTest , " + config);
        // A null config falls back to defaults, so the bitrate checks and the report below always
        // have a config to read.
        mLastmileProbeConfig = config != null ? config : new LastmileProbeConfig();
        boolean noProbe = !mLastmileProbeConfig.probeUplink && !mLastmileProbeConfig.probeDownlink;
        // Both expected bitrates must lie in 100000..5000000 inclusive; 100000 passes, 99999 or
        // 5000001 in either direction fails with 30003.
        boolean inVail = mLastmileProbeConfig.expectedUplinkBitrate < 100000 || mLastmileProbeConfig.expectedUplinkBitrate > 5000000 ||
                mLastmileProbeConfig.expectedDownlinkBitrate < 100000 || mLastmileProbeConfig.expectedDownlinkBitrate > 5000000;
        int ret = 0;
        // The order of these checks fixes which code is returned when several fail. The
        // invalid-bitrate and already-testing branches return without calling
        // onLastmileProbeFailed, unlike the others.
        if (mRtcChannelManager.getLastmileProbeChannel() == null) {
            Trace.e(TAG, "startLastmileProbeTest: statue illegal, probe Channel not init !");
            onLastmileProbeFailed();
            ret = 30005;
        } else if (noProbe) {
            Trace.e(TAG, "startLastmileProbeTest error: not need to start lastmile probe test !");
            onLastmileProbeFailed();
            ret = 30003;
        } else if (inVail) {
            Trace.e(TAG, "startLastmileProbeTest: invalid parameters!");
            ret = 30003;
        } else if (isLastmileProbeTesting()) {
            Trace.e(TAG, "startLastmileProbeTest error: statue illegal, already started !");
            ret = 30005;
        } else if (mStatus != 1) {
            Trace.e(TAG, "startLastmileProbeTest error: statue illegal, already started !");
            onLastmileProbeFailed();
            ret = 30005;
        } else if (mRtcEngine == null) {
            Trace.e(TAG, "startLastmileProbeTest error: engine is null");
            onLastmileProbeFailed();
            ret = 30005;
        } else if (mRtcChannelManager.getMainChannel().isJoined()) {
            Trace.e(TAG, "startLastmileProbeTest error: not support last-mile probe test after joined");
            onLastmileProbeFailed();
            ret = 30005;
        } else {
            clearReconnectRunnable();
            // Status 2 marks the probe as running; stopLastmileProbeTest relies on it to treat an
            // engine code of 30101 as success.
            mStatus = 2;
            oldRole = -1;
            mUserLeaveOnP2P = false;
            mCallJoinTimeMs = SystemClock.elapsedRealtime();
            probeChannelImpl("", "", mUserSelf.userId);
        }
        // The API event is reported on every path, failures included, with the config actually
        // used.
        HashMap<String, Object> params = new HashMap<>();
        params.put("probeUplink", mLastmileProbeConfig.probeUplink);
        params.put("probeDownlink", mLastmileProbeConfig.probeDownlink);
        params.put("expectedUplinkBitrate", mLastmileProbeConfig.expectedUplinkBitrate);
        params.put("expectedDownlinkBitrate", mLastmileProbeConfig.expectedDownlinkBitrate);
        mPluginManager.reportApiEvent("startLastmileProbeTest", ret, params);
        return ret;
    }

    public int startLocalAudioInternal(int avStatType, boolean asyncResult, String caller) {
        // This returns a raw -1 when there is no engine, not 30005 as the public methods do.
        if (mRtcEngine == null) return -1;
        if (isAudience()) {
            Trace.w(TAG, "startLocalAudioInternal err because is audience");
            return 403;
        }
        int res = mRtcEngine.startAudio(getChannelId(), avStatType, 3, asyncResult);
        if (res != 0) {
            Trace.e(TAG, "startLocalAudio failed , ret : " + res);
        }
        // The audio record flag is refreshed only for the main audio type (0) and only when the
        // engine call succeeded.
        if (avStatType == 0 && res == 0) {
            updateAudioRecordFlag();
        }
        // An engine result of -11 is raised as error 40000 (no permission), both as a report event
        // and through onError.
        if (res == -11) {
            mPluginManager.reportEvent(new AudioErrorCodeEvent(40000, "start audio but no permission"));
            onError(40000, false);
        }
        String extra = "ret: " + res + " , reason: " + caller;
        // The function event is committed whatever the result, with the result and caller in its
        // extra text.
        FunctionEvent.commit(avStatType == 0
                        ? FunctionEvent.FUNCTION_AUDIO
                        : FunctionEvent.FUNCTION_PUB_SUB_AUDIO,
                true, extra, mPluginManager);
        return res;
    }

    public int startLoopBackAudioInternal(Intent audioIntent, MediaProjection.Callback callback) {
        Trace.i(TAG, "StartLoopBackAudioInternal");
        // The engine check runs before the intent check, so a missing engine wins over a null
        // intent.
        if (mRtcEngine == null) {
            Trace.e(TAG, "startLoopBackAudio failed rtcEngine is null");
            return 30005;
        }
        if (audioIntent == null) return 30003;
        if (isAudience()) {
            Trace.w(TAG, "startLoopBackAudio cancel because is audience");
            return 403;
        }
        int res = mRtcEngine.startLoopBackAudio(audioIntent, callback, getChannelId());
        // This runs whether or not the engine call succeeded.
        tryMuteAudioInternal(0);
        return engineCodeToRtcCode(res);
    }

    @Override
    public int startScreenCapture(NERtcScreenConfig profile, Intent data, MediaProjection.Callback callback) {
        Trace.i(TAG, "startScreenCapture profile: " + profile + " intent: " + data + " callback: " + callback
                + " current Role: " + mRtcLoginParam.getUserRole());
        // 30005 stays the result on every refusal path below.
        int ret = 30005;
        if (mRtcEngine == null) {
            Trace.e(TAG, "startScreenCapture sdk uninitialized");
        } else if (mRtcChannelManager.getVideoChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeSub) != null) {
            Trace.e(TAG, "startScreenCapture failed, because sub video channel is occupied.");
        } else {
            RtcChannelImpl screenChannel = mRtcChannelManager.getScreenChannel();
            // Only one channel may own screen capture; another channel holding it blocks this one.
            if (screenChannel != null && screenChannel != this) {
                Trace.i(TAG, "startScreenCapture failed, role : " + mRtcLoginParam.getUserRole() + " channelName: "
                        + mUserSelf.channelName + " , because "
                        + screenChannel.getChannelName() + " has startScreenCapture");
            } else {
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
                if (videoInfo.isVideoStarted) {
                    Trace.w(TAG, "startScreenCapture cancel because has already startScreenCapture or sub video channel");
                } else {
                    checkVideoEncodeConfig(profile);
                    // During status 5, or when the role is not 0, capture is not started. The
                    // intent, callback and config are kept on the video info and 0 is returned.
                    if (mStatus == 5 || mRtcLoginParam.getUserRole() != 0) {
                        Trace.w(TAG, "startScreenCapture but is fail over so cache it!");
                        videoInfo.isVideoStarted = true;
                        videoInfo.screenIntent = data;
                        videoInfo.screenCallback = callback;
                        videoInfo.screenConfig = profile;
                        ret = 0;
                    } else {
                        ret = startLocalScreenInternal(profile, data, callback, "startScreenCapture");
                        ret = engineCodeToRtcCode(ret);
                    }
                    // This runs after both the cached and the started path.
                    tryMuteVideoInternal(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                }
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("screenProfile", profile.videoProfile);
        mPluginManager.reportApiEvent("startScreenCapture", ret, params);
        return ret;
    }

    public int startVideoPreview() {
        Trace.i(TAG, "startVideoPreview");
        NERtcVideoStreamType videoType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int result = startVideoPreviewInner(videoType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(videoType));
        mPluginManager.reportApiEvent("startVideoPreview", result, params);
        return result;
    }

    public int startVideoPreview(NERtcVideoStreamType type) {
        Trace.i(TAG, "startVideoPreview(streamType) : " + type.name());
        int result = startVideoPreviewInner(type);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(type));
        mPluginManager.reportApiEvent("startVideoPreview", result, params);
        return result;
    }

    public int stopAudioRecording() {
        Trace.i(TAG, "stopAudioRecording ");
        int result = 30005;
        if (isValidStatus()) {
            result = engineCodeToRtcCode(mRtcEngine.stopAudioRecording());
        }
        mPluginManager.reportApiEvent("stopAudioRecording", result);
        return result;
    }

    @Override
    public int stopChannelMediaRelay() {
        Trace.i(TAG, "stopChannelMediaRelay");
        int ret;
        // Relay can only be stopped while the channel is in status 3.
        if (mStatus != 3) { //当前没有跨房间转发
            ret = 30101;
            Trace.e(TAG, "stopChannelMediaRelay error: statue illegal!");
            mPluginManager.reportApiEvent("stopChannelMediaRelay", 30110, null);
        } else {
            // Local relay tasks and info are cleared before asking the engine, so they are gone
            // even if the engine call fails. The API mark is also completed on failure.
            cancelAllRelayTask();
            clearMediaRelayInfo();
            int result = mRtcEngine.stopMediaRelay(getChannelId());
            ret = engineCodeToRtcCode(result);
            if (ret != 0) {
                Trace.e(TAG, "stopChannelMediaRelay failed: " + ret);
            }
            mediaRelayApiMarkDone();
        }
        mPluginManager.reportApiEvent("stopChannelMediaRelay", ret, null);
        return ret;
    }

    public int stopLastmileProbeTest() {
        Trace.i(TAG, "stopLastmileProbeTest");
        // The report status is reset on every call, even when nothing is stopped.
        mLastmileProbeReportStatus = 1;
        int rtcResult = 0;
        int ret = 30005;
        boolean isExitScreenST = false;
        if (mRtcEngine == null) {
            Trace.e(TAG, "stopLastmileProbeTest failed rtcEngine is null");
        } else if (isLastmileProbeTesting()) {
            clearScreenChannelInManager();
            cancelAllCancelableTask();
            mCameraParam = null;
            // This must be read before mStatus is changed below.
            isExitScreenST = mStatus == 2 || mStatus == 6;
            // When the status is already 1 the engine is not called and rtcResult stays 0, so the
            // call succeeds.
            if (mStatus != 1) {
                mStatus = 4;
                Trace.i(TAG, "stopLastmileProbeTest call mRtcEngine.stopProbe");
                rtcResult = mRtcEngine.stopProbe(getChannelId());
                if (rtcResult != 0) {
                    // On engine failure the status goes back to idle and an inner-error probe
                    // result is posted to the UI thread. The main channel is used if the probe
                    // channel is gone by then.
                    mStatus = 1;
                    postOnUI(() -> {
                        ProbeResult probeResult = new ProbeResult();
                        probeResult.result = ERROR_LASTMILE_PROBE_INNER_RESULT;
                        if (mRtcChannelManager.getLastmileProbeChannel() != null)
                            mRtcChannelManager.getLastmileProbeChannel().probeResultNotify(probeResult);
                        else {
                            mRtcChannelManager.getMainChannel().onLastmileProbeFinished(ERROR_LASTMILE_PROBE_INNER_RESULT);
                        }
                        if (mPluginManager != null) {
                            mPluginManager.onLastmileProbeResultNotify(probeResult);
                        }
                    });
                }
                Trace.i(TAG, "stopLastmileProbeTest call mRtcEngine.stopProbe return: " + rtcResult);
            }
            HardwareVideoEncoder.setScreenCast(false);
            ret = engineCodeToRtcCode(rtcResult);
        }

        // While a probe was running (status 2 or 6), an engine code of 30101 counts as success.
        if (isExitScreenST && ret == 30101) {
            ret = 0;
        }
        mPluginManager.reportApiEvent("stopLastmileProbeTest", ret);

        return ret;
    }

    public int stopLocalAudioInternal(int avStatType, String caller) {
        // Unlike the start path, there is no audience check here; an absent engine gives a raw -1.
        if (mRtcEngine == null) return -1;
        int res = mRtcEngine.stopAudio(getChannelId(), avStatType, 3);
        if (avStatType == 0 && res == 0) {
            updateAudioRecordFlag();
        }
        String extra = "ret: " + res + " , reason: " + caller;
        FunctionEvent.commit(avStatType == 0
                        ? FunctionEvent.FUNCTION_AUDIO
                        : FunctionEvent.FUNCTION_PUB_SUB_AUDIO,
                false, extra, mPluginManager);
        return res;
    }

    public int stopLoopBackAudioInternal() {
        if (mRtcEngine == null) {
            Trace.e(TAG, "stopLoopBackAudio failed rtcEngine is null");
            return 30005;
        }
        // The engine code is returned as is, without engineCodeToRtcCode.
        int res = mRtcEngine.stopLoopBackAudio(getChannelId(), true);
        return res;
    }

    @Override
    public void stopScreenCapture() {
        Trace.i(TAG, "stopScreenCapture");
        int ret;
        RtcChannelImpl screenChannel = mRtcChannelManager.getScreenChannel();
        // Only the channel that owns screen capture may stop it. The result is reported but not
        // returned.
        if (screenChannel != null && screenChannel != this) {
            Trace.i(TAG, "stopScreenCapture failed, role : " + mRtcLoginParam.getUserRole() + " channelName: "
                    + mUserSelf.channelName + " , because "
                    + screenChannel.getChannelName() + " has startScreenCapture");
            ret = 30005;
        } else {
            ret = stopLocalScreen();
        }
        mPluginManager.reportApiEvent("stopScreenCapture", ret, null);
    }

    /**
     * 通知结束视频流预览
     */
    public int stopVideoPreview() {
        Trace.i(TAG, "stopVideoPreview");
        NERtcVideoStreamType videoType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int result = stopVideoPreviewInner(videoType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(videoType));
        mPluginManager.reportApiEvent("stopVideoPreview", result, params);
        return result;
    }

    public int stopVideoPreview(NERtcVideoStreamType type) {
        Trace.i(TAG, "stopViewPreview(streamType) : " + type.name());
        int result = stopVideoPreviewInner(type);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(type));
        mPluginManager.reportApiEvent("stopVideoPreview", result, params);
        return result;
    }

    /**
     * 订阅所有音频流
     */
    @Override
    public int subscribeAllRemoteAudioStreams(boolean subscribe) {
        Trace.i(TAG, "subscribeAllRemoteAudioStream subscribe: " + subscribe);
        int ret = 0;
        // The choice is stored before applying it, so it is kept even when no user is present yet.
        mAutoSubscribeAllAudio = subscribe;
        if (mASLEnable) {
            ret = tryEnableAslStream(subscribe);
        } else {
            // ret ends as the result of the last user handled; with no users it stays 0.
            for (int i = 0; i < mUserSparseArray.size(); i++) {
                RtcUserInfo userInfoTemp = mUserSparseArray.valueAt(i);
                // Null entries are skipped, not removed.
                if (userInfoTemp == null) {
                    Trace.w(TAG, "subscribeAllRemoteAudioStream " + ", but user be removed , i : " + i);
                    continue;
                }
                ret = subscribeSingleUserAllAudio(userInfoTemp, subscribe, true, true);
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeAllRemoteAudioStreams", ret, params);
        return ret;
    }

    @Override
    public int subscribeRemoteAudioStream(long userId, boolean subscribe) {
        Trace.i(TAG, "subscribeRemoteAudioStream uid: " + userId + " subscribe: " + subscribe);
        int ret = subscribeRemoteAudioStreamInternal(userId, 0, subscribe);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeRemoteAudioStream", ret, params);
        return ret;
    }

    @Override
    public int subscribeRemoteSubStreamAudio(long userId, boolean subscribe) {
        Trace.i(TAG, "subscribeRemoteSubStreamAudio uid: " + userId + " subscribe: " + subscribe);
        int ret = subscribeRemoteAudioStreamInternal(userId, 1, subscribe);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeRemoteSubStreamAudio", ret, params);
        return ret;
    }

    @Override
    public int subscribeRemoteSubStreamVideo(long userId, boolean subscribe) {
        Trace.i(TAG, "subscribeRemoteSubStreamVideo uid: " + userId + " subscribe: " + subscribe);
        int ret = 0;
        if (!isValidStatus()) {
            ret = 30005;
            Trace.e(TAG, "subscribeRemoteSubStreamVideo ERR_INVALID_OPERATION");
        } else {
            RtcUserInfo userInfoTemp = mUserSparseArray.get(userId);
            // An unknown uid gives 30105 and leaves all state unchanged.
            if (userInfoTemp == null) {
                ret = 30105;
            }
            RtcUserInfo.VideoInfo videoInfo = null;
            if (userInfoTemp != null) {
                videoInfo = getVideoInfo(userInfoTemp, "screen-share-default");
            }
            // A request matching the current state does nothing and returns 0.
            if (videoInfo != null && videoInfo.isVideoSubscribed != subscribe) {
                // If the remote screen stream has not started, no subscribe call is made. Only the
                // flags below are updated.
                if (videoInfo.isVideoStarted) {
                    if (subscribe) {
                        ret = subscribeVideoInner(userInfoTemp, videoInfo.sourceId, videoInfo.subProfile, true, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                    } else {
                        ret = unsubscribeVideoInner(userInfoTemp, videoInfo.sourceId, true, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                    }
                }
                videoInfo.isVideoSubscribed = subscribe;
                // This records an explicit unsubscribe separately from the subscribed flag.
                videoInfo.isVideoManualUnSub = !subscribe;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeRemoteSubStreamVideo", ret, params);
        return ret;
    }

}
