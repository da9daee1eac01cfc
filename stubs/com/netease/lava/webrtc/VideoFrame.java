// Stand-in for the NERtc SDK's webrtc video frame (native-backed, not served): a picture's
// dimensions, rotation and time stamp as the renderer hands it on.
package com.netease.lava.webrtc;

public class VideoFrame {
    /** A frame's pixels, counted by references. */
    public interface Buffer {
        int getWidth();

        int getHeight();

        void retain();

        void release();
    }

    public interface I420Buffer extends Buffer {
    }

    public interface TextureBuffer extends Buffer {
    }

    private final int width;
    private final int height;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(int width, int height, int rotation, long timestampNs) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public int getRotatedWidth() { return rotation % 180 == 0 ? width : height; }
    public int getRotatedHeight() { return rotation % 180 == 0 ? height : width; }
    public int getRotation() { return rotation; }
    public long getTimestampNs() { return timestampNs; }
}
