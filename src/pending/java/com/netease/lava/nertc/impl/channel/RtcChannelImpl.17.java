package com.netease.lava.nertc.impl.channel;

import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.SharedThread;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.audio.NERtcAudioRecordingConfiguration;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.predecoder.NERtcPreDecodeObserver;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoEncoderQosObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.video.VideoViewActionListener;
import java.util.HashMap;
import java.util.Map;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink , ILavaRTCStatsReportCallback,
        ILavaRTCStatsObserver, LastmileProbeStateObserver, VideoViewActionListener, APIStatusMark.APIStatusListener {
    String TAG = "RtcChannelImpl";

    ILavaRtcEngine mRtcEngine;
    private final PluginManager mPluginManager;
    private final RtcChannelManager mRtcChannelManager;

    /**
     * Starts at 1. Volatile, so status reads in these methods see writes made on other threads.
     */
    volatile int mStatus = 1;

    private RtcConfigParam mConfigParam;
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    private boolean mFrontCamera = true;

    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; the priority-audio methods look users up here after checkUid.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    private NERtcStatsObserver mStatsObserver;
    private volatile NERtcPreDecodeObserver preDecodeObserver;
    private volatile NERtcVideoEncoderQosObserver videoEncoderQosObserver;
    private CancelableTask startMediaRelayTask;
    private volatile APIStatusMark addMediaRelayAPIMark;

    /**
     * Always returns the code for 0, whatever the engine does. The engine is switched on or off by
     * whether the observer is non-null, and the observer is stored even without an engine.
     */
    public int setPreDecodeObserver(NERtcPreDecodeObserver observer) {
        if(mRtcEngine != null) {
            mRtcEngine.enablePreDecodeObserver(getChannelId(), observer != null);
        }
        Trace.i(TAG, "setPreDecodeObserver observer: " + observer + " , ret: "  + 0);
        preDecodeObserver = observer;
        HashMap<String, Object> map = new HashMap<>();
        map.put("observer", NERtcImpl.hashCodeStr(observer));
        mPluginManager.reportApiEvent("setPreDecodeObserver", 0, map);
        return engineCodeToRtcCode(0);
    }

    @Override
    public int setRemoteCanvasWatermarkConfigs(long uid, NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        Trace.i(TAG, "setRemoteCanvasWatermarkConfigs uid: " + uid + " streamType: " + streamType + " config: " + config);
        int ret = 0;
        if(mRtcEngine == null) {
            ret =  30005;
            Trace.e(TAG, "setRemoteCanvasWatermarkConfigs failed rtcEngine is null");
        } else if(config != null ) {
            // Both limits are checked even after one fails, so an oversized config logs every
            // violation but still returns 30003 once. A null config skips the limits and is passed
            // to the view as is.
            if (config.textWatermarks != null && config.textWatermarks.length > 10) {
                ret = 30003;
                Trace.e(TAG, "setRemoteCanvasWatermarkConfigs failed textWatermarks len > 10");
            }
            if (config.imageWatermarks != null && config.imageWatermarks.length > 4) {
                ret =  30003;
                Trace.e(TAG, "setRemoteCanvasWatermarkConfigs failed imageWatermarks len > 4");
            }
        }
        if(ret == 0) {
            String sourceId ;

            // Any type other than main, null included, selects the screen-share source.
            if (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                sourceId = "video-default";
            } else {
                sourceId = "screen-share-default";
            }
            int videoType  = parseVideoTypeFromSourceId(sourceId);
            // get old video info
            RtcUserInfo.VideoInfo videoRenderSaved = findVideoInfo(uid, videoType);
            // Only a canvas that is an NERtcVideoView can take a watermark; any other render, or
            // no saved canvas, gives 30004.
            if (videoRenderSaved != null  && videoRenderSaved.videoRender instanceof NERtcVideoView) {
                NERtcVideoView renderSaved = (NERtcVideoView) videoRenderSaved.videoRender;
                renderSaved.setWatermarkConfig(config);
            } else {
                Trace.e(TAG, "setRemoteCanvasWatermarkConfigs failed streamType: " + streamType + " canvas not set!");
                ret =  30004;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("stream_type", streamType);
        map.put("config", config != null ? config.toString() : "null");
        mPluginManager.reportApiEvent("setRemoteCanvasWatermarkConfigs", ret, map);
        return ret;
    }

    @Override
    public int setRemoteHighPriorityAudioStream(boolean enabled, long uid) {
        Trace.i(TAG, "setRemoteHighPriorityAudioStream uid : " + uid +" enable : " + enabled);
        // Checked before checkUid and the status check, and returns without reporting an API
        // event.
        if (!mConfigParam.isAutoSubscribeAudio) {
            Trace.e(TAG, "setRemoteHighPriorityAudioStream uid : " + uid +" failed : USER NOT AUTO SUBSCRIBE AUDIO");
            return 30004;
        }
        uid = NERtcImpl.checkUid(uid);
        int ret = 0;
        if (!isValidStatus()) {
            ret = 30005;
            Trace.e(TAG, "setRemoteHighPriorityAudioStream ERR_INVALID_OPERATION");
        } else {
            RtcUserInfo rtcUserInfo = mUserSparseArray.get(uid);
            if (rtcUserInfo != null) {
                RtcUserInfo.AudioInfo audioInfo = getAudioInfo(rtcUserInfo, 0);
                if (enabled) {
                    // When enabling, the engine is called only once the user's audio has started
                    // and is subscribed or has aslEnable set; otherwise the uid is only recorded,
                    // and the call returns 0.
                    if (audioInfo.isAudioStarted && (audioInfo.isAudioSubscribed || audioInfo.aslEnable))  {
                        ret = mRtcEngine.setRemoteHighPriorityAudioStream(uid, getChannelId(), true);
                    }
                    rtcUserInfo.remoteHighPriorityUserId = uid;
                } else if (rtcUserInfo.remoteHighPriorityUserId != 0){
                    mRtcEngine.setRemoteHighPriorityAudioStream(uid, getChannelId(), false);
                    rtcUserInfo.remoteHighPriorityUserId = 0;
                }
            } else {
                Trace.w(TAG, "setRemoteHighPriorityAudioStream  user not joined");
            }
            // Set even when the user isn't in mUserSparseArray, so the choice is kept for that
            // uid.
            mUserSelf.remoteHighPriorityUserId = enabled?uid:0;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("enabled", enabled);
        map.put("uid", uid);
        mPluginManager.reportApiEvent("setRemoteHighPriorityAudioStream", ret, map);
        return ret;
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int option) {
        int ret = 0;
        // Only options 1 and 2 are accepted, and only while mStatus is 1; the value is stored in
        // the login parameters instead of being sent to the engine.
        if(option == 1 || option == 2) {
            if (mStatus != 1) {
                ret = 30005;
                Trace.w(TAG, "setRemoteSubscribeFallbackOption error, option: " + option);
            } else {
                Trace.i(TAG, "setRemoteSubscribeFallbackOption , option: " + option);
                mRtcLoginParam.setSubscribeFallbackOption(option);
            }
        } else {
            ret = 30003;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("option", option);
        mPluginManager.reportApiEvent("setRemoteSubscribeFallbackOption", ret, map);
        return ret;
    }

    @Override
    public void setStatsObserver(NERtcStatsObserver observer) {
        Trace.i(TAG, "setStatsObserver: " + observer);
        mStatsObserver = observer;
    }

    /**
     * The engine is told only when it exists; the observer is stored either way, and without an
     * engine the result is 0.
     */
    public int setVideoEncoderQosObserver(NERtcVideoEncoderQosObserver observer) {
        int ret = 0;
        if(mRtcEngine != null) {
            ret =  mRtcEngine.enableVideoEncoderQosObserver(getChannelId(), observer != null);
        }
        Trace.i(TAG, "setVideoEncoderQosObserver observer: " + observer + " , ret: "  + ret);
        videoEncoderQosObserver = observer;
        HashMap<String, Object> map = new HashMap<>();
        map.put("observer", NERtcImpl.hashCodeStr(observer));
        mPluginManager.reportApiEvent("setVideoEncoderQosObserver", ret, map);
        return engineCodeToRtcCode(ret);
    }

    @Override
    public int setupLocalSubStreamVideoCanvas(IVideoRender render) {
        Trace.i(TAG, "setupLocalSubStreamVideoCanvas: " + render);
        RtcChannelImpl channelImpl = mRtcChannelManager.getScreenChannel();
        int ret = 0;
        // Another channel owns the screen stream, so the render is only cached here and the call
        // returns 30005.
        if (channelImpl != null && channelImpl != this) {
            cacheLocalRender("screen-share-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            ret =  30005;
        } else {
            if(mRtcEngine != null ) {
                ret = setupLocalRenderInner("screen-share-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                if(ret == 0 && render != null) {
                    // Mirroring follows the front-camera preview setting only when no screen
                    // channel is registered; when this channel owns it, the render is never
                    // mirrored.
                    if (channelImpl == null ) {
                        render.setMirror(mConfigParam.isLocalFrontPreviewMirror && mFrontCamera);
                    } else {
                        render.setMirror(false);
                    }
                }
                ret = engineCodeToRtcCode(ret);
            } else {
                ret =  30005;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("setup", render != null);
        map.put("render", NERtcImpl.hashCodeStr(render));
        mPluginManager.reportApiEvent("setupLocalSubStreamVideoCanvas", ret, map);
        return ret;
    }

    @Override
    public int setupLocalVideoCanvas(IVideoRender render) {
        Trace.i(TAG, "setupLocalVideoCanvas: " + render);
        RtcChannelImpl channelImpl = mRtcChannelManager.getVideoChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        int ret = 0;
        // Another channel owns the main video, so the render is only cached and the call returns
        // 30005.
        if (channelImpl != null  && channelImpl != this) {
            cacheLocalRender("video-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            ret =  30005;
        } else {
            if(mRtcEngine != null ) {
                ret = setupLocalRenderInner("video-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                if(ret == 0 && render != null) {
                    render.setMirror(mConfigParam.isLocalFrontPreviewMirror && mFrontCamera);
                }
                ret = engineCodeToRtcCode(ret);
            } else {
                ret =  30005;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("setup", render != null);
        map.put("render", NERtcImpl.hashCodeStr(render));
        mPluginManager.reportApiEvent("setupLocalVideoCanvas", ret, map);
        return ret;
    }

    @Override
    public int setupRemoteSubStreamVideoCanvas(IVideoRender render, long uid) {
        Trace.i(TAG, "setupRemoteSubStreamVideoCanvas uid: " + uid +" render: " + render);
        int ret = 0;
        if(mRtcEngine != null ) {
            ret = setupRemoteRenderInner(uid, "screen-share-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        } else {
            ret =  30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("setup", render != null);
        map.put("render", NERtcImpl.hashCodeStr(render));
        ret = engineCodeToRtcCode(ret);
        mPluginManager.reportApiEvent("setupRemoteSubStreamVideoCanvas", ret, map);
        return ret;
    }

    @Override
    public int setupRemoteVideoCanvas(IVideoRender render, long uid) {
        Trace.i(TAG, "setupRemoteVideoCanvas uid: " + uid +" render: " + render);
        uid = NERtcImpl.checkUid(uid);
        int ret = 0;
        if(mRtcEngine != null ) {
            ret = setupRemoteRenderInner(uid, "video-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            ret = engineCodeToRtcCode(ret);
        } else {
            ret =  30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("setup", render != null);
        map.put("render", NERtcImpl.hashCodeStr(render));
        mPluginManager.reportApiEvent("setupRemoteVideoCanvas", ret, map);
        return ret;
    }

    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        Trace.i(TAG, "startAudioRecording , path : " + filePath
                + " , sampleRate : " + sampleRate + ", quality:" + quality);
        int ret = 0;
        if (StringUtils.isEmpty(filePath)) {
            ret =  30003;
        } else if (!isValidStatus()) {
            ret = 30005;
        } else {
            // Fixed recording position and a cycle time of 0. The config form below passes the
            // caller's values instead.
            int value = NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.MIXED_RECORDING_AND_PLAYBACK.ordinal();
            ret = engineCodeToRtcCode(mRtcEngine.startAudioRecording(filePath, sampleRate, quality, value, 0));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("filePath", filePath);
        map.put("sampleRate", sampleRate);
        map.put("quality", quality);
        map.put("position", 0);
        map.put("cycleTime", 0);
        mPluginManager.reportApiEvent("startAudioRecording", ret, map);
        return ret;
    }

    public int startAudioRecordingWithConifig(NERtcAudioRecordingConfiguration config) {
        Trace.i(TAG, "startAudioRecordingWithConfig , path : " +config.recordFilePath
                + ", sampleRate : " + config.recordSampleRate + ", quality:" + config.recordQuality
                + ", position:" + config.recordPosition + ", cycleTime:" + config.recordCycleTime);
        int ret = 0;
        if (StringUtils.isEmpty(config.recordFilePath)) {
            ret =  30003;
        } else if (!isValidStatus()) {
            ret = 30005;
        } else {
            ret = engineCodeToRtcCode(mRtcEngine.startAudioRecording(config.recordFilePath,
                    config.recordSampleRate, config.recordQuality,
                    config.recordPosition.ordinal(), config.recordCycleTime.getValue()));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("filePath", config.recordFilePath);
        map.put("sampleRate", config.recordSampleRate);
        map.put("quality", config.recordQuality);
        map.put("position", config.recordPosition);
        map.put("cycleTime", config.recordCycleTime);
        mPluginManager.reportApiEvent("startAudioRecording", ret, map);
        return ret;
    }

    @Override
    public int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration configuration) {
        Trace.i(TAG, "startChannelMediaRelay");
        Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> dstInfos = configuration.getDstMediaInfo();
        int ret;
        if (dstInfos.isEmpty()) {
            Trace.e(TAG, "startChannelMediaRelay error: getDstMediaInfo is empty");
            ret = 30003;
        } else if (mStatus != 3) {
            Trace.e(TAG, "startChannelMediaRelay error: statue illegal! not join room");
            ret = 30005;
        } else if (mRtcEngine == null) {
            Trace.e(TAG, "startChannelMediaRelay error: engine is null");
            ret = 30005;
        } else {
            boolean valid = true;
            for(Map.Entry<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> item: dstInfos.entrySet()) {
                NERtcMediaRelayParam.ChannelMediaRelayInfo info = item.getValue();
                // A single null entry or empty channel name fails the whole call with 30004, and
                // nothing is posted.
                if (info == null || StringUtils.isEmpty(info.getChannelName())) {
                    valid = false;
                    Trace.e(TAG, "startChannelMediaRelay error: cname is empty or null , dst: " + info);
                    break;
                }
            }
            if (!valid) {
                ret = 30004;
            } else {
                // Runs while startMediaRelayTask and addMediaRelayAPIMark still refer to any
                // earlier request, before both are replaced.
                cancelAllRelayTask();

                // The engine's return value is not returned to the caller; a nonzero result from
                // the room thread is reported through onError after startChannelMediaRelay has
                // already returned 0.
                startMediaRelayTask = new CancelableTask("startChannelMediaRelay", () -> {
                    int result = mRtcEngine.startChannelMediaRelay(getChannelId(), dstInfos);
                    if(result != 0) {
                        NERtcImpl.getImpl().onError(engineCodeToRtcCode(result));
                    }
                });
                // The mark holds the task, its configuration and this listener, so an audience or
                // a role change in progress can still reach the task later even though it isn't
                // posted below.
                addMediaRelayAPIMark = new APIStatusMark(SharedThread.getRoom().getHandler(), APIStatusMark.APIType.START_CHANNEL_MEDIA_RELAY, startMediaRelayTask);
                addMediaRelayAPIMark.addPara(configuration);
                addMediaRelayAPIMark.setAPIStatusListener(this);

                boolean roleChangeIng = isRoleChangeIng();
                // Passes whether a role change is in progress, read once here and reused for the
                // branch below.
                addMediaRelayAPIMark.timeOutActionDirectly(roleChangeIng);
                // In both branches the call returns 0: audience members and role changes only log
                // a warning, and only a settled non-audience role marks the action and posts the
                // task.
                if (isAudience() || roleChangeIng) {
                    Trace.w(TAG, "startChannelMediaRelay waring , role : " + mRtcLoginParam.getUserRole() + " , is role change: " + roleChangeIng );
                } else {
                    addMediaRelayAPIMark.markAction();
                    postOnRoomThread(startMediaRelayTask);
                }
                ret = 0;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        // Reporting runs on every path, failures included; names are joined with a trailing space,
        // so keys "a" and "b" give "a b ".
        String cnames = "";
        for(String name : dstInfos.keySet()) {
            cnames += (name + " ");
        }
        map.put("cnames", cnames);
        map.put("user_role", mRtcLoginParam.getUserRole());
        // Evaluated again instead of reusing roleChangeIng, so the report shows the state at
        // report time.
        map.put("is_change_role", isRoleChangeIng());
        mPluginManager.reportApiEvent("startChannelMediaRelay", ret, map);
        return ret;
    }
}
