package com.netease.lava.nertc.impl.channel;

import android.os.Handler;
import android.os.SystemClock;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCReportTimeInfo;
import com.netease.lava.api.model.RTCUserInfo;
import com.netease.lava.api.model.stats.RTCEngineAudioDeviceStats;
import com.netease.lava.api.model.stats.RTCEngineAudioRecvStats;
import com.netease.lava.api.model.stats.RTCEngineAudioSendStats;
import com.netease.lava.api.model.stats.RTCEngineChannelStats;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.MediaRelayStatus;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketDecodeEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketRecvEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketSentEvent;
import com.netease.lava.nertc.reporter.network.FirstRecvVideoFrameCompleteEvent;
import com.netease.lava.nertc.reporter.network.FirstVideoToRenderEvent;
import com.netease.lava.nertc.reporter.network.MediaInfoEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcVideoEncoderQosObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;

import connection.ConnectionTypes;
import probe.LastmileProbeStateTask;
import tasks.ConnectUpdateTask;
import tasks.JoinRoomTask;
import tasks.LastmileQualityTask;
import tasks.LastmileResultTask;
import tasks.RoomStateTask;

/**
 * Engine sink for one channel. Room, media and probe callbacks are logged, then their handling is
 * posted to the UI thread. Stats callbacks are stored into the current StatisticBean on the
 * calling thread.
 */
public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback,
        LastmileProbeStateObserver,
        VideoViewActionListener, APIStatusMark.APIStatusListener {

    String TAG = "RtcChannelImpl";

    private final Handler mUIHandler;
    /***
     * rtc状态
     */
    volatile int mStatus = 1;
    /**
     * 1 idle, 2 quality reported, 3 result reported. It is reset to 1 when the probe fails.
     */
    private volatile int mLastmileProbeReportStatus = 1;

    private boolean mUserLeaveOnP2P = false;

    private int serverType = 0;

    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    private long mCallJoinTimeMs;

    private final PluginManager mPluginManager;


    private StatisticBean mStatisticCur;
    /**
     * Integer.MIN_VALUE and -1 mean "unknown". These fields are restored to these values when the
     * network is lost.
     */
    private int netSignalStrength = Integer.MIN_VALUE;
    private int netLinkDownBandwidthKbps = -1;
    private int netUpBandwidthKbps = -1;


    ILavaRtcEngine mRtcEngine;

    private long getChannelInfoCostTimeMs;

    long rejoinStartTimeMs;

    private LastmileProbeStateObserver mLastmileProbeChannelObserver;

    private RtcConfigParam mConfigParam;

    private volatile NERtcVideoEncoderQosObserver videoEncoderQosObserver;


    @Override
    public void onAuthBeautyStats(Integer[] authBeautyStats) {

    }

    @Override
    public void onAudioProcessingParamUpdate(RTCAudioProcessingParam param) {

    }

    /***
     * 房间加入 回调
     * @param uid 自己的id
     * @param result 引擎错误码
     * @param subCode 服务器返回码
     * @param role 角色
     * @param signalRtt 信令rtt
     * @param sessionCid mp session ID
     * @param pSyncRoomInfo 返回房间的成员信息
     * @param isAudioBanned 自己的音频是否被封禁
     * @param isVideoBanned 自己的视频是否被封禁
     * @param times 各阶段耗时
     */
    @Override
    public void onJoinRoom(long uid, int result, int subCode, int role, long signalRtt,
                           long sessionCid,
                           RTCUserInfo[] pSyncRoomInfo,
                           String engineErrorMsg,
                           boolean isAudioBanned,
                           boolean isVideoBanned,
                           RTCReportTimeInfo times) {
        // Taken first, before logging and posting, so the JoinRoomTask gets the time the callback
        // arrived, not the time the UI thread ran it.
        long onJoinRoomCalledTimeMs = SystemClock.elapsedRealtime();
        // For example, t1 = 1000 and t2 = 1350 give a lava cost of 350 ms.
        long lavaJoinEventCostTimeMs = times.t2-times.t1;
        int rtcCode = engineCodeToRtcCode(result);
        // Total cost is measured from rejoinStartTimeMs when status is 5, otherwise from
        // mCallJoinTimeMs. Both come from elapsedRealtime, so the difference is not affected by
        // wall-clock changes.
        Trace.i(TAG, "onJoinRoom uid: " + uid + " , cid: " + sessionCid + " , result: "
                + rtcCode + " , subCode: " + subCode + " , role : " + role +
                " , get channel info cost: " + getChannelInfoCostTimeMs + " , signal connect: " +
                times.signalConnectElapsedTime + " , signal rtt : " + signalRtt +
                " , lava cost: " + (times.t2 - times.t1) + " , total cost : " + (SystemClock.elapsedRealtime() - (mStatus == 5 ? rejoinStartTimeMs : mCallJoinTimeMs)) +
                " , server type : " + this.serverType + " , errorMsg : " + engineErrorMsg + " , " +
                "isAudioBanned : " + isAudioBanned + " , isVideoBanned : " + isVideoBanned);
        postOnUI(new JoinRoomTask(this, result, rtcCode, role, pSyncRoomInfo,
                isAudioBanned, isVideoBanned, signalRtt, times, onJoinRoomCalledTimeMs,
                engineErrorMsg, subCode, lavaJoinEventCostTimeMs));
    }

    /***
     * 退出房间 回调
     * @param result
     * @param cid
     */
    @Override
    public void onLeaveRoom(int result, long cid) {
        Trace.i(TAG, "onLeaveRoom result: " + result + " cid: " + cid);

        result = engineCodeToRtcCode(result);
        // Compared after the engine code is converted. A converted result of 30005 posts no
        // RoomStateTask at all.
        if (result == 30005) {
            return;
        }

        postOnUI(new RoomStateTask(this, result, 0));
    }

    /***
     * 房间异常断开 回调
     * @param reason disconnect 原因
     * @param cid
     */
    @Override
    public void onDisconnect(int reason, long cid) {
        Trace.i(TAG, "onDisconnect reason: " + reason + " remoteUserLeaveOnP2P: "
                + mUserLeaveOnP2P+ " cid: " + cid);
        FunctionEvent.commit(FunctionEvent.FUNCTION_ON_DISCONNECT, true, String.valueOf(reason), mPluginManager);
        // During a last-mile probe a disconnect ends the probe instead of starting recovery, so no
        // RoomStateTask is posted for it.
        if (isLastmileProbeTesting()) {
            Trace.w(TAG, "onDisconnect: not needed to reconnect when last-mile probe testing!");
            onLastmileProbeFailed();
            return;
        }
        postOnUI(new RoomStateTask(this, reason, 2));
    }


    /***
     * 网络状态切换 回调
     * @param status 连接状态
     * @param cid
     */
    @Override
    public void onConnectUpdate(int status, long cid) {
        Trace.i(TAG, "onConnectUpdate status: " + status + " cid: " + cid);
        postOnUI(new ConnectUpdateTask(this, status, 1));
    }

    @Override
    public void onLiveStreamState(String taskId, String url, int liveState, long cid) {
        Trace.i(TAG, "onLiveStreamState taskId: " + taskId + " liveState: " + liveState + " cid: " + cid);
        postOnUI(() -> handleLiveStreamState(taskId, url, liveState));
    }

    @Override
    public void onICEMessage(long uid, String iceMesage, int errCode, long cid) {
        Trace.i(TAG, "onICEMessage userID: " + uid + " iceMessage: " + iceMesage + " errCode: " + errCode + " cid: " + cid);
        // The error code is converted to the RTC code space before it is committed with the ICE
        // message.
        MediaInfoEvent.commit(iceMesage, uid, engineCodeToRtcCode(errCode), mPluginManager);
    }

    @Override
    public void onFirstVideoFrameToRender(long userID, String sourceID, boolean autoPub, long produceTime, long timeMs, long elapsedTime, long subscribeTime, long cid) {
        Trace.i(TAG, "onFirstVideoFrameToRender userID: " + userID + " sourceID: " + sourceID + " autoPub: " + autoPub+
                " produceTime: " + produceTime + " timeMs: " + timeMs + " elapsedTime: " + elapsedTime +" subscribeTime: " + subscribeTime+" cid: " + cid);

        FirstVideoToRenderEvent event = new FirstVideoToRenderEvent()
                .setRemoteUid(userID).setSourceId(sourceID).setProduceByAutoPub(autoPub).setProduceTime(produceTime)
                .setElapsedTime(elapsedTime).setSubscribeElapsedTime(subscribeTime)
                .setStreamType(changeVideoSource(getVideoStreamType(sourceID)))
                .setSinceJoin(SystemClock.elapsedRealtime()-mCallJoinTimeMs)
                .setAutoSub(mConfigParam.mAutoSubscribeVideo);

        mPluginManager.reportEvent(event);
    }

    @Override
    public void onFirstVideoCompleteFrameReceived(long userID, String sourceID, long timeMs, long elapsedTime, long cid) {
        Trace.i(TAG, "onFirstVideoCompleteFrameReceived userID: " + userID + " sourceID: " + sourceID +" timeMs: " + timeMs + "cid: " +cid+" elapsedTime: " + elapsedTime );

        FirstRecvVideoFrameCompleteEvent event = new FirstRecvVideoFrameCompleteEvent(userID, sourceID,
                changeVideoSource(getVideoStreamType(sourceID)),
                elapsedTime);
        mPluginManager.reportEvent(event);
    }

    /***
     * 第一帧音频数据接收
     * @param userID 用户id
     * @param cid
     * @param elapsedTime 耗时
     */
    @Override
    public void onFirstAudioDataReceived(long userID, long cid, long elapsedTime) {

        Trace.i(TAG, "onFirstAudioDataReceived userID: " + userID + " cid: " + cid);


        // The first argument is 0 for audio, while the video paths pass 1.
        FirstPacketRecvEvent.commit(0, userID, elapsedTime, mPluginManager);

        postOnUI(() -> handleFirstAudioDataReceived(userID));
    }

    /***
     * 第一帧音频解码
     * @param userID 用户id
     * @param timeMs 时间戳
     * @param elapsedTime 耗时
     * @param cid
     */
    @Override
    public void onFirstAudioFrameDecoded(long userID, long timeMs, long elapsedTime, long cid) {
        Trace.i(TAG, "onFirstAudioFrameDecoded userID: " + userID + " timeMs: " + timeMs +
                " elapsedTime: " + elapsedTime + " cid: " + cid);

        // The engine timestamp is shifted by the plugin manager's event time offset before it is
        // committed.
        FirstPacketDecodeEvent.commit(0, mPluginManager.getEventDiffTimeMS() + timeMs, userID, elapsedTime,
                mConfigParam.isAutoSubscribeAudio, mPluginManager);

        postOnUI(() -> handleFirstAudioFrameDecoded(userID));
    }

    /***
     * 第一帧视频数据接收
     * @param userID userID 用户id
     * @param sourceID 流id
     * @param timeMs 耗时
     * @param cid
     */
    @Override
    public void onFirstVideoDataReceived(long userID, String sourceID, long timeMs, long cid) {
        Trace.i(TAG, "onFirstVideoDataReceived userID: " + userID + " sourceID: " + sourceID +
                ", streamType: "+changeVideoSource(getVideoStreamType(sourceID)) + " cid: " + cid+" , elapsedTime: "+timeMs);

        FirstPacketRecvEvent.commit(1, userID, sourceID, changeVideoSource(getVideoStreamType(sourceID)), timeMs, mPluginManager);

        postOnUI(() -> handleFirstVideoDataReceived(sourceID, userID));
    }

    /***
     * 第一帧视频解码
     * @param userID 用户id
     * @param sourceID 流id
     * @param timeMs 时间戳
     * @param width 宽
     * @param height 高
     * @param elapsedTime 耗时
     * @param cid
     */
    @Override
    public void onFirstVideoFrameDecoded(long userID, String sourceID, long timeMs, int width, int height,
                                         long elapsedTime, long cid) {
        Trace.i(TAG, "onFirstVideoFrameDecoded userID: " + userID + " sourceID: " + sourceID +
                ", streamType: " + changeVideoSource(getVideoStreamType(sourceID)) + " timeMs: " + timeMs +
                " width: " + width + " height: " + height + " elapsedTime: " + elapsedTime + " cid: " + cid);

        // Video decode always reports false where the audio path passes the audio auto-subscribe
        // setting.
        FirstPacketDecodeEvent.commit(1, mPluginManager.getEventDiffTimeMS() + timeMs, userID, sourceID,
                changeVideoSource(getVideoStreamType(sourceID)), elapsedTime, false, mPluginManager);

        postOnUI(() -> handleFirstVideoFrameDecoded(sourceID, userID, width, height));
    }

    /***
     * 第一帧发送
     * @param timeMs
     * @param cid
     * @param sourceID 流id
     */
    @Override
    public void onFirstAudioDataSent(long timeMs, long cid, String sourceID) {
        Trace.i(TAG, "onFirstAudioDataSent timeMs: " + timeMs + " cid: " + cid+" , sourceId : "+sourceID);

        FirstPacketSentEvent.commit(0, sourceID, mPluginManager);
    }

    /***
     * 第一帧视频发送
     * @param timeMs 第一帧时间戳
     * @param sourceID 流id
     * @param cid
     */
    @Override
    public void onFirstVideoDataSent(long timeMs, String sourceID, long cid) {
        Trace.i(TAG, "onFirstVideoDataSent timeMs: " + timeMs + " sourceId: " + sourceID+ " cid: " + cid);

        FirstPacketSentEvent.commit(1, sourceID, mPluginManager);
    }

    /**
     * 发布状态变化
     * @param type 视频流类型
     * @param fallback 是否降级
     */
    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean fallback,int type,long cid) {
        Trace.i(TAG, "onLocalPublishFallbackToAudioOnly: fallback " + fallback+", type :"+type);

        //  检查type是否合法
        if(type> NERtcVideoStreamType.values().length || type < 0) {
            Trace.w(TAG, "onLocalPublishFallbackToAudioOnly out  of index: fall " + fallback+", type :"+type);
            return;
        }
        mUIHandler.post(() -> handleLocalPublishFallbackToAudioOnly(fallback, type));
    }

    @Override
    public void onLocalVideoWatermarkState(int videoStreamType, int state) {

    }

    @Override
    public void onChangeMediaRight(long userId, boolean isAudioBanned, boolean isVideoBanned) {
        postOnUI(() -> handleChangeMediaRight(isAudioBanned, isVideoBanned));
    }

    @Override
    public void onAudioMixTaskStateChanged(long state, int audioProcessProgress) {
    }

    @Override
    public void onAudioRecording(int changeType, String device) {

    }

    @Override
    public void onBitrateUpdated(int bitrate, int channelNumber, long targetBitrate, boolean isHDSender, long cid) {
        // With no observer set, bitrate updates are dropped.
        if(videoEncoderQosObserver == null) {
            return;
        }
        // An HD sender is reported as the sub stream, anything else as the main stream.
        videoEncoderQosObserver.onBitrateUpdated(bitrate, isHDSender ?
                NERtcVideoStreamType.kNERtcVideoStreamTypeSub:NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
    }

    @Override
    public int onAudioDeviceStats(RTCEngineAudioDeviceStats deviceStats) {
        // The field is read once into a local, so a bean swapped out by another thread cannot slip
        // in between the null check and the store.
        StatisticBean statsBean = this.mStatisticCur;
        if (statsBean != null) {
            statsBean.setAudioDeviceStats(deviceStats);
        }
        // Recycle runs in every case, including when no bean is current, so each stats object is
        // given back exactly once. The bean must not use the object after this call returns.
        deviceStats.recycle();
        return 0;
    }

    @Override
    public int onAudioRecvStats(RTCEngineAudioRecvStats recvStats) {
        StatisticBean statsBean = this.mStatisticCur;
        if (statsBean != null) {
            statsBean.setAudioRecvStats(recvStats);
        }
        recvStats.recycle();
        return 0;
    }

    @Override
    public int onAudioSendStats(RTCEngineAudioSendStats sendStats) {
        StatisticBean statsBean = this.mStatisticCur;
        if (statsBean != null) {
            statsBean.setAudioSendStats(sendStats);
        }
        sendStats.recycle();
        return 0;
    }

    @Override
    public int onChannelStats(RTCEngineChannelStats stats) {
        StatisticBean statsBean = this.mStatisticCur;
        if (statsBean != null) {
            statsBean.setChannelStats(stats);
        }
        stats.recycle();
        return 0;
    }

    /**
     * Network change from the monitor. It does nothing during a probe, calls engine reconnect only
     * when joined (status 3) with an engine present, and resets the network figures when the
     * connection is lost.
     */
    public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
        Trace.i(TAG, "onConnectionTypeChanged ....");

        // 探测期间不重连
        if (isLastmileProbeTesting()) {
            Trace.i(TAG, "onConnectionTypeChanged: not needed to reconnect when last-mile probe testing");
            return;
        }

        int ordinal = connectionType.ordinal();
        String connectType = ConnectionTypes.nameOf(ordinal);
        if (connectionType != NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
            // Reconnect is attempted only in the joined state. Other states just log the change.
            if (mStatus == 3) {
                if (null != mRtcEngine) {
                    Trace.w(TAG, "onConnectionTypeChanged to: " + ConnectionTypes.nameOf(ordinal) + " so call engine reconnect");
                    int ret = mRtcEngine.reconnect(getChannelId());
                    if (ret == 0) {
                        Trace.i(TAG, "reconnect success");
                    } else {
                        Trace.e(TAG, "reconnect failed: " + ret);
                    }
                }

            } else {
                Trace.w(TAG, "onConnectionTypeChanged to: " + ConnectionTypes.nameOf(ordinal) + " but stats not joined " +
                        ", stats : " + mStatus);
            }
        } else {
            // 网络断开，清理netStrength
            netSignalStrength = Integer.MIN_VALUE;
            netLinkDownBandwidthKbps = -1;
            netUpBandwidthKbps = -1;
        }

        // This runs for every change not skipped by the probe guard. The flag is true only for
        // CONNECTION_NONE.
        setupSwitchIPConnectTask((connectionType == NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE), connectType);
    }

    @Override
    public void onLastmileQualitySuccess(int statusType) {
        Trace.i(TAG, "onLastmileQualitySuccess");
        // 如果已经退出则直接返回
        if (!isLastmileProbeTesting()) {
            return;
        }
        // Probe report state goes 1 (idle) to 2 here, then to 3 when the result arrives.
        mLastmileProbeReportStatus = 2;
        if (mLastmileProbeChannelObserver != null) {
            postOnUI(new ConnectUpdateTask(this, statusType, 0));
        }
    }

    @Override
    public void onLastmileProbeQuality(int statusType, long roomID) {
        Trace.i(TAG, "onLastmileProbeQuality: statusType " + statusType + ", roomID :" + roomID);
        postOnUI(new LastmileQualityTask(this, statusType, 0));
    }

    @Override
    public void onLastmileProbeFailed() {
        Trace.i(TAG, "onLastmileProbeFailed, mLastmileProbeReportStatus: " + mLastmileProbeReportStatus);
        // 如果已经退出则直接返回
        if (!isLastmileProbeTesting()) {
            Trace.i(TAG, "onLastmileProbeFailed, invalid state, not in last mile probe testing, return");
            return;
        }

        // The state is read before it is reset to 1 below, so the posted task reports how far the
        // probe had got (1, 2 after quality, 3 after result) when it failed.
        final int currentState = mLastmileProbeReportStatus;
        if (mLastmileProbeChannelObserver != null) {
            postOnUI(new LastmileProbeStateTask(this, currentState, 2));
        }

        mLastmileProbeReportStatus = 1;
        // 已在房间中时只停止探测
        if (mStatus == 3) {
            stopLastmileProbeTest();
            return;
        }
        mStatus = 1;
        destroyNativeChannel();
    }

    @Override
    public void onLastmileProbeResultSuccess(LastmileProbeResult lastmileProbeResult) {
        Trace.i(TAG, "onLastmileProbeResultSuccess");
        // 如果已经退出则直接返回
        if (!isLastmileProbeTesting()) {
            return;
        }

        mLastmileProbeReportStatus = 3;
        if (mLastmileProbeChannelObserver != null) {
            postOnUI(new LastmileResultTask(this, lastmileProbeResult, 0));
        }
        // A successful result also completes the probe, which stops the test.
        onLastmileProbeComplete();
    }

    @Override
    public void onLastmileProbeTestResult(int averageRtt,
                                          int resultState,
                                          boolean isUpAvailable,
                                          int upJitter,
                                          int upLossRate,
                                          int upBandWidth,
                                          int upRtt,
                                          boolean isDownAvailable,
                                          int downJitter,
                                          int downLossRate,
                                          int downBandWidth,
                                          int downRtt,
                                          long roomID) {
        Trace.i(TAG, "onLastmileProbeTestResult: averageRtt: " + averageRtt + ", resultState:" + resultState + " isUpAvailable: " + isUpAvailable +
                " upJitter: " + upJitter + " upLossRate: " + upLossRate + " upBandWidth: " + upBandWidth + " upRtt: " + upRtt +
                " isDownAvailable: " + isDownAvailable + " downJitter: " + downJitter + " downLossRate: " + downLossRate +
                " downBandWidth: " + downBandWidth + " downRtt: " + downRtt + " roomID: " + roomID);
        postOnUI(() -> handleLastmileProbeTestResult(resultState, averageRtt, isUpAvailable, isDownAvailable,
                upJitter, upLossRate, upBandWidth, downJitter, downLossRate, downBandWidth));
    }


    @Override
    public void onLastmileProbeComplete() {
        Trace.i(TAG, "onLastmileProbeComplete");

        // Safe to call more than once, because once testing has stopped it returns early.
        if (!isLastmileProbeTesting()) {
            return;
        }

        stopLastmileProbeTest();
    }

    @Override
    public void onMediaConnectionStatusUpdate(int mediaStatus, long userId, int mediaType, long cid) {
        Trace.i(TAG, "onMediaConnectionStatusUpdate mediaStatus: " + mediaStatus + " userId: " + userId + " mediaType: " + mediaType + " cid: " + cid);

        postOnUI(() -> handleMediaConnectionStatusUpdate(mediaStatus, userId, mediaType));

    }

    @Override
    public void onMediaSubscribeError(int type, int code, long cid) {
        Trace.e(TAG, "onMediaSubscribeError type: " + type + " code: " + code);
        int nertcCode = engineCodeToRtcCode(code);
        // Subscribe and publish errors both go through onError with false after code conversion,
        // without posting to the UI thread from here.
        onError(nertcCode, false);
    }

    @Override
    public void onMediaPublishError(int type, int code, long cid) {
        Trace.e(TAG, "onMediaPublishError type: " + type + " code: " + code);
        int nertcCode = engineCodeToRtcCode(code);
        onError(nertcCode, false);
    }

    @Override
    public void onMediaRelayPubSucc(long roomID,long destRoomId, String channelName, int type, long srcRoomID) {
        Trace.i(TAG,"onMediaRelayPubSucc，"
                +"roomName:"+channelName+" roomID:"+destRoomId
                +" type:"+type+" srcRoomID: "+srcRoomID);

        postOnUI(() -> handleMediaRelayPubSucc(type, roomID, destRoomId, channelName));
    }

    @Override
    public void onMediaRelayStart(long roomID,long destRoomId, String roomName, int code, String errorMsg, long srcRoomID) {

        Trace.i(TAG,"onMediaRelayStart，"
                +"roomName:"+roomName+" roomID:"+destRoomId
                +" code:"+code+" errorMsg:"+errorMsg
                +" srcRoomID: "+srcRoomID);

        // Reported as code and message joined by an underscore, for example 404 and "x" become
        // "404_x". A null message becomes "null" through string concatenation.
        String parameter = code + "_" + errorMsg;
        // Start commits status 2 and stop commits status 0, with the current user id and the
        // global channel id.
        MediaRelayStatus.Commit(mUserSelf.userId, GlobalRef.channelId, System.currentTimeMillis(), roomID,destRoomId, 2, roomName,parameter,mPluginManager);

        postOnUI(new UpdateRelayFailedTask(this, code, roomName));

    }

    @Override
    public void onMediaRelayStop(long roomID,long destRoomId, String roomName, int code, String errorMsg, long srcRoomID) {

        Trace.i(TAG,"onMediaRelayStop，"
                +"roomName:"+roomName+" roomID:"+destRoomId
                +" code:"+code+" errorMsg:"+errorMsg
                +" srcRoomID: "+srcRoomID);

        String parameter = code + "_" + errorMsg;
        MediaRelayStatus.Commit(mUserSelf.userId, GlobalRef.channelId, System.currentTimeMillis(), roomID,destRoomId, 0, roomName,parameter,mPluginManager);

        postOnUI(() -> handleMediaRelayStop(roomName, code));
    }

}
