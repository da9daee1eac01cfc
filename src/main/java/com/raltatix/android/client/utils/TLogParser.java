/*
 * Reads a telemetry log one record at a time. nextEvent reads the timestamp, start byte and
 * length, then exactly as many more bytes as that frame version needs, and feeds them all into a
 * fresh Parser. Records that don't decode are skipped and the loop moves on. A short read or an
 * unknown start byte ends the log with null. Each decoded message is wrapped in an Event with its
 * time cut to milliseconds, and the Event gives keys for storing and ordering events.
 */
package com.raltatix.android.client.utils;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Parser;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Reads telemetry logs (.tlog): a sequence of records, each an 8-byte big-endian timestamp in
 * microseconds since the epoch followed by one MAVLink v1 or v2 frame.
 */
public final class TLogParser {

    /** Component id of the flight controller (MAV_COMP_ID_AUTOPILOT1). */
    private static final int AUTOPILOT_COMPONENT = 1;

    private TLogParser() {
    }

    /**
     * The next record of the stream whose frame decodes to a known message; null at the end of the
     * log. Frames with a bad checksum or an unknown message id are skipped.
     */
    public static Event nextEvent(DataInputStream in) throws IOException {
        // Loops until one record decodes or the stream ends, so each record that fails to decode
        // costs one pass and is dropped.
        while (true) {
            long micros;
            int stx;
            int len;
            try {
                micros = in.readLong();
                stx = in.readUnsignedByte();
                len = in.readUnsignedByte();
            } catch (EOFException e) {
                return null;
            }
            byte[] rest;
            try {
                if (stx == MAVLinkPacket.MAVLINK_STX_MAVLINK2) {
                    int incompat = in.readUnsignedByte();
                    boolean signed = (incompat & MAVLinkPacket.MAVLINK_IFLAG_SIGNED) != 0;
                    // For a v2 frame, the rest is the fixed non-payload length minus the three
                    // bytes already read (start byte, length, incompat flags), plus the payload,
                    // plus the signature block when the signed flag is set.
                    rest = new byte[MAVLinkPacket.MAVLINK2_NONPAYLOAD_LEN - 3 + len
                            + (signed ? MAVLinkPacket.MAVLINK_SIGNATURE_BLOCK_LEN : 0)];
                    in.readFully(rest);
                    // The incompat byte was read first to size the frame, so it is put back in
                    // front and the parser sees the bytes in wire order.
                    rest = prepend(rest, incompat);
                } else if (stx == MAVLinkPacket.MAVLINK_STX_MAVLINK1) {
                    // For a v1 frame, the rest is the non-payload length minus the start byte and
                    // length already read, plus the payload.
                    rest = new byte[MAVLinkPacket.MAVLINK1_NONPAYLOAD_LEN - 2 + len];
                    in.readFully(rest);
                } else {
                    return null; // not a tlog record: the log is over or damaged here
                }
            } catch (EOFException e) {
                // A record cut short inside its frame is dropped and ends the log.
                return null;
            }
            // Each record gets a new Parser, so no half-parsed state carries over from one frame
            // to the next.
            Parser parser = new Parser();
            parser.mavlink_parse_char(stx);
            parser.mavlink_parse_char(len);
            MAVLinkPacket packet = null;
            // Only the value returned for the last byte is kept, and it is null unless that byte
            // completed a frame.
            for (byte b : rest) {
                packet = parser.mavlink_parse_char(b);
            }
            MAVLinkMessage message = packet == null ? null : packet.unpack();
            if (message != null) {
                // Integer division turns microseconds into milliseconds, e.g. 5123456 µs becomes
                // 5123 ms.
                return new Event(micros / 1000L, message);
            }
        }
    }

    /**
     * Returns a new array one longer, with the low byte of first at index 0 and bytes copied after
     * it.
     */
    private static byte[] prepend(byte[] bytes, int first) {
        byte[] out = new byte[bytes.length + 1];
        out[0] = (byte) first;
        System.arraycopy(bytes, 0, out, 1, bytes.length);
        return out;
    }

    /** One logged message and the time it was logged, in milliseconds since the epoch. */
    public static class Event {
        public final long timestamp;
        public final MAVLinkMessage mavLinkMessage;

        public Event(long timestamp, MAVLinkMessage mavLinkMessage) {
            this.timestamp = timestamp;
            this.mavLinkMessage = mavLinkMessage;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public MAVLinkMessage getMavLinkMessage() {
            return mavLinkMessage;
        }

        public int getMavLinkMessageId() {
            return mavLinkMessage.msgid;
        }

        /** Key under which the latest event of this kind is kept, e.g. "t_log_MAVLINK_MSG_ID_SYS_STATUS". */
        public String getMavLinkAction() {
            return "t_log_" + mavLinkMessage.name();
        }

        /**
         * Sorts events by time and tells them apart: the zero-padded timestamp and the message's
         * name (the same event kept in several snapshots has one key).
         */
        public String getKey() {
            // Padding to 20 digits makes string order match time order for non-negative
            // timestamps, e.g. 5123 becomes 00000000000000005123 followed by an underscore and the
            // name.
            return String.format(java.util.Locale.US, "%020d_%s", timestamp, mavLinkMessage.name());
        }

        /** Whether the flight controller sent the message (not the GCS, a gimbal or a camera). */
        public boolean isArduPilot() {
            return mavLinkMessage.compid == AUTOPILOT_COMPONENT;
        }
    }
}
