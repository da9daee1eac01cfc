package com.galbedex.fpvplayer;

import android.graphics.Rect;
import android.media.Image;

import java.nio.ByteBuffer;

/** Copies a decoder's YUV_420_888 Image into one packed array. */
public final class VideoImageUtils {
    /** Planar: Y, then U, then V (I420). */
    public static final int COLOR_FORMAT_I420 = 1;
    /** Y, then V and U interleaved (NV21). */
    public static final int COLOR_FORMAT_NV21 = 2;

    private VideoImageUtils() {
    }

    /** The picture's crop area as I420 (1) or NV21 (2); null for another format code. */
    public static byte[] getYUVFromImage(Image image, int colorFormat) {
        if (colorFormat != COLOR_FORMAT_I420 && colorFormat != COLOR_FORMAT_NV21) {
            return null;
        }
        Rect crop = image.getCropRect();
        int width = crop.width();
        int height = crop.height();
        Image.Plane[] planes = image.getPlanes();
        // Example: a 640x480 crop gives 460800 bytes: 307200 of Y, then 76800 for each chroma
        // plane.
        byte[] out = new byte[width * height * 3 / 2];
        int ySize = width * height;
        // In YUV_420_888, plane 0 is Y, 1 is U and 2 is V.
        for (int p = 0; p < planes.length && p < 3; p++) {
            ByteBuffer buffer = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride();
            int pixelStride = planes[p].getPixelStride();
            // The chroma planes have half the width and half the height.
            int shift = p == 0 ? 0 : 1;
            int w = width >> shift;
            int h = height >> shift;
            int offset;
            int step;
            if (p == 0) {
                offset = 0;
                step = 1;
            } else if (colorFormat == COLOR_FORMAT_I420) {
                // In I420, for 640x480, U starts at 307200 and V at 384000.
                offset = p == 1 ? ySize : ySize + ySize / 4;
                step = 1;
            } else {
                // NV21: V first, then U, interleaved
                offset = p == 1 ? ySize + 1 : ySize;
                step = 2;
            }
            // Absolute get() leaves the buffer's position unchanged, so the position is used only
            // as a base.
            int base = buffer.position();
            for (int row = 0; row < h; row++) {
                // The crop origin is halved for chroma. The pixel stride skips any interleaved
                // bytes the plane shares with the other chroma plane.
                int rowStart = base + ((crop.top >> shift) + row) * rowStride + (crop.left >> shift) * pixelStride;
                for (int col = 0; col < w; col++) {
                    out[offset] = buffer.get(rowStart + col * pixelStride);
                    offset += step;
                }
            }
        }
        return out;
    }
}
