package com.IxbeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.IxbeNex.common.msg_param_value;
import com.IxbeNex.minimal.msg_heartbeat;

import org.junit.Test;

public class MAVLinkParserTest {

    /**
     * Feeds the frame byte by byte and returns the last complete packet, or null if none
     * completed.
     */
    private static MAVLinkPacket feed(Parser parser, byte[] frame) {
        MAVLinkPacket result = null;
        for (byte b : frame) {
            // & 0xFF turns the signed byte into the 0–255 the parser expects.
            MAVLinkPacket p = parser.mavlink_parse_char(b & 0xFF);
            if (p != null) {
                result = p;
            }
        }
        return result;
    }

    /** A v1 heartbeat frame as a flight controller sends it (CRC extra 50) is read back field by field. */
    @Test
    public void readsHeartbeatFrame() {
        byte[] frame = {(byte) 0xfe, 0x09, 0x07, 0x01, 0x01, 0x00, 0x03, 0x00, 0x00, 0x00, 0x02, 0x03,
                (byte) 0x81, 0x04, 0x03, (byte) 0xeb, 0x21};
        MAVLinkPacket packet = feed(new Parser(), frame);
        assertNotNull(packet);
        msg_heartbeat hb = (msg_heartbeat) packet.unpack();
        assertEquals(3, hb.custom_mode);
        assertEquals(2, hb.type);
        assertEquals(0x81, hb.base_mode);
        assertEquals(1, hb.sysid);
    }

    /** A parameter packed as MAVLink 2 parses back whole; a flipped byte is dropped. */
    @Test
    public void paramValueRoundTripAndCrcCheck() {
        msg_param_value out = new msg_param_value();
        // With this set, pack() uses MAVLink 2 framing.
        out.isMavlink2 = true;
        out.setParam_Id("RTL_ALT");
        out.param_value = 1500f;
        out.param_type = 4;
        out.param_count = 2;
        byte[] frame = out.pack().encodePacket();

        // The same parser is used again below, so its stats cover both frames.
        Parser parser = new Parser();
        msg_param_value in = (msg_param_value) feed(parser, frame).unpack();
        assertEquals("RTL_ALT", in.getParam_Id());
        assertEquals(1500f, in.param_value, 0f);
        assertEquals(4, in.param_type);
        assertEquals(2, in.param_count);

        // Byte 12 lies past the 10-byte MAVLink 2 header, inside the payload; the CRC no longer
        // matches, so no packet comes out.
        frame[12] ^= 0x40;
        assertNull(feed(parser, frame));
        // One CRC error, from the flipped frame only; the first frame parsed cleanly.
        assertEquals(1, parser.stats.crcErrorCount);
    }
}
