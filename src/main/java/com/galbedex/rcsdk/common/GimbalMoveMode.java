package com.galbedex.rcsdk.common;

/**
 * How a gimbal stick command moves the gimbal: at a steady speed, or speeding up while held.
 */
public enum GimbalMoveMode {
    /**
     * Codes start at 1; no constant has 0.
     */
    UNIFORM_SPEED(1), ACCELERATE_SPEED(2);

    /** The stored code of the mode (the FPV speed-mode preference). */
    public final int code;

    GimbalMoveMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isUniformSpeedMode() {
        return this == UNIFORM_SPEED;
    }

    public boolean isAccelerateSpeedMode() {
        return this == ACCELERATE_SPEED;
    }

    /** The mode of that stored code; an unknown code gives uniform speed. */
    public static GimbalMoveMode valueOf(int code) {
        for (GimbalMoveMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return UNIFORM_SPEED;
    }
}
