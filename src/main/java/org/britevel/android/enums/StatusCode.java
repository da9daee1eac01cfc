package org.britevel.android.enums;

/**
 * Bytes of the flight controller's bootloader protocol (the PX4 bootloader): the uploader sends a
 * command byte, its arguments and EOC; the bootloader answers INSYNC followed by OK, FAILED or
 * INVALID.
 */
public enum StatusCode {
    /**
     * These are wire bytes: replies sit at 0x10..0x14, commands at 0x20 and up. Changing a code
     * breaks the exchange with the bootloader.
     */
    NOP((byte) 0x00),
    OK((byte) 0x10),
    FAILED((byte) 0x11),
    INSYNC((byte) 0x12),
    INVALID((byte) 0x13),
    BAD_SILICON_REV((byte) 0x14),
    EOC((byte) 0x20),
    GET_SYNC((byte) 0x21),
    GET_DEVICE((byte) 0x22),
    CHIP_ERASE((byte) 0x23),
    CHIP_VERIFY((byte) 0x24),
    PROG_MULTI((byte) 0x27),
    READ_MULTI((byte) 0x28),
    GET_CRC((byte) 0x29),
    GET_OTP((byte) 0x2a),
    GET_SN((byte) 0x2b),
    GET_CHIP((byte) 0x2c),
    SET_BOOT_DELAY((byte) 0x2d),
    GET_CHIP_DES((byte) 0x2e),
    REBOOT((byte) 0x30);

    private final byte code;

    StatusCode(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
