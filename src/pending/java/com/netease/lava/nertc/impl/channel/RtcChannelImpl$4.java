/*
 * Runs as a cancelable task that re-queries channel info for the current room and forces a rejoin
 * with reason 13 when the server IP mark code differs from the stored one. It follows the same
 * chain of early exits as the switch-IP task: status not 3, empty room name, failed request or
 * parse, unchanged mark code, cancellation, null engine, or a status change during the request. On
 * a change it clears the reconnect runnable without stopping video and posts the reconnecting
 * notice to the UI thread. It then sets status 5 and runs processGetChannelInfoSuccess with force
 * join raised.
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

class RtcChannelImpl$4 extends CancelableTask {
    public final RtcChannelImpl channel;

    public RtcChannelImpl$4(RtcChannelImpl channel, String name) {
        super(name);
        this.channel = channel;
    }

    public static void invokeReconnectingCallback(RtcChannelImpl$4 task) {
        task.notifyReconnecting();
    }

    /**
     * Posts connect state 4 with reason 12; only the main extended callback is told, and nothing
     * is sent to the channel callback.
     */
    private void notifyReconnecting() {
        //connect on type：rejoin
        channel.postConnectStateChange(4, 12);
        //reconnecting callback to SDK user
        NERtcCallbackEx callbackEx = channel.getMainCallbackEx();
        if (callbackEx != null) {
            callbackEx.onReconnectingStart();
        }
    }

    @Override
    public void action() {
        // This is recorded before the status check, so even a run that returns at once updates it.
        channel.rejoinStartTimeMs = SystemClock.elapsedRealtime();
        if (channel.mStatus != 3) {
            Trace.w(channel.TAG, "redirectSwitchIpWithTask action start , status " + channel.mStatus);
            return;
        }
        String roomToken = null;
        if (channel.rtcConfig != null) {
            roomToken = channel.rtcConfig.token;
        }
        String roomName = channel.mRtcLoginParam.getRoomName();
        if (TextUtils.isEmpty(roomName)) {
            Trace.w(channel.TAG, "setupSwitchIPConnectTask channelName is invalid");
            return;
        }
        // The token is null when no config is stored yet; the flags match the switch-IP request.
        HttpStackResponse response = channel.getChannelInfo(roomToken, roomName, channel.mRtcLoginParam.getUserID(), true, 1, true);
        Trace.i(channel.TAG, "redirectSwitchIpWithTask getChannelInfo respone: " + (response != null ? response.result : null));
        if (response == null || response.code != 200) {
            Trace.w(channel.TAG, "redirectSwitchIpWithTask response failed: " + response);
            return;
        }
        RtcServerConfigParser getChannelInfoRet = channel.parserChannelInfo(response);
        if (channel.parseConfigCode(getChannelInfoRet) != 0) {
            Trace.w(channel.TAG, "redirectSwitchIpWithTask parser failed: " + response + " , task id:" + this.getTaskId());
            return;
        }
        RtcConfig config = getChannelInfoRet.getConfig();
        int ipMarkCode = channel.markServerIP(config);
        // The mark code is saved before the cancel and engine checks, so a stopped run still marks
        // the new servers as seen.
        if (channel.serverIpMarkCode == ipMarkCode) {
            Trace.i(channel.TAG, "redirectSwitchIpWithTask , ip no change, task id:" + this.getTaskId() + " , canceled : " + this.isCanceled());
            return;
        } else {
            channel.serverIpMarkCode = ipMarkCode;
        }
        if (isCanceled()) {
            Trace.i(channel.TAG, "redirectSwitchIpWithTask , ip changed , but canceled , task id: " + this.getTaskId());
            return;
        }
        Trace.i(channel.TAG, "redirectSwitchIpWithTask , ip changed: " + ipMarkCode);
        if (channel.mRtcEngine == null) {
            Trace.w(channel.TAG, "redirectSwitchIpWithTask action , engine is null , task id: " + this.getTaskId());
            return;
        }
        // When the status turned 5 during the request, the config and retry counters are
        // refreshed, and the next check returns.
        if (channel.mStatus == 5) {
            channel.rtcConfig = getChannelInfoRet.getConfig();
            channel.tryServerIndex = 0;
            channel.tryCount = 0;
        }
        if (channel.mStatus != 3) {
            Trace.w(channel.TAG, "redirectSwitchIpWithTask action , status " + channel.mStatus + " , task id: " + this.getTaskId());
            return;
        }
        channel.clearReconnectRunnable();
        // Video is not stopped here before the rejoin notice is queued.
        channel.postOnUI(new RedirectRejoinTask(this, 0));
        //status change
        channel.rejoinReason = 13;
        channel.mStatus = 5;
        // Force join holds only while processGetChannelInfoSuccess runs, and this task is handed
        // to it.
        channel.mRtcLoginParam.setForceJoin(true);
        channel.processGetChannelInfoSuccess(channel.mRtcLoginParam.getRoomName(),
                channel.mRtcLoginParam.getUserID(),
                getChannelInfoRet, false, this);
        channel.mRtcLoginParam.setForceJoin(false);
    }
}
