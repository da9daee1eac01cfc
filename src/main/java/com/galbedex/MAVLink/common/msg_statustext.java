package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message STATUSTEXT (id 253, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_statustext extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_STATUSTEXT = 253;
    /**
     * 1 (severity) + 50 (text) + 2 (id) + 1 (chunk_seq) = 54 bytes. MAVLink 1 carries only the
     * first 51.
     */
    public static final int MAVLINK_MSG_LENGTH = 54;
    public static final int MAVLINK_CRC_EXTRA = 83;
    private static final long serialVersionUID = MAVLINK_MSG_ID_STATUSTEXT;

    /**
     * Unsigned byte held in short so 0..255 is kept positive.
     */
    public short severity;
    public byte[] text = new byte[50];
    public int id;
    public short chunk_seq;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        // Always sent as system 255, component 190.
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_STATUSTEXT;

        packet.payload.putUnsignedByte(severity);
        for (int i = 0; i < text.length; i++) {
            packet.payload.putByte(text[i]);
        }
        // id and chunk_seq are extension fields and are written only for MAVLink 2.
        if (isMavlink2) {
            packet.payload.putUnsignedShort(id);
            packet.payload.putUnsignedByte(chunk_seq);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.severity = payload.getUnsignedByte();
        for (int i = 0; i < this.text.length; i++) {
            this.text[i] = payload.getByte();
        }
        // In MAVLink 1, id and chunk_seq are not read and keep their earlier values.
        if (isMavlink2) {
            this.id = payload.getUnsignedShort();
            this.chunk_seq = payload.getUnsignedByte();
        }
    }

    public msg_statustext() {
        this.msgid = MAVLINK_MSG_ID_STATUSTEXT;
    }

    public msg_statustext(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_STATUSTEXT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
     * At most 50 chars, each cut to its low byte. The tail is zero-filled so a shorter message
     * does not keep text from a longer one.
     */
    public void setText(String str) {
        int len = Math.min(str.length(), 50);
        for (int i = 0; i < len; i++) {
            text[i] = (byte) str.charAt(i);
        }
        for (int i = len; i < 50; i++) {
            text[i] = (byte) 0;
        }
    }

    /**
     * Ends at the first zero byte; a 50-char text with no zero is returned whole.
     */
    public String getText() {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            if (text[i] != 0) {
                buf.append((char) (text[i] & 0xFF));
            } else {
                break;
            }
        }
        return buf.toString();
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_STATUSTEXT - sysid:" + sysid + " compid:" + compid +
            " severity:" + severity +
            " text:" + java.util.Arrays.toString(text) +
            " id:" + id +
            " chunk_seq:" + chunk_seq;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_STATUSTEXT";
    }
}
