package org.britevel.android.enums;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Frames the firmware uploader sends to the flight controller's bootloader, step by step. */
@RunWith(RobolectricTestRunner.class)
public class UpdateProcessTest {

    /**
     * Each int is cast to a byte, so frames can be written as hex and values above 0x7F wrap to
     * negative bytes.
     */
    private static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) out[i] = (byte) v[i];
        return out;
    }

    @Test
    public void commandsEndWithEocAndDeviceQueriesCarryTheirSelector() {
        assertArrayEquals(b(0x21, 0x20), UpdateProcess.SYNC.getSendCMD(0, null, 0));
        assertArrayEquals(b(0x22, 0x02, 0x20), UpdateProcess.RESPONSE_BOARD_ID.getSendCMD(0, null, 0));
        assertArrayEquals(b(0x23, 0x20), UpdateProcess.RESPONSE_ERASE.getSendCMD(0, null, 0));
    }

    @Test
    public void programFramePadsToFourBytes() {
        byte[] data = b(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        // Mode 1 takes the data with no sequence number; the third argument is ignored here.
        byte[] frame = UpdateProcess.RESPONSE_PROG_MULTI.getSendCMD(1, data, 0);
        // The 10 data bytes are padded to 12, the next multiple of 4; the length byte says 12 and
        // two zero bytes come before EOC 0x20.
        assertArrayEquals(b(0x27, 12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0, 0, 0x20), frame);
    }

    @Test
    public void sequencedProgramFrameCarriesSeqAndXorCheck() {
        // The sequence 0x0102 goes out low byte first, and the check is 0x02 ^ 0x01 ^ 0x10 = 0x13.
        byte[] frame = UpdateProcess.RESPONSE_PROG_MULTI.getSendCMD(2, b(0x10), 0x0102);
        // code, length lo/hi, seq lo/hi, data, XOR of seq and data, 0, EOC
        assertArrayEquals(b(0x27, 1, 0, 0x02, 0x01, 0x10, 0x13, 0x00, 0x20), frame);
        // With no data, a sequenced frame comes back empty rather than as a header alone.
        assertEquals(0, UpdateProcess.RESPONSE_PROG_MULTI.getSendCMD(2, null, 1).length);
    }
}
