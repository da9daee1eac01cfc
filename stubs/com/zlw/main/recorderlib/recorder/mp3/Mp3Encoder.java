// Stand-in for ZlwAudioRecorder's Mp3Encoder (the native LAME encoder, absent here): it encodes nothing.
package com.zlw.main.recorderlib.recorder.mp3;

public class Mp3Encoder {
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
    }

    /** Bytes of MP3 written into mp3buf: none, without the native encoder. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        return 0;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
    }
}
