package com.netease.lava.nertc.impl.channel;

import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.stats.RTCEngineSystemStats;
import com.netease.lava.api.model.stats.RTCNetworkStatus;
import com.netease.lava.nertc.impl.APIStatusMark;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.MediaRelayStatus;
import com.netease.lava.nertc.reporter.network.LastmileProbeTestResultEvent;
import com.netease.lava.nertc.reporter.network.LastmileQualityEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;

/**
 * Channel that turns engine sink, stats and probe events into app callbacks. Most events go to the
 * main callback when it is an NERtcCallbackEx, and otherwise to the channel callback.
 */
public class RtcChannelImpl extends NERtcChannel implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener, APIStatusMark.APIStatusListener {

    String TAG = "RtcChannelImpl";

    /**
     * Starts at -1 so the first real role always counts as a change and is reported with -1 as the
     * old role.
     */
    private volatile int oldRole = -1;

    private boolean mUserLeaveOnP2P = false;

    NERtcChannelCallback mChannelCallback;
    private NERtcCallback mMainCallback;
    private LastmileProbeStateObserver mLastmileProbeChannelObserver;

    RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    /**
     * Remote users keyed by uid. The local user lives in mUserSelf.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    volatile int mStatus = 1;

    private final RtcChannelManager mRtcChannelManager;
    private final PluginManager mPluginManager;
    private StatisticBean mStatisticCur;

    /**
     * Leave reasons 1 and 2 are only logged: the user stays cached and its render is kept. The P2P
     * flag is recorded before the check, so it is set even for ignored reasons.
     */
    private void handleUserLeave(int _leaveIndex, long uid, String _userInfoList) {
        mUserLeaveOnP2P = mRtcLoginParam.isP2pMode();

        if (_leaveIndex != 1 && _leaveIndex != 2) {
            Trace.i(TAG, "onUserLeave userID: " + uid + " clearUser and release render");
            userLeave(uid, _leaveIndex, _userInfoList);
            return;
        }

        Trace.i(TAG, "onUserLeave userID: " + uid + " reason: " + _leaveIndex + " so ignore");
    }

    /**
     * A repeated join for a cached uid sends no callback, because the flag set here is never
     * cleared in this class. The cached customInfo is kept from the first join.
     */
    private void handleUserJoin(long userId, String customInfo) {

        mUserLeaveOnP2P = false;
        RtcUserInfo userInfo = mUserSparseArray.get(userId);
        if (userInfo == null) {
            userInfo = new RtcUserInfo();
            userInfo.userId = userId;
            userInfo.customInfo = customInfo;
            mUserSparseArray.put(userId, userInfo);
        }
        if (!userInfo.hasFlag("User_Join_Callback_Flag")) {
            NERtcUserJoinExtraInfo extraInfo = new NERtcUserJoinExtraInfo();
            extraInfo.customInfo = customInfo;
            userInfo.markFlag("User_Join_Callback_Flag", true);
            // Both onUserJoined overloads fire, the plain one first and then the one with extra
            // info.
            if (isMainChannel()) {
                mMainCallback.onUserJoined(userId);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserJoined(userId);
            }
            if (isMainChannel()) {
                mMainCallback.onUserJoined(userId, extraInfo);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserJoined(userId, extraInfo);
            }
        } else {
            Trace.i(TAG, "onUserJoin userID: " + userId + " has already in cache so do not callback");
        }
    }

    /**
     * A mute for an unknown uid is dropped without a log. recordType 1 is the sub stream and any
     * other value is the main stream.
     */
    private void handleUserAudioMute(long uid, int recordType) {
        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            return;
        }
        final RtcUserInfo.AudioInfo audioInfo = getAudioInfo(user, recordType);
        audioInfo.isAudioMuted = true;

        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            if (recordType == 1) {
                maxCb.onUserSubStreamAudioMute(uid, true);
            } else {
                maxCb.onUserAudioMute(uid, true);
            }
        } else if (mChannelCallback != null) {
            if (recordType == 1) {
                mChannelCallback.onUserSubStreamAudioMute(uid, true);
            } else {
                mChannelCallback.onUserAudioMute(uid, true);
            }
        }
    }

    /**
     * Only the first start since the last stop reaches the app. A repeat start clears the
     * subscribed flag before userAudioStart runs and then returns without a callback.
     */
    private void handleUserAudioStart(final long uid, int recordType, boolean aslEnable) {
        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            Trace.e(TAG, "onUserAudioStart user audio start error,user not joined , uid: " + uid);
            return;
        }

        final boolean firstAudioStart = !user.hasFlag("Audio_Start_Callback_Flag_" + recordType);
        if (!firstAudioStart) {
            user.markFlag("User_Audio_Start_Subscribed_Flag_" + recordType, false);
        }
        userAudioStart(uid, recordType, aslEnable, "onUserAudioStart");
        if (!firstAudioStart) {
            return;
        }
        NERtcCallbackEx maxCb = getMainCallbackEx();
        // When a main callback is set, the channel callback is never used. A sub-stream start is
        // then reported only if the main callback is an NERtcCallbackEx. recordType values other
        // than 0 and 1 send nothing.
        if (mMainCallback != null) {
            if (recordType == 0) {
                mMainCallback.onUserAudioStart(uid);
            } else if (recordType == 1) {
                if (maxCb != null) {
                    maxCb.onUserSubStreamAudioStart(uid);
                }
            }
        } else {
            if (mChannelCallback != null) {
                if (recordType == 0) {
                    mChannelCallback.onUserAudioStart(uid);
                } else if (recordType == 1) {
                    mChannelCallback.onUserSubStreamAudioStart(uid);
                }
            }
        }
    }

    /**
     * Clears both per-stream flags so that the next start is treated as a first start and is
     * reported again.
     */
    private void handleUserAudioStop(long uid, int recordType) {
        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            Trace.w(TAG, "onUserAudioStop , but not found user: " + uid);
            return;
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(user, recordType);
        audioInfo.isAudioStarted = false;
        audioInfo.aslEnable = false;
        user.markFlag("User_Audio_Start_Subscribed_Flag_" + recordType, false);
        user.markFlag("Audio_Start_Callback_Flag_" + recordType, false);

        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (mMainCallback != null) {
            if (recordType == 0) {
                mMainCallback.onUserAudioStop(uid);
            } else if (recordType == 1) {
                if (maxCb != null) {
                    maxCb.onUserSubStreamAudioStop(uid);
                }
            }
        } else {
            if (mChannelCallback != null) {
                if (recordType == 0) {
                    mChannelCallback.onUserAudioStop(uid);
                } else if (recordType == 1) {
                    mChannelCallback.onUserSubStreamAudioStop(uid);
                }
            }
        }
    }

    private void handleUserAudioUnMute(long uid, int recordType) {

        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            return;
        }
        final RtcUserInfo.AudioInfo audioInfo = getAudioInfo(user, recordType);
        audioInfo.isAudioMuted = false;

        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            if (recordType == 1) {
                maxCb.onUserSubStreamAudioMute(uid, false);
            } else {
                maxCb.onUserAudioMute(uid, false);
            }
        } else if (mChannelCallback != null) {
            if (recordType == 1) {
                mChannelCallback.onUserSubStreamAudioMute(uid, false);
            } else {
                mChannelCallback.onUserAudioMute(uid, false);
            }
        }
    }

    /**
     * An unchanged role is logged but still republishes media for role 0 and still completes the
     * role API mark. Only the callback is skipped.
     */
    private void handleUserRoleChanged(int role) {
        if (role == this.oldRole) {
            Trace.w(TAG, "onUserRoleChanged warning , role is same  ,  role : " + role + " , oldRole : " + this.oldRole);
        }
        if (role == 0) {
            publishMediaAuto("onUserRoleChanged");
        }
        if (role != this.oldRole) {
            if (isMainChannel()) {
                mMainCallback.onClientRoleChange(this.oldRole, role);
            } else if (mChannelCallback != null) {
                mChannelCallback.onClientRoleChange(this.oldRole, role);
            }
        }
        this.oldRole = role;
        changeRoleApiMarkDone();
    }

    private void handleSignalRestart() {
        Trace.i(TAG, "onSignalRestart , so call reJoinInternal");
        // 11 is passed through as the rejoin reason.
        reJoinInternal(11);
    }

    private void handleLastmileProbeQuality(int quality) {
        onLastmileQualitySuccess(quality);
        mPluginManager.reportEvent(new LastmileQualityEvent(quality));
    }

    private void handleLastmileProbeTestResult(int state, int rtt, boolean uplinkAvailable,
                                               boolean downlinkAvailable, int uplinkJitter,
                                               int uplinkPacketLossRate, int uplinkAvailableBandwidth,
                                               int downlinkJitter, int downlinkPacketLossRate, int downlinkAvailableBandwidth) {
        // The state is narrowed to short, and both link reports are copied even when marked
        // unavailable.
        LastmileProbeResult result = new LastmileProbeResult();
        result.state = (short) state;
        result.rtt = rtt;

        if (!uplinkAvailable) {
            Trace.w(TAG, "uplink report is not available");
        }

        if (!downlinkAvailable) {
            Trace.w(TAG, "downlink report is not available");
        }

        result.uplinkReport.jitter = uplinkJitter;
        result.uplinkReport.packetLossRate = uplinkPacketLossRate;
        result.uplinkReport.availableBandwidth = uplinkAvailableBandwidth;
        result.downlinkReport.jitter = downlinkJitter;
        result.downlinkReport.packetLossRate = downlinkPacketLossRate;
        result.downlinkReport.availableBandwidth = downlinkAvailableBandwidth;
        onLastmileProbeResultSuccess(result);
        mPluginManager.reportEvent(new LastmileProbeTestResultEvent(rtt,
                uplinkPacketLossRate, uplinkJitter, uplinkAvailableBandwidth,
                downlinkPacketLossRate, downlinkJitter, downlinkAvailableBandwidth));
    }

    /**
     * 1 reports quality 0 and then a result with state 3. 2 reports only a result with state 2.
     * Any other value sends nothing.
     */
    private void handleLastmileProbeFailed(int onLastmileProbeFailed) {
        if (onLastmileProbeFailed == 1) {
            mLastmileProbeChannelObserver.onLastmileQualitySuccess(0);
            Trace.i(TAG, "onLastmileProbeFailed, call onLastmileQualitySuccess, quality: " + 0);

            LastmileProbeResult result = new LastmileProbeResult();
            result.state = 3;
            mLastmileProbeChannelObserver.onLastmileProbeResultSuccess(result);
            Trace.i(TAG, "onLastmileProbeFailed, call onLastmileProbeResultSuccess, result: " + result);
        } else if (onLastmileProbeFailed == 2) {
            LastmileProbeResult result = new LastmileProbeResult();
            result.state = 2;
            mLastmileProbeChannelObserver.onLastmileProbeResultSuccess(result);
            Trace.i(TAG, "onLastmileProbeFailed, call onLastmileProbeResultSuccess, result: " + result);
        }
    }

    private void handleLeaveRoom(int reason) {
        // Leave is processed only in status 4 or 6. The channel is removed from the joined map
        // before dealLeaveRoom runs.
        if (mStatus == 4 || mStatus == 6) {
            Trace.w(TAG, "onLeaveRoom work ui : " + reason + " , status: " + mStatus);
            mRtcChannelManager.removeJoinedMap(this);
            dealLeaveRoom(reason, true, false);

        } else {
            Trace.w(TAG, "onLeaveRoom do no thing  : " + reason + " , status: " + mStatus);
        }
    }

    private void handleLastmileQualitySuccess(int quality) {
        mLastmileProbeChannelObserver.onLastmileQualitySuccess(quality);
    }

    private void handleLastmileProbeResultSuccess(LastmileProbeResult result) {
        mLastmileProbeChannelObserver.onLastmileProbeResultSuccess(result);
    }

    private void handleLiveStreamState(String taskId, String pushUrl, int state) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onLiveStreamState(taskId, pushUrl, state);
        } else if (mChannelCallback != null) {
            mChannelCallback.onLiveStreamState(taskId, pushUrl, state);
        }
    }

    private void handleMediaConnectionStatusUpdate(int event, long uid, int code) {
        // Event 0 restarts media. Event 1 resubscribes, and other events are ignored.
        switch (event) {
            case 0:
                restartMedia("onMediaConnectionStatusUpdate");
                break;
            case 1:
                // A positive uid targets one cached user. Any other uid targets every cached user.
                if (uid > 0) {
                    final RtcUserInfo userInfo = mUserSparseArray.get(uid);
                    if (userInfo == null) {
                        break;
                    }
                    // Code 100 resubscribes both audio and video. 0 is audio only, and 1 or 2 is
                    // video only.
                    if (code == 0 || code == 100) {
                        subscribeSingleUserAllAudio(userInfo, true, false, false);
                    }

                    if (code == 1 || code == 2 || code == 100) {
                        tryReSubscribeVideo(uid);
                    }
                } else {
                    if (code == 0 || code == 100) {
                        for (int i = 0; i < mUserSparseArray.size(); i++) {
                            final RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
                            if (userInfo == null) {
                                continue;
                            }
                            subscribeSingleUserAllAudio(userInfo, true, false, false);
                        }
                    }

                    if (code == 1 || code == 2 || code == 100) {

                        // Video is resubscribed by key, so this loop does not depend on the stored
                        // value being non-null.
                        final int size = mUserSparseArray.size();
                        for (int i = 0; i < size; i++) {
                            final long userID = mUserSparseArray.keyAt(i);
                            tryReSubscribeVideo(userID);
                        }
                    }
                }

                break;
        }
    }

    /**
     * System stats complete the current bean, the observer is notified, and then a fresh bean
     * starts. On the first call there is no bean yet, so the stats are only used to trigger the
     * notification.
     */
    private void handleSystemStats(RTCEngineSystemStats stats) {
        if (mStatisticCur != null) {
            mStatisticCur.setSystemStats(stats);
        }
        statsToObserver();
        mStatisticCur = new StatisticBean();

    }

    //status 中 会把 mUserSelf 也带回来，需要特殊处理。
    private void handleUserNetworkStats(RTCNetworkStatus[] status) {
        // The local user's entry updates mUserSelf. Entries for uids that are not cached are
        // skipped. Down status is written for both.
        for (RTCNetworkStatus rtcNetworkStatus : status) {
            RtcUserInfo statusUser;
            if (rtcNetworkStatus.getUserId() == mUserSelf.userId) {
                mUserSelf.upStatus = rtcNetworkStatus.getUpStatus();
                statusUser = mUserSelf;
            } else {
                statusUser = mUserSparseArray.get(rtcNetworkStatus.getUserId());
                if (statusUser == null) {
                    continue;
                }
                statusUser.upStatus = rtcNetworkStatus.getUpStatus();
            }
            statusUser.downStatus = rtcNetworkStatus.getDownStatus();
        }
    }

    private void handleRecvSEIMsg(long userID, String data) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onRecvSEIMsg(userID, data);
        } else if (mChannelCallback != null) {
            mChannelCallback.onRecvSEIMsg(userID, data);
        }
    }

    /**
     * Success reports state 2 with event 2. Failure first clears relay info and then reports state
     * 3 with event 100. The relay API mark completes on both paths.
     */
    private void handleMediaRelayStart(int errorCode, String channelName) {
        if (errorCode == 0) {
            NERtcCallbackEx maxCb = getMainCallbackEx();
            if (null == maxCb) {
                if (mChannelCallback != null) {
                    mChannelCallback.onMediaRelayStatesChange(2, channelName);
                    mChannelCallback.onMediaRelayReceiveEvent(2, engineCodeToRtcCode(errorCode), channelName);
                }
            } else {
                maxCb.onMediaRelayStatesChange(2, channelName);
                maxCb.onMediaRelayReceiveEvent(2, engineCodeToRtcCode(errorCode), channelName);
            }
        } else {
            clearMediaRelayInfo();
            NERtcCallbackEx maxCb = getMainCallbackEx();
            if (null == maxCb) {
                if (mChannelCallback != null) {
                    mChannelCallback.onMediaRelayStatesChange(3, channelName);
                    mChannelCallback.onMediaRelayReceiveEvent(100, engineCodeToRtcCode(errorCode), channelName);
                }
            } else {
                maxCb.onMediaRelayStatesChange(3, channelName);
                maxCb.onMediaRelayReceiveEvent(100, engineCodeToRtcCode(errorCode), channelName);
            }
        }
        mediaRelayApiMarkDone();
    }

    private void handleMediaRelayStop(String channelName, int errorCode) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (null == maxCb) {
            if (mChannelCallback != null) {
                mChannelCallback.onMediaRelayStatesChange(0, channelName);
                mChannelCallback.onMediaRelayReceiveEvent(0, engineCodeToRtcCode(errorCode), channelName);
            }
        } else {
            maxCb.onMediaRelayStatesChange(0, channelName);
            maxCb.onMediaRelayReceiveEvent(0, engineCodeToRtcCode(errorCode), channelName);
        }
    }

    private void handleMediaRelayPubSucc(int event, long dstChannelId, long srcChannelId, String channelName) {
        // Relay event mapping: 0 to 4, 1 to 3, and 2, 3, 4 and 100 to 5. Any other event keeps 0.
        int mainCallBackEventCode = 0;
        switch (event) {
            case 0:
                mainCallBackEventCode = 4;
                break;
            case 1:
                mainCallBackEventCode = 3;
                break;
            case 100:
            case 2:
            case 3:
            case 4:
                mainCallBackEventCode = 5;
                break;
        }
        // The status is committed before any callback, and the callbacks always report state 2
        // with error 0.
        MediaRelayStatus.Commit(mUserSelf.userId, GlobalRef.channelId, System.currentTimeMillis(),
                dstChannelId, srcChannelId, mainCallBackEventCode, channelName, "", mPluginManager);
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onMediaRelayStatesChange(2, channelName);
            maxCb.onMediaRelayReceiveEvent(mainCallBackEventCode, 0, channelName);
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onMediaRelayStatesChange(2, channelName);
                mChannelCallback.onMediaRelayReceiveEvent(mainCallBackEventCode, 0, channelName);
            }
        }
    }

    private void handlePermissionKeyWillExpire() {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onPermissionKeyWillExpire();
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onPermissionKeyWillExpire();
            }
        }
    }

    /**
     * Both overloads fire, so the volume is converted once for each call.
     */
    private void handleRecordingAudioLevelStats(int volume, boolean vad) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onLocalAudioVolumeIndication(getLocalAudioVolume(volume));
            maxCb.onLocalAudioVolumeIndication(getLocalAudioVolume(volume), vad);
        } else if (mChannelCallback != null) {
            mChannelCallback.onLocalAudioVolumeIndication(getLocalAudioVolume(volume));
            mChannelCallback.onLocalAudioVolumeIndication(getLocalAudioVolume(volume), vad);
        }
    }

    private void handlePlayoutAudioLevelStats(NERtcAudioVolumeInfo[] infos, int volume) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onRemoteAudioVolumeIndication(infos, volume);
        } else if (mChannelCallback != null) {
            mChannelCallback.onRemoteAudioVolumeIndication(infos, volume);
        }
    }

    private void handleUpdatePermissionKey(String key, int err, int timeout) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onUpdatePermissionKey(key, err, timeout);
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onUpdatePermissionKey(key, err, timeout);
            }
        }

    }

    /**
     * Reported only to an NERtcCallbackEx main callback, with no channel fallback. type must be a
     * valid NERtcVideoStreamType ordinal, or values() indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private void handleLocalPublishFallbackToAudioOnly(boolean b, int type) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onLocalPublishFallbackToAudioOnly(b, NERtcVideoStreamType.values()[type]);
        }
    }

    /**
     * Same routing and type rule as the local fallback above.
     */
    private void handleRemoteSubscribeFallbackToAudioOnly(long uid, boolean b, int type) {
        NERtcCallbackEx maxCb = getMainCallbackEx();
        if (maxCb != null) {
            maxCb.onRemoteSubscribeFallbackToAudioOnly(uid, b, NERtcVideoStreamType.values()[type]);
        }
    }
}
