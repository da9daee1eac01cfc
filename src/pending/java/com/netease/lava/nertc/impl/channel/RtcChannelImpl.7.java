package com.netease.lava.nertc.impl.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.SharedThread;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.interact.proxy.CloudProxyParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.NERtcNetworkProxy;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.predecoder.NERtcPreDecodeObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoEncoderQosObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.ArrayList;
import org.json.JSONObject;
import runnable.JoinFailedRunnable;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener,
        APIStatusMark.APIStatusListener {

    String TAG = "RtcChannelImpl";
    RtcConfig rtcConfig;
    private CloudProxyParser mCloudProxyParser;
    private final NERtcServerAddresses mServerAddress;
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private RTCRecordParam mRecordParam;

    volatile int mStatus = 1;
    private MainChannelObserver mMainChannelObserver;
    private CancelableTask mReconnectRunnable;
    ILavaRtcEngine mRtcEngine;
    private String permissionSecretKey;
    private volatile NERtcPreDecodeObserver preDecodeObserver;
    private volatile NERtcVideoEncoderQosObserver videoEncoderQosObserver;
    private LastmileProbeConfig mLastmileProbeConfig;
    private boolean useQuickConfig = true;
    private boolean qosConfigTurnOnASL;
    private volatile boolean mASLEnable;
    private final NERtcNetworkProxy mNetworkProxy = null;
    private RTCAudioProcessingParam mCompatAPMParams = null;

    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    private CancelableTask probeChannelTask;
    private String mCurrentSessionId;

    private final RtcChannelManager mRtcChannelManager;
    private final Handler mUIHandler;
    private RtcConfigParam mConfigParam;
    private long mCallJoinTimeMs;
    private final PluginManager mPluginManager;
    private boolean mLocalVideoStartedByJoin3 = false;
    private int JOIN3_WITH_VIDEO_PUB = 4;
    long rejoinStartTimeMs;
    int serverIpMarkCode;
    int tryServerIndex = 0;
    int tryCount = 0;

    /**
     * Runs inline when already on the room thread, so the caller's order is kept without a queue
     * hop.
     */
    private void postOnRoomThread(Runnable runnable) {
        if (SharedThread.getRoom().getHandler().getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            SharedThread.getRoom().getHandler().post(runnable);
        }
    }

    /**
     * A delay of 0 or less still posts rather than running inline.
     */
    private void postOnRoomThreadDelay(Runnable runnable, long delayMillis) {
        if (delayMillis > 0) {
            SharedThread.getRoom().getHandler().postDelayed(runnable, delayMillis);
        } else {
            SharedThread.getRoom().getHandler().post(runnable);
        }
    }

    /**
     * Runs inline on the main thread. Off the main thread with no UI handler, the runnable is
     * dropped.
     */
    final void postOnUI(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            if (mUIHandler != null) {
                mUIHandler.post(runnable);
            }
        }
    }

    /**
     * Always posts, even from the main thread.
     */
    private void postOnUI(Runnable runnable, int delayMills) {
        if (mUIHandler != null) {
            mUIHandler.postDelayed(runnable, delayMills);
        }
    }

    /**
     * Cancels and removes any pending reconnect so only one is queued. rejoinStartTimeMs keeps the
     * first attempt's time across retries unless resetTime is set or it is still 0.
     */
    private void postReconnectRunnable(int rtcLeaveEventCode, boolean resetTime) {
        if (mReconnectRunnable != null) {
            mReconnectRunnable.cancel();
            removeCallbacksOnUI(mReconnectRunnable);
        }
        if (resetTime || rejoinStartTimeMs == 0) {
            rejoinStartTimeMs = SystemClock.elapsedRealtime();
        }
        mReconnectRunnable = new ReconnectRunnable("Reconnect", rtcLeaveEventCode);
        postOnUI(mReconnectRunnable);
    }

    /**
     * 真正探测接口
     */
    private void probeChannelImpl(String token, String cName, long uid) {
        mPluginManager.configReportInfo(null, 0, uid);


        postConnectStateChange(2, 5);
        if (isMainChannel()) {
            GlobalRef.localUid = uid;
        }

        //1. getChannelInfo
        mRtcLoginParam.setRoomName(cName);
        mRtcLoginParam.setUserID(uid);
        mRtcLoginParam.setUserName(String.valueOf(uid));
        mRtcLoginParam.setEnableNetworkProbe(true);
        // mLastmileProbeConfig must be non-null here.
        mRtcLoginParam.setEnableProbeUplink(mLastmileProbeConfig.probeUplink);
        mRtcLoginParam.setEnableProbeDownlink(mLastmileProbeConfig.probeDownlink);
        // Bits per second become kbps by integer division: 2000000 gives 2000, and 1500 gives 1.
        mRtcLoginParam.setExpectedUplinkBitratekbps(mLastmileProbeConfig.expectedUplinkBitrate / 1000);
        mRtcLoginParam.setExpectedDownlinkBitratekbps(mLastmileProbeConfig.expectedDownlinkBitrate / 1000);

        // Counters and session are reset so the probe starts from the first server.
        tryServerIndex = 0;
        tryCount = 0;
        useQuickConfig = true;
        mCurrentSessionId = null;

        // The task is stored so it can be canceled while its blocking request is in flight.
        postOnRoomThread(probeChannelTask = new CancelableTask("probeChannel") {

            @Override
            public void action() {
                try {
                    HttpStackResponse httpStackResponse = getChannelInfo(token, cName, uid, false, 1, true);
                    Trace.i(TAG, "probeChannel response: " + httpStackResponse);

                    int code;
                    RtcServerConfigParser parser = null;
                    // A null response maps to 408 and a non-200 status to 500. Only a parsed
                    // config with code 0 moves on.
                    if (null == httpStackResponse) {
                        Trace.e(TAG, "probeChannel request error response is null ");
                        code = 408;
                    } else if (httpStackResponse.code != 200) {
                        Trace.e(TAG, "probeChannel request error http failed -> " + httpStackResponse.code);
                        code = 500;
                    } else {
                        parser = parserChannelInfo(httpStackResponse);
                        code = parseConfigCode(parser);
                        if (null != parser) {
                            parser.getError();
                        }
                    }

                    // Checked after the request returns. A canceled task exits without reporting a
                    // probe failure.
                    if (isCanceled()) {
                        Trace.w(TAG, "probeChannel , task cancel ");
                        return;
                    }
                    if (parser != null && code == 0) {
                        processGetChannelInfoSuccess(mRtcLoginParam.getRoomName(), parser.getConfig().userId, parser, false, this);
                    } else {
                        onLastmileProbeFailed();
                    }
                } catch (Exception e) {
                    Trace.e(TAG, "probeChannel failed: " + e.getMessage());
                    onLastmileProbeFailed();
                }
            }
        });
    }

    private void processGetChannelInfoFailedWhenJoin(String cname, int code, int reason
            , String msg) {
        NetworkMonitor.getInstance().getCurrentConnectionType();
        // Status goes back to 1 before the failure is reported. The elapsed time is counted from
        // mCallJoinTimeMs.
        mStatus = 1;
        reportLoginEvent(code, msg, reason, 0L, 0L,
                0L, 0L, SystemClock.elapsedRealtime() - mCallJoinTimeMs, 0L);
        postOnUI(new JoinFailedRunnable(this, code, 1));
    }

    final void processGetChannelInfoSuccess(String cname, long uid,
                                            RtcServerConfigParser parser,
                                            boolean isSwitchChannel, CancelableTask task) {

        //1. check state
        if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
            Trace.w(TAG, "get channel info success , but stats is :" + mStatus);
            onLastmileProbeFailed();
            return;
        }
        if (task != null && task.isCanceled()) {
            Trace.w(TAG, "get channel info success , but task cancel");
            onLastmileProbeFailed();
            return;
        }
        rtcConfig = parser.getConfig();
        // Join and probe always set up relay servers. A channel switch does so only when the
        // server config has switchChannelOn; otherwise only the server token is updated.
        boolean needRelay = !isSwitchChannel || parser.getConfig().switchChannelOn;

        tryServerIndex = 0;
        tryCount = 0;
        long now = System.currentTimeMillis();
        // Estimates the server clock by adding half of (now - t1) minus (t3 - t2) to t3. With
        // t1=1000, t2=5000, t3=5010 and now=1100 this gives 5010 + (100 - 10) / 2 = 5055. The
        // manager gets now - serverTs (-3955), while the login param gets the opposite sign,
        // serverTs - now (+3955).
        long serverTs = (rtcConfig.t3 + (now - rtcConfig.t1 - (rtcConfig.t3 - rtcConfig.t2)) / 2);
        mConfigParam.getChannelInfoCustomData = rtcConfig.customUserData;
        mRtcChannelManager.initNtpTimeOffset(now - serverTs);
        mPluginManager.setServerStartTime(serverTs);
        mRtcLoginParam.setServerTimeOffset(serverTs - now);

        // A uid of 0 means the server-assigned userId from the config is used.
        uid = uid == 0L ? rtcConfig.userId : uid;
        rtcConfig.encrypt_type = 0;
        if (mNetworkProxy != null) {
            RtcConfig.NetworkProxy proxyConfig = new RtcConfig.NetworkProxy();
            proxyConfig.scheme = mNetworkProxy.scheme;
            proxyConfig.userName = mNetworkProxy.userName;
            proxyConfig.userPassword = mNetworkProxy.userPassword;
            proxyConfig.host = mNetworkProxy.host;
            proxyConfig.port = mNetworkProxy.port;
            rtcConfig.networkProxy = proxyConfig;
        }
        if (mRtcEngine != null) {
            mRtcEngine.updateAudioApiEngineConfig(mRtcChannelManager.getAudioSDKAPIEngineConfig());
            mRtcEngine.updateAudioProfile(mRtcChannelManager.getAudioProfileParam(), null);
        }
        updateAudioRecordFlag();
        RTCCompatParam rtcCompatParam = null;
        if (StringUtils.isNotEmpty(rtcConfig.compat)) {
            try {
                JSONObject rtcCompt = new JSONObject(rtcConfig.compat);
                JSONObject qosConfig = rtcCompt.getJSONObject("qos.conf");
                // When auto-subscribe audio is off, turn_on_asl is forced to false and written
                // back into rtcConfig.compat before convertCompatParam reads it. That also keeps
                // mASLEnable false. A missing key counts as true. If "qos.conf" is absent,
                // getJSONObject throws and qosConfigTurnOnASL keeps its previous value.
                if (!mConfigParam.isAutoSubscribeAudio) {
                    qosConfig.put("turn_on_asl", false);
                    rtcConfig.compat = rtcCompt.toString();
                }
                qosConfigTurnOnASL = qosConfig.optBoolean("turn_on_asl", true);
            } catch (Exception e) {
                Trace.e(TAG, "parse rtcConfig.compat failed");
            }
            rtcCompatParam = mRtcEngine.convertCompatParam(rtcConfig.compat, isMainChannel());
            // QUIC stays on when there is no compat param or no QoS compat; otherwise the QoS
            // compat flag decides.
            useQuickConfig = rtcCompatParam == null ||
                    (rtcCompatParam.getQosCompat() == null || rtcCompatParam.getQosCompat().isTurnOnQuic());
        }
        Trace.i(TAG, "turnOnQuic : " + useQuickConfig);
        if (rtcCompatParam != null) {
            mCompatAPMParams = rtcCompatParam.getAudioCompat();
        }

        // The compat value is used only when no media server was forced already.
        if (mConfigParam.forceMediaServer == null
                && Compat.contains(CompatibleKey.KEY_NET_SERVER_TURN)) {
            mConfigParam.forceMediaServer = Compat.adaptString(CompatibleKey.KEY_NET_SERVER_TURN, null);
        }
        // A forced media server replaces all turn groups with one group holding only that server,
        // and it empties the QUIC lists and the IPv6 turn list.
        if (mConfigParam.forceMediaServer != null) {
            rtcConfig.turn.clear();
            rtcConfig.turn.add(new ArrayList<>(1));
            rtcConfig.turn.get(0).add(mConfigParam.forceMediaServer);
            rtcConfig.signalQuickList = new ArrayList<>(0);
            rtcConfig.signalQuickIPV6List = new ArrayList<>(0);
            if (rtcConfig.turnIpv6 != null) {
                rtcConfig.turnIpv6.clear();
            }
            Trace.w(TAG, "force set media server for test , server " + mConfigParam.forceMediaServer);
        }
        // This runs after the forced media server block, so when both are set the turn list is
        // cleared again. The forced media server is then dropped and only the forced QUIC server
        // stays in signalQuickList.
        if (mConfigParam.forceQuicServer != null) {
            rtcConfig.turn.clear();
            rtcConfig.turn.add(new ArrayList<>(1));
            rtcConfig.signalQuickList = new ArrayList<>(0);
            rtcConfig.signalQuickIPV6List = new ArrayList<>(0);
            rtcConfig.signalQuickList.add(mConfigParam.forceQuicServer);
            Trace.w(TAG, "force set quick server for test , server " + mConfigParam.forceQuicServer);
            useQuickConfig = true;
        }
        if (mRtcEngine == null) {
            onLastmileProbeFailed();
            mStatus = 1;
            return;
        }

        serverIpMarkCode = markServerIP(rtcConfig);

        createNativeChannel(rtcConfig.channel);
        processPingAddressList(rtcConfig);
        if (!needRelay) {
            mRtcEngine.updateServerToken(rtcConfig.token, getChannelId());
        } else {
            updateServerParam(true);

            if (rtcConfig.relayAddrs != null && rtcConfig.relayToken != null) {
                RTCIceServerParam iceServerParam = new RTCIceServerParam();
                iceServerParam.setUsername(rtcConfig.relayToken);
                iceServerParam.setPassword(uid + "/" + rtcConfig.channel);
                ArrayList<String> relayAddrs = new ArrayList<>();
                for (String url : rtcConfig.relayAddrs) {
                    // A "turn:" prefix is added only when missing, so "host:port" becomes
                    // "turn:host:port" and an already prefixed URL is kept as is.
                    relayAddrs.add(url.startsWith("turn:") ? url : ("turn:" + url));
                }
                Trace.w(TAG, "relay server " + relayAddrs);
                iceServerParam.setUrls(relayAddrs);
                mRtcEngine.updateRelayServerURL(iceServerParam, getChannelId());
            }
            // Each relay source gets its own updateRelayServerURL call, in this order: server
            // relay, cloud proxy (proxyType 1 only), then the private media proxy.
            if (mConfigParam.proxyType == 1 && mCloudProxyParser != null && mCloudProxyParser.relayList != null) {
                RTCIceServerParam iceServerParam = new RTCIceServerParam();
                iceServerParam.setUsername(mCloudProxyParser.relayToken);
                iceServerParam.setPassword(uid + "/" + mCloudProxyParser.relayTokenTimeStamp);
                ArrayList<String> relayAddrs = new ArrayList<>();
                for (String url : mCloudProxyParser.relayList) {
                    relayAddrs.add(url.startsWith("turn:") ? url : ("turn:" + url));
                }
                Trace.w(TAG, "relay proxy server " + relayAddrs);
                iceServerParam.setUrls(relayAddrs);
                mRtcEngine.updateRelayServerURL(iceServerParam, getChannelId());
            }
            if (mServerAddress != null && !TextUtils.isEmpty(mServerAddress.mediaProxyServer)) {
                RTCIceServerParam iceServerParam = new RTCIceServerParam();
                iceServerParam.setUsername("netease");
                iceServerParam.setPassword("netease");
                ArrayList<String> relayAddrs = new ArrayList<>();
                relayAddrs.add("turn:" + mServerAddress.mediaProxyServer);
                Trace.w(TAG, "relay private server " + relayAddrs);
                iceServerParam.setUrls(relayAddrs);
                mRtcEngine.updateRelayServerURL(iceServerParam, getChannelId());
            }
        }
        mRecordParam = new RTCRecordParam();
        mRecordParam.setHost(mConfigParam.isServerRecordSpeaker);
        mRecordParam.setRecordType(mConfigParam.serverRecordMode);
        mRecordParam.setSupportAudioRecord(mConfigParam.isServerRecordAudio);
        mRecordParam.setSupportVideoRecord(mConfigParam.isServerRecordVideo);
        mRecordParam.setCaller(false);
        mRecordParam.setLayout(null);
        mRtcEngine.setRecordParam(mRecordParam, getChannelId());
        mRtcEngine.setStatsInterval(2000, getChannelId());
        if (rtcConfig.srtp != null) {
            mRtcEngine.setEncrypt(rtcConfig.srtp, getChannelId());
        }
        mRtcEngine.setChannelProfile(mRtcChannelManager.channelShareConfig().channelProfile);
        mRtcEngine.setLiveStreamEnable(mRtcChannelManager.channelShareConfig().isLiveMode, getChannelId());
        mRtcEngine.setVideoPubMode(mConfigParam.videoPubMode, getChannelId());
        Trace.i(TAG, "processGetChannelInfoSuccess , cname " + cname + ", status: " + mStatus);
        // mStatus is volatile and may change on another thread while the engine calls above run,
        // so it is checked again before joining. Statuses 1 and 4, or no engine, end in a probe
        // failure.
        if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
            Trace.w(TAG, "get channel info success to join or switch, but stats is :" + mStatus);
            onLastmileProbeFailed();
            return;
        }
        // TAG changes only after the state check passes, so later logs carry the channel name.
        TAG = "RtcChannelImpl_" + cname;
        // Unlike the cancel check at the top, a cancel here returns without calling
        // onLastmileProbeFailed.
        if (task != null && task.isCanceled()) {
            Trace.w(TAG, "get channel info success to join or switch , but task cancel");
            return;
        }
        mASLEnable = mConfigParam.isAutoSubscribeAudio && qosConfigTurnOnASL;
        if (isMainChannel()) {
            GlobalRef.localUid = uid;
            GlobalRef.channelId = parser.getConfig().channel;
        }
        mRtcLoginParam.setUserID(uid);
        mRtcLoginParam.setUserName(String.valueOf(uid));
        mRtcLoginParam.setRoomID(parser.getConfig().channel);
        mRtcLoginParam.setRoomName(parser.getConfig().channelName);
        mRtcLoginParam.setDeviceID(DeviceUtils.getDeviceId(GlobalRef.applicationContext));
        mRtcLoginParam.setPermissionKey(permissionSecretKey);
        int code;
        if (isSwitchChannel) {
            code = mRtcEngine.switchChannelWithParam(rtcConfig.channel, cname, mRtcLoginParam.getSessionId(),
                    needRelay, getChannelId(), permissionSecretKey, mRtcLoginParam.getCustomInfo());
        } else {

            // A probe run calls startProbe with the login param instead of joining the room.
            if (isLastmileProbeTesting()) {
                if (mLastmileProbeConfig == null) {
                    Trace.w(TAG, "get probe channel info success, but config is null");
                    mLastmileProbeConfig = new LastmileProbeConfig();
                }
                code = mRtcEngine.startProbe(mRtcLoginParam);
            } else {
                // When the JOIN3_ENABLE compat value equals JOIN3_WITH_VIDEO_PUB and auto-start
                // video is on, main video is started before joining. The flag is set only if
                // startLocalVideo returns 0.
                if (Compat.contains(CompatibleKey.JOIN3_ENABLE) && Compat.adaptInt(CompatibleKey.JOIN3_ENABLE, 0) == JOIN3_WITH_VIDEO_PUB) {
                    if (mConfigParam.isAutoStartVideo) {
                        Trace.i(TAG, "processGetChannelInfoSuccess join3 startVideo");
                        if (startLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeMain) == 0) {
                            mLocalVideoStartedByJoin3 = true;
                        }
                    }
                }
                code = joinRoomInternal();
            }

        }
        // The local user info is updated whether or not the join call succeeded.
        mUserSelf.userId = uid;
        mUserSelf.channelId = mRtcLoginParam.getRoomID();
        mUserSelf.channelName = mRtcLoginParam.getRoomName();
        // Observers registered before the join are enabled on the engine for this channel here.
        if (preDecodeObserver != null) {
            mRtcEngine.enablePreDecodeObserver(getChannelId(), true);
        }
        if (videoEncoderQosObserver != null) {
            mRtcEngine.enableVideoEncoderQosObserver(getChannelId(), true);
        }

        // Removing before adding keeps this channel in the joined map only once on a repeated
        // join.
        if (code == 0) {
            mRtcChannelManager.removeJoinedMap(this);
            mRtcChannelManager.addJoinedMap(this);
            if (mMainChannelObserver != null) {
                // 更新engine参数
                mMainChannelObserver.resetEngineConfig();
            }
        } else {
            // On failure the probe is marked failed and the engine code is converted before being
            // posted to the UI thread.
            onLastmileProbeFailed();
            Trace.e(TAG, "joinRoom failed : " + code);
            int eCode = engineCodeToRtcCode(code);
            postOnUI(() -> onJoinEngineFailed(isSwitchChannel, eCode));
        }
    }


}
