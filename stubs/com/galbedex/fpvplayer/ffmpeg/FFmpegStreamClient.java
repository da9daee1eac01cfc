// Stand-in for the FPV player's native FFmpeg stream client (RTSP/RTMP/UDP pull): no native
// library runs here, so it opens no stream and pulls no frame; it keeps the path and state the
// player sets.
package com.galbedex.fpvplayer.ffmpeg;

public class FFmpegStreamClient {
    private PullStreamListener listener;
    private int rtspMode;
    private boolean threadMaxPriority;
    private String path;
    private boolean pulling;

    public void setStreamListener(PullStreamListener listener) { this.listener = listener; }
    public PullStreamListener getStreamListener() { return listener; }
    public void setRTSPMode(int mode) { this.rtspMode = mode; }
    public int getRTSPMode() { return rtspMode; }
    public void setThreadMaxPriority(boolean max) { this.threadMaxPriority = max; }
    public boolean isThreadMaxPriority() { return threadMaxPriority; }

    public void initPull(String path) { this.path = path; }
    public String getPath() { return path; }

    public void startPull() {
        pulling = true;
    }

    public boolean isPulling() { return pulling; }

    public void stopPull() { pulling = false; }

    public void releasePull() {
        pulling = false;
        listener = null;
    }
}
