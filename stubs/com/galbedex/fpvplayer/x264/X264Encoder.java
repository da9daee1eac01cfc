// Stand-in for the FPV player's native x264 software encoder: no native library runs here, so it keeps its settings
// and encodes nothing (every frame gives no result).
package com.galbedex.fpvplayer.x264;

public class X264Encoder {
    public int width;
    public int height;
    public int frameRate;
    public int bitrate;
    public boolean running;

    public void initEncoder(int width, int height, int frameRate, int bitrate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    public void start() {
        running = true;
    }

    /** The encoded unit of one NV21 frame; null, as no encoder engine runs here. */
    public X264EncodeResult encodeNV21(byte[] nv21) {
        return null;
    }

    public void stop() {
        running = false;
    }

    public void release() {
        running = false;
    }
}
