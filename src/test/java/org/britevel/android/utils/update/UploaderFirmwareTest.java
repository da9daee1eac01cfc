package org.britevel.android.utils.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galbedex.tower.basekit.constant.Constants;
import com.galbedex.tower.basekit.model.FileInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.britevel.android.enums.UpdateProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Frames the uploader sends to the receiver before it reaches the bootloader: header, command,
 * length, payload, and a BCC that XORs every byte before it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploaderFirmwareTest {

    private final List<byte[]> sent = new ArrayList<>();

    private UploaderFirmware uploader() {
        UploaderFirmware u = new UploaderFirmware();
        u.setCallback(new UploaderFirmware.Callback() {
            @Override public void send(byte[] bytes) { sent.add(bytes); }
            @Override public void onStart() { }
            @Override public void onError(int code, String message) { }
            @Override public void onEnd() { }
            @Override public void onFileReady(String fileName, boolean success, FileInfo fileInfo) { }
        });
        return u;
    }

    /**
     * This builds the expected frame. The BCC XORs the header, command, length and payload bytes.
     */
    private static byte[] frame(int cmd, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(Constants.PACKAGE_HEADER_BUF);
        out.write(cmd);
        // ByteArrayOutputStream.write keeps only the low 8 bits, so the length field is one byte.
        out.write(payload.length);
        out.writeBytes(payload);
        int bcc = 0;
        // Bytes are sign-extended here, but only the low 8 bits of bcc are written, so the result
        // equals an unsigned XOR.
        for (byte b : out.toByteArray()) bcc ^= b;
        out.write(bcc);
        return out.toByteArray();
    }

    @Test
    public void baudRateAndRssiOffFramesCarryTheirBcc() {
        UploaderFirmware u = uploader();
        // Baud-rate code 1 is expected to go out as the two-byte payload {1, 0}.
        u.sendBaudRate(1);
        UploaderFirmware.Companion.sendRssiOffCommand(u);
        assertArrayEquals(frame(0xA6, new byte[]{1, 0}), sent.get(0));
        // The RSSI-off command carries the ASCII text "RSSIOFF" as its payload.
        assertArrayEquals(frame(0xB6, "RSSIOFF".getBytes(StandardCharsets.UTF_8)), sent.get(1));
    }

    @Test
    public void aStepSendsItsBootloaderCommand() {
        UploaderFirmware u = uploader();
        // Setting the step sends its command straight away. This step's bytes are not wrapped in a
        // receiver frame.
        u.setProcess(UpdateProcess.RESPONSE_BOARD_ID);
        assertEquals(1, sent.size());
        // These are the bootloader's get-device-info command, the board-id field, and the
        // end-of-command byte.
        assertArrayEquals(new byte[]{0x22, 0x02, 0x20}, sent.get(0));
    }
}
