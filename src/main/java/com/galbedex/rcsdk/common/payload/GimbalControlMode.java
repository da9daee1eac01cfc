package com.galbedex.rcsdk.common.payload;

/** Follow, head lock, or toggle between them (PTZ 06, 07, 08). */
public enum GimbalControlMode {
    FOLLOW,
    LOCK_HEAD,
    /**
     * FOLLOW_SWITCH names no end state; the result depends on the current mode.
     */
    FOLLOW_SWITCH
}
