/*
 * Video codec choice that includes UNKNOWN; allCodecs returns a fresh array of all three.
 */
package com.galbedex.rcsdk.aicamera;

/**
 * 未知、H.264、H.265
 */
public enum EncodingFormat {
    UNKNOWN,
    H264,
    H265;

    public static EncodingFormat[] allCodecs() {
        return new EncodingFormat[]{UNKNOWN, H264, H265};
    }
}
