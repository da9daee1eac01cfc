package com.galbedex.rcsdk.async;

/**
 * CRC-16/MODBUS (initial value 0xFFFF, reflected polynomial 0xA001) over a whole frame, as the AI
 * camera's frames carry it.
 */
public final class Crc16 {
    private Crc16() {
    }

    public static short compute(byte[] data) {
        int crc = 0xFFFF;
        // b & 0xFF stops sign extension, so byte 0x80 feeds 128 into the register, not -128.
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        // Only the low 16 bits are kept; a CRC above 0x7FFF comes out negative as a short.
        return (short) crc;
    }
}
