package com.IxbeNex;

import com.IxbeNex.Messages.CRC;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkMessageTable;
import com.IxbeNex.Messages.MAVLinkPayload;

import java.io.Serializable;

/**
 * One MAVLink frame. v1: FE len seq sysid compid msgid payload crc. v2: FD len incompat compat seq
 * sysid compid msgid(3) payload crc [signature]. The CRC (X.25) covers everything after the start
 * byte, then the message's CRC extra.
 */
public class MAVLinkPacket implements Serializable {
    private static final long serialVersionUID = 2095947771227815314L;

    public static final int MAVLINK_STX_MAVLINK1 = 0xFE;
    public static final int MAVLINK_STX_MAVLINK2 = 0xFD;
    public static final int MAVLINK1_HEADER_LEN = 6;
    public static final int MAVLINK2_HEADER_LEN = 10;
    /**
     * Header plus the two CRC bytes. A signature block, when present, comes on top of this.
     */
    public static final int MAVLINK1_NONPAYLOAD_LEN = MAVLINK1_HEADER_LEN + 2;
    public static final int MAVLINK2_NONPAYLOAD_LEN = MAVLINK2_HEADER_LEN + 2;
    public static final int MAVLINK_IFLAG_SIGNED = 0x01;
    /**
     * Link id (1 byte), timestamp (6 bytes) and signature (6 bytes).
     */
    public static final int MAVLINK_SIGNATURE_BLOCK_LEN = 13;

    /** Payload length as received or as the message defines it. */
    public final int len;
    public int incompatFlags;
    public int compatFlags;
    public int seq;
    public int sysid;
    public int compid;
    public int msgid;
    public MAVLinkPayload payload;
    public CRC crc;
    /**
     * Selects the header layout, whether flags and the high id bytes enter the CRC, and whether
     * trailing zeros are trimmed.
     */
    public boolean isMavlink2;
    public byte[] signature;

    /**
     * Builds a MAVLink 1 packet.
     */
    public MAVLinkPacket(int payloadLength) {
        this(payloadLength, false);
    }

    public MAVLinkPacket(int payloadLength, boolean isMavlink2) {
        this.len = payloadLength;
        this.isMavlink2 = isMavlink2;
        // The buffer holds at least 255 bytes whatever payloadLength is; len is what marks the
        // payload complete.
        this.payload = new MAVLinkPayload(payloadLength);
    }

    public boolean payloadIsFilled() {
        return payload.size() >= len;
    }

    /** The payload bytes to send: v2 drops trailing zeros (keeping at least one byte). */
    private int wireLength() {
        int n = Math.max(payload.size(), 0);
        if (isMavlink2) {
            // Trailing zeros are dropped, and the receiver reads the missing bytes as zero.
            // Example: 01 00 05 00 00 goes out as 01 00 05, length 3. An all-zero payload keeps
            // one byte.
            while (n > 1 && payload.payload.get(n - 1) == 0) {
                n--;
            }
        }
        return n;
    }

    /** Computes the CRC over the header and payloadSize payload bytes; false for an unknown message id. */
    public boolean generateCRC(int payloadSize) {
        // The CRC object is reused but reseeded to 0xFFFF, so a second call does not continue the
        // old sum.
        if (crc == null) {
            crc = new CRC();
        } else {
            crc.start_checksum();
        }
        // The length byte comes first because it follows the start byte on the wire; the start
        // byte itself is not covered.
        crc.update_checksum(payloadSize);
        if (isMavlink2) {
            crc.update_checksum(incompatFlags);
            crc.update_checksum(compatFlags);
        }
        crc.update_checksum(seq);
        crc.update_checksum(sysid);
        crc.update_checksum(compid);
        crc.update_checksum(msgid);
        if (isMavlink2) {
            // The v2 id is 24 bits and little-endian. The low byte went in above; CRC keeps only
            // the low byte of each shift.
            crc.update_checksum(msgid >>> 8);
            crc.update_checksum(msgid >>> 16);
        }
        for (int i = 0; i < payloadSize; i++) {
            crc.update_checksum(payload.payload.get(i));
        }
        return crc.finish_checksum(msgid);
    }

    /** The frame's bytes, ready to send. */
    public byte[] encodePacket() {
        int payloadSize = wireLength();
        int headerLen = isMavlink2 ? MAVLINK2_HEADER_LEN : MAVLINK1_HEADER_LEN;
        // Header, payload and CRC only; no room is left for a signature.
        byte[] buffer = new byte[headerLen + payloadSize + 2];
        int i = 0;
        if (isMavlink2) {
            buffer[i++] = (byte) MAVLINK_STX_MAVLINK2;
            // This is the trimmed size, so it can be less than len.
            buffer[i++] = (byte) payloadSize;
            // No signature is appended, so the signed bit is cleared and a receiver does not wait
            // for one.
            buffer[i++] = (byte) (incompatFlags & ~MAVLINK_IFLAG_SIGNED);
            buffer[i++] = (byte) compatFlags;
            buffer[i++] = (byte) seq;
            buffer[i++] = (byte) sysid;
            buffer[i++] = (byte) compid;
            buffer[i++] = (byte) msgid;
            buffer[i++] = (byte) (msgid >>> 8);
            buffer[i++] = (byte) (msgid >>> 16);
        } else {
            buffer[i++] = (byte) MAVLINK_STX_MAVLINK1;
            buffer[i++] = (byte) payloadSize;
            buffer[i++] = (byte) seq;
            buffer[i++] = (byte) sysid;
            buffer[i++] = (byte) compid;
            buffer[i++] = (byte) msgid;
        }
        for (int j = 0; j < payloadSize; j++) {
            buffer[i++] = payload.payload.get(j);
        }
        // The CRC must cover the flags byte as sent, with the signed bit cleared. The field is
        // then restored, so the packet keeps its own flags.
        int savedFlags = incompatFlags;
        incompatFlags &= ~MAVLINK_IFLAG_SIGNED;
        generateCRC(payloadSize);
        incompatFlags = savedFlags;
        // The CRC goes out low byte first.
        buffer[i++] = (byte) crc.getLSB();
        buffer[i] = (byte) crc.getMSB();
        return buffer;
    }

    /** The message this packet carries, or null when its id is not known. */
    public MAVLinkMessage unpack() {
        // Reading starts again from byte 0, whatever was read before.
        payload.resetIndex();
        return MAVLinkMessageTable.newMessage(this);
    }

    @Override
    public String toString() {
        return "MAVLinkPacket{msgid=" + msgid + ", sysid=" + sysid + ", compid=" + compid + ", seq=" + seq
                + ", len=" + len + ", v2=" + isMavlink2 + '}';
    }
}
