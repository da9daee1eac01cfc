// Stand-in for the FPV player's native YUV-to-surface renderer (FFmpeg swscale onto an
// ANativeWindow): no native library runs here, so it keeps the surface and size and draws nothing.
package com.galbedex.fpvplayer;

import android.view.Surface;

import java.nio.ByteBuffer;

public class SkySurfaceReader {
    private Surface surface;
    private int width;
    private int height;

    public void setSurface(Surface surface) { this.surface = surface; }

    public void releaseSurface() { surface = null; }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void releaseFFmpegSws() {
    }

    public void readerYUVFormDirectBuffer(int format, ByteBuffer data) {
    }
}
