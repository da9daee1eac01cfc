package com.galbedex.fpvplayer;

import com.galbedex.fpvplayer.ffmpeg.FrameInfo;

/** Player state as the widgets report it: stream up, stream lost, and each frame read. */
public interface OnPlayerStateListener {
    void onConnected();

    /**
     * SkyFPVView2 also calls this on a stream error, and then does not reconnect.
     */
    void onDisconnect();

    void onReadFrame(FrameInfo frameInfo);
}
