package com.galbedex.rcsdk.common.payload;

/**
 * Video encodings of the C10 Pro's T31 camera.
 */
public enum T31EncodingFormat {
    /**
     * UNKNOWN is ordinal 0, ahead of the two real encodings.
     */
    UNKNOWN,
    H264,
    H265
}
