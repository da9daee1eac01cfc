package com.galbedex.rcsdk.common.airlink;

/**
 * H30 air-link band: 1.4 GHz, 2.4 GHz, or 2.4 GHz as main band.
 */
public enum H30Band {
    /**
     * 1, 4 and 8 are single bits; unlike the other band enums this one has no find lookup.
     */
    UNKNOWN(-1), Band1D4G(1), Band2D4G(4), BandMain2D4G(8);

    private final int value;

    H30Band(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
