package codec;

/**
 * Bit-field reading and the CRC-24Q check of RTCM 3 frames (fields are big-endian bit strings),
 * and a first-byte guess at which protocol a chunk from a GNSS receiver carries.
 */
public final class BitUtils {

    private BitUtils() {
    }

    /**
     * "Nmea" for a text sentence ('$'); "Rtcm" and the message type for an RTCM 3 frame
     * ("Rtcm1005"); "Ubx" and the class and id in hex for a UBX frame ("Ubx0107"); else "Unknown".
     */
    public static String detectProtocol(byte[] data) {
        // Null and empty input both read as Unknown.
        if (data == null || data.length == 0) {
            return "Unknown";
        }
        if (data[0] == '$') {
            return "Nmea";
        }
        if (data[0] == (byte) 0xD3) {
            // The type is the 12 bits after the 3-byte header (D3, 6 reserved bits, 10-bit
            // length): bits 24-35, so 5 bytes are needed. Bytes 3E D0 give 1005.
            return data.length >= 5 ? "Rtcm" + getBitU(data, 24, 12) : "Rtcm";
        }
        // B5 62 is the UBX sync. %02X prints a negative byte as its unsigned value, so F0 stays
        // F0.
        if (data.length > 1 && data[0] == (byte) 0xB5 && data[1] == 0x62) {
            return data.length >= 4 ? String.format("Ubx%02X%02X", data[2], data[3]) : "Ubx";
        }
        return "Unknown";
    }

    /** Unsigned value of len (at most 32) bits starting at bit pos. */
    public static int getBitU(byte[] buff, int pos, int len) {
        int bits = 0;
        // Bits are read most significant first. pos + len must lie within buff, or indexing
        // throws.
        for (int i = pos; i < pos + len; i++) {
            bits = (bits << 1) + ((buff[i / 8] >> (7 - i % 8)) & 1);
        }
        return bits;
    }

    /** Two's-complement value of len bits starting at bit pos. */
    public static int getBits(byte[] buff, int pos, int len) {
        int bits = getBitU(buff, pos, len);
        // A 32-bit read already carries its sign. Shorter fields with the top bit set get ones
        // above it: 12 bits 0xFFF give -1.
        if (len <= 0 || len >= 32 || (bits & (1 << (len - 1))) == 0) {
            return bits;
        }
        return bits | (~0 << len);
    }

    /** A signed 38-bit field (the RTCM 1005/1006 ECEF coordinates): 32 signed high bits, then 6 low bits. */
    public static double getBit38(byte[] buff, int pos) {
        // The signed high part is scaled by 2^6 before the low 6 bits are added; a double holds
        // all 38 bits exactly.
        return (double) getBits(buff, pos, 32) * 64.0 + getBitU(buff, pos + 32, 6);
    }

    /** CRC-24Q (polynomial 0x1864CFB) over the first len bytes, starting from crc. */
    public static int crc24q(byte[] buff, int len, int crc) {
        for (int i = 0; i < len; i++) {
            // Each byte enters at bit 16, the top of the 24-bit register. Start crc at 0 for a new
            // frame.
            crc ^= (buff[i] & 0xff) << 16;
            for (int b = 0; b < 8; b++) {
                crc <<= 1;
                // Bit 24 means the shift carried out, so the polynomial is folded in.
                if ((crc & 0x1000000) != 0) {
                    crc ^= 0x1864CFB;
                }
            }
        }
        return crc & 0xFFFFFF;
    }
}
