// Stand-in for the NetEase RTC SDK's engine (native media engine and servers, not served): it keeps
// the engine's state (initialised, channel joined, local media switches, remote canvases) and tells
// the callback of a leave; no server answers here, so no remote user or media ever arrives.
package com.netease.lava.nertc.sdk;

import android.content.Context;

import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import java.util.HashMap;
import java.util.Map;

public class NERtc {
    /** Returned when the engine is used before init. */
    public static final int ERR_NOT_INITIALIZED = -1;
    /** Returned when a call needs a joined channel. */
    public static final int ERR_NOT_IN_CHANNEL = -2;

    private NERtcCallback callback;
    private NERtcParameters parameters;
    private String channelName;
    private boolean localAudio;
    private boolean localVideo;
    private final Map<Long, NERtcVideoView> remoteCanvases = new HashMap<>();
    private final Map<Long, NERtcRemoteVideoStreamType> subscriptions = new HashMap<>();

    public static NERtc getInstance() {
        return NERtcEx.getInstance();
    }

    public void setParameters(NERtcParameters parameters) {
        this.parameters = parameters;
    }

    public synchronized int init(Context context, String appKey, NERtcCallback callback, NERtcOption option) {
        this.callback = callback;
        if (context != null) {
            GlobalRef.applicationContext = context.getApplicationContext();
        }
        return 0;
    }

    public synchronized void release() {
        callback = null;
        channelName = null;
        remoteCanvases.clear();
        subscriptions.clear();
    }

    public synchronized int joinChannel(String token, String channelName, long uid) {
        if (callback == null) {
            return ERR_NOT_INITIALIZED;
        }
        this.channelName = channelName;
        return 0;
    }

    public synchronized int leaveChannel() {
        if (callback == null) {
            return ERR_NOT_INITIALIZED;
        }
        if (channelName == null) {
            return ERR_NOT_IN_CHANNEL;
        }
        channelName = null;
        remoteCanvases.clear();
        subscriptions.clear();
        callback.onLeaveChannel(0);
        return 0;
    }

    public synchronized int enableLocalAudio(boolean enabled) {
        localAudio = enabled;
        return 0;
    }

    public synchronized int enableLocalVideo(boolean enabled) {
        localVideo = enabled;
        return 0;
    }

    public synchronized int setupRemoteVideoCanvas(NERtcVideoView view, long uid) {
        if (callback == null) {
            return ERR_NOT_INITIALIZED;
        }
        if (view == null) {
            remoteCanvases.remove(uid);
        } else {
            remoteCanvases.put(uid, view);
        }
        return 0;
    }

    public synchronized int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType type, boolean subscribe) {
        if (channelName == null) {
            return ERR_NOT_IN_CHANNEL;
        }
        if (subscribe) {
            subscriptions.put(uid, type);
        } else {
            subscriptions.remove(uid);
        }
        return 0;
    }

    public synchronized boolean isInChannel() {
        return channelName != null;
    }

    public synchronized boolean isLocalAudioEnabled() {
        return localAudio;
    }

    public synchronized boolean isLocalVideoEnabled() {
        return localVideo;
    }
}
