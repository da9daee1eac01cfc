// Stand-in for the FPV player's native FFmpeg binding: what the stream client reports.
package com.galbedex.fpvplayer.ffmpeg;

public interface PullStreamListener {
    void onPullFrame(FrameInfo frameInfo);

    void onPullStreamConnected();

    void onPullStreamDisconnected();

    void onPullStreamError(int status);
}
