package com.galbedex.rcsdk.common.payload;

/**
 * Wide-dynamic-range modes of the C20 camera; no file names one yet, so only the unread default is here.
 */
public enum C20WideDynamicMode {
    UNKNOWN
}
