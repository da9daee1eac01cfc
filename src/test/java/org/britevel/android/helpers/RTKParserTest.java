package org.britevel.android.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The RTK base station's serial stream (job 23): GGA sentences and the add/delete tag frames. */
@RunWith(RobolectricTestRunner.class)
public class RTKParserTest {
    /**
     * Bytes go in one at a time, as they arrive from the serial stream; null means no complete
     * event yet.
     */
    private static List<RTKParser.RTKEvent> feed(RTKParser parser, byte[] bytes) {
        List<RTKParser.RTKEvent> events = new ArrayList<>();
        for (byte b : bytes) {
            RTKParser.RTKEvent event = parser.parseByte(b);
            if (event != null) events.add(event);
        }
        return events;
    }

    @Test
    public void ggaSentenceAndTagFramesAmidNoise() {
        String gga = "$GNGGA,092725.00,3150.7832,N,11711.9293,E,4,12,0.8,35.2,M,-2.1,M,1.0,0000*4B";
        // An ASCII prefix, ':' and two further bytes, the first cast because it is above 0x7F.
        // Only the '+' or '-' after a tag makes an event.
        byte[] tag = {'f', 'e', 'n', 'g', 'y', 'i', 'n', 'g', 'd', 'i', 'a', 'n', 'z', 'i', ':', (byte) 0xBB, 0x02};
        RTKParser parser = new RTKParser();
        List<RTKParser.RTKEvent> events = new ArrayList<>();
        // Leading noise yields no event.
        events.addAll(feed(parser, "xx".getBytes(StandardCharsets.US_ASCII)));
        events.addAll(feed(parser, (gga + "\r\n").getBytes(StandardCharsets.US_ASCII)));
        events.addAll(feed(parser, tag));
        events.addAll(feed(parser, new byte[]{'+'}));
        events.addAll(feed(parser, tag));
        events.addAll(feed(parser, new byte[]{'-'}));

        assertEquals(3, events.size());
        assertEquals(RTKParser.RTKEvent.CMD_TYPE_GNGGA, events.get(0).type);
        // The event holds the sentence without its CR LF.
        assertArrayEquals(gga.getBytes(StandardCharsets.US_ASCII), events.get(0).buffer);
        assertTrue(events.get(1).isAdd());
        assertTrue(events.get(2).isDel());
    }

    @Test
    public void otherSentencesAndBrokenTagsGiveNoEvent() {
        RTKParser parser = new RTKParser();
        // Only GNGGA sentences give an event.
        assertTrue(feed(parser, "$GPRMC,092725.00,A\r".getBytes(StandardCharsets.US_ASCII)).isEmpty());
        // a '$' inside a GGA sentence drops it
        assertTrue(feed(parser, "$GNGGA,0927$GNGGA,1\r".getBytes(StandardCharsets.US_ASCII)).isEmpty());
        // A mismatch partway through the prefix drops the tag.
        byte[] badTag = {'f', 'e', 'n', 'g', 'x'};
        assertTrue(feed(parser, badTag).isEmpty());
        // A '+' with no complete tag before it gives nothing.
        assertNull(parser.parseByte((byte) '+'));
    }
}
