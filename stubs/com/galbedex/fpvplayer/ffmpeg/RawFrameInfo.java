// Stand-in for the FPV player's native FFmpeg binding: one decoded YUV picture.
package com.galbedex.fpvplayer.ffmpeg;

import java.nio.ByteBuffer;

public class RawFrameInfo {
    private ByteBuffer data;
    private final int width;
    private final int height;
    private final int pixfmt;
    private final long stamp;

    public RawFrameInfo(ByteBuffer data, int width, int height, int pixfmt, long stamp) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.pixfmt = pixfmt;
        this.stamp = stamp;
    }

    public ByteBuffer getData() { return data; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getPixfmt() { return pixfmt; }
    public long getStamp() { return stamp; }

    public void release() { data = null; }
}
