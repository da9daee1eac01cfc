package com.galbedex.rcsdk.common.payload;

/**
 * Video encodings of the C20 camera; no file names one yet, so only the unread default is here.
 */
public enum C20EncodingFormat {
    UNKNOWN
}
