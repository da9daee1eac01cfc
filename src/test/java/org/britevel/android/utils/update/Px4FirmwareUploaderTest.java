package org.britevel.android.utils.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbedex.tower.basekit.model.FileInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 20: a flight-controller image written through the bootloader protocol to a board that
 * answers like the PX4 bootloader (sync, device info, erase, program, CRC over the whole flash).
 */
@RunWith(RobolectricTestRunner.class)
public class Px4FirmwareUploaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This is the flash size the board reports. The CRC covers all 2048 bytes, not only the 600
     * that get programmed.
     */
    private static final int FLASH = 2048;

    /** The board: answers each command at once, keeps what is programmed. */
    private final class Bootloader implements UploadCallback {
        final Px4FirmwareUploader uploader;
        final ByteArrayOutputStream flash = new ByteArrayOutputStream();
        final List<String> events = new ArrayList<>();
        boolean rebooted;
        /**
         * This is the id the board reports. An uploader expecting another id has to stop before
         * anything is programmed.
         */
        long boardId = 9;

        Bootloader(Px4FirmwareUploader uploader) {
            this.uploader = uploader;
            uploader.setLink(this);
        }

        /**
         * Every command is answered synchronously from inside send, so the whole upgrade runs
         * within startUpgrade.
         */
        @Override public void send(byte[] b) {
            switch (b[0]) {
                case 0x21: case 0x23: reply(); break;                      // sync, erase
                // For device info, b[1] picks the field: 1 answers 5, 2 answers the board id, 4
                // answers the flash size, and anything else answers 0.
                case 0x22: reply(b[1] == 1 ? 5 : b[1] == 2 ? boardId : b[1] == 4 ? FLASH : 0); break;
                // b[1] is the chunk length, read unsigned, and the data starts at b[2]. Chunks are
                // appended, so they must arrive in flash order.
                case 0x27: flash.write(b, 2, b[1] & 0xFF); reply(); break; // program
                case 0x29: reply(crc()); break;
                // Reboot gets no reply, as the uploader expects none.
                case 0x30: rebooted = true; break;
                default: break;                                            // radio commands
            }
        }

        /**
         * This is a reflected CRC-32 (polynomial 0xEDB88320, start state 0, no final XOR) over the
         * whole flash. Bytes past the image count as 0xFF.
         */
        private long crc() {
            byte[] image = flash.toByteArray();
            long state = 0;
            for (int i = 0; i < FLASH; i++) {
                // A short image is padded with 0xFF. The uploader's own CRC has to pad the same
                // way for the check to pass.
                state ^= i < image.length ? image[i] & 0xFF : 0xFF;
                for (int k = 0; k < 8; k++) state = (state & 1) != 0 ? (state >>> 1) ^ 0xEDB88320L : state >>> 1;
            }
            return state;
        }

        /**
         * 0x12 then 0x10 is the in-sync/OK pair that closes every answer.
         */
        private void reply() {
            uploader.onDataReceived(new byte[]{0x12, 0x10}, 2);
        }

        private void reply(long v) {
            // The value goes out as 4 little-endian bytes ahead of the sync pair. For example,
            // 2048 becomes 00 08 00 00.
            byte[] r = {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24), 0x12, 0x10};
            uploader.onDataReceived(r, r.length);
        }

        @Override public void onProgress(int percent, String msg) { events.add(msg); }
        @Override public void onVersionChecked(String boardId, boolean isLatest, FileInfo fileInfo) { }
        @Override public void onComplete() { events.add("complete"); }
        @Override public void onError(int code, String msg) { events.add("error " + msg); }
    }

    private byte[] image;

    private Bootloader board(long expectedBoard) throws Exception {
        // Each byte is i*7 truncated to 8 bits, for example i = 40 gives 280, which is 0x18.
        // Neighbouring bytes differ, so a misplaced or dropped chunk shows in the comparison.
        image = new byte[600];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        File bin = tmp.newFile("fc.bin");
        Files.write(bin.toPath(), image);
        Px4FirmwareUploader uploader = new Px4FirmwareUploader();
        // The uploader compares this value with the board id the device reports.
        uploader.setBoardId(expectedBoard);
        uploader.setFirmware(new FileUpdateSource(bin.getPath()));
        return new Bootloader(uploader);
    }

    @Test
    public void imageIsProgrammedCheckedAndBoardRebooted() throws Exception {
        Bootloader board = board(9);
        board.uploader.startUpgrade(false);

        // The flash must hold exactly the image, with no padding written after it.
        assertArrayEquals(image, board.flash.toByteArray());
        assertTrue(board.rebooted);
        assertEquals("complete", board.events.get(board.events.size() - 1));
        assertTrue(board.events.contains("100.00%"));
    }

    @Test
    public void imageForAnotherBoardIsNotWritten() throws Exception {
        Bootloader board = board(7);
        board.uploader.startUpgrade(false);

        // When the ids differ, not a single byte is programmed.
        assertEquals(0, board.flash.size());
        // The error text names the board's own id, 9, not the expected one.
        assertEquals("error (1 BoardId 9)", board.events.get(board.events.size() - 1));
    }
}
