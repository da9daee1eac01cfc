// Stand-in for the FPV player's native YUV helpers (libyuv): the same conversions to NV21 and the NV21 scaling, done
// in Java. Every frame is 4:2:0 with even width and height; the scaling takes the nearest source sample.
package com.galbedex.fpvplayer;

public final class YUVHelper {
    private YUVHelper() {
    }

    /** I420 (Y, then U plane, then V plane) to NV21 (Y, then V/U interleaved). */
    public static void I420ToNV21(byte[] src, byte[] dst, int width, int height) {
        planarToNV21(src, dst, width, height, false);
    }

    /** YV12 (Y, then V plane, then U plane) to NV21. */
    public static void YV12ToNV21(byte[] src, byte[] dst, int width, int height) {
        planarToNV21(src, dst, width, height, true);
    }

    /** NV12 (Y, then U/V interleaved) to NV21: the chroma pairs swap. */
    public static void NV12ToNV21(byte[] src, byte[] dst, int width, int height) {
        int ySize = width * height;
        System.arraycopy(src, 0, dst, 0, ySize);
        int chroma = ySize / 2;
        for (int i = 0; i + 1 < chroma; i += 2) {
            dst[ySize + i] = src[ySize + i + 1];
            dst[ySize + i + 1] = src[ySize + i];
        }
    }

    /** Scales an NV21 frame of srcWidth x srcHeight into dst at dstWidth x dstHeight. */
    public static void NV21Scale(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight) {
        for (int y = 0; y < dstHeight; y++) {
            int sy = y * srcHeight / dstHeight;
            for (int x = 0; x < dstWidth; x++) {
                dst[y * dstWidth + x] = src[sy * srcWidth + x * srcWidth / dstWidth];
            }
        }
        int srcUv = srcWidth * srcHeight;
        int dstUv = dstWidth * dstHeight;
        int srcHalfW = srcWidth / 2;
        int dstHalfW = dstWidth / 2;
        int srcHalfH = srcHeight / 2;
        int dstHalfH = dstHeight / 2;
        for (int y = 0; y < dstHalfH; y++) {
            int sy = y * srcHalfH / dstHalfH;
            for (int x = 0; x < dstHalfW; x++) {
                int s = srcUv + (sy * srcHalfW + x * srcHalfW / dstHalfW) * 2;
                int d = dstUv + (y * dstHalfW + x) * 2;
                dst[d] = src[s];
                dst[d + 1] = src[s + 1];
            }
        }
    }

    private static void planarToNV21(byte[] src, byte[] dst, int width, int height, boolean vFirst) {
        int ySize = width * height;
        int quarter = ySize / 4;
        System.arraycopy(src, 0, dst, 0, ySize);
        int uStart = vFirst ? ySize + quarter : ySize;
        int vStart = vFirst ? ySize : ySize + quarter;
        for (int i = 0; i < quarter; i++) {
            dst[ySize + 2 * i] = src[vStart + i];
            dst[ySize + 2 * i + 1] = src[uStart + i];
        }
    }
}
