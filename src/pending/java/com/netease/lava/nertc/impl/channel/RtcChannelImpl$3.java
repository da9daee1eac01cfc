/*
 * Runs as a cancelable task that re-queries channel info for the current room and, when the server
 * IP mark code has changed while status is 3, forces a rejoin. action() records the rejoin start
 * time and then stops quietly when the status is not 3, the room name is empty, the request or
 * parse fails, the mark code is unchanged, the task is canceled or the engine is null. On a change
 * it clears the reconnect runnable, stops video, posts a reconnecting notice to the UI thread, and
 * sets rejoinReason to 12 and status to 5. It then calls processGetChannelInfoSuccess with force
 * join raised only for that call.
 */
package com.netease.lava.nertc.impl.channel;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.lava.api.Trace;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;

class RtcChannelImpl$3 extends CancelableTask {
    public final RtcChannelImpl channel;

    public RtcChannelImpl$3(RtcChannelImpl channel, String name) {
        super(name);
        this.channel = channel;
    }

    public static void invokeReconnectingCallback(RtcChannelImpl$3 task) {
        task.notifyReconnecting();
    }

    /**
     * Posts connect state 4 with reason 12, then notifies the main extended callback or, if that
     * is absent, the channel callback, which also receives the channel ID and own user ID.
     */
    private void notifyReconnecting() {
        //connect on type：rejoin
        channel.postConnectStateChange(4, 12);
        //reconnecting callback to SDK user
        NERtcCallbackEx callbackEx = channel.getMainCallbackEx();
        if (callbackEx != null) {
            callbackEx.onReconnectingStart();
        } else if (channel.mChannelCallback != null) {
            channel.mChannelCallback.onReconnectingStart(channel.getChannelId(), channel.mUserSelf.userId);
        }
    }

    @Override
    public void action() {
        // This is set before any check, so it changes even when action() returns early.
        channel.rejoinStartTimeMs = SystemClock.elapsedRealtime();
        if (channel.mStatus != 3) {
            Trace.w(channel.TAG, "setupSwitchIPConnectTask action start , status " + channel.mStatus);
            return;
        }
        // The token stays null when no config has been stored, and the request is still sent.
        String roomToken = null;
        if (channel.rtcConfig != null) {
            roomToken = channel.rtcConfig.token;
        }
        String roomName = channel.mRtcLoginParam.getRoomName();
        if (TextUtils.isEmpty(roomName)) {
            Trace.w(channel.TAG, "setupSwitchIPConnectTask channelName is invalid");
            return;
        }
        // Unlike the relay tasks, this request passes true for both boolean flags.
        HttpStackResponse response = channel.getChannelInfo(roomToken, roomName, channel.mRtcLoginParam.getUserID(), true, 1, true);
        Trace.i(channel.TAG, "setupSwitchIPConnectTask getChannelInfo respone: " + (response != null ? response.result : null));
        if (response == null || response.code != 200) {
            Trace.w(channel.TAG, "setupSwitchIPConnectTask response failed: " + response);
            return;
        }
        RtcServerConfigParser getChannelInfoRet = channel.parserChannelInfo(response);
        if (channel.parseConfigCode(getChannelInfoRet) != 0) {
            Trace.w(channel.TAG, "setupSwitchIPConnectTask parser failed: " + response + " , task id:" + this.getTaskId());
            return;
        }
        RtcConfig config = getChannelInfoRet.getConfig();
        int ipMarkCode = channel.markServerIP(config);
        // The new mark code is stored before the cancel and engine checks, so if the task stops
        // after this point, a later run against the same servers exits here as unchanged.
        if (channel.serverIpMarkCode == ipMarkCode) {
            Trace.i(channel.TAG, "setupSwitchIPConnectTask , ip no change, task id:" + this.getTaskId() + " , canceled : " + this.isCanceled());
            return;
        } else {
            channel.serverIpMarkCode = ipMarkCode;
        }
        if (isCanceled()) {
            Trace.i(channel.TAG, "setupSwitchIPConnectTask , ip changed , but canceled , task id: " + this.getTaskId());
            return;
        }
        Trace.i(channel.TAG, "setupSwitchIPConnectTask , ip changed: " + ipMarkCode);
        if (channel.mRtcEngine == null) {
            Trace.w(channel.TAG, "setupSwitchIPConnectTask action , engine is null , task id: " + this.getTaskId());
            return;
        }
        // Status can change during the blocking request; if it became 5, rtcConfig takes the fresh
        // config and the server index and try count restart at 0, and the status check below then
        // ends the task.
        if (channel.mStatus == 5) {
            channel.rtcConfig = getChannelInfoRet.getConfig();
            channel.tryServerIndex = 0;
            channel.tryCount = 0;
        }
        if (channel.mStatus != 3) {
            Trace.w(channel.TAG, "setupSwitchIPConnectTask action , status " + channel.mStatus + " , task id: " + this.getTaskId());
            return;
        }
        channel.clearReconnectRunnable();
        channel.stopVideoForReconnect();
        // The notice is queued for the UI thread before the status becomes 5 and the join starts.
        channel.postOnUI(new ForceRejoinTask(this, 0));
        //status change
        channel.rejoinReason = 12;
        channel.mStatus = 5;
        // Force join is raised only around processGetChannelInfoSuccess and reset once it returns;
        // this task is passed along as its task argument.
        channel.mRtcLoginParam.setForceJoin(true);
        channel.processGetChannelInfoSuccess(channel.mRtcLoginParam.getRoomName(),
                channel.mRtcLoginParam.getUserID(),
                getChannelInfoRet, false, this);
        channel.mRtcLoginParam.setForceJoin(false);
    }
}
