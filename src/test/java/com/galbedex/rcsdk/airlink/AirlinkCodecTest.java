package com.galbedex.rcsdk.airlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.common.airlink.BandValue;
import com.galbedex.rcsdk.common.airlink.Bandwidth;
import com.galbedex.rcsdk.common.airlink.BandwidthValue;
import com.galbedex.rcsdk.common.airlink.GetBandInfo;
import com.galbedex.rcsdk.common.airlink.H30Band;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: air-link band and bandwidth, as the module's AT and command replies carry them. */
@RunWith(RobolectricTestRunner.class)
public class AirlinkCodecTest {

    private static byte[] at(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void bandwidthWrittenAndItsReplyRead() {
        BandwidthCodec codec = new BandwidthCodec();
        // BW10M is written as 3 and BW1_4M as 0, in upload-download order, ending with CRLF.
        assertEquals("AT^DSONSSB=3,0\r\n", new String(codec.encode(new Bandwidth(BandwidthValue.BW10M, BandwidthValue.BW1_4M)), StandardCharsets.UTF_8));
        // The reply is found by its tag among the blank lines and the trailing OK.
        assertEquals(new Bandwidth(BandwidthValue.BW10M, BandwidthValue.BW1_4M), codec.decode(at("\r\n^DSONSSB: 3,0\r\n\r\nOK\r\n")));
        // a reply without the tag, or with a field that is no number, reads as unknown
        assertEquals(BandwidthValue.UNKNOWN, codec.decode(at("ERROR\r\n")).getUl());
        assertEquals(BandwidthValue.UNKNOWN, codec.decode(at("^DSONSSB: x,0\r\nOK")).getDl());
    }

    @Test
    public void bandRepliesMapBothForms() {
        H30BandCodec h30 = new H30BandCodec();
        // The first field picks the band. Fields after it, even empty ones, do not change the
        // result.
        assertEquals(H30Band.Band2D4G, h30.decode(at("\r\n^DAOCNDI: 0D,,09\r\n\r\nOK\r\n")));
        // The same reply without CRLF separators still decodes.
        assertEquals(H30Band.BandMain2D4G, h30.decode(at("^DAOCNDI: 08 OK")));
        // A code with no band mapped to it reads as UNKNOWN rather than failing.
        assertEquals(H30Band.UNKNOWN, h30.decode(at("^DAOCNDI: 77 OK")));

        BandInfoCodec sky = new BandInfoCodec(true);
        assertEquals("CMD_AIRLINK_SKY_GET_BAND_INFO", CommandCodec.INSTANCE.decode(sky.buildRequest()).getCmd());
        // Arguments "1", "0", "2" in the command codec's own form read back as manual mode and the
        // 5G band.
        GetBandInfo info = sky.decode(CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SKY_GET_BAND_INFO", "1", "0", "2"));
        assertFalse(info.isAutoMode());
        assertEquals(BandValue.Band_5G, info.getBand());
    }
}
