package pcm;

/**
 * Little-endian PCM reshaping for the audio transcoder: sample width (1 = unsigned 8-bit, 2..4 =
 * signed 16..32-bit) and channel count (fewer channels average, more channels repeat).
 */
public final class PcmConverter {
    /** 16-bit samples, what the MP3 encoder takes. */
    public static final int defaultBytesPerSample = 2;

    private PcmConverter() {
    }

    /**
     * Equal widths return the input array itself, not a copy.
     */
    public static byte[] convertSampleSize(int fromBytes, int toBytes, byte[] data) {
        if (fromBytes == toBytes) {
            return data;
        }
        // A trailing partial sample is dropped.
        int count = data.length / fromBytes;
        byte[] out = new byte[count * toBytes];
        for (int i = 0; i < count; i++) {
            // Widening fills the low bytes with zero and narrowing keeps the top bytes: 16-bit
            // 0x1234 becomes 32-bit 0x12340000, and back.
            writeSample(out, i * toBytes, toBytes, readSample(data, i * fromBytes, fromBytes));
        }
        return out;
    }

    public static byte[] convertChannels(int fromChannels, int toChannels, int bytesPerSample, byte[] data) {
        // Equal or non-positive channel counts return the input array unchanged.
        if (fromChannels == toChannels || fromChannels <= 0 || toChannels <= 0) {
            return data;
        }
        // A trailing partial frame is dropped.
        int frames = data.length / (fromChannels * bytesPerSample);
        byte[] out = new byte[frames * toChannels * bytesPerSample];
        for (int f = 0; f < frames; f++) {
            // A long sum keeps the total of several full-scale 32-bit samples from overflowing.
            long sum = 0;
            for (int c = 0; c < fromChannels; c++) {
                sum += readSample(data, (f * fromChannels + c) * bytesPerSample, bytesPerSample);
            }
            int mixed = (int) (sum / fromChannels);
            for (int c = 0; c < toChannels; c++) {
                int from = c < fromChannels ? readSample(data, (f * fromChannels + c) * bytesPerSample, bytesPerSample) : mixed;
                // Downmixing writes the average to every output channel. Upmixing keeps the
                // existing channels and fills the added ones with the average. Stereo to mono
                // gives (L+R)/2.
                writeSample(out, (f * toChannels + c) * bytesPerSample, bytesPerSample, toChannels < fromChannels ? mixed : from);
            }
        }
        return out;
    }

    /** The sample at offset as a signed 32-bit value (its top bits aligned). */
    private static int readSample(byte[] data, int offset, int bytes) {
        if (bytes == 1) {
            // Unsigned 8-bit is centred on 128: byte 128 reads as 0, byte 0 as -2^31.
            return ((data[offset] & 0xFF) - 128) << 24;
        }
        int value = 0;
        for (int b = 0; b < bytes; b++) {
            value |= (data[offset + b] & 0xFF) << (8 * (4 - bytes + b));
        }
        return value;
    }

    private static void writeSample(byte[] out, int offset, int bytes, int value) {
        if (bytes == 1) {
            // The inverse of the 8-bit read: value 0 gives byte 128.
            out[offset] = (byte) ((value >> 24) + 128);
            return;
        }
        for (int b = 0; b < bytes; b++) {
            out[offset + b] = (byte) (value >> (8 * (4 - bytes + b)));
        }
    }
}
