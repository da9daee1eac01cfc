/*
 * Maps the receiver output format to and from an integer code: each constant keeps its code, and
 * the shared Companion instance turns a code back into a constant.
 */
package com.galbedex.rcsdk.common.airlink;

/**
 * 接收机输出格式,包括SBUS、PPM、CBUS
 */
public enum ReceiverOutMode {

    /**
     * 未知
     */
    UNKNOWN(-1),

    /**
     * SBUS输出
     */
    SBUS(0x0),

    /**
     * PPM输出
     */
    PPM(0x1),

    /**
     * CBUS输出
     */
    CBUS(0x2);

    private final int value;

    ReceiverOutMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Never returns null: codes 0, 1 and 2 give SBUS, PPM and CBUS, and every other code,
         * including -1, gives UNKNOWN.
         */
        public final ReceiverOutMode find(int value) {
            switch (value) {
                case 0:
                    return SBUS;
                case 1:
                    return PPM;
                case 2:
                    return CBUS;
                default:
                    return UNKNOWN;
            }
        }
    }

    public static final Companion Companion = new Companion();
}
