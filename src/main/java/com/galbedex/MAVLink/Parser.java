/*
 * Feeds MAVLink bytes one at a time through a state machine and hands back a packet when a frame
 * completes. Progress through the frame lives in state, and the header values sit in fields until
 * startPayload copies them into a new packet, so each instance belongs to one ordered byte stream.
 * After the payload fills, the two CRC bytes must match the packet's computed CRC. A frame whose
 * incompatibility flags mark it as signed then collects a fixed-length signature before the packet
 * is returned, and calls that complete nothing return null.
 */
package com.galbedex.MAVLink;

import com.galbedex.MAVLink.Messages.MAVLinkStats;

/**
 * Byte-by-byte MAVLink v1/v2 frame parser. Returns a packet once a whole frame with a good CRC has
 * arrived; frames with a bad CRC or an unknown message id are dropped and counted.
 */
public class Parser {
    private enum State {
        UNINIT, IDLE, GOT_STX, GOT_LENGTH, GOT_INCOMPAT_FLAGS, GOT_COMPAT_FLAGS, GOT_SEQ, GOT_SYSID,
        GOT_COMPID, GOT_MSGID1, GOT_MSGID2, GOT_MSGID3, GOT_PAYLOAD, GOT_CRC1, GOT_SIGNATURE
    }

    public final MAVLinkStats stats = new MAVLinkStats();

    private State state = State.UNINIT;
    private boolean isMavlink2;
    private int len;
    private int incompatFlags;
    private int compatFlags;
    private int seq;
    private int sysid;
    private int compid;
    private int msgid;
    private MAVLinkPacket m;
    private int crcLow;
    private byte[] signature;
    private int signatureIndex;

    public MAVLinkPacket mavlink_parse_char(int c) {
        // Only the low eight bits are kept, so a signed Java byte such as -2 is treated as 254.
        c &= 0xFF;
        switch (state) {
            case UNINIT:
            case IDLE:
                // Bytes outside a frame are discarded until a start marker appears, which
                // resynchronises the parser after noise or a lost byte.
                if (c == MAVLinkPacket.MAVLINK_STX_MAVLINK1 || c == MAVLinkPacket.MAVLINK_STX_MAVLINK2) {
                    isMavlink2 = c == MAVLinkPacket.MAVLINK_STX_MAVLINK2;
                    incompatFlags = 0;
                    compatFlags = 0;
                    state = State.GOT_STX;
                }
                break;
            case GOT_STX:
                len = c;
                // The incompatibility and compatibility flag bytes exist only in MAVLink 2; a
                // version 1 frame moves on to its sequence byte.
                state = isMavlink2 ? State.GOT_LENGTH : State.GOT_COMPAT_FLAGS;
                break;
            case GOT_LENGTH:
                incompatFlags = c;
                if ((c & ~MAVLinkPacket.MAVLINK_IFLAG_SIGNED) != 0) {
                    // An incompatibility flag this parser does not know: the frame cannot be read.
                    state = State.IDLE;
                } else {
                    state = State.GOT_INCOMPAT_FLAGS;
                }
                break;
            case GOT_INCOMPAT_FLAGS:
                compatFlags = c;
                state = State.GOT_COMPAT_FLAGS;
                break;
            case GOT_COMPAT_FLAGS:
                seq = c;
                state = State.GOT_SEQ;
                break;
            case GOT_SEQ:
                sysid = c;
                state = State.GOT_SYSID;
                break;
            case GOT_SYSID:
                compid = c;
                state = State.GOT_COMPID;
                break;
            case GOT_COMPID:
                msgid = c;
                // MAVLink 1 carries a single id byte, while MAVLink 2 adds two more, low byte
                // first; 0x94, 0x00, 0x00 yields id 148.
                state = isMavlink2 ? State.GOT_MSGID1 : State.GOT_MSGID3;
                if (!isMavlink2) {
                    startPayload();
                }
                break;
            case GOT_MSGID1:
                msgid |= c << 8;
                state = State.GOT_MSGID2;
                break;
            case GOT_MSGID2:
                msgid |= c << 16;
                startPayload();
                break;
            case GOT_MSGID3:
                m.payload.add((byte) c);
                if (m.payloadIsFilled()) {
                    state = State.GOT_PAYLOAD;
                }
                break;
            case GOT_PAYLOAD:
                crcLow = c;
                state = State.GOT_CRC1;
                break;
            case GOT_CRC1:
                // Resetting first means every rejection path below leaves the parser ready to find
                // the next frame.
                state = State.IDLE;
                // An unknown message id makes generateCRC return false, and the frame is then
                // counted with the CRC errors.
                boolean known = m.generateCRC(len);
                if (!known || crcLow != m.crc.getLSB() || c != m.crc.getMSB()) {
                    stats.crcError();
                    break;
                }
                // The signature is read only after the CRC has matched.
                if ((incompatFlags & MAVLinkPacket.MAVLINK_IFLAG_SIGNED) != 0) {
                    signature = new byte[MAVLinkPacket.MAVLINK_SIGNATURE_BLOCK_LEN];
                    signatureIndex = 0;
                    state = State.GOT_SIGNATURE;
                    break;
                }
                stats.newPacket(m);
                return m;
            case GOT_SIGNATURE:
                signature[signatureIndex++] = (byte) c;
                if (signatureIndex == signature.length) {
                    state = State.IDLE;
                    m.signature = signature;
                    stats.newPacket(m);
                    return m;
                }
                break;
        }
        return null;
    }

    private void startPayload() {
        m = new MAVLinkPacket(len, isMavlink2);
        m.incompatFlags = incompatFlags;
        m.compatFlags = compatFlags;
        m.seq = seq;
        m.sysid = sysid;
        m.compid = compid;
        m.msgid = msgid;
        // With a zero-length payload there is nothing to collect, so the next byte is read as the
        // CRC low byte.
        state = len == 0 ? State.GOT_PAYLOAD : State.GOT_MSGID3;
    }
}
