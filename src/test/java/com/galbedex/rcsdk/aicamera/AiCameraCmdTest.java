package com.galbedex.rcsdk.aicamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The AI camera's binary frame: AA A5, length, seq, control id, payload, CRC-16, CD. */
public class AiCameraCmdTest {
    /**
     * Feeds one byte at a time and keeps the last completed command. Returns null when no frame
     * completes.
     */
    private static AiCameraCmd feedAll(AiCameraCmdParser parser, byte[] frame) {
        AiCameraCmd last = null;
        for (byte b : frame) {
            AiCameraCmd got = parser.feed(b);
            if (got != null) last = got;
        }
        return last;
    }

    @Test
    public void framedCommandParsesBackAndACorruptFrameIsDropped() {
        byte[] payload = {0x07, 0x01, 0x00, 0x02};
        byte[] frame = new AiCameraCmd(258, payload.length, 9, payload).toBytes();
        // Every frame carries 10 bytes of framing around its payload.
        assertEquals(payload.length + 10, frame.length);
        assertEquals((byte) 0xAA, frame[0]);
        assertEquals(0x02, frame[4]);   // seq 258 little-endian
        assertEquals(0x01, frame[5]);
        assertEquals((byte) 0xCD, frame[frame.length - 1]);

        AiCameraCmdParser parser = new AiCameraCmdParser();
        AiCameraCmd back = feedAll(parser, frame);
        assertEquals(258, back.getSeq());
        assertEquals(9, back.getControlId());
        assertArrayEquals(payload, back.getPayload());

        // Flips a bit inside the payload, so the CRC no longer matches. The same parser, reused
        // after a good frame, must then yield nothing.
        frame[8] ^= 0x10;
        assertNull(feedAll(parser, frame));
    }
}
