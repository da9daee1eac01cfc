package com.galbedex.yunlala.uavsdk.internal;

import com.galbedex.MAVLink.Messages.CRC;

/** Checks on the flight controller's user data. */
public class SkyUserUtils {

    /**
     * CRC-16/MCRF4XX (the MAVLink checksum, start 0xFFFF) over the low byte of each entry, in
     * order; the result holds the high byte in bits 8-15.
     */
    public static int calcCrc16(short[] data) {
        CRC crc = new CRC();
        for (short value : data) {
            // Only the low byte counts: {0x1234} and {0x0034} give the same CRC.
            crc.update_checksum(value & 0xff);
        }
        // Result is 0..0xFFFF; an empty array gives the start value, 0xFFFF.
        return (crc.getMSB() << 8) | crc.getLSB();
    }
}
