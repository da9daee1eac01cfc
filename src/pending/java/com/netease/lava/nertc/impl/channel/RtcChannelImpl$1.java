/*
 * Runs off the UI thread as a cancelable task that turns each destination channel in dstMediaInfo
 * into an RTCMediaRelayParam and then hands the list to the engine to start media relay. action()
 * first empties the channel's shared mMediaRelayInfo list and posts a connecting notice to the UI
 * thread. It then makes one blocking getChannelInfo request per entry. Entries whose request or
 * parse fails get a failure callback posted to the UI thread and are left out, and successful ones
 * are added to mMediaRelayInfo. User callbacks go to the main extended callback when one is set,
 * otherwise to the channel callback.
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
 * Fetches channel info for every destination channel and then starts media relay to them.
 */
class RtcChannelImpl$1 extends CancelableTask {
    public final RtcChannelImpl channel;
    /**
     * Raw map whose keys are cast to String and whose values are cast to ChannelMediaRelayInfo in
     * action(), so any other type in it raises ClassCastException.
     */
    public final Map dstMediaInfo;

    public RtcChannelImpl$1(RtcChannelImpl channel, String name, Map dstMediaInfo) {
        super(name);
        this.channel = channel;
        this.dstMediaInfo = dstMediaInfo;
    }

    // Called by the runnable posted to the UI thread at the start of action()
    public static void invokeConnectingCallback(RtcChannelImpl$1 task) {
        task.notifyConnecting();
    }

    /**
     * Reports connecting for the source room taken from mRtcLoginParam, with state 1 and event 1
     * carrying code 0; the main extended callback takes priority, so at most one of the two
     * callbacks gets the notice.
     */
    private void notifyConnecting() {
        NERtcCallbackEx callbackEx = channel.getMainCallbackEx();
        if (callbackEx != null) {
            Trace.i(channel.TAG, "startChannelMediaRelay connecting callback to user ,  channelName: " + channel.mRtcLoginParam.getRoomName());
            callbackEx.onMediaRelayStatesChange(1, channel.mRtcLoginParam.getRoomName());
            callbackEx.onMediaRelayReceiveEvent(1, 0, channel.mRtcLoginParam.getRoomName());
        } else if (channel.mChannelCallback != null) {
            Trace.i(channel.TAG, "startChannelMediaRelay connecting callback to user ,  channelName: " + channel.mRtcLoginParam.getRoomName());
            channel.mChannelCallback.onMediaRelayStatesChange(1, channel.mRtcLoginParam.getRoomName());
            channel.mChannelCallback.onMediaRelayReceiveEvent(1, 0, channel.mRtcLoginParam.getRoomName());
        }
    }




     /**
      * Reports one destination as failed, naming that destination rather than the source room,
      * with state 3 and event 100 carrying code: 408 when no response came back, 500 for a non-200
      * reply, or otherwise the parsed config code.
      */
     private void notifyConnectFailed(NERtcMediaRelayParam.ChannelMediaRelayInfo channelMediaRelayInfo, int code) {

        NERtcCallbackEx callbackEx = channel.getMainCallbackEx();
        if (callbackEx != null) {
            Trace.i(channel.TAG, "startChannelMediaRelay failed callback to user ,  channelName: " + channelMediaRelayInfo.getChannelName());
            callbackEx.onMediaRelayStatesChange(3, channelMediaRelayInfo.getChannelName());
            callbackEx.onMediaRelayReceiveEvent(100, code, channelMediaRelayInfo.getChannelName());
        } else if (channel.mChannelCallback != null) {
            Trace.i(channel.TAG, "startChannelMediaRelay failed callback to user ,  channelName: " + channelMediaRelayInfo.getChannelName());
            channel.mChannelCallback.onMediaRelayStatesChange(3, channelMediaRelayInfo.getChannelName());
            channel.mChannelCallback.onMediaRelayReceiveEvent(100, code, channelMediaRelayInfo.getChannelName());
        }
    }

    @Override
    public void action() {
        // Emptying the shared list first keeps entries left from an earlier relay call out of this
        // start request.
        channel.clearMediaRelayInfo();
        channel.postOnUI(new RelayConnectingTask(this, 0));
        for (Object o : dstMediaInfo.keySet()) {
            int response;
            String key = (String) o;
            NERtcMediaRelayParam.ChannelMediaRelayInfo channelMediaRelayInfo = (NERtcMediaRelayParam.ChannelMediaRelayInfo) dstMediaInfo.get(key);
            RtcServerConfigParser getChannelInfoRet = null;
            HttpStackResponse restful = null;
            // Requests run one after another on this thread, so the total wait grows with the
            // number of destinations.
            restful = channel.getChannelInfo(
                    channelMediaRelayInfo.getChannelToken(),
                    channelMediaRelayInfo.getChannelName(),
                    GlobalRef.tryGetLocalUid(channelMediaRelayInfo.getChannelUid()),
                    false,
                    1, false);
            Trace.i(channel.TAG, "startChannelMediaRelay get response: " + restful);
            if (restful == null) {
                Trace.e(channel.TAG, "startChannelMediaRelay request error response is null ");
                response = 408;
            } else if (restful.code == 200) {
                getChannelInfoRet = channel.parserChannelInfo(restful);
                response = channel.parseConfigCode(getChannelInfoRet);
            } else {
                Trace.e(channel.TAG, "startChannelMediaRelay request error http failed -> " + restful.code);
                response = 500;
            }
            // Cancellation is only checked after a request returns, so a canceled task still waits
            // for the request in flight; breaking here skips this entry's failure callback and
            // also the startMediaRelay call below.
            if (isCanceled()) {
                Trace.w(channel.TAG, "startChannelMediaRelay, cancel task");
                break;
            }
            // A parsed code of 0 counts as success; a failed entry is skipped rather than ending
            // the loop, so with three destinations where the second fails, the user gets one
            // failure callback and the engine gets the other two.
            if (getChannelInfoRet == null || response != 0) {
                channel.postOnUI(() -> notifyConnectFailed(
                        channelMediaRelayInfo, response));
                continue;
            }
            // The room ID and token come from the server config, while the room name and user ID
            // come from the caller's info.
            RTCMediaRelayParam mediaRelayItem = new RTCMediaRelayParam();
            mediaRelayItem.setRoomID(getChannelInfoRet.getConfig().channel);
            mediaRelayItem.setRoomName(channelMediaRelayInfo.getChannelName());

            mediaRelayItem.setToken(getChannelInfoRet.getConfig().token);
            mediaRelayItem.setUserID(GlobalRef.tryGetLocalUid(channelMediaRelayInfo.getChannelUid()));
            channel.mMediaRelayInfo.add(mediaRelayItem);
        }

        if (!isCanceled()) {
            // This is reached even when every destination failed, so the engine may be handed an
            // empty list.
            int ret = channel.mRtcEngine.startMediaRelay(channel.mMediaRelayInfo, channel.getChannelId());
            // An empty list counts as failure even when the engine returned 0; in either failure
            // case the list is cleared and mediaRelayApiMarkDone is called, and on success neither
            // happens here.
            if (ret != 0 || channel.mMediaRelayInfo.isEmpty()) {
                Trace.e(channel.TAG, "mRtcEngine.startMediaRelay failed :" + ret);
                channel.clearMediaRelayInfo();
                channel.mediaRelayApiMarkDone();
            }
        } else {
            Trace.w(channel.TAG, "start media relay get channel info success , but task cancel");
        }
    }
}
