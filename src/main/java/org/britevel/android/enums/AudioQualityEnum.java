package org.britevel.android.enums;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;

import com.galbedex.fly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The loudspeaker's audio qualities. SR08_BR08: MP3 at 8 kHz and 8 kbps, sent frame by frame (a frame of
 * 72 bytes, 576 samples = 72 ms; the 4-byte frame header is stripped, so 68 bytes of payload a packet).
 * NERTC: 16 kHz mono 16-bit PCM pushed into the RTC session in 20 ms frames (640 bytes).
 * The serial command header (cmd) that frames a packet for the loudspeaker is not known here: packets go
 * out as payload and line break only.
 */
public enum AudioQualityEnum {
    /**
     * At 8 kbps, a 72 ms frame is 576 bits, or 72 bytes. With the 4-byte header stripped, each
     * packet carries 68 bytes.
     */
    SR08_BR08(R.string.audio_quality_sr08_br08, R.string.audio_quality_sr08_br08_full, 8000, 8, 68, 72, ""),
    /**
     * 16000 samples/s × 2 bytes × 0.02 s = 640 bytes a frame. bitRate 32 is not the PCM rate,
     * which is 256 kbps.
     */
    NERTC(R.string.audio_quality_nertc, R.string.audio_quality_nertc_full, 16000, 32, 640, 20, "");

    private static final String PREFS = "audio_quality";
    private static final String KEY = "audio_quality";

    public final int simpleNameId;
    /** The quality spelled out (the change-quality confirmation's title). */
    public final int fullNameId;
    public final int sampleRate;
    /** The MP3 bitrate in kbps the transcoder encodes with. */
    public final int bitRate;
    /** Payload bytes of one packet. */
    public final int singlePackageCount;
    /** Milliseconds between two packets. */
    public final long delayed;
    public final String cmd;
    /** The recorder's PCM encoding. */
    public final int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;

    AudioQualityEnum(int simpleNameId, int fullNameId, int sampleRate, int bitRate, int singlePackageCount, long delayed, String cmd) {
        this.simpleNameId = simpleNameId;
        this.fullNameId = fullNameId;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
        this.singlePackageCount = singlePackageCount;
        this.delayed = delayed;
        this.cmd = cmd;
    }

    /**
     * Returns the MP3 bitrate, not encodingConfig.
     */
    public int getRealEncoding() {
        return bitRate;
    }

    /**
     * Every quality in declaration order, in a new list on each call.
     */
    public static List<AudioQualityEnum> getSelectList() {
        List<AudioQualityEnum> list = new ArrayList<>();
        for (AudioQualityEnum q : values()) {
            list.add(q);
        }
        return list;
    }

    /** The saved quality; SR08_BR08 when none is saved. */
    public static AudioQualityEnum getAudioQualityEnum(Context context) {
        String name = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (name != null) {
            for (AudioQualityEnum q : values()) {
                // Matched by name(), so renaming a constant loses the saved choice, which then
                // falls back to SR08_BR08.
                if (q.name().equals(name)) {
                    return q;
                }
            }
        }
        return SR08_BR08;
    }

    public static void saveAudioQualityEnum(Context context, AudioQualityEnum quality) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // Saves the constant's name; a null quality throws.
        editor.putString(KEY, quality.name()).apply();
    }
}
