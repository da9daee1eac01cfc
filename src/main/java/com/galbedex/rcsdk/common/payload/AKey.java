package com.galbedex.rcsdk.common.payload;

/** The gimbal's one-key positions (PTZ 01..05: top, down, left, right, middle). */
public enum AKey {
    /**
     * C10Pro and CommonPayload bind buttons to TOP, DOWN and MID only.
     */
    TOP,
    DOWN,
    LEFT,
    RIGHT,
    MID
}
