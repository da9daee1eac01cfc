// Stand-in for the FPV player's RTMP live-stream pusher (H.264 encoder and FFmpeg push, native):
// no encoder or network push runs here; it keeps the address it streams to while started and
// takes the decoded pictures handed to it.
package com.galbedex.fpvplayer;

import java.nio.ByteBuffer;

public class LiveStreamHelper {
    private String url;
    private boolean running;
    private long pictures;

    /** Starts pushing to an rtmp:// address. */
    public void start(String url) {
        this.url = url;
        this.running = url != null && !url.isEmpty();
        this.pictures = 0;
    }

    public void stop() {
        running = false;
    }

    /** One decoded picture to encode and push; ignored while stopped. */
    public void putYUV(ByteBuffer data, int width, int height, int format) {
        if (running && data != null) {
            pictures++;
        }
    }

    public boolean isRunning() { return running; }
    public String getUrl() { return url; }
    public long getPictureCount() { return pictures; }
}
