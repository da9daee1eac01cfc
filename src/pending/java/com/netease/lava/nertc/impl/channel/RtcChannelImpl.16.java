package com.netease.lava.nertc.impl.channel;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import java.util.Arrays;
import java.util.HashMap;

/**
 * One channel of the engine. It handles the NERtcChannel API and receives engine, stats, last-mile
 * probe, video view and API status events. Most public calls report their result code and key
 * arguments through mPluginManager.reportApiEvent, failures included.
 */
public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback,
        LastmileProbeStateObserver, VideoViewActionListener, APIStatusMark.APIStatusListener {
    String TAG = "RtcChannelImpl";
    /**
     * Read and written from several threads, hence volatile. Camera calls below act only when it
     * is 1 or 3; media priority and publish fallback accept only 1.
     */
    volatile int mStatus = 1;
    /**
     * Starts at -1. In the code shown it is only written to the setClientRole log.
     */
    private volatile int oldRole = -1;
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private int mCameraType = 1;
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private MainChannelObserver mMainChannelObserver;
    private RtcCameraParam mCameraParam;
    ILavaRtcEngine mRtcEngine;

    private LastmileProbeStateObserver mLastmileProbeChannelObserver;
    private NERtcCallback mMainCallback;

    private final RtcChannelManager mRtcChannelManager;
    private final PluginManager mPluginManager;
    private final ApiCounter mApiCounter;
    NERtcChannelCallback mChannelCallback;

    @Override
    public int sendSEIMsg(String userDefinedMessage) {
        mApiCounter.addCount(ApiCounter.INDEX_sendSEIMsg);
        // The empty check runs before the status check, so an empty message returns 30003 in any
        // status.
        if (StringUtils.isEmpty(userDefinedMessage)) {
            Trace.e(TAG, "sendSEIMsg ENGINE_ERROR_INVALID_PARAM");
            return 30003;
        }
        if (!isValidStatus()) {
            Trace.e(TAG, "sendSEIMsg ERR_INVALID_OPERATION");
            return 30005;
        }
        return mRtcEngine.sendSEIMsg(userDefinedMessage, false,  getChannelId());
    }

    @Override
    public int sendSEIMsg(String userDefinedMessage, NERtcVideoStreamType channelType) {
        mApiCounter.addCount(ApiCounter.INDEX_sendSEIMsgWithStreamChannelType);
        if (StringUtils.isEmpty(userDefinedMessage)) {
            Trace.e(TAG, "sendSEIMsg ENGINE_ERROR_INVALID_PARAM");
            return 30003;
        }
        if (!isValidStatus()) {
            Trace.e(TAG, "sendSEIMsg ERR_INVALID_OPERATION");
            return 30005;
        }
        // Any stream type other than the sub stream, null included, sends on the main stream.
        return mRtcEngine.sendSEIMsg(userDefinedMessage, channelType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub, getChannelId());
    }


    @Override
    public int setAudioSubscribeOnlyBy(long[] uidArray) {
        Trace.i(TAG, "setAudioSubscribeOnlyBy ,  " + Arrays.toString(uidArray));
        int ret;
        if (!isValidStatus()) {
            ret = 30005;
        } else {
            // The list is stored in the login parameters before the engine call, so it is kept
            // even when the engine rejects it.
            mRtcLoginParam.setAudioSubscribeOnlyBy(uidArray);
            ret = engineCodeToRtcCode(mRtcEngine.setAudioSubscribeOnlyBy(getChannelId(), uidArray));
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("uidArray", Arrays.toString(uidArray));
        mPluginManager.reportApiEvent("setAudioSubscribeOnlyBy", ret, params);
        return ret;
    }

    @Override
    public int setCameraCaptureConfig(NERtcCameraCaptureConfig config) {
        NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int ret = setCameraCaptureConfigInner(config, streamType);
        HashMap<String, Object> params = null;
        if (config != null) {
            params = new HashMap<>();
            params.put("width", config.captureWidth);
            params.put("height", config.captureHeight);
            // Rotation is reported in degrees from the enum ordinal, for example ordinal 3 is
            // reported as 270.
            params.put("extraRotation", config.extraRotation.ordinal() * 90);
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setCameraCaptureConfig", ret, params);
        return ret;
    }

    @Override
    public int setCameraCaptureConfig(NERtcCameraCaptureConfig config, NERtcVideoStreamType streamType) {
        int ret = setCameraCaptureConfigInner(config, streamType);
        HashMap<String, Object> params = null;
        if (config != null) {
            params = new HashMap<>();
            params.put("width", config.captureWidth);
            params.put("height", config.captureHeight);
            params.put("extraRotation", config.extraRotation.ordinal() * 90);
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setCameraCaptureConfig", ret, params);
        return ret;
    }

    public int setCameraExposurePosition(float x, float y, CameraVideoCapturer.AreaFocusCallback callback) {
        Trace.i(TAG, "setCameraExposurePosition: " + x + "," + y);
        // Stays 30005 when the status is not 1 or 3, or when the engine has no camera.
        int ret = 30005;
        if (mRtcEngine != null) {
            try {
                if ((mStatus == 1 || mStatus == 3) && mRtcEngine.getCamera() != null) {
                    // The callback is set before the metering request so that it receives this
                    // request's result.
                    mRtcEngine.getCamera().setFocusAndMeteringCallback(callback);
                    mRtcEngine.getCamera().setMeteringAreas(x, y);
                    NERtcVideoStreamType streamType;
                    // With a camera channel registered, the channel manager decides which stream
                    // the camera feeds; otherwise the main stream is assumed.
                    if (mRtcChannelManager.getCameraChannel() != null) {
                        streamType = mRtcChannelManager.checkCameraRunChannel();
                    } else {
                        streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                    }
                    String videoSource = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, videoSource);
                    // The point is applied to the live camera right away. It is also kept in
                    // mCameraParam only while the chosen video source is not started.
                    if (!videoInfo.isVideoStarted) {
                        if (mCameraParam == null){
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.exposureX = x;
                        mCameraParam.exposureY = y;
                    }
                    ret = 0;
                }
            } catch (Exception e) {
                Trace.w(TAG, "setCameraExposurePosition failed: " + e.getMessage());
                // Any exception from the camera is turned into -1 and still reported.
                ret = -1;
            }
        } else {
            Trace.w(TAG, "setCameraExposurePosition: " + x + "," + y + " failed,camera not started");
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("x", x);
        params.put("y", y);
        mPluginManager.reportApiEvent("setCameraExposurePosition", ret, params);
        return ret;
    }

    public int setCameraFocusPosition(float x, float y, CameraVideoCapturer.AreaFocusCallback callback) {
        Trace.i(TAG, "setCameraFocusPosition: " + x + "," + y);
        int ret = 30005;
        // Unlike setCameraExposurePosition, a missing engine returns 30005 here without a warning.
        if (mRtcEngine != null) {
            try {
                if ((mStatus != 1 && mStatus != 3) || mRtcEngine.getCamera() == null) {
                    Trace.w(TAG, "setCameraFocusPosition: " + x + "," + y + " failed,camera not started");
                } else {
                    mRtcEngine.getCamera().setFocusAndMeteringCallback(callback);
                    mRtcEngine.getCamera().setFocusAreas(x, y);
                    NERtcVideoStreamType streamType;
                    if (mRtcChannelManager.getCameraChannel() != null) {
                        streamType = mRtcChannelManager.checkCameraRunChannel();
                    } else {
                        streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                    }
                    String videoSource = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, videoSource);
                    if (!videoInfo.isVideoStarted) {
                        if (mCameraParam == null){
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.focusX = x;
                        mCameraParam.focusY = y;
                    }
                    ret = 0;
                }
            } catch (Exception e) {
                Trace.w(TAG, "setCameraFocusPosition failed: " + e.getMessage());
                ret = -1;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("x", x);
        params.put("y", y);
        mPluginManager.reportApiEvent("setCameraFocusPosition", ret, params);
        return ret;
    }

    public int setCameraTorchOn(boolean isFlashOn) {
        Trace.i(TAG, "setCameraTorchOn: " + isFlashOn);
        int erro;
        if (mRtcEngine != null && (mStatus == 1 || mStatus == 3)) {
            try {
                if (mRtcEngine.getCamera() == null) {
                    erro = 30005;
                } else {
                    NERtcVideoStreamType streamType;
                    if (mRtcChannelManager.getCameraChannel() != null) {
                        streamType = mRtcChannelManager.checkCameraRunChannel();

                    } else {
                        streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;

                    }
                    String videoSource = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, videoSource);
                    // Cached before setFlash runs, so the flag is kept even when setFlash fails or
                    // throws.
                    if (!videoInfo.isVideoStarted) {
                        if (mCameraParam == null){
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.isFlashOn = isFlashOn;
                    }
                    // The result is the camera's own return code, not a fixed 0.
                    erro = mRtcEngine.getCamera().setFlash(isFlashOn);
                }
            } catch (Exception e) {
                Trace.w(TAG, "setCameraTorchOn: " + isFlashOn + " failed: " + e.getMessage());
                erro = -1;
            }
        } else {
            erro = 30005;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("on", isFlashOn);
        mPluginManager.reportApiEvent("setCameraTorchOn", erro, params);
        return erro;
    }

    /**
     * Returns nothing; the caller cannot see the outcome, which only goes to the API event report.
     */
    public void setCameraZoomFactor(int factor) {
        Trace.i(TAG, "setCameraZoomFactor: " + factor);
        int erro = 0;
        if (mRtcEngine != null && (mStatus == 1 || mStatus == 3)) {
            try {
                if (mRtcEngine.getCamera() == null) {
                    erro = 30005;
                } else {
                    // Zoom is applied before caching, so if setZoom throws, mCameraParam is not
                    // updated.
                    mRtcEngine.getCamera().setZoom(factor);
                    NERtcVideoStreamType streamType;
                    if (mRtcChannelManager.getCameraChannel() != null) {
                         streamType = mRtcChannelManager.checkCameraRunChannel();
                    } else {
                        streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                    }
                    String videoSource = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, videoSource);
                    if (!videoInfo.isVideoStarted) {
                        if (mCameraParam == null){
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.zoomValue = factor;
                    }
                }
            } catch (Exception e) {
                Trace.w(TAG, "setCameraZoomFactor: " + factor + " failed: " + e.getMessage());
                erro = -1;
            }
        } else {
            erro = 30005;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("factor", factor);
        mPluginManager.reportApiEvent("setCameraZoomFactor", erro, params);
    }

    @Override
    public void setChannelCallback(NERtcChannelCallback callback) {
        Trace.i(TAG, "setChannelCallback: " + callback);
        this.mChannelCallback = callback;
    }

    @Override
    public int setClientRole(int clientRole) {
        Trace.i(TAG, "setClientRole : " + clientRole + " , current Role : " + mRtcLoginParam.getUserRole() + " , old : " + oldRole);
        int ret;
        // Asking for the current role succeeds without touching media, and the call is still
        // reported.
        if (mRtcLoginParam.getUserRole() == clientRole) {
            ret = 0;
        } else if (clientRole == 1 || clientRole == 0) {
            // The new role is stored before local media is stopped, so the stop helpers and
            // updateAudioRecordFlag already see it.
            mRtcLoginParam.setUserRole(clientRole);
            // Switching to role 1 stops every started local audio track, the main video and the
            // sub video. Switching to 0 starts nothing.
            if (clientRole == 1) {
                for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
                    RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
                    if (audioInfo != null && audioInfo.isAudioStarted) {
                        stopLocalAudioInternal(audioInfo.audioType, "setClientRole");
                    }
                }

                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
                if (videoInfo.isVideoStarted) {
                    stopLocalVideoInternal("setClientRole", NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                }
                videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
                if (videoInfo.isVideoStarted) {
                    // The sub stream goes through the screen share stop only when this channel
                    // owns the screen channel; otherwise it is stopped as ordinary sub video.
                    if (mRtcChannelManager.getScreenChannel() != null && mRtcChannelManager.getScreenChannel() == this) {
                        stopLocalScreenInternal("setClientRole");
                    } else {
                        stopLocalVideoInternal("setClientRole", NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                    }
                }
            }
            updateAudioRecordFlag();
            ret = changeUserRoleInternal(clientRole);
        } else {
            ret = 30003;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("role", clientRole);
        params.put("is_relaying", isAddMediaRelayIng());
        mPluginManager.reportApiEvent("setClientRole", ret, params);
        return ret;
    }


    public void setLastmileProbeChannelObserver(LastmileProbeStateObserver observer) {
        this.mLastmileProbeChannelObserver = observer;
    }

    @Override
    public int setLocalCanvasWatermarkConfigs(NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig watermarkConfig) {
        Trace.i(TAG, "setLocalCanvasWatermarkConfigs streamType: " + streamType + " config: " + watermarkConfig);
        int ret;
        if (mRtcEngine != null) {
            if (watermarkConfig != null) {
                // At most 10 text and 4 image watermarks are accepted. A null config passes
                // validation and is passed on to the view as it is.
                if (watermarkConfig.textWatermarks != null && watermarkConfig.textWatermarks.length > 10) {
                    Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed textWatermarks len > 10");
                    ret = 30003;
                } else if (watermarkConfig.imageWatermarks != null && watermarkConfig.imageWatermarks.length > 4) {
                    Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed imageWatermarks len > 4");
                    ret = 30003;
                } else {
                    ret = 0;
                }
            } else {
                ret = 0;
            }
            if (ret == 0) {
                // Any stream type other than main is treated as the screen-share source.
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
                IVideoRender videoRender = videoInfo.videoRender;
                // Watermarks need a NERtcVideoView canvas on that stream. Any other renderer, or
                // none, gives 30004.
                if (videoRender instanceof NERtcVideoView) {
                    NERtcVideoView videoView = (NERtcVideoView) videoRender;
                    videoView.setWatermarkConfig(watermarkConfig);
                } else {
                    Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed streamType: " + streamType + " canvas not set!");
                    ret = 30004;
                }
            }
        } else {
            Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed rtcEngine is null");
            ret = 30005;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("config", watermarkConfig != null ? watermarkConfig.toString() : "null");
        params.put("stream_type", streamType);
        mPluginManager.reportApiEvent("setLocalCanvasWatermarkConfigs", ret, params);
        return ret;
    }


    @Override
    public int setLocalMediaPriority(final int priority, final boolean isPreemptive) {
        Trace.i(TAG, "setLocalMediaPriority , priority : " + priority + ", isPreemptive: " + isPreemptive);
        int ret;
        // Accepted only while the status is 1. The values are only stored in the login parameters;
        // no engine call is made here.
        if (mStatus != 1) {
            Trace.e(TAG, "setLocalMediaPriority , illegal status : " + mStatus);
            ret = 30005;
        } else if (priority == 50 || priority == 100) {
            mRtcLoginParam.setMediaPriority(priority);
            mRtcLoginParam.setPreemptiveMode(isPreemptive);
            ret = 0;
        } else {
            Trace.e(TAG, "setLocalMediaPriority , invalid param : " + priority);
            ret = 30003;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("priority", priority);
        params.put("preemptive", isPreemptive);
        mPluginManager.reportApiEvent("setLocalMediaPriority", ret, params);
        return ret;
    }


    @Override
    public int setLocalPublishFallbackOption(int option) {
        int ret;
        // The option is checked before the status, so 0 and 2 are the only values that can
        // succeed. An invalid option returns 30003 in any status, without a log line.
        if (option != 0 && option != 2) {
            ret = 30003;
        } else if (mStatus != 1) {
            Trace.w(TAG, "setLocalPublishFallbackOption error, option: " + option);
            ret = 30005;
        } else {
            Trace.i(TAG, "setLocalPublishFallbackOption , option: " + option);
            // Like the media priority, this is only stored in the login parameters.
            mRtcLoginParam.setPublishFallbackOption(option);
            ret = 0;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("option", option);
        mPluginManager.reportApiEvent("setLocalPublishFallbackOption", ret, params);
        return ret;
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig config) {
        NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int ret = setLocalVideoConfigInner(config, streamType);
        HashMap<String, Object> params = null;
        if (config != null) {
            params = new HashMap<>();
            params.put("videoProfile", config.videoProfile);
            params.put("frontCamera", config.frontCamera);
            params.put("videoCropMode", config.videoCropMode);
            params.put("videoColorFormat", config.colorFormat);
            params.put("frameRate", config.frameRate);
            // Width and height are reported together when either one is non-zero. Zero bitrate,
            // minimum bitrate and minimum frame rate are left out of the report.
            if (config.width != 0 || config.height != 0) {
                params.put("width", config.width);
                params.put("height", config.height);
            }
            if (config.bitrate != 0) {
                params.put("bitrate", config.bitrate);
            }
            if (config.minBitrate != 0) {
                params.put("minBitrate", config.minBitrate);
            }
            if (config.minFramerate != 0) {
                params.put("minFrameRate", config.minFramerate);
            }
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setLocalVideoConfig", ret, params);
        return ret;
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig config, NERtcVideoStreamType streamType) {
        int ret = setLocalVideoConfigInner(config, streamType);
        HashMap<String, Object> params = null;
        if (config != null) {
            params = new HashMap<>();
            params.put("videoProfile", config.videoProfile);
            params.put("frontCamera", config.frontCamera);
            params.put("videoCropMode", config.videoCropMode);
            params.put("videoColorFormat", config.colorFormat);
            params.put("frameRate", config.frameRate);
            if (config.width != 0 || config.height != 0) {
                params.put("width", config.width);
                params.put("height", config.height);
            }
            if (config.bitrate != 0) {
                params.put("bitrate", config.bitrate);
            }
            if (config.minBitrate != 0) {
                params.put("minBitrate", config.minBitrate);
            }
            if (config.minFramerate != 0) {
                params.put("minFrameRate", config.minFramerate);
            }
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setLocalVideoConfig", ret, params);
        return ret;
    }

    public void setLoginReportInfo(int cameraType) {
        this.mCameraType= cameraType;
    }

    public void setMainChannelNERtcCallback(NERtcCallback callback) {
        Trace.i(TAG, "setMainChannelNERtcCallback  ,callback: " + callback + " , isMainChannel: " + isMainChannel());
        // Calls on a channel that is not the main channel are ignored, apart from the log line
        // above.
        if (isMainChannel()) {
            mMainCallback = callback;
        }
    }

    public void setMainChannelObserver(MainChannelObserver mainChannelObserver) {
        this.mMainChannelObserver = mainChannelObserver;
    }

}
