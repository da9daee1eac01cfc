package com.netease.lava.nertc.impl.channel;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCReportTimeInfo;
import com.netease.lava.api.model.RTCUserInfo;
import com.netease.lava.api.model.RTCVideoCorrectionConfiguration;
import com.netease.lava.api.model.stats.RTCEngineSystemStats;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.util.SharedPreferencesUtil;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.Config;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.ChannelRequest;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.proxy.CloudProxyParser;
import com.netease.lava.nertc.interact.proxy.CloudProxyRequest;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.api.ParametersApiTracker;
import com.netease.lava.nertc.reporter.channel.LogoutEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcChannelImpl extends NERtcChannel
        implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver,
        VideoViewActionListener, APIStatusMark.APIStatusListener {

    String TAG = "RtcChannelImpl";
    ILavaRtcEngine mRtcEngine;

    private final RtcChannelManager mRtcChannelManager;
    private final ApiCounter mApiCounter;
    NERtcChannelCallback mChannelCallback;

    /**
     * 当前状态
     */
    volatile int mStatus = 1;
    private final NERtcServerAddresses mServerAddress;
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private boolean enableMainVideoBeforeJoin = false;
    private String permissionSecretKey;
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private final Handler mUIHandler;

    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    private RtcConfigParam mConfigParam;
    private NERtcCallback mMainCallback;
    private final Map<NERtcVideoStreamType, RtcUserInfo.CoverInfo> reCoverInfo = new HashMap<>();
    private long getChannelInfoCostTimeMs;
    RtcConfig rtcConfig;

    private final PluginManager mPluginManager;
    private CloudProxyParser mCloudProxyParser;
    /**
     * 0 means no native channel.
     */
    private volatile long mNativeRtcChannel = 0;

    private MainChannelObserver mMainChannelObserver;

    /**
     * A custom room server wins over the Config default.
     */
    private String getRoomServerUrl() {
        if (mServerAddress != null && mServerAddress.roomServer != null) {
            return mServerAddress.roomServer;
        }

        return Config.getRoomServer();
    }

    /**
     * Null until rtcConfig is set.
     */
    private String getRoomServerToken() {
        return rtcConfig != null ? rtcConfig.roomServerToken : null;
    }

    /**
     * LBS config wins over the stored preference, which defaults to 1. The result is never below
     * 1, so 0 or -3 becomes 1.
     */
    private int getChannelRacingLimit() {
        int lbsRacingLimit;
        if (GlobalRef.lbsConfig == null) {
            lbsRacingLimit = SharedPreferencesUtil.getInstance().getInt(GlobalRef.applicationContext,
                    "channel_racing_limit_count", 1);
        } else {
            lbsRacingLimit = GlobalRef.lbsConfig.lbsRacingLimit;
        }
        return Math.max(lbsRacingLimit, 1);
    }

    /**
     * Null when the main callback is not the extended type.
     */
    final NERtcCallbackEx getMainCallbackEx() {
        return (mMainCallback instanceof NERtcCallbackEx) ? ((NERtcCallbackEx) mMainCallback) : null;
    }

    /**
     * Creates and stores the entry on first lookup, so reads add entries too. Only type 1 starts
     * as published.
     */
    private RtcUserInfo.AudioInfo getAudioInfo(RtcUserInfo info, int audioType) {
        RtcUserInfo.AudioInfo audioInfo = info.audioMap.get(audioType);
        if (audioInfo == null) {
            audioInfo = new RtcUserInfo.AudioInfo();
            audioInfo.audioType = audioType;
            if (audioType == 1) {
                audioInfo.isLocalAudioPublished = true;
            }
            info.audioMap.put(audioType, audioInfo);
        }
        return audioInfo;
    }

    /**
     * Never returns null; the first lookup for a stream type creates and keeps an empty entry.
     */
    private RtcUserInfo.CoverInfo getCoverInfo(NERtcVideoStreamType type) {
        RtcUserInfo.CoverInfo info = reCoverInfo.get(type);
        if (info == null) {
            info = new RtcUserInfo.CoverInfo();
            reCoverInfo.put(type, info);
        }
        return info;
    }

    /**
     * This also writes the effective 1v1 flag into mRtcLoginParam. That flag is on only if both
     * the user setting and the compat key allow it. It must be set before the request below reads
     * isEnable1V1Mode.
     */
    private ChannelRequest getChannelInfoRequest(String token, String channelName, long userId, boolean isRetry) {
        ChannelShareConfig channelShareConfig = mRtcChannelManager.channelShareConfig();

        int audioScenario = mRtcChannelManager.getAudioProfileParam().getAudioScenario();
        // Scenario 3 is sent to the server as 1; all other scenarios pass unchanged.
        if (audioScenario == 3) {
            audioScenario = 1;
        }

        boolean config1V1ModelEnable = Compat.adaptBoolean(CompatibleKey.KEY_1V1_MODEL_ENABLE, true);
        boolean user1v1ModelEnable = mConfigParam.isUserEnable1V1Mode;
        Trace.i(TAG, "config enable 1v1 : " + config1V1ModelEnable + ", user setting : " + user1v1ModelEnable);
        mRtcLoginParam.setEnable1V1Mode(user1v1ModelEnable && config1V1ModelEnable);
        NetworkMonitorAutoDetect.ConnectionType type = NetworkMonitor.getInstance().getCurrentConnectionType();
        ChannelRequest request = new ChannelRequest(GlobalRef.applicationContext,
                type,
                token,
                permissionSecretKey,
                channelName,
                userId,
                GlobalRef.appKey,
                !mRtcLoginParam.isP2pMode(),
                channelShareConfig.isLiveMode,
                audioScenario,
                channelShareConfig.channelProfile,
                mRtcLoginParam.isEnable1V1Mode(),
                isRetry,
                mRtcLoginParam.isEnableNetworkProbe()
        );

        if (mServerAddress != null && mServerAddress.channelServer != null) {
            request.setCustomServer(mServerAddress.channelServer);
        }

        Map<String, String> exHeaders = new HashMap<>();
        // X-Forwarded-For is added only for a non-empty forwardIP.
        if (!TextUtils.isEmpty(mConfigParam.forwardIP)) {
            exHeaders.put("X-Forwarded-For", mConfigParam.forwardIP);
            request.setExtraHeaders(exHeaders);
        }

        if (!TextUtils.isEmpty(mConfigParam.getChannelInfoCustomData)) {
            request.setCustomUserData(mConfigParam.getChannelInfoCustomData);
        }
        request.setSessionId(mRtcLoginParam.getSessionId());
        return request;
    }

    /**
     * When proxyType is 1 and ipv6 is set, a cloud proxy request runs first. A null response
     * returns null. A non-200 HTTP code, a non-200 parsed code or a parse failure returns the
     * proxy response, and the channel request is then never sent. On success mCloudProxyParser
     * keeps the parsed result.
     */
    final HttpStackResponse getChannelInfo(String token, String channelName, long userId, boolean isRetry,
                                           int retryIndex, boolean ipv6) {
        long startRequestTime = SystemClock.elapsedRealtime();
        ChannelRequest request = getChannelInfoRequest(token, channelName, userId, isRetry);
        if (mConfigParam.proxyType == 1 && ipv6) {
            CloudProxyRequest cloudProxyRequest = new CloudProxyRequest(null, channelName, userId, GlobalRef.appKey);
            cloudProxyRequest.setSessionId(mRtcLoginParam.getSessionId());
            if (mServerAddress != null) {
                if (mServerAddress.cloudProxyServer != null) {
                    cloudProxyRequest.setCustomServer(mServerAddress.cloudProxyServer);
                }
                cloudProxyRequest.setUseIPV6(mServerAddress.useIPv6);
            }

            // The proxy request has a 5000 ms timeout.
            HttpStackResponse cloudProxyResponse = cloudProxyRequest.doPost(GlobalRef.applicationContext, 5000);
            Trace.i(TAG, "cloudProxy response: " + cloudProxyResponse);
            // Posted once the proxy request returns, before its result is checked, so it fires on
            // failure as well.
            postConnectStateChange(2, 13);
            if (cloudProxyResponse == null) {
                Trace.e(TAG, "getChannelInfo CloudProxyRequest response null");
                return null;
            }

            if (cloudProxyResponse.code != 200) {
                Trace.e(TAG, "getChannelInfo CloudProxyRequest response error code: " + cloudProxyResponse.code);
                return cloudProxyResponse;
            }

            try {
                mCloudProxyParser = new CloudProxyParser(cloudProxyResponse.result);
                if (mCloudProxyParser.code != 200) {
                    Trace.e(TAG, "getChannelInfo CloudProxyRequest get response but code is: "
                            + mCloudProxyParser.code);
                    return cloudProxyResponse;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Trace.e(TAG, "getChannelInfo CloudProxyRequest parse response error: " + exception.getMessage());
                return cloudProxyResponse;
            }
        }

        // Only when retryIndex is above 1 does each request carry a fresh X-Request-Id.
        if (retryIndex > 1) {
            Map<String, String> exHeaders = new HashMap<>();
            exHeaders.put("X-Request-Id", UUID.randomUUID().toString());
            request.setExtraHeaders(exHeaders);
        }

        HttpStackResponse response = request.doPost(retryIndex);
        // startRequestTime is taken before the proxy step, so the cost covers both requests. For
        // example, 400 ms for the proxy plus 300 ms for the channel request records 700.
        long cost = SystemClock.elapsedRealtime() - startRequestTime;
        getChannelInfoCostTimeMs = cost;
        Trace.i(TAG, "getChannelInfo "
                + " channelName: " + channelName + " uid: " + userId + " isRejoin: " + isRetry + " , cost: " + cost);
        return response;
    }

    /**
     * Missing inputs fall back: scenario and profile become 0, maxBitrate becomes -1 without an
     * engine, and the video objects stay empty without video info. On a JSONException the partly
     * filled object is still returned.
     */
    private JSONObject getInsParam() {
        JSONObject rtcJsonObject = new JSONObject();
        try {
            rtcJsonObject.put("channelProfile", mRtcChannelManager.channelShareConfig().channelProfile);
            rtcJsonObject.put("clientRole", mRtcLoginParam.getUserRole());

            JSONObject audioConfigJsonObj = new JSONObject();
            RTCAudioProfileParam audioProfileParam = mRtcChannelManager.getAudioProfileParam();

            int scenario = 0;
            int profile = 0;

            if (audioProfileParam != null) {
                scenario = audioProfileParam.getAudioScenario();
                profile = audioProfileParam.getAudioProfile();
            }
            audioConfigJsonObj.put("scenario", scenario);
            audioConfigJsonObj.put("profile", profile);

            int engineMaxSvcBitrate = -1;
            if (mRtcEngine != null) {
                engineMaxSvcBitrate = mRtcEngine.queryAudioMaxBitrate(scenario, profile, 0);
            }

            audioConfigJsonObj.put("maxBitrate", engineMaxSvcBitrate);

            rtcJsonObject.put("audioConfig", audioConfigJsonObj);

            JSONObject videoConfigJsonObj = new JSONObject();
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
            if (videoInfo != null) {
                videoConfigJsonObj.put("maxProfile", videoInfo.pubProfile);
                if (videoInfo.videoConfig != null) {
                    videoConfigJsonObj.put("frameRate", videoInfo.videoConfig.frameRate);
                    videoConfigJsonObj.put("minFrameRate", videoInfo.videoConfig.minFramerate);
                    videoConfigJsonObj.put("bitrate", videoInfo.videoConfig.bitrate);
                    videoConfigJsonObj.put("width", videoInfo.videoConfig.width);
                    videoConfigJsonObj.put("height", videoInfo.videoConfig.height);
                    videoConfigJsonObj.put("cropMode", videoInfo.videoConfig.videoCropMode);
                    videoConfigJsonObj.put("degradationPreference", videoInfo.videoConfig.degradationPrefer);
                    videoConfigJsonObj.put("colorFormat", videoInfo.videoConfig.colorFormat);
                    videoConfigJsonObj.put("mirrorMode", videoInfo.videoConfig.mirrorMode);
                    videoConfigJsonObj.put("orientationMode", videoInfo.videoConfig.orientationMode);
                }
            }

            rtcJsonObject.put("videoConfig", videoConfigJsonObj);

            JSONObject subVideoConfigJsonObj = new JSONObject();
            RtcUserInfo.VideoInfo subVideoInfo = getVideoInfo(mUserSelf, "screen-share-default");
            if (subVideoInfo != null) {
                subVideoConfigJsonObj.put("maxProfile", subVideoInfo.pubProfile);

                if (subVideoInfo.videoConfig != null) {
                    subVideoConfigJsonObj.put("frameRate", subVideoInfo.videoConfig.frameRate);
                    subVideoConfigJsonObj.put("minFrameRate", subVideoInfo.videoConfig.minFramerate);
                    subVideoConfigJsonObj.put("bitrate", subVideoInfo.videoConfig.bitrate);
                    subVideoConfigJsonObj.put("width", subVideoInfo.videoConfig.width);
                    subVideoConfigJsonObj.put("height", subVideoInfo.videoConfig.height);
                    subVideoConfigJsonObj.put("cropMode", subVideoInfo.videoConfig.videoCropMode);
                    subVideoConfigJsonObj.put("degradationPreference", subVideoInfo.videoConfig.degradationPrefer);
                    subVideoConfigJsonObj.put("colorFormat", subVideoInfo.videoConfig.colorFormat);
                    subVideoConfigJsonObj.put("mirrorMode", subVideoInfo.videoConfig.mirrorMode);
                    subVideoConfigJsonObj.put("orientationMode", subVideoInfo.videoConfig.orientationMode);
                }
            }
            rtcJsonObject.put("subVideoConfig", subVideoConfigJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rtcJsonObject;
    }

    /**
     * The steps run in order. Pending tasks are cancelled first, then the logout event is
     * committed, parameters are reset and counters are flushed. Only after that are users cleared
     * and the callback posted.
     */
    private void dealLeaveRoom(int code, boolean leaving, boolean reset) {
        Trace.i(TAG, "dealLeaveRoomAction , ret: " + code + ", callback: " + leaving + ", stop:" + reset);
        cancelAllCancelableTask();
        LogoutEvent.commit(code, mPluginManager);
        resetParameters();

        mApiCounter.flush();
        ParametersApiTracker.clear();

        mPluginManager.refreshEvent();

        // Media is stopped only for a clean leave (code 0) that also asked for a reset.
        if (code == 0 && reset) {
            stopAllMedia();
        }

        if (mRtcEngine != null) {
            RTCVideoCorrectionConfiguration correctionConfiguration = new RTCVideoCorrectionConfiguration();
            correctionConfiguration.setAvailable(false);
            mRtcEngine.setVideoCorrectionConfig(correctionConfiguration);
        }

        // Code 30208 clears users with false. It also skips the whole block below, so status,
        // login identity, the native channel and UI messages are kept.
        clearAllUsers(code != 30208);

        if (code != 30208) {
            if (mStatus != 2) {
                mStatus = 1;
            } else {
                Trace.w(TAG, "deal leave room , status is joining");
            }

            if (mRtcEngine != null) {
                mRtcEngine.dealLeaveRoom(mRtcLoginParam.isMainChannel(), getChannelId());
                if (getChannelId() > 0) {
                    mRtcEngine.clearStats(getChannelId());
                }
            }

            destroyNativeChannel();

            if (mMainChannelObserver != null) {
                mMainChannelObserver.clearEngineConfig();
            }
            mRtcChannelManager.resetVideoChannel(this);

            // Drops every pending message on this handler, including ones posted by other paths.
            mUIHandler.removeCallbacksAndMessages(null);

            mRtcLoginParam.setUserID(0L);
            mRtcLoginParam.setUserName(null);
            mRtcLoginParam.setRoomID(0L);
            mRtcLoginParam.setRoomName(null);
            mRtcLoginParam.setSessionId(null);
            mConfigParam.isAutoPublishAudio = true;
            mPluginManager.configReportInfo(null, 0L, 0L);
        }
        // These three fallback and subscribe settings are reset for every code, including 30208.
        mRtcLoginParam.setAudioSubscribeOnlyBy(null);
        mRtcLoginParam.setPublishFallbackOption(0);
        mRtcLoginParam.setSubscribeFallbackOption(1);

        // No leave callback or state change is posted while status is 2, which the log below calls
        // joining. This lets leave cleanup run during a join without reporting a leave.
        boolean finalCallback = leaving && mStatus != 2;

        Trace.i(TAG, "deal leave room , status : " + mStatus + " , setting call back: " + leaving
                + " , final call back : " + finalCallback);

        // Codes 30207 and 30206 map to distinct connect-state reasons; every other code uses
        // reason 1.
        if (finalCallback) {
            if (code == 30207) {
                postConnectStateChange(1, 2);
            } else if (code == 30206) {
                postConnectStateChange(1, 3);
            } else {
                postConnectStateChange(1, 1);
            }
            // The main channel always reports through mMainCallback. Other channels report only
            // when a channel callback is set.
            if (isMainChannel()) {
                Trace.i(TAG, "call onLeaveChannel: " + code);
                mMainCallback.onLeaveChannel(code);
            } else if (mChannelCallback != null) {
                Trace.i(TAG, "call onLeaveChannel: " + code);
                mChannelCallback.onLeaveChannel(code);
            }
        }
    }

    /**
     * The handle is read and zeroed before anything else, so a repeated call sees 0 and never
     * calls destroyChannel twice. The external capturer is released even when there is no native
     * handle or engine.
     */
    private void destroyNativeChannel() {
        long tempChannel = mNativeRtcChannel;
        mNativeRtcChannel = 0;

        releaseExternalCapturer();
        if (tempChannel == 0 || mRtcEngine == null) {
            Trace.w(TAG, "destroyNativeChannel roomID: " + getChannelId() +
                    ", native:" + tempChannel + ", engine: " + mRtcEngine);
            return;
        }

        Trace.i(TAG, "destroyNativeChannel roomID: " + getChannelId());
        mRtcEngine.destroyChannel(getChannelId());
    }

    /**
     * Maps engine codes into the 30000+ range. 0 stays 0, and anything already at or above 30000
     * passes through. Smaller values use their absolute value, so -5 and 5 both become 30005, and
     * 12 becomes 30012.
     */
    private int engineCodeToRtcCode(int code) {
        if (code == 0) {
            return 0;
        }

        if (code < 30000) {
            code = Math.abs(code) + 30000;
        }

        return code;
    }

    /**
     * Each audio type is owned by at most one channel. Another owner makes this call return 30005
     * without touching config. The auto-start setting is stored even before the channel reaches
     * status 3, and the engine is only called in status 3.
     */
    private int enableLocalAudioInternal(boolean enable, int audioType, String tag) {
        RtcChannelImpl audioChannel = mRtcChannelManager.getAudioChannel(audioType);
        if (audioChannel == null || audioChannel == this) {
            mConfigParam.setAutoStartAudio(audioType, enable);
            int result = 0;
            if (mStatus == 3 && mRtcEngine != null) {
                result = enable ? startLocalAudio(audioType) : stopLocalAudio(audioType);
            }

            // Ownership follows enable, whatever start or stop returned.
            mRtcChannelManager.setAudioChannel(audioType, enable ? RtcChannelImpl.this : null);
            return result;
        }

        Trace.i(TAG, "enableLocalAudioInternal: " + tag + " , enable:" + enable + " , type:" + audioType + " , role : "
                + mRtcLoginParam.getUserRole() + " , channelName: " + mUserSelf.channelName + " , failed, because "
                + audioChannel.getChannelName() + " has enable audio");
        return 30005;
    }

    /**
     * The checks run in order and each refusal returns 30005: missing engine, sub stream while a
     * screen channel exists, then another channel owning this stream type.
     */
    private int enableLocalVideoInner(boolean enable, NERtcVideoStreamType streamType) {
        RtcChannelImpl videoChannel = mRtcChannelManager.getVideoChannel(streamType);
        if (mRtcEngine == null) {
            Trace.w(TAG, "enableLocalVideoInner error, engine is null.");
            return 30005;
        }

        if (mRtcChannelManager.getScreenChannel() != null && streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
            Trace.e(TAG, "enable sub video channel failed, because screen capture started.");
            return 30005;
        }

        if (videoChannel != null && videoChannel != this) {
            Trace.i(TAG, "enableLocalVideo: " + enable + " , role : " + mRtcLoginParam.getUserRole() + " channelName: "
                    + mUserSelf.channelName + " failed, because " + videoChannel.getChannelName() + " has enable video");
            return 30005;
        }

        if (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
            mConfigParam.isAutoStartVideo = enable;
        }
        // Any disable, for any stream type, clears the pre-join main video flag.
        if (!enable) {
            enableMainVideoBeforeJoin = false;
        }

        int result = 0;
        // Ownership changes only in status 3. Starting claims the stream type only when the result
        // is 0, and stopping always releases it.
        if (mStatus == 3 && mRtcEngine != null) {
            if (enable) {
                result = startLocalVideo(streamType);
                mRtcChannelManager.setVideoChannel(streamType, result == 0 ? RtcChannelImpl.this : null);
            } else {
                result = stopLocalVideo(streamType);
                mRtcChannelManager.setVideoChannel(streamType, null);
            }
        }

        return result;
    }

    public static void invokeUserVideoStop(RtcChannelImpl thiz, long uid, String video) {
        thiz._lambda$onUserVideoStop$12(uid, video);
    }

    public static void invokeUserRoleChanged(RtcChannelImpl thiz, int oldRole) {
        thiz._lambda$onUserRoleChanged$28(oldRole);
    }

    public static void invokeSystemStats(RtcChannelImpl thiz, RTCEngineSystemStats stats) {
        thiz._lambda$onSystemStats$43(stats);
    }

    public static void invokeJoinRoom(RtcChannelImpl thiz, int ret, int roomID, int joinTime, RTCUserInfo[] userinfo,
                                      boolean multiMode, boolean disableDefaultEvent, long channelContext,
                                      RTCReportTimeInfo timeInfo, long sid, String vendorName, int ipType, long failedReason) {
        thiz._lambda$onJoinRoom$4(ret, roomID, joinTime, userinfo, multiMode, disableDefaultEvent, channelContext,
                timeInfo, sid, vendorName, ipType, failedReason);
    }

    public static void invokePermissionKeyWillExpire(RtcChannelImpl thiz) {
        thiz._lambda$onPermissionKeyWillExpire$32();
    }

    /**
     * Returns the first entry whose videoType matches, or null when the user is unknown or has no
     * video.
     */
    private RtcUserInfo.VideoInfo findVideoInfo(long userId, int videoId) {
        RtcUserInfo userInfo = mUserSparseArray.get(userId);
        // -1 or the local uid refers to the local user
        if (userInfo == null && (userId == -1 || userId == mUserSelf.userId)) {
            userInfo = mUserSelf;
        }

        if (userInfo == null || userInfo.videoMap.isEmpty()) {
            return null;
        }

        for (RtcUserInfo.VideoInfo videoInfo : userInfo.videoMap.values()) {
            if (videoInfo.videoType == videoId) {
                return videoInfo;
            }
        }

        return null;
    }

    /**
     * The order matters. Mute yields 0 unless reportVolumeWhenMute is set. Active audio mixing
     * then reports the level even when local audio is not started. Otherwise an unstarted input
     * yields 0.
     */
    private int getLocalAudioVolume(int volumeLevel) {
        // Creates the type 0 entry when it is missing.
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        if (audioInfo.isAudioMuted && !mConfigParam.reportVolumeWhenMute) {
            return 0;
        }
        if (mRtcChannelManager.getAudioMixingStatus()) {
            return volumeLevel;
        }
        if (!audioInfo.isAudioStarted) {
            return 0;
        }
        return volumeLevel;
    }

}
