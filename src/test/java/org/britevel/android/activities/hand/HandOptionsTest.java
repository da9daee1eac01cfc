/*
 * Checks how the stick-mode pages turn a controller's reply into the spinner's selected mode. SDK
 * controllers answer through ReadControlModeCallback.onSuccess, H16 pages through onDataReceived
 * with a frame built from hex, and Bluetooth pages through readFrame over the stream set on
 * page.link.inputStream. The test builds each frame itself from a header, A9, 02, two data bytes
 * and a check byte. That check byte comes from helpers.FrameChecksum or from the page's own
 * getBCC, so test and page use one checksum rule.
 */
package org.britevel.android.activities.hand;

import static org.junit.Assert.assertEquals;

import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.tower.basekit.constant.Constants;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;

import hand.bluetooth.ReadControlModeCallback;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The stick-mode (hand) pages: a controller's answer shows as the chosen mode. */
@RunWith(RobolectricTestRunner.class)
public class HandOptionsTest {

    /** SDK controllers: the read mode goes through the page's LiveData to the spinner (JP_R is the 4th mode). */
    @Test
    public void skyReadModeSelectsItsEntry() {
        SkyHandOptionsActivity page = Robolectric.buildActivity(SkyHandOptionsActivity.class).setup().get();
        new ReadControlModeCallback(page).onSuccess(ControlMode.JP_R);
        // The mode reaches the spinner through LiveData observed on the main thread, so the looper
        // is idled before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(4, page.spinner.getSelectedItemPosition());
        assertEquals("Read successful", ShadowToast.getTextOfLatestToast());
    }

    /** H16: a reply frame (header, A9, 02, data 01 00, BCC) selects USA, the 1st mode. */
    @Test
    public void h16ReplySelectsItsEntry() {
        H16HandOptionsActivity page = Robolectric.buildActivity(H16HandOptionsActivity.class).setup().get();
        // The header followed by A9, 02 and the data bytes 01 00, as hex text; appendChecksum adds
        // the check byte and hex2Bytes turns it into the raw reply.
        String frame = Constants.INSTANCE.getPACKAGE_HEADER_A9() + "020100";
        byte[] reply = String2ByteArrayUtils.INSTANCE.hex2Bytes(helpers.FrameChecksum.appendChecksum(
                new StringBuilder(frame), "frame", 1, String2ByteArrayUtils.INSTANCE).toString());
        page.onDataReceived(reply);
        assertEquals(1, page.spinner.getSelectedItemPosition());
    }

    /** H16: the first part of a reply split across reads (header, A9, 02) is left, the page keeps its entry. */
    @Test
    public void h16PartOfASplitReplyIsLeft() {
        H16HandOptionsActivity page = Robolectric.buildActivity(H16HandOptionsActivity.class).setup().get();
        // Only header, A9 and 02, with no data or check byte: the page must wait for the rest and
        // change nothing.
        page.onDataReceived(String2ByteArrayUtils.INSTANCE.hex2Bytes(Constants.INSTANCE.getPACKAGE_HEADER_A9() + "02"));
        // Position 0 is the spinner's starting entry, so nothing was selected.
        assertEquals(0, page.spinner.getSelectedItemPosition());
    }

    /** Bluetooth (T10/T12): a frame is found after noise and its check byte is the XOR of the rest. */
    @Test
    public void bluetoothFrameAfterNoiseKeepsItsCheckByte() throws Exception {
        // Built but not set up, so the activity is not created; only getBCC, link and readFrame
        // are used.
        HandOptionsActivity page = Robolectric.buildActivity(HandOptionsActivity.class).get();
        byte[] frame = new byte[HandOptionsActivity.header.length + 5];
        System.arraycopy(HandOptionsActivity.header, 0, frame, 0, HandOptionsActivity.header.length);
        int i = HandOptionsActivity.header.length;
        frame[i] = (byte) 0xA9;
        frame[i + 1] = 2;
        frame[i + 2] = 0;
        frame[i + 3] = 1;
        // The check byte is computed over the frame while its last byte is still 0 and is then
        // stored there.
        frame[frame.length - 1] = page.getBCC(frame.clone());
        // Three noise bytes come before the frame in the stream, so readFrame has to skip them to
        // find the header.
        byte[] stream = new byte[frame.length + 3];
        stream[0] = 'f';
        stream[1] = 'x';
        stream[2] = 0x55;
        System.arraycopy(frame, 0, stream, 3, frame.length);
        // Replaces the link's stream, so readFrame reads this in-memory stream instead of a
        // device.
        page.link.inputStream = new DataInputStream(new ByteArrayInputStream(stream));

        byte[] read = new byte[frame.length];
        // The returned count equals the frame length, so exactly one whole frame was read after
        // the three noise bytes were skipped.
        assertEquals(frame.length, page.readFrame(read));
        byte check = read[read.length - 1];
        // Recomputing the check over what was read gives the stored byte again, so the frame
        // arrived unchanged.
        assertEquals(check, page.getBCC(read));
        // The data byte sits at the same offset as when built, so the frame was aligned to its
        // header and not to the noise.
        assertEquals(1, read[i + 3]);
    }
}
