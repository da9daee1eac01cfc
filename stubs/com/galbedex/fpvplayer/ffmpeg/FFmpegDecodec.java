// Stand-in for the FPV player's native FFmpeg software decoder: no codec runs here, so packets
// are taken and no picture ever comes out.
package com.galbedex.fpvplayer.ffmpeg;

public class FFmpegDecodec {
    private int codec;
    private int width;
    private int height;
    private boolean started;

    /** codec 1 = H.264, 2 = H.265. */
    public void initCodec(int codec, int width, int height) {
        this.codec = codec;
        this.width = width;
        this.height = height;
    }

    public void start() { started = true; }

    public void sendPacket(byte[] data, int length, long timestampUs) {
    }

    /** The next decoded picture, or null when none is ready. */
    public RawFrameInfo getYUVFrame() { return null; }

    public void stop() { started = false; }

    public boolean isStarted() { return started; }
}
