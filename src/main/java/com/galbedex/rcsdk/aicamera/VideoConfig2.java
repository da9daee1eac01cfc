/*
 * Holds the settings for one video stream: resolution, encoding format, frame rate, bitrate, GOP
 * length and flip mode. It behaves as a value object. Equality, hashing and toString all cover the
 * six fields, and copy and copy$default build modified instances while leaving the source
 * unchanged. The constructor, the object setters and copy reject null for the three object fields.
 * The three int fields take any value, including zero or negative.
 */
package com.galbedex.rcsdk.aicamera;

import com.galbedex.rcsdk.common.payload.FlipMode;

import kotlin.jvm.internal.Intrinsics;

public final class VideoConfig2 {
    public Resolution2 resolution;
    public EncodingFormat encodingFormat;
    public int frameRate;
    public int bitrate;
    public int gop;
    public FlipMode flip;


    /**
     * Throws NullPointerException naming the parameter when resolution, encodingFormat or flip is
     * null; the ints are stored without range checks.
     */
    public VideoConfig2(Resolution2 resolution, EncodingFormat encodingFormat, int frameRate, int bitrate, int gop, FlipMode flip) {
        Intrinsics.checkNotNullParameter(resolution, "resolution");
        Intrinsics.checkNotNullParameter(encodingFormat, "encodingFormat");
        Intrinsics.checkNotNullParameter(flip, "flip");
        this.resolution = resolution;
        this.encodingFormat = encodingFormat;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.gop = gop;
        this.flip = flip;
    }

    public final Resolution2 getResolution() {
        return this.resolution;
    }

    public final void setResolution(Resolution2 resolution2) {
        Intrinsics.checkNotNullParameter(resolution2, "<set-?>");
        this.resolution = resolution2;
    }

    public final EncodingFormat getEncodingFormat() {
        return this.encodingFormat;
    }

    public final void setEncodingFormat(EncodingFormat encodingFormat) {
        Intrinsics.checkNotNullParameter(encodingFormat, "<set-?>");
        this.encodingFormat = encodingFormat;
    }

    public final int getFrameRate() {
        return this.frameRate;
    }

    public final void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public final int getBitrate() {
        return this.bitrate;
    }

    public final void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public final int getGop() {
        return this.gop;
    }

    public final void setGop(int gop) {
        this.gop = gop;
    }

    public final FlipMode getFlip() {
        return this.flip;
    }

    public final void setFlip(FlipMode flipMode) {
        Intrinsics.checkNotNullParameter(flipMode, "<set-?>");
        this.flip = flipMode;
    }

    /**
     * Each mask bit marks an argument to replace with the source's current value: 1 resolution, 2
     * encodingFormat, 4 frameRate, 8 bitrate, 16 gop, 32 flip. For example, mask 12 keeps
     * frameRate and bitrate from videoConfig2 and takes the other four from the arguments, while
     * mask 63 yields an equal copy.
     */
    public static VideoConfig2 copy$default(VideoConfig2 videoConfig2, Resolution2 resolution2, EncodingFormat encodingFormat, int frameRate, int bitrate, int gop, FlipMode flipMode, int mask, Object obj) {
        if ((mask & 1) != 0) {
            resolution2 = videoConfig2.resolution;
        }
        if ((mask & 2) != 0) {
            encodingFormat = videoConfig2.encodingFormat;
        }
        if ((mask & 4) != 0) {
            frameRate = videoConfig2.frameRate;
        }
        if ((mask & 8) != 0) {
            bitrate = videoConfig2.bitrate;
        }
        if ((mask & 16) != 0) {
            gop = videoConfig2.gop;
        }
        if ((mask & 32) != 0) {
            flipMode = videoConfig2.flip;
        }
        int gopValue = gop;
        FlipMode flipValue = flipMode;
        return videoConfig2.copy(resolution2, encodingFormat, frameRate, bitrate, gopValue, flipValue);
    }

    /**
     * Returns a new instance, so the receiver is not affected; nulls fail the same checks as in
     * the constructor.
     */
    public final VideoConfig2 copy(Resolution2 resolution2, EncodingFormat encodingFormat, int frameRate, int bitrate, int gop, FlipMode flip) {
        Intrinsics.checkNotNullParameter(resolution2, "resolution");
        Intrinsics.checkNotNullParameter(encodingFormat, "encodingFormat");
        Intrinsics.checkNotNullParameter(flip, "flip");
        return new VideoConfig2(resolution2, encodingFormat, frameRate, bitrate, gop, flip);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoConfig2)) {
            return false;
        }
        VideoConfig2 videoConfig2 = (VideoConfig2) other;
        // The object fields are compared with ==, which is reference identity. Two distinct but
        // equal-valued instances make the configs unequal unless those types have a single
        // instance per value, as enum constants do.
        if (this.resolution != videoConfig2.resolution) {
            return false;
        }
        if (this.encodingFormat != videoConfig2.encodingFormat) {
            return false;
        }
        if (this.frameRate != videoConfig2.frameRate) {
            return false;
        }
        if (this.bitrate != videoConfig2.bitrate) {
            return false;
        }
        if (this.gop != videoConfig2.gop) {
            return false;
        }
        return this.flip == videoConfig2.flip;
    }

    @Override
    public int hashCode() {
        int resolution2 = this.resolution.hashCode() * 31;
        // Folds the fields with multiplier 31 in the order resolution, encodingFormat, frameRate,
        // bitrate, gop, flip, wrapping on int overflow. If every object hash were 0, with
        // frameRate 30 and bitrate and gop 0, the result is 30 * 31^3 = 893730.
        return this.flip.hashCode() + ((((((((this.encodingFormat.hashCode() + resolution2) * 31) + this.frameRate) * 31) + this.bitrate) * 31) + this.gop) * 31);
    }

    @Override
    public String toString() {
        // The output begins with the label T31CoreVideoConfig rather than this class's name.
        StringBuilder sb = new StringBuilder("T31CoreVideoConfig(resolution=");
        sb.append(this.resolution);
        sb.append(", encodingFormat=");
        sb.append(this.encodingFormat);
        sb.append(", frameRate=");
        sb.append(this.frameRate);
        sb.append(", bitrate=");
        sb.append(this.bitrate);
        sb.append(", gop=");
        sb.append(this.gop);
        sb.append(", flip=");
        sb.append(this.flip);
        sb.append(')');
        return sb.toString();
    }

    /**
     * These six getters return the same fields as the plain getters above.
     */
    public final int getFps() {
        return this.frameRate;
    }

    public final int getBitrateRaw() {
        return this.bitrate;
    }

    public final int getGopValue() {
        return this.gop;
    }

    public final EncodingFormat getFormat() {
        return this.encodingFormat;
    }

    public final Resolution2 getResolutionValue() {
        return this.resolution;
    }

    public final FlipMode getFlipMode() {
        return this.flip;
    }
}
