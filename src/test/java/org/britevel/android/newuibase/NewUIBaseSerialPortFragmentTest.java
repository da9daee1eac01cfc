/*
 * Makes a named pipe with mkfifo in a temporary folder and points a NewUIBaseSerialPortFragment
 * subclass at it as its port. It then writes two frames so that the first is split across reads
 * and the second is joined to the first one's rest, and checks that onPacketReceived gets each
 * frame whole and in order. frame() builds each frame from the shared header, a command, a length,
 * the data and a check byte. The host must have mkfifo on its path.
 */
package org.britevel.android.newuibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.galbedex.tower.basekit.constant.Constants;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.britevel.android.utils.common.AppBusinessUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A serial page's reader: a named pipe stands in for the page's tty, and the frames written into it reach the page
 * whole, however the reads cut them.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUIBaseSerialPortFragmentTest {

    /**
     * The rule deletes the folder, and the pipe in it, after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A serial page that keeps the frames it is given. */
    public static class Page extends NewUIBaseSerialPortFragment {
        /**
         * Frames are kept as hex strings so that assertEquals compares contents, not array
         * references.
         */
        final List<String> frames = new ArrayList<>();

        @Override
        public View createView() {
            return new FrameLayout(requireContext());
        }

        @Override
        public void onSerialReady() {
        }

        @Override
        public void onPacketReceived(byte[] packet) {
            frames.add(String2ByteArrayUtils.INSTANCE.bytes2Hex(packet));
        }
    }

    /**
     * Layout: header, command byte, data-length byte, data, check byte; so data 0x10, 0x20 gives a
     * frame of header length plus 5 bytes.
     */
    static byte[] frame(int cmd, int... data) {
        byte[] header = Constants.PACKAGE_HEADER_BUF;
        byte[] f = Arrays.copyOf(header, header.length + 3 + data.length);
        f[header.length] = (byte) cmd;
        f[header.length + 1] = (byte) data.length;
        for (int i = 0; i < data.length; i++) f[header.length + 2 + i] = (byte) data[i];
        // copyOf left the last byte at 0, so calculateBcc gets the whole frame with a zero in the
        // check slot.
        f[f.length - 1] = AppBusinessUtils.calculateBcc(f);
        return f;
    }

    @Test
    public void framesCutAcrossReadsOrJoinedInOneReadReachThePage() throws Exception {
        File tty = new File(tmp.getRoot(), "ttyHS1");
        assertEquals(0, new ProcessBuilder("mkfifo", tty.getPath()).start().waitFor());
        Page page = new Page();
        // The port is set before the add, so that getConnected already holds once the writer is
        // open.
        page.setPortName(tty.getPath());
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(page, "serial").commitNow();
        // Opening a pipe for writing blocks until a reader has it open, so the page must have
        // opened it during commitNow.
        try (FileOutputStream wire = new FileOutputStream(tty)) {
            assertTrue(page.getConnected());
            byte[] a = frame(0x01, 0x10, 0x20);
            byte[] b = frame(0x02, 0x30);
            // the first frame cut inside its header, then its rest and the whole second frame in one read
            wire.write(a, 0, 10);
            // The pause lets the reader take the first 10 bytes in a read of their own.
            Thread.sleep(300);
            // copyOfRange past a's end pads with zeros to a.length - 10 + b.length bytes; b then
            // fills that zero tail from offset a.length - 10.
            byte[] rest = Arrays.copyOfRange(a, 10, a.length + b.length);
            System.arraycopy(b, 0, rest, a.length - 10, b.length);
            wire.write(rest);
            // Polls at most 100 times, 20 ms apart (about 2 s), running the main looper so any
            // work the reader posts there is delivered.
            for (int i = 0; i < 100 && page.frames.size() < 2; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals(Arrays.asList(String2ByteArrayUtils.INSTANCE.bytes2Hex(a),
                    String2ByteArrayUtils.INSTANCE.bytes2Hex(b)), page.frames);
        } finally {
            // The writer is already closed here, because try-with-resources closes it before the
            // finally block runs.
            screen.destroy();
        }
    }
}
