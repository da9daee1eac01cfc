package com.IxbeNex.Messages;

/** CRC-16/MCRF4XX (X.25) as MAVLink uses it: seeded 0xFFFF, each message closes with its CRC extra. */
public class CRC {
    private int crcValue;

    public CRC() {
        start_checksum();
    }

    public void update_checksum(int data) {
        // Only the low byte counts, so callers can pass unmasked values such as msgid >>> 8.
        data = data & 0xff;
        int tmp = data ^ (crcValue & 0xff);
        tmp ^= (tmp << 4) & 0xff;
        crcValue = ((crcValue >> 8) & 0xff) ^ (tmp << 8) ^ (tmp << 3) ^ ((tmp >> 4) & 0xf);
        // The shifts above can carry past bit 15, so the value is cut back to 16 bits.
        crcValue &= 0xffff;
    }

    /** Adds the message's CRC extra; false when the message id is unknown. */
    public boolean finish_checksum(int msgid) {
        // The extra ties the checksum to the message layout, so sides that disagree on fields fail
        // the check.
        int extra = MAVLinkMessageTable.crcExtra(msgid);
        if (extra < 0) {
            return false;
        }
        update_checksum(extra);
        return true;
    }

    public void start_checksum() {
        crcValue = 0xffff;
    }

    public int getMSB() {
        return (crcValue >> 8) & 0xff;
    }

    public int getLSB() {
        return crcValue & 0xff;
    }
}
