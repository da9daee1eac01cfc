package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Parser;
import com.galbedex.MAVLink.common.msg_autopilot_version;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlightControllerInfo;

import org.junit.Test;

/** AUTOPILOT_VERSION as read off the link, turned into the value a FlightControllerInfo key hands out. */
public class FlightControllerInfoConvertTest {

    /**
     * Encodes the message and parses it back byte by byte. Only the last byte completes the
     * packet, so earlier nulls are overwritten.
     */
    private static msg_autopilot_version overTheLink(msg_autopilot_version msg) {
        byte[] bytes = msg.pack().encodePacket();
        Parser parser = new Parser();
        MAVLinkPacket packet = null;
        for (byte b : bytes) {
            packet = parser.mavlink_parse_char(b & 0xff);
        }
        return (msg_autopilot_version) packet.unpack();
    }

    @Test
    public void serialNumberAndActivationComeFromUidAndUid2() {
        msg_autopilot_version msg = new msg_autopilot_version();
        msg.isMavlink2 = true; // uid2 is an extension field: MAVLink 2 only
        // Two ASCII characters packed as 0x4744. They come back as "GD" and, with product 12, as
        // the name "GD12".
        msg.vendor_id = ('G' << 8) | 'D';
        msg.product_id = 12;
        // High part 7, low part 42, which shows up as "7" and "000042" in the serial.
        msg.uid = (7L << 32) | 42L;
        // Entries 0 and 1 combine as 0x0102 = 258, zero-padded to the five-digit code "00258".
        msg.uid2[0] = 0x01;
        msg.uid2[1] = 0x02;
        msg.uid2[15] = 1;

        FlightControllerInfo info = new FlightControllerInfoConvert().formCmdMavLinkMessage(overTheLink(msg));

        // uid2 code "00258", name "GD12", uid high part 7, low part zero-padded to six digits
        assertEquals("00258GD127000042", info.getSerialNumber());
        assertEquals("GD12", info.getDroneName());
        assertTrue(info.isActivation());
        assertEquals(2, info.getRawUid2Data()[1]);
    }

    @Test
    public void flagOtherThanOneIsNotActivated() {
        msg_autopilot_version msg = new msg_autopilot_version();
        // Converted directly, with no trip over the link. Only the value 1 at entry 15 counts as
        // activated.
        msg.uid2[15] = 2;
        assertFalse(new FlightControllerInfoConvert().formCmdMavLinkMessage(msg).isActivation());
    }
}
