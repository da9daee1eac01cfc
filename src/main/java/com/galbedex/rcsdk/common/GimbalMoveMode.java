package com.galbedex.rcsdk.common;

/**
 * How a gimbal stick command moves the gimbal: at a steady speed, or speeding up while held.
 */
public enum GimbalMoveMode {
    UNIFORM_SPEED, ACCELERATE_SPEED
}
