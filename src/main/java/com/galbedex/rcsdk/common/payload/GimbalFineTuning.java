package com.galbedex.rcsdk.common.payload;

/** One step of gimbal trim on an axis, or clearing the trim (PTZ 0E..14). */
public enum GimbalFineTuning {
    X_ADD,
    X_SUBTRACT,
    Y_ADD,
    Y_SUBTRACT,
    Z_ADD,
    Z_SUBTRACT,
    /**
     * CLEAR takes no axis, unlike the six one-step values above it.
     */
    CLEAR
}
