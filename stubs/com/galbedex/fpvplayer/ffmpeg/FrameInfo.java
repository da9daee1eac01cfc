// Stand-in for the FPV player's native FFmpeg binding: one compressed frame pulled from a stream.
package com.galbedex.fpvplayer.ffmpeg;

public class FrameInfo {
    /** Codec type of an H.264 frame. */
    public static final int CODEC_H264 = 1;
    /** Codec type of an H.265 frame. */
    public static final int CODEC_H265 = 2;

    private final byte[] data;
    private final int frameSize;
    private final boolean keyFrame;
    private final int codecType;
    private final long stamp;
    private final int width;
    private final int height;
    private final int frameRate;

    public FrameInfo(byte[] data, int frameSize, boolean keyFrame, int codecType, long stamp,
                     int width, int height, int frameRate) {
        this.data = data;
        this.frameSize = frameSize;
        this.keyFrame = keyFrame;
        this.codecType = codecType;
        this.stamp = stamp;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    public byte[] getData() { return data; }
    public int getFrameSize() { return frameSize; }
    public boolean isKeyFrame() { return keyFrame; }
    public int getCodecType() { return codecType; }
    public long getStamp() { return stamp; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getFrameRate() { return frameRate; }
}
