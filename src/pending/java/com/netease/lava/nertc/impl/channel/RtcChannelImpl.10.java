package com.netease.lava.nertc.impl.channel;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.stats.RTCEngineVideoSendSimulcastStats;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticAudioDeviceStats;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.reporter.statistic.StatisticChannelStats;
import com.netease.lava.nertc.reporter.statistic.StatisticRx;
import com.netease.lava.nertc.reporter.statistic.StatisticSystemInfo;
import com.netease.lava.nertc.reporter.statistic.StatisticTx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;

public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener,
        APIStatusMark.APIStatusListener {
    String TAG = "RtcChannelImpl";
    volatile int mStatus = 1;
    private final RtcChannelManager mRtcChannelManager;
    private final PluginManager mPluginManager;
    private NERtcStatsObserver mStatsObserver;
    private boolean mFrontCamera = true;
    private StatisticBean mStatisticCur;
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    private boolean enableMainVideoBeforeJoin = false;
    ILavaRtcEngine mRtcEngine;

    /**
     * Starts camera (main) or screen-share (sub) capture for the local user. Codes returned before
     * the engine is called (30005, 30027) are returned as they are. Only the engine result is
     * passed through engineCodeToRtcCode.
     */
    private int startLocalVideo(NERtcVideoStreamType type) {
        // Main stream state is kept under "video-default" and sub stream state under
        // "screen-share-default". startLocalVideoInternal must use the same keys.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");

        Trace.i(TAG, "startLocalVideo profile: " + videoInfo.pubProfile + " frontCamera: " + mFrontCamera);
        int ret = 0;
        if (mRtcEngine == null) {
            Trace.e(TAG, "startLocalVideo failed rtcEngine is null");
            return 30005;
        } else if (videoInfo.isVideoStarted) {
            Trace.w(TAG, "startLocalVideo cancel because has already startVideo or screen record.");
            return 30005;
        } else if (isAudience()) {
            Trace.w(TAG, "startLocalVideo cancel because is audience");
            videoInfo.isVideoStarted = true;
            return ret;
        } else {
            // The occupancy check applies only to camera sources, not external ones. Any
            // registered camera channel blocks the start, whichever channel it is.
            if (!mRtcChannelManager.isExternalVideoEnabled(type)) {
                if (mRtcChannelManager.getCameraChannel() != null) {
                    Trace.w(TAG, "start local video failed , because camera is occupied.");
                    return 30027;
                }
            }
            // In status 5 the request is only recorded in isVideoStarted. The engine is not called
            // and the result is engineCodeToRtcCode(0).
            if (mStatus == 5) {
                Trace.w(TAG, "startLocalVideo but is fail over so cache it!");
                videoInfo.isVideoStarted = true;
            } else {
                // A running preview of the same stream (engine index 0 main, 1 sub) is stopped
                // before publishing starts. A preview of the other stream is left running.
                if (mUserSelf.isVideoPreview && type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                    mRtcEngine.stopPreview(0);
                    mUserSelf.isVideoPreview = false;
                }
                if (mUserSelf.isSubVideoPreview && type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                    mRtcEngine.stopPreview(1);
                    mUserSelf.isSubVideoPreview = false;
                }
                ret = startLocalVideoInternal("startLocalVideo", type);
                videoInfo.isVideoStarted = ret == 0;
                if (videoInfo.isVideoStarted) {
                    Trace.i(TAG, "startLocalVideo success");
                } else {
                    Trace.e(TAG, "startLocalVideo failed");
                    onError(50001, true);
                }
                // Runs whether or not the start succeeded, so camera ownership follows the engine
                // result. The stored mute state is applied after the start.
                saveCameraChannelState(ret, type);
                tryMuteVideoInternal(type);
            }
            return engineCodeToRtcCode(ret);
        }
    }


    /**
     * Returns raw engine codes: -1 without an engine, 403 for an audience member, otherwise
     * whatever startVideo returns. Callers convert with engineCodeToRtcCode.
     */
    private int startLocalVideoInternal(String reason, NERtcVideoStreamType type) {
        if (mRtcEngine == null) {
            return -1;
        } else if (isAudience()) {
            Trace.w(TAG, "startLocalVideoInternal cancel because is audience");
            return 403;
        } else {
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
            // The render is initialised and handed to the engine before startVideo, so the first
            // frames have a target.
            initRender(mUserSelf.userId, videoInfo.videoRender, videoInfo.videoType);
            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                mRtcEngine.setLocalVideoRender(videoInfo.videoRender);
            } else {
                mRtcEngine.setScreenCastRender(videoInfo.videoRender);
            }
            if (mRtcChannelManager.isExternalVideoEnabled(type)) {
                // 创建外部采集器
                mRtcChannelManager.createExternalCapturerIfNeeded(type);
            }
            // The colour format is set only when a videoConfig exists, and the value goes through
            // Compat.adaptInt first.
            if (videoInfo.videoConfig != null) {
                int colorFormat = Compat.adaptInt(CompatibleKey.KEY_VIDEO_COLOR_FORMAT, videoInfo.videoConfig.colorFormat);
                mRtcEngine.setVideoColorFormat(colorFormat);
            }
            // The encoder config must be in place before startVideo. Main maps to engine index 0
            // and sub to 1, the same mapping startVideo receives below.
            mRtcEngine.setVideoConfig(getVideoEncodeConfigure(type), getChannelId(), type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1);

            int cRet = mRtcEngine.startVideo(mFrontCamera, getChannelId(),
                    videoInfo.isVideoMuted, type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub ? 1 : 0,
                    enableMainVideoBeforeJoin);
            // The before-join flag is consumed by a single startVideo call. It is cleared whatever
            // the result or stream type.
            enableMainVideoBeforeJoin = false;

            // Every attempt is reported, failures included, with the raw engine code.
            FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, true, "pubProfile: " + videoInfo.pubProfile + " , pubRet: " + cRet + " , reason:" + reason, mPluginManager);

            return cRet;
        }
    }


    /**
     * An existing preview of the requested stream leaves ret at 0, so repeated calls succeed
     * without touching the engine. An absent engine or status 3 gives 30005.
     */
    private int startVideoPreviewInner(NERtcVideoStreamType type) {
        int ret = 0;
        if (mRtcEngine == null || mStatus == 3) {
            Trace.w(TAG, "startVideoPreview ERR_INVALID_OPERATION");
            ret = 30005;
        } else if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain && mUserSelf.isVideoPreview
                || type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub && mUserSelf.isSubVideoPreview) {
            Trace.i(TAG, "startVideoPreview , streamType :" + type.name() + ", already started!");
        } else {
            // External sources skip the camera-occupancy check. Camera sources fail with 30027
            // while any camera channel is registered.
            if (mRtcChannelManager.isExternalVideoEnabled(type)) {
                // 创建外部采集器
                mRtcChannelManager.createExternalCapturerIfNeeded(type);
            } else if (mRtcChannelManager.getCameraChannel() != null) {
                Trace.w(TAG, "start preview failed , because camera is occupied.");
                return 30027;
            }

            int callRet = mRtcEngine.startPreview(mFrontCamera, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1);
            if (callRet == 0) {
                if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                    mUserSelf.isVideoPreview = true;
                } else {
                    mUserSelf.isSubVideoPreview = true;
                }

                // Ownership is recorded only after the engine reports success. The camera channel
                // and run type are claimed only for camera sources.
                mRtcChannelManager.setVideoChannel(type, this);
                if (!mRtcChannelManager.isExternalVideoEnabled(type)) {
                    mRtcChannelManager.setCameraChannel(this);
                    mRtcChannelManager.setCameraRunChannel(type);
                }
            }
            ret = engineCodeToRtcCode(callRet);
        }

        return ret;
    }

    /**
     * Converts the current statistics snapshot into observer callbacks. Nothing is reported unless
     * both channel stats and system info exist. Any exception is logged and swallowed, so
     * callbacks already made before it stay delivered.
     */
    private void statsToObserver() {
        try {
            if (mStatsObserver != null && mStatisticCur != null) {
                StatisticChannelStats statisticChannelStats = mStatisticCur.getChannelStats();
                StatisticSystemInfo statisticSystemInfo = mStatisticCur.getSystemInfo();

                if (statisticChannelStats != null && statisticSystemInfo != null) {
                    NERtcStats rtcStats = new NERtcStats();
                    // 系统信息
                    rtcStats.cpuTotalUsage = statisticSystemInfo.cpuTotalUsage;
                    rtcStats.memoryAppUsageRatio = statisticSystemInfo.appMemoryLoad;
                    rtcStats.memoryTotalUsageRatio = statisticSystemInfo.memoryLoad;
                    rtcStats.memoryAppUsageInKBytes = statisticSystemInfo.appMemoryUsage;
                    rtcStats.cpuAppUsage = statisticSystemInfo.cpuAppUsage;
                    // 汇总信息
                    rtcStats.totalDuration = statisticChannelStats.totalDuration;
                    rtcStats.txBytes = statisticChannelStats.txBytes;
                    rtcStats.txAudioBytes = statisticChannelStats.txAudioBytes;
                    rtcStats.txVideoBytes = statisticChannelStats.txVideoBytes;
                    rtcStats.rxBytes = statisticChannelStats.rxBytes;
                    rtcStats.rxAudioBytes = statisticChannelStats.rxAudioBytes;
                    rtcStats.rxVideoBytes = statisticChannelStats.rxVideoBytes;
                    rtcStats.txAudioKBitRate = statisticChannelStats.txAudioKBitRate;
                    rtcStats.rxAudioKBitRate = statisticChannelStats.rxAudioKBitRate;
                    rtcStats.txVideoKBitRate = statisticChannelStats.txVideoKBitRate;
                    rtcStats.rxVideoKBitRate = statisticChannelStats.rxVideoKBitRate;
                    rtcStats.upRtt = statisticChannelStats.upRtt;
                    rtcStats.downRtt = statisticChannelStats.downRtt;
                    rtcStats.rxAudioPacketLossRate = statisticChannelStats.rxAudioPacketLossRate;
                    rtcStats.rxVideoPacketLossRate = statisticChannelStats.rxVideoPacketLossRate;
                    rtcStats.rxAudioPacketLossSum = statisticChannelStats.rxAudioPacketLossSum;
                    rtcStats.rxVideoPacketLossSum = statisticChannelStats.rxVideoPacketLossSum;
                    rtcStats.rxAudioJitter = statisticChannelStats.rxAudioJitter;
                    rtcStats.rxVideoJitter = statisticChannelStats.rxVideoJitter;
                    rtcStats.txVideoPacketLossRate = statisticChannelStats.txVideoPacketLossRate;
                    rtcStats.txVideoPacketLossSum = statisticChannelStats.txVideoPacketLossSum;
                    rtcStats.txVideoJitter = statisticChannelStats.txVideoJitter;
                    rtcStats.txAudioPacketLossRate = statisticChannelStats.txAudioPacketLossRate;
                    rtcStats.txAudioPacketLossSum = statisticChannelStats.txAudioPacketLossSum;
                    rtcStats.txAudioJitter = statisticChannelStats.txAudioJitter;

                    StatisticTx statisticTx = mStatisticCur.getStatisticTx();

                    NERtcAudioSendStats sendStats = new NERtcAudioSendStats();
                    NERtcVideoSendStats videoSendStats = new NERtcVideoSendStats();

                    // With no transmit stats, empty local audio and video stats are still
                    // delivered.
                    if (statisticTx != null) {
                        SparseArray<StatisticTx.AudioTxStats> txArray = statisticTx.audioTxStatsMap;
                        StatisticAudioDeviceStats recordDeviceState = mStatisticCur.getRecordAudioDeviceStats();
                        for (int i = 0 ; i < txArray.size(); ++i) {
                            StatisticTx.AudioTxStats txStats = txArray.valueAt(i);
                            NERtcAudioLayerSendStats audioStats =  new NERtcAudioLayerSendStats();
                            audioStats.streamType = txStats.type == 0 ?
                                    NERtcAudioStreamType.kNERtcAudioStreamTypeMain : NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
                            audioStats.rtt = txStats.rtt;

                            RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, txStats.type);
                            // A muted stream reports 0 for both volumes, whatever the capture
                            // level.
                            audioStats.volume = audioInfo.isAudioMuted ? 0 : txStats.mixVolume;
                            audioStats.capVolume = audioInfo.isAudioMuted ? 0 : txStats.capVolume;
                            // Bytes per second to kilobits per second: 16000 * 8 / 1000 = 128.
                            audioStats.kbps = txStats.bytesSentPerSec * 8 / 1000;
                            audioStats.lossRate = txStats.packetsLostRate;
                            // The sub stream always reports 2 channels at 48000. The main stream
                            // uses the record device, whose rate is multiplied by 1000, so 48
                            // becomes 48000. Without device stats the main stream keeps the
                            // defaults.
                            if (audioStats.streamType == NERtcAudioStreamType.kNERtcAudioStreamTypeSub) {
                                audioStats.numChannels = 2;
                                audioStats.sentSampleRate = 48000;
                            } else if (recordDeviceState != null) {
                                audioStats.numChannels = recordDeviceState.channels;
                                audioStats.sentSampleRate = recordDeviceState.sampleRate * 1000;
                            }
                            sendStats.audioLayers.add(audioStats);
                        }

                        // Tx video layers
                        SparseArray<StatisticTx.VideoTxStats> videoTxStatsArray = statisticTx.videoTxStatsMap;
                        for (int i = 0; i < videoTxStatsArray.size(); i++) {
                            // Looking up by keyAt(i) gives the same entry as valueAt(i).
                            StatisticTx.VideoTxStats videoTxStats = videoTxStatsArray.get(videoTxStatsArray.keyAt(i));
                            NERtcVideoLayerSendStats layer = new NERtcVideoLayerSendStats();
                            layer.layerType = videoTxStats.videoType;
                            layer.capWidth = videoTxStats.capWidth;
                            layer.capHeight = videoTxStats.capHeight;
                            layer.width = videoTxStats.width;
                            layer.height = videoTxStats.height;
                            layer.sendBitrate = videoTxStats.bytesSentPerSec * 8 / 1000;

                            int encoderOutputFrameRate = -1;
                            int captureRealFrameRate = -1;
                            int encoderBitrate = 0;
                            int targetBitrate = 0;
                            // Bitrates are summed over all simulcast layers. Level 0 supplies the
                            // encoder output frame rate and level 2 the capture frame rate.
                            if (videoTxStats.simulcastStats != null) {
                                for(RTCEngineVideoSendSimulcastStats simulcastStats : videoTxStats.simulcastStats) {
                                    encoderBitrate += simulcastStats.getLayerRelKbps(); // single layer
                                    targetBitrate += simulcastStats.getLayerTargetEncodeBitrate();
                                    switch (simulcastStats.getLevel()) {
                                        case 0: {
                                            encoderOutputFrameRate = simulcastStats.getLayerSendFPS();
                                        }   break;
                                        case 2: {
                                            captureRealFrameRate = simulcastStats.getLayerSendFPS();
                                        } break;
                                    }
                                }
                            }
                            layer.targetBitrate = targetBitrate; // totalBitrate
                            // Only the encoder sum is divided by 1000; the target sum is passed as
                            // is. Layers of 1200000 and 300000 give 1500.
                            layer.encoderBitrate = encoderBitrate / 1000; // totalBitrate
                            // With no level 0 entry, the level 2 rate is used instead.
                            if (encoderOutputFrameRate == -1) {
                                encoderOutputFrameRate = captureRealFrameRate;
                            }

                            // With neither level 0 nor level 2 present the rate is still -1, so it
                            // is clamped to 0. The sent frame rate copies this value.
                            layer.encoderOutputFrameRate =  Math.max(encoderOutputFrameRate, 0);
                            layer.captureFrameRate = videoTxStats.captureFrameRate;
                            layer.sentFrameRate = layer.encoderOutputFrameRate;
                            RtcUserInfo.VideoInfo videoInfo = findVideoInfo(mUserSelf.userId, videoTxStats.videoType);
                            // If no local video info matches the layer type, the render frame rate
                            // is 0.
                            layer.renderFrameRate = videoInfo != null ? videoInfo.renderFps : 0;
                            layer.encoderName = videoTxStats.codecName;
                            layer.dropBwStrategyEnabled = videoTxStats.enableDropBwStrategy;
                            videoSendStats.videoLayers.add(layer);
                        }
                    }
                    // Callback order is overall stats, local audio, local video, then remote
                    // stats, then network quality.
                    mStatsObserver.onRtcStats(rtcStats);
                    mStatsObserver.onLocalAudioStats(sendStats);
                    mStatsObserver.onLocalVideoStats(videoSendStats);

                    // 接收端
                    LongSparseArray<StatisticRx> rxArray = mStatisticCur.getStatisticRxSparseArray();
                    // A missing receive map counts as empty. The remote arrays then stay null and
                    // both remote callbacks are skipped, rather than called with empty arrays.
                    final int rxSize = rxArray == null ? 0 : rxArray.size();

                    // Both arrays follow rxArray order, so index i holds the audio and video stats
                    // of the same uid.
                    NERtcAudioRecvStats[] NErtcAudioRecvStatsArr = rxSize > 0 ? new NERtcAudioRecvStats[rxSize] : null;
                    NERtcVideoRecvStats[] NErtcVideoRecvStatsArr = rxSize > 0 ? new NERtcVideoRecvStats[rxSize] : null;
                    for (int i = 0; i < rxSize; ++i) {
                        long uid = rxArray.keyAt(i);
                        StatisticRx rxValue = rxArray.valueAt(i);

                        // 视频
                        NERtcVideoRecvStats recvStats = new NERtcVideoRecvStats();
                        SparseArray<StatisticRx.VideoRxStats> rxVideoArray = rxValue.videoRxStatsMap;
                        recvStats.uid = uid;
                        for (int j = 0; j < rxVideoArray.size(); j++) {
                            StatisticRx.VideoRxStats rxVideoStats = rxVideoArray.get(rxVideoArray.keyAt(j));
                            NERtcVideoLayerRecvStats layers = new NERtcVideoLayerRecvStats();
                            layers.layerType = rxVideoStats.videoType;
                            layers.fps = rxVideoStats.framerate;
                            layers.width = rxVideoStats.width;
                            layers.height = rxVideoStats.height;
                            layers.receivedBitrate = rxVideoStats.bytesRecvPerSec * 8 / 1000;
                            layers.packetLossRate = rxVideoStats.packetLossRate;
                            layers.decoderOutputFrameRate = layers.fps;
                            layers.rendererOutputFrameRate = rxVideoStats.renderFrameRate;
                            layers.totalFrozenTime = rxVideoStats.totalFrozenTime;
                            layers.frozenRate = rxVideoStats.frozenRate;
                            layers.decoderName = rxVideoStats.codecName;
                            recvStats.layers.add(layers);
                        }
                        NErtcVideoRecvStatsArr[i] = recvStats;

                        // 音频
                        NERtcAudioRecvStats audioRecvStats = new NERtcAudioRecvStats();
                        SparseArray<StatisticRx.AudioRxStats> rxAudioArray = rxValue.audioRxStatsMap;
                        audioRecvStats.uid = uid;
                        for (int j = 0 ; j < rxAudioArray.size(); ++j) {
                            StatisticRx.AudioRxStats rxAudioStats = rxAudioArray.valueAt(j);
                            NERtcAudioLayerRecvStats layer = new NERtcAudioLayerRecvStats();
                            layer.streamType = rxAudioStats.type == 0 ?
                                    NERtcAudioStreamType.kNERtcAudioStreamTypeMain : NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
                            layer.volume = rxAudioStats.outputLevel;
                            layer.kbps = rxAudioStats.bytesRecvPerSec * 8 / 1000;
                            layer.lossRate = rxAudioStats.packetsLostRate;
                            layer.totalFrozenTime = rxAudioStats.totalFrozenTime;
                            layer.frozenRate = rxAudioStats.frozenRate;
                            audioRecvStats.layers.add(layer);
                        }

                        NErtcAudioRecvStatsArr[i] = audioRecvStats;
                    }

                    if (rxSize > 0) {
                        mStatsObserver.onRemoteAudioStats(NErtcAudioRecvStatsArr);
                        mStatsObserver.onRemoteVideoStats(NErtcVideoRecvStatsArr);
                    }

                    NERtcNetworkQualityInfo[] peerNetInfo;
                    // Index 0 is always the local user and peers start at index 1. Three remote
                    // users give a length of 4, and no peers give a length of 1, which is still
                    // delivered.
                    peerNetInfo = new NERtcNetworkQualityInfo[mUserSparseArray.size() + 1];
                    NERtcNetworkQualityInfo self = new NERtcNetworkQualityInfo();
                    self.userId = mUserSelf.userId;
                    self.upStatus = mUserSelf.upStatus;
                    self.downStatus = mUserSelf.downStatus;
                    peerNetInfo[0] = self;
                    int i = 0;
                    for(int size = mUserSparseArray.size(); i < size; ++i) {
                        RtcUserInfo rtcUserInfo = mUserSparseArray.valueAt(i);
                        NERtcNetworkQualityInfo info = new NERtcNetworkQualityInfo();
                        info.userId = rtcUserInfo.userId;
                        info.upStatus = rtcUserInfo.upStatus;
                        info.downStatus = rtcUserInfo.downStatus;
                        peerNetInfo[i + 1] = info;
                    }

                    mStatsObserver.onNetworkQuality(peerNetInfo);
                }
            }
        } catch (Exception e) {
            Trace.w(TAG, "statsToObserver failed: " + e.getMessage());
        }
    }

}
