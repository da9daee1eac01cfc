/*
 * Converts raw signal readings into percentage strengths, with one constant per link type. Each
 * constant holds a dBm window, a scale ratio and two flags. The shared getSignalStrength passes
 * values through for mavlink-flagged constants and otherwise maps the magnitude linearly, from 100
 * at minDbm down to 0 at maxDbm. Constants that override it return the raw value or, for
 * S1_4G_SIG, unpack it from a packed int. getDefSignalStrength is the entry point that picks among
 * them.
 */
package org.britevel.android.enums;

import geo.RangeUtils;

public enum SignalEnum {

    EMPTY_SIG(0, 100, 1.0f, true, false),

    MAVLINK_SIG(0, 100, 1.0f, true, false),

    ONLY_SIG(0, 100, 0f, false, false) {
        @Override
        public int getSignalStrength(int signalStrength) {
            return signalStrength;
        }
    },

    H16_SIG(105, 135, 1.0f, false, true),

    H20_H30_SIG(96, 130, 0.5f, false, true) {

        @Override
        public int getSignalStrength(int signalStrength) {
            return signalStrength;
        }
    },

    S1_4G_SIG(0, 0, 0f, false, false) {
        // Byte 2 selects the source: 1 means the value is in byte 1, otherwise in byte 0
        @Override
        public int getDefSignalStrength(int value) {
            return ((value >> 16) & 0xff) == 1 ? getSignalStrength2(value) : getSignalStrength(value);
        }

        @Override
        public int getSignalStrength(int value) {
            return (value) & 0xff;
        }

        @Override
        public int getSignalStrength2(int value) {
            // Byte 1 is scaled by 20: for 0x010300 byte 2 is 1 and byte 1 is 3, so the result is
            // 60.
            return ((value >> 8) & 0xff) * 20;
        }
    },

    H12PRO_SIG(0, 100, 0f, false, false) {
        @Override
        public int getSignalStrength(int signalStrength) {
            return signalStrength;
        }
    },
    G12_SIG(0, 100, 0f, false, false) {
        @Override
        public int getSignalStrength(int value) {
            return value;
        }
    },
    H16_RCSDK_SIG(0, 100, 0f, false, false) {
        @Override
        public int getSignalStrength(int value) {
            return value;
        }
    };


    private int minDbm;
    private int maxDbm;
    private float ratio;
    private boolean isMavlinkSignal;
    private boolean isRsrp;

    SignalEnum(int minDbm, int maxDbm, float ratio, boolean isMavlinkSignal, boolean isRsrp) {
        this.minDbm = minDbm;
        this.maxDbm = maxDbm;
        this.ratio = ratio;
        this.isMavlinkSignal = isMavlinkSignal;
        this.isRsrp = isRsrp;
    }

    public int getSignalStrength(int signalStrength) {
        if (isMavlinkSignal) {
            return signalStrength;
        } else {
            signalStrength = Math.abs(signalStrength);
            // Taking the absolute value and clamping it to the window keeps the result between 0
            // and 100 before scaling by ratio.
            int clamped = (int) (RangeUtils.clamp(signalStrength, minDbm, maxDbm) * ratio);
            int min = (int) (minDbm * ratio);
            // Example for H16_SIG: input -120 gives 120, and (120 - 105) / (135 - 105) = 0.5, so
            // the result is 100 - 50 = 50; a stronger -105 gives 100.
            return (int) (100d - (clamped - min) * 1.0f / ((int) (maxDbm * ratio) - min) * 100d);
        }
    }

    /**
     * Only S1_4G_SIG gives this its own meaning; for the other constants it is the same as
     * getSignalStrength.
     */
    public int getSignalStrength2(int signalStrength) {
        return getSignalStrength(signalStrength);
    }

    public int getDefSignalStrength(int value) {
        return getSignalStrength(value);
    }

    public final boolean isMavlinkSignal() {
        return isMavlinkSignal;
    }

    /**
     * Enum constants are single shared instances, so these setters change the behaviour for every
     * caller in the process.
     */
    public final void setMavlinkSignal(boolean mavlinkSignal) {
        isMavlinkSignal = mavlinkSignal;
    }

    public final int getMinDbm() {
        return minDbm;
    }

    public final void setMinDbm(int minDbm) {
        this.minDbm = minDbm;
    }

    public final int getMaxDbm() {
        return maxDbm;
    }

    public final void setMaxDbm(int maxDbm) {
        this.maxDbm = maxDbm;
    }

    public final float getRatio() {
        return ratio;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final boolean isRsrp() {
        return isRsrp;
    }

    public final void setRsrp(boolean rsrp) {
        isRsrp = rsrp;
    }
}
