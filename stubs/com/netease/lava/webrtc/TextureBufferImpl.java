// Stand-in for the NetEase RTC SDK's webrtc texture-backed frame buffer (a GL texture; here its size
// and transform only).
package com.netease.lava.webrtc;

import android.graphics.Matrix;

import java.nio.ByteBuffer;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Matrix transformMatrix;
    private int refCount = 1;

    public TextureBufferImpl(int width, int height, Matrix transformMatrix) {
        this.width = width;
        this.height = height;
        this.transformMatrix = transformMatrix;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    /** A buffer of the given size whose transform is this one's followed by the given one. */
    public TextureBufferImpl applyTransformMatrix(Matrix transform, int newWidth, int newHeight) {
        Matrix combined = new Matrix(transformMatrix);
        combined.preConcat(transform);
        return new TextureBufferImpl(newWidth, newHeight, combined);
    }

    @Override
    public synchronized void retain() {
        refCount++;
    }

    @Override
    public synchronized void release() {
        // A release past zero is ignored in this stub; webrtc's reference counting throws
        // IllegalStateException instead.
        if (refCount > 0) {
            refCount--;
        }
    }

    /** Posted step (renamed): frees a pixel buffer read back from the texture; the GC does it here. */
    public static void a(ByteBuffer buffer) {
    }
}
