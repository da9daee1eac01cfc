/*
 * Runs off the UI thread as a cancelable task that resolves each entry in newRelay to an
 * RTCMediaRelayParam and passes the result to the engine's updateMediaRelay. action() clears the
 * shared mMediaRelayInfo list and posts a connecting notice to the UI thread. It then queries
 * channel info for each destination in turn, and failures are reported per destination through a
 * task posted to the UI thread. If the engine rejects the update or no destination resolved, the
 * list is cleared and the relay call is marked done.
 */
package com.netease.lava.nertc.impl.channel;

import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;

import java.util.Map;

/**
 * Fetches channel info for every destination channel and then updates the media relay.
 */
class RtcChannelImpl$2 extends CancelableTask {
    public final RtcChannelImpl channel;
    /**
     * Raw map whose keys are cast to String and whose values are cast to ChannelMediaRelayInfo in
     * action().
     */
    public final Map newRelay;

    public RtcChannelImpl$2(RtcChannelImpl channel, String name, Map newRelayInfo) {
        super(name);
        this.channel = channel;
        this.newRelay = newRelayInfo;
    }

    public static void invokeConnectingCallback(RtcChannelImpl$2 task) {
        task.notifyUpdateConnecting();
    }

    /**
     * Static entry point that lets a posted task reach the private failure notice for one
     * destination and its code.
     */
    public static void invokeFailedCallback(RtcChannelImpl$2 task, NERtcMediaRelayParam.ChannelMediaRelayInfo info, int code) {
        task.notifyUpdateFailed(info, code);
    }

    /**
     * Notifies connecting with state 1 and event 1, code 0, naming the source room; the main
     * extended callback wins over the channel callback, so only one receives it.
     */
    private void notifyUpdateConnecting() {
        NERtcCallbackEx callbackEx = channel.getMainCallbackEx();
        if (callbackEx != null) {
            Trace.i(channel.TAG, "updateChannelMediaRelay connecting callback to user ,  channelName: " + channel.mRtcLoginParam.getRoomName());
            callbackEx.onMediaRelayStatesChange(1, channel.mRtcLoginParam.getRoomName());
            callbackEx.onMediaRelayReceiveEvent(1, 0, channel.mRtcLoginParam.getRoomName());
        } else if (channel.mChannelCallback != null) {
            Trace.i(channel.TAG, "updateChannelMediaRelay connecting callback to user ,  channelName: " + channel.mRtcLoginParam.getRoomName());
            channel.mChannelCallback.onMediaRelayStatesChange(1, channel.mRtcLoginParam.getRoomName());
            channel.mChannelCallback.onMediaRelayReceiveEvent(1, 0, channel.mRtcLoginParam.getRoomName());
        }
    }

    /**
     * Notifies failure for a single destination with state 3 and event 100; code is 408 for a
     * missing response, 500 for a non-200 reply, or else the parsed config code.
     */
    private void notifyUpdateFailed(NERtcMediaRelayParam.ChannelMediaRelayInfo channelMediaRelayInfo, int code) {
        NERtcCallbackEx callbackEx = channel.getMainCallbackEx();
        if (callbackEx != null) {
            Trace.i(channel.TAG, "updateChannelMediaRelay failed callback to user ,  channelName: " + channelMediaRelayInfo.getChannelName());
            callbackEx.onMediaRelayStatesChange(3, channelMediaRelayInfo.getChannelName());
            callbackEx.onMediaRelayReceiveEvent(100, code, channelMediaRelayInfo.getChannelName());
        } else if (channel.mChannelCallback != null) {
            Trace.i(channel.TAG, "updateChannelMediaRelay failed callback to user ,  channelName: " + channelMediaRelayInfo.getChannelName());
            channel.mChannelCallback.onMediaRelayStatesChange(3, channelMediaRelayInfo.getChannelName());
            channel.mChannelCallback.onMediaRelayReceiveEvent(100, code, channelMediaRelayInfo.getChannelName());
        }
    }

    @Override
    public void action() {
        // Clearing first means the engine is given only the destinations resolved by this update,
        // not those from an earlier start or update.
        channel.clearMediaRelayInfo();
        channel.postOnUI(new UpdateRelayConnectingTask(this, 0));
        for (Object o : newRelay.keySet()) {
            int response;
            String key = (String) o;
            //get channel info from server
            NERtcMediaRelayParam.ChannelMediaRelayInfo info = (NERtcMediaRelayParam.ChannelMediaRelayInfo) newRelay.get(key);
            RtcServerConfigParser getChannelInfoRet = null;
            HttpStackResponse restful = null;
            // Each blocking request must finish before the next one starts, and cancellation is
            // only seen once it returns.
            restful = channel.getChannelInfo(info.getChannelToken(),
                    info.getChannelName(),
                    GlobalRef.tryGetLocalUid(info.getChannelUid()),
                    false, 1, false);
            Trace.i(channel.TAG, "updateChannelMediaRelay get response: " + restful);
            if (restful == null) {
                Trace.e(channel.TAG, "updateChannelMediaRelay request error response is null ");
                response = 408;
            } else if (restful.code == 200) {
                getChannelInfoRet = channel.parserChannelInfo(restful);
                response = channel.parseConfigCode(getChannelInfoRet);
            } else {
                Trace.e(channel.TAG, "updateChannelMediaRelay request error http failed -> " + restful.code);
                response = 500;
            }
            // Breaking on cancel drops this entry without a failure callback and also skips
            // updateMediaRelay.
            if (isCanceled()) {
                Trace.w(channel.TAG, "updateChannelMediaRelay, cancel task");
                break;
            }
            // A failed destination is reported and skipped; the others still go into the update.
            if (getChannelInfoRet == null || response != 0) {
                channel.postOnUI(new UpdateRelayFailedTask(this, info, response) );
                continue;
            }
            // The server config supplies the room ID and token, and the caller's info supplies the
            // name and user ID.
            RTCMediaRelayParam mediaItem = new RTCMediaRelayParam();
            mediaItem.setRoomID(getChannelInfoRet.getConfig().channel);
            mediaItem.setRoomName(info.getChannelName());
            mediaItem.setToken(getChannelInfoRet.getConfig().token);
            mediaItem.setUserID(GlobalRef.tryGetLocalUid(info.getChannelUid()));
            channel.mMediaRelayInfo.add(mediaItem);
        }

        if (!isCanceled()) {
            // The engine is called even when the list is empty, for example when every request
            // failed.
            int ret = channel.mRtcEngine.updateMediaRelay(channel.mMediaRelayInfo, channel.getChannelId());
            // An empty list is treated as a failure even if the engine returned 0, so the relay
            // call is marked done and the list is cleared.
            if (ret != 0 || channel.mMediaRelayInfo.isEmpty()) {
                Trace.e(channel.TAG, "updateMediaRelay may failed: " + ret + " , empty: " + channel.mMediaRelayInfo.isEmpty());
                channel.clearMediaRelayInfo();
                channel.mediaRelayApiMarkDone();
            }
        } else {
            Trace.w(channel.TAG, "update media relay get channel info success , but task cancel");
        }
    }
}
