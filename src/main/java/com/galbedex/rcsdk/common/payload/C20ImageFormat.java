package com.galbedex.rcsdk.common.payload;

/**
 * Image formats of the C20 camera; no file names one yet, so only the unread default is here.
 */
public enum C20ImageFormat {
    UNKNOWN
}
