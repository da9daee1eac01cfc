package com.netease.lava.nertc.impl.channel;

import android.os.SystemClock;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCReportTimeInfo;
import com.netease.lava.api.model.RTCUserInfo;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.AudioVideoBannedEvent;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import java.util.ArrayList;

import tracelog.TraceLogger;
import timetrace.TimeTrace;

/**
 * Receives engine sink events for one channel and turns them into SDK callbacks. Each event goes
 * to the main extended callback when one exists, otherwise to the channel callback, never to both.
 */
public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener, APIStatusMark.APIStatusListener {

    String TAG = "RtcChannelImpl";

    /**
     * Starts at 1. handleJoinRoom drops join results while the status is 1 or 4, sets 3 on
     * success, treats 5 as a rejoin in progress and sets 1 again after a final join failure.
     */
    volatile int mStatus = 1;
    /**
     * Overwritten with the role from each successful join before it is compared, so the -1 start
     * value is never compared.
     */
    private volatile int oldRole = -1;
    private boolean mIsAudioBanned = false;
    private boolean mIsVideoBanned = false;
    private boolean mUserLeaveOnP2P = false;
    private boolean mLocalVideoStartedByJoin3 = false;
    /**
     * Null means not set. handleASLFallback unsubscribes only when this is explicitly false; null
     * is handled the same as true there.
     */
    private Boolean mAutoSubscribeAllAudio = null;
    private ArrayList<LoginEvent.LoginFailedInfo> loginFailedInfoList = new ArrayList<>(4);

    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    private final RtcChannelManager mRtcChannelManager;
    private NERtcCallback mMainCallback;
    NERtcChannelCallback mChannelCallback;
    ILavaRtcEngine mRtcEngine;

    private RtcConfigParam mConfigParam;

    private MainChannelObserver mMainChannelObserver;

    int tryCount = 0;
    volatile int rejoinReason;
    long rejoinStartTimeMs;
    RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private long mCallJoinTimeMs;
    private int serverType = 0;
    private String mMediaServer;
    private final PluginManager mPluginManager;
    private String mCurrentSessionId;

    /**
     * Turns ASL off on every remote audio stream. When auto-subscribe is explicitly off, each
     * stream is unsubscribed; otherwise only streams that are started are subscribed again.
     */
    private void handleASLFallback() {
        int sizeofUso = this.mUserSparseArray.size();

        for (int i = 0; i < sizeofUso; i++) {
            final RtcUserInfo userInfo = this.mUserSparseArray.valueAt(i);
            if (userInfo != null) {
                for (int j = 0; j < userInfo.audioMap.size(); j++) {
                    final RtcUserInfo.AudioInfo audioInfo = userInfo.audioMap.valueAt(j);
                    if (audioInfo != null) {
                        audioInfo.aslEnable = false;
                        if (mAutoSubscribeAllAudio != null && !mAutoSubscribeAllAudio) {
                            unsubscribeAudioInner(userInfo.userId, audioInfo, true);
                        } else {
                            if (audioInfo.isAudioStarted) {
                                subscribeAudioInner(userInfo.userId, audioInfo, false);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Both flags are always stored, but the event and the callback fire only when at least one
     * flag changed, so a repeated identical state posts nothing.
     */
    private void handleChangeMediaRight(boolean isAudioBanned, boolean isVideoBanned) {
        boolean changed = this.mIsAudioBanned != isAudioBanned || this.mIsVideoBanned != isVideoBanned;
        this.mIsAudioBanned = isAudioBanned;
        this.mIsVideoBanned = isVideoBanned;
        if (changed) {
            AudioVideoBannedEvent.commit(isAudioBanned, isVideoBanned, mPluginManager);
            postOnMediaRightChange(isAudioBanned, isVideoBanned);
        }
    }

    /**
     * The lastmile probe check runs before the engine null check, so a probe in progress is failed
     * even when there is no engine.
     */
    private void handleConnectUpdate(int connectStatus) {
        if (isLastmileProbeTesting()) {
            Trace.w(TAG, "onConnectUpdate when lastmile probe testing in kRtcICEConnectionMediaFailOver so return");
            onLastmileProbeFailed();
            return;
        }
        if (mRtcEngine == null) {
            Trace.w(TAG, "onConnectUpdate but engine is null");
            return;
        }

        // Stopping and then starting all media is followed by unsubscribing and resubscribing,
        // which forces a fresh subscription. Only the user at index 0 of the user array is
        // resubscribed. It uses the source ids and profiles of the local default video and
        // screen-share entries.
        if (connectStatus == 1) {
            Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionMediaFailOver so stop all and start all");
            restartMedia("onConnectUpdate");

            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
            RtcUserInfo.VideoInfo screenInfo = getVideoInfo(mUserSelf, "screen-share-default");
            RtcUserInfo userInfo = mUserSparseArray.valueAt(0);
            if (userInfo != null) {
                subscribeSingleUserAllAudio(userInfo, false, false, false);
                unsubscribeVideoInner(userInfo, videoInfo.sourceId, false, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                unsubscribeVideoInner(userInfo, screenInfo.sourceId, false, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                subscribeSingleUserAllAudio(userInfo, true, false, false);
                subscribeVideoInner(userInfo, videoInfo.sourceId, videoInfo.subProfile, false, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                subscribeVideoInner(userInfo, screenInfo.sourceId, screenInfo.subProfile, false, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            }
        } else if (connectStatus == 0) {
            Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionForceFailOver so leaveRoom for fail over");
            mRtcEngine.leaveRoom(1, getChannelId(), mRtcLoginParam.isMainChannel());
        } else if (connectStatus == -210) {
            // A timeout leads to a reconnect only when a network is present and the status is 3.
            // With no network, the disconnect is reported at once.
            NetworkMonitorAutoDetect.ConnectionType networkType = NetworkMonitor.getInstance().getCurrentConnectionType();
            if (networkType != NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
                if (mStatus == 3) {
                    final boolean serverRetryUseUp = this.isServerRetryUseUp();
                    if (serverRetryUseUp) {
                        Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout , but server up");
                        callOnDisconnect(engineCodeToRtcCode(connectStatus));
                        return;
                    } else {
                        Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout so so clear relay and reconnect");
                        // Local audio streams that are running are stopped before the relay reset,
                        // as part of the reconnect.
                        for (int i = 0; i < this.mUserSelf.audioMap.size(); i++) {
                            RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
                            if (audioInfo != null) {
                                if (audioInfo.isAudioStarted) {
                                    this.stopLocalAudioInternal(audioInfo.audioType, "onConnectUpdate#" + connectStatus);
                                }

                            }
                        }

                        this.stopVideoForReconnect();
                        mRtcEngine.updateRelayServerURL(new RTCIceServerParam(), getChannelId());//reset ice server

                        postReconnectRunnable(engineCodeToRtcCode(connectStatus), true);
                        // This is the same state and reason pair that handleDisconnect posts for
                        // -205.
                        this.postConnectStateChange(4, 9);
                    }
                } else {
                    Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout but stats not joined so ignore ，" + " stats : " + mStatus);
                }
            } else {
                callOnDisconnect(engineCodeToRtcCode(connectStatus));
                Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout but networkType is: " +
                        NetworkChangeEvent.getNetwork(networkType) + " so ignore");
            }
        }
    }

    /**
     * Video is stopped first, whatever the code. If a user left during P2P, any nonzero code ends
     * the channel with 30207 instead of reconnecting.
     */
    private void handleDisconnect(int code) {
        stopVideoForReconnect();

        if (mUserLeaveOnP2P && code != 0) {
            Trace.i(TAG, "received onDisconnect reason: " + code + " but first received onUserLeave so call onLeaveChannel LOCAL_ERROR_CHANNEL_CLOSED");
            this.dealLeaveRoom(30207, true, true);
        } else {
            // For -204 and -205, a reconnect is attempted only while server retries remain and the
            // status is 3. It posts reason 8 for -204 and 9 for -205. When the status is not
            // joined, the event is dropped with no callback. When retries are used up, the
            // disconnect is reported.
            if (code == -204 || code == -205) {
                if (!this.isServerRetryUseUp()) {
                    if (mStatus == 3) {
                        Trace.w(TAG, "onDisconnect start to reConnect ");
                        this.postReconnectRunnable(engineCodeToRtcCode(code), true);
                        this.postConnectStateChange(4, code == -204 ? 8 : 9);
                        return;
                    }
                    Trace.w(TAG, "onDisconnect but status not joined so ignore");
                    return;
                } else {
                    Trace.i(TAG, "reconnect server use up , so call disconnect");
                }

                callOnDisconnect(engineCodeToRtcCode(code));
            } else {
                // Code 0 is ignored. For -209, the callbacks are called directly instead of
                // through callOnDisconnect, and the main callback is preferred.
                if (code == 0) {
                    Trace.i(TAG, "onDisconnect reason: " + code + " so ignore");
                } else if (code == -209) {
                    if (mMainCallback != null) {
                        TraceLogger.logValue("call onDisconnect reason: ", code, TAG);
                        mMainCallback.onDisconnect(engineCodeToRtcCode(code));
                    } else if (mChannelCallback != null) {
                        TraceLogger.logValue("call onDisconnect reason: ", code, TAG);
                        mChannelCallback.onDisconnect(engineCodeToRtcCode(code));
                    }
                } else {
                    Trace.i(TAG, "onDisconnect reason: " + code + " so call mCallback.onDisconnect");
                    this.callOnDisconnect(engineCodeToRtcCode(code));
                }

            }

        }
    }

    private void handleError(int err) {
        NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
        if (nertcCallbackEx != null) {
            nertcCallbackEx.onError(err);
        } else {
            if (this.mChannelCallback != null) {
                this.mChannelCallback.onError(err);
            }
        }

    }

    private void handleFirstVideoFrameDecoded(String streamID, long uid, int width, int height) {
        NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
        // Any stream id other than "screen-share-default" counts as main. Main streams fire both
        // the legacy (uid, width, height) callback and the typed main callback. Screen share fires
        // only the typed sub callback.
        if (!"screen-share-default".equals(streamID)) {
            if (nertcCallbackEx != null) {
                nertcCallbackEx.onFirstVideoFrameDecoded(uid, width, height);
                nertcCallbackEx.onFirstVideoFrameDecoded(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid, width, height);
            } else {
                if (this.mChannelCallback != null) {
                    this.mChannelCallback.onFirstVideoFrameDecoded(uid, width, height);
                    this.mChannelCallback.onFirstVideoFrameDecoded(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid, width, height);
                }
            }
        } else {
            if (nertcCallbackEx != null) {
                nertcCallbackEx.onFirstVideoFrameDecoded(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, uid, width, height);
            } else {
                if (this.mChannelCallback != null) {
                    this.mChannelCallback.onFirstVideoFrameDecoded(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, uid, width, height);
                }
            }
        }
    }

    private void handleFirstVideoDataReceived(String streamID, long uid) {
        NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
        if (!"screen-share-default".equals(streamID)) {
            if (nertcCallbackEx != null) {
                nertcCallbackEx.onFirstVideoDataReceived(uid);
                nertcCallbackEx.onFirstVideoDataReceived(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid);
            } else {
                if (this.mChannelCallback != null) {
                    this.mChannelCallback.onFirstVideoDataReceived(uid);//老回调
                    this.mChannelCallback.onFirstVideoDataReceived(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid);
                }
            }
        } else {
            if (nertcCallbackEx != null) {
                nertcCallbackEx.onFirstVideoDataReceived(getVideoStreamType(streamID), uid);
            } else {
                if (this.mChannelCallback != null) {
                    this.mChannelCallback.onFirstVideoDataReceived(getVideoStreamType(streamID), uid);
                }
            }
        }
    }

    private void handleFirstAudioDataReceived(long uid) {
        NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
        if (nertcCallbackEx != null) {
            nertcCallbackEx.onFirstAudioDataReceived(uid);
        } else {
            if (this.mChannelCallback != null) {
                this.mChannelCallback.onFirstAudioDataReceived(uid);
            }
        }

    }

    private void handleFirstAudioFrameDecoded(long uid) {
        NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
        if (nertcCallbackEx != null) {
            nertcCallbackEx.onFirstAudioFrameDecoded(uid);
        } else {
            if (this.mChannelCallback != null) {
                this.mChannelCallback.onFirstAudioFrameDecoded(uid);
            }
        }

    }

    /**
     * Handles both a first join and a rejoin. needRestart separates the two, and result decides
     * between the success and failure paths.
     */
    private void handleJoinRoom(int code, int result, int role, RTCUserInfo[] userInfos, boolean isAudioMuted, boolean isVideoMuted, long joinCost, RTCReportTimeInfo rtcReportTimeInfo, long joinRoomTimePoint, String errorDetail, int joinRoomCost, long signalCost) {

        // Taken at entry so the time spent on the way here can be split from the SDK's own
        // callback time.
        long joinRoomSDKCallback = SystemClock.elapsedRealtime();
        // A result that arrives in status 1 or 4 is discarded. A successful one is still left with
        // reason 5 so the engine does not stay in the room.
        if (this.mStatus == 1 || this.mStatus == 4) {
            Trace.w(TAG, "onJoinRoom . but status is error : " + this.mStatus);
            if (code == 0 && this.mRtcEngine != null) {
                this.mRtcEngine.leaveRoom(5, this.getChannelId(), this.mRtcLoginParam.isMainChannel());
                Trace.w(TAG, "onJoinRoom . but status is error so leave");
            }

        } else {
            if (this.mStatus == 6) {
                this.mPluginManager.refreshEvent();
            }

            String sessionid = this.mRtcLoginParam.getSessionId();
            mCurrentSessionId = sessionid;
            mPluginManager.configReportInfo(this.mRtcLoginParam.getSessionId(), this.mRtcLoginParam.getRoomID(), this.mRtcLoginParam.getUserID());

            // Captured before mStatus is overwritten with 3 below.
            boolean needRestart = this.mStatus == 5;
            if (result == 0) {
                // Resets all retry state so a later disconnect starts with a full retry budget.
                this.rejoinReason = -1;
                this.oldRole = role;
                this.tryCount = 0;
                this.clearReconnectRunnable();
                this.mStatus = 3;
                this.recvNewUserListTrySubscribeMediaAuto(userInfos);
                // Same change check as handleChangeMediaRight, applied to the mute state reported
                // by the join.
                boolean anybanned = this.mIsAudioBanned != isAudioMuted || this.mIsVideoBanned != isVideoMuted;
                this.mIsAudioBanned = isAudioMuted;
                this.mIsVideoBanned = isVideoMuted;
                if (anybanned) {
                    AudioVideoBannedEvent.commit(mIsAudioBanned, mIsVideoBanned, mPluginManager);
                    postOnMediaRightChange(mIsAudioBanned, mIsVideoBanned);
                }

                publishMediaAuto("onJoinRoom");
                int connectUpdate;
                // A rejoin posts connect reason 7 and onReJoinChannel. A first join posts reason 6
                // and onJoinChannel.
                if (needRestart) {
                    this.mRtcEngine.restartChannelMediaRelay(this.getChannelId());
                    connectUpdate = 7;
                    // Measured from rejoinStartTimeMs, not from the original join call.
                    long reconnectCost = SystemClock.elapsedRealtime() - rejoinStartTimeMs;
                    this.reportReloginEvent(joinCost, result, reconnectCost, rtcReportTimeInfo.signalConnectElapsedTime);
                    NERtcCallbackEx nertcCallbackEx = this.getMainCallbackEx();
                    Trace.i(TAG, "onJoinRoom call onReJoinChannel result: " + result + " channelId: " + mRtcLoginParam.getRoomID() + " , rejoinCost: " + reconnectCost);
                    if (nertcCallbackEx != null) {
                        nertcCallbackEx.onReJoinChannel(result, this.mRtcLoginParam.getRoomID());
                    } else {
                        if (this.mChannelCallback != null) {
                            this.mChannelCallback.onReJoinChannel(result, this.mRtcLoginParam.getRoomID());
                        }
                    }
                } else {
                    connectUpdate = 6;
                    // Example: joinRoomTimePoint 1000 and entry at 1040 give 40 ms. If the code
                    // reaches 1043 and join was called at 700, the SDK cost is 3 ms and the total
                    // is 343 ms.
                    long joinCallbackCost = joinRoomSDKCallback - joinRoomTimePoint;
                    long sdkJoinCallbackCost = SystemClock.elapsedRealtime() - joinRoomSDKCallback;
                    long totalJoinCost = SystemClock.elapsedRealtime() - mCallJoinTimeMs;
                    this.reportLoginEvent(result, errorDetail, joinRoomCost, joinCost, signalCost, joinCallbackCost, sdkJoinCallbackCost, totalJoinCost, rtcReportTimeInfo.signalConnectElapsedTime);
                    Trace.i(TAG, "onJoinRoom call onJoinChannel result: " + result + " channelId: " + mRtcLoginParam.getRoomID() + " sdk switch ui cost: " + joinCallbackCost + " sdk call back cost: " + sdkJoinCallbackCost + " total cost: " + totalJoinCost);

                    if (this.isMainChannel()) {
                        this.mMainCallback.onJoinChannel(result, this.mRtcLoginParam.getRoomID(), totalJoinCost, mUserSelf.userId);
                    } else {
                        if (this.mChannelCallback != null) {
                            this.mChannelCallback.onJoinChannel(result, this.mRtcLoginParam.getRoomID(), totalJoinCost, mUserSelf.userId);
                        }
                    }
                }

                this.postConnectStateChange(3, connectUpdate);

                // oldRole now holds the role from the join. If the requested role differs, for
                // example because it changed while joining, it is applied again.
                int currentRole = this.mRtcLoginParam.getUserRole();
                if (this.oldRole != currentRole && this.mRtcEngine != null) {
                    Trace.w(TAG, "onJoinRoom  role changed, role : " + this.oldRole + " , current Role =" + currentRole);
                    this.changeUserRoleInternal(currentRole);
                }

                if (this.mRtcEngine != null) {
                    this.mRtcEngine.enableSuperResolution(this.mConfigParam.enableSuperResolution);
                }

                // The channel is added to the joined map only after the callbacks and state change
                // above.
                this.mRtcChannelManager.addJoinedMap(this);

                this.notifyUserListToSdk(userInfos);
            } else {
                LoginEvent.LoginFailedInfo info = new LoginEvent.LoginFailedInfo(
                        this.mMediaServer, result, errorDetail, joinCost, this.serverType, this.mPluginManager.getEventTimestamp(), rtcReportTimeInfo.signalConnectElapsedTime);
                // Undoes the local video that was started for this join, so a failed join leaves
                // no camera running.
                if (mLocalVideoStartedByJoin3) {
                    mLocalVideoStartedByJoin3 = false;
                    stopLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                }
                updatePingJoinedFailedAddressList();
                if (isLastmileProbeTesting()) {
                    onLastmileProbeFailed();
                } else if (needRestart) {
                    long costTime = SystemClock.elapsedRealtime() - rejoinStartTimeMs;
                    // Error -103, or no retries left, ends the rejoin with a disconnect. Otherwise
                    // the failure is recorded and another attempt is posted, passing false where
                    // the disconnect path passes true.
                    if (code == -103 || isServerRetryUseUp()) {
                        Trace.w(TAG, "reconnect joinRoom failed return: " + code + " , is server use up: " + isServerRetryUseUp());
                        reportReloginEvent(joinCost, result, costTime, rtcReportTimeInfo.signalConnectElapsedTime);
                        this.callOnDisconnect(result);
                    } else {
                        TimeTrace.logValue("reconnect joinRoom failed use time: ", costTime, TAG);
                        loginFailedInfoList.add(info);
                        this.postReconnectRunnable(result, false);
                    }

                } else {
                    // on the first join failure, try the next server once before giving up
                    if (code == -15 && this.updateServerParam(true)) {
                        // The status may have moved to 1 or 4 while the first attempt was pending.
                        // In that case no switch is tried and nothing is reported.
                        if (this.mStatus != 4 && this.mStatus != 1 && this.mRtcEngine != null) {
                            int engineCode = this.joinRoomInternal();
                            // The retry could not even be issued, so it fails the same way as a
                            // final failure below.
                            if (engineCode != 0) {
                                this.mStatus = 1;
                                if (this.mMainChannelObserver != null) {
                                    this.mMainChannelObserver.clearEngineConfig();
                                }
                                long cost = joinRoomSDKCallback - joinRoomTimePoint;
                                this.reportLoginEvent(result, errorDetail, joinRoomCost, joinCost, signalCost, cost, SystemClock.elapsedRealtime() - joinRoomSDKCallback, SystemClock.elapsedRealtime() - mCallJoinTimeMs, rtcReportTimeInfo.signalConnectElapsedTime);
                                Trace.e(TAG, "first join failed , but ws joinRoom also failed : " + engineCode + " , server type :" + this.serverType);
                                this.callbackJoinFailed(result, 5, 11, "onJoinRoom kErrorConnectFail");
                            } else {
                                // The retry was issued, so the first failure is kept and the
                                // outcome arrives in a later onJoinRoom call.
                                loginFailedInfoList.add(info);
                                if (this.mMainChannelObserver != null) {
                                    this.mMainChannelObserver.resetEngineConfig();
                                }
                            }

                        } else {
                            Trace.w(TAG, "on join failed try to update server , but stats is :" + mStatus);
                        }

                    } else {
                        // Final failure of a first join: the status returns to 1, the engine
                        // config is cleared, the failure is reported, and then the failed join is
                        // called back.
                        this.mStatus = 1;
                        if (this.mMainChannelObserver != null) {
                            this.mMainChannelObserver.clearEngineConfig();
                        }

                        long cost = joinRoomSDKCallback - joinRoomTimePoint;
                        this.reportLoginEvent(result, errorDetail, joinRoomCost, joinCost, signalCost, cost, SystemClock.elapsedRealtime() - joinRoomSDKCallback, SystemClock.elapsedRealtime() - mCallJoinTimeMs, rtcReportTimeInfo.signalConnectElapsedTime);
                        this.callbackJoinFailed(result, 5, 11, "onJoinRoom");
                    }
                }
            }

        }
    }
}
