// Stand-in for ZlwAudioRecorder's ByteUtils: 16-bit little-endian PCM bytes to samples.
package com.zlw.main.recorderlib.utils;

public class ByteUtils {
    public static short[] toShorts(byte[] src) {
        int count = src.length >> 1;
        short[] dest = new short[count];
        for (int i = 0; i < count; i++) {
            dest[i] = (short) ((src[i * 2] & 0xff) | ((src[2 * i + 1] & 0xff) << 8));
        }
        return dest;
    }
}
