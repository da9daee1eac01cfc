/*
 * The lens a zoom applies to: telephoto, wide, or UNKNOWN.
 */
package com.galbedex.rcsdk.common.payload;

public enum ZoomForLens {
    UNKNOWN,
    TELEPHOTO_LENS,
    WIDE_LENS
}
