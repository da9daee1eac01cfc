/*
 * Encodes and decodes the command frames that CommClient exchanges, and compares dotted version
 * strings. A frame holds two fixed marker bytes, a little-endian 16-bit sequence, a command byte
 * at index 5, a little-endian payload length with the payload, and a little-endian body length
 * with the body. buildPacket writes this layout. Each reader first rejects input shorter than 10
 * bytes or without the markers, returning an empty array or -1. The constants are command codes,
 * and the single Codec instance holds all the methods.
 */
package com.galbedex.rcsdk.transport;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CommProtocol {
    public static final int CMD_DISCONNECT = 27;
    public static final int CMD_CONNECT = 21;
    public static final int CMD_CONNECT_SUCCESS = 25;
    public static final int CMD_47 = 47;
    public static final int CMD_44 = 44;
    public static final int CMD_43 = 43;
    public static final int CMD_42 = 42;
    public static final int CMD_41 = 41;
    public static final int CMD_24 = 24;
    public static final int CMD_46 = 46;
    public static final int CMD_45 = 45;
    public static final int CMD_23 = 23;
    public static final int CMD_CONNECT_FAIL = 26;
    public static final Codec INSTANCE = new Codec();
    public static final int CMD_NONE = 0;
    public static final int CMD_22 = 22;
    public static final int CMD_2 = 2;

    public static final class Codec {
        public final byte[] extractBody(byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            if (bytes.length < 10 || bytes[0] != 86 || bytes[1] != 119) {
                return new byte[0];
            }
            // Example: a frame with a 10-byte payload and a 3-byte body is 23 bytes. The payload
            // length of 10 puts the body length at indexes 18 and 19, 3 fits within 23 - 19 - 1,
            // and the body is copied from index 20.
            int payloadLength = (bytes[6] & 255) | ((bytes[7] << 8) & 65280);
            int offset = 8;
            if (payloadLength > 0) {
                offset = payloadLength + 8;
            }
            int next = offset + 1;
            // Body length sits right after the payload; a frame too short for the lengths in its
            // header yields an empty body.
            if (next >= bytes.length) {
                return new byte[0];
            }
            int bodyLength = (bytes[offset] & 255) | ((bytes[next] << 8) & 65280);
            // A zero body length, or one longer than the bytes left, gives an empty array rather
            // than a partial copy.
            if (bodyLength <= 0 || bodyLength > bytes.length - next - 1) {
                return new byte[0];
            }
            byte[] body = new byte[bodyLength];
            System.arraycopy(bytes, next + 1, body, 0, bodyLength);
            return body;
        }

        public final byte[] extractPayload(byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            if (bytes.length < 10 || bytes[0] != 86 || bytes[1] != 119) {
                return new byte[0];
            }
            int payloadLength = (bytes[6] & 255) | ((bytes[7] << 8) & 65280);
            // The payload must fit after the 8-byte header. A zero length, or one running past the
            // end, gives an empty array.
            if (payloadLength <= 0 || payloadLength > bytes.length - 8) {
                return new byte[0];
            }
            byte[] payload = new byte[payloadLength];
            System.arraycopy(bytes, 8, payload, 0, payloadLength);
            return payload;
        }

        // Frame: 'V' 'w', sequence (LE), byte 4 unused, command, payload length (LE), payload, body length (LE), body
        public final byte[] buildPacket(int sequence, int command, byte[] payload, byte[] body) {
            // Only the low 16 bits of the sequence are kept. The frame is 8 header bytes plus
            // payload plus 2 body-length bytes plus body, so null and empty arrays both count as
            // length 0 and the smallest frame is 10 bytes.
            int seq = sequence & 65535;
            int payloadLength = payload == null ? 0 : payload.length;
            int bodyLength = body == null ? 0 : body.length;
            byte[] frame = new byte[payloadLength + 10 + bodyLength];
            frame[0] = 86;
            frame[1] = 119;
            frame[2] = (byte) (seq & 255);
            frame[3] = (byte) ((seq >> 8) & 255);
            frame[5] = (byte) command;
            frame[6] = (byte) (payloadLength & 255);
            frame[7] = (byte) ((payloadLength >> 8) & 255);
            int offset = 8;
            if (payloadLength > 0) {
                Intrinsics.checkNotNull(payload);
                System.arraycopy(payload, 0, frame, 8, payloadLength);
                offset = 8 + payloadLength;
            }
            int next = offset + 1;
            frame[offset] = (byte) (bodyLength & 255);
            int bodyOffset = next + 1;
            frame[next] = (byte) ((bodyLength >> 8) & 255);
            if (bodyLength > 0) {
                Intrinsics.checkNotNull(body);
                System.arraycopy(body, 0, frame, bodyOffset, bodyLength);
            }
            return frame;
        }

        public final int getCommand(byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            if (bytes.length < 10 || bytes[0] != 86 || bytes[1] != 119) {
                return -1;
            }
            // Returned as a signed byte, so codes 128 to 255 come out negative; the codes defined
            // here are all below 128.
            return bytes[5];
        }

        public Codec() {
        }

        public final int compareVersions(String v1, String v2) {
            Intrinsics.checkNotNullParameter(v1, "v1");
            Intrinsics.checkNotNullParameter(v2, "v2");
            // Segments compare as numbers, and a missing or non-numeric segment counts as 0. So
            // 1.10 beats 1.9, 1.2 equals 1.2.0, and 1.a equals 1.0; the result is 1 or -1 at the
            // first differing segment, else 0.
            List<String> parts1 = StringsKt.split(v1, new String[]{"."}, false, 0);
            List<String> parts2 = StringsKt.split(v2, new String[]{"."}, false, 0);
            int max = Math.max(parts1.size(), parts2.size());
            for (int i = 0; i < max; i++) {
                Integer parsed1;
                int value1 = (i < parts1.size() && (parsed1 = StringsKt.toIntOrNull(parts1.get(i))) != null) ? parsed1 : 0;
                Integer parsed2;
                int value2 = (i < parts2.size() && (parsed2 = StringsKt.toIntOrNull(parts2.get(i))) != null) ? parsed2 : 0;
                if (value1 > value2) {
                    return 1;
                }
                if (value1 < value2) {
                    return -1;
                }
            }
            return 0;
        }

        public final int getSequence(byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            if (bytes.length < 10 || bytes[0] != 86 || bytes[1] != 119) {
                return -1;
            }
            // Reverses the little-endian sequence that buildPacket writes, giving a value from 0
            // to 65535.
            return (bytes[2] & 255) | ((bytes[3] << 8) & 65280);
        }
    }
}
