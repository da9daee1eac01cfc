package com.galbedex.rcsdk.common.payload;

/**
 * Video resolutions of the C20 camera; no file names one yet, so only the unread default is here.
 */
public enum C20Resolution {
    UNKNOWN
}
