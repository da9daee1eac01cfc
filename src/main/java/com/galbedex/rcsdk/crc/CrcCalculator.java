package com.galbedex.rcsdk.crc;

import com.galbedex.rcsdk.async.Crc16;

/**
 * The 16-bit checksum of a firmware image that the GR03 MCU upgrade sends ahead of the data. Which
 * CRC-16 the MCU checks is not in this tree: this takes the SDK's CRC-16/MODBUS (a guess, to check).
 */
public final class CrcCalculator {
    private CrcCalculator() {
    }

    public static int calculate(byte[] data) {
        // Masked to 16 bits, so the result is always 0..65535 and never negative.
        return Crc16.compute(data) & 0xFFFF;
    }
}
