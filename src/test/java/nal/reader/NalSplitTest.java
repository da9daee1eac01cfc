package nal.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.googlecode.mp4parser.FileDataSourceImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 12 (decoding): NAL units split out of an H.264 Annex-B byte stream. */
public class NalSplitTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] STREAM = {
            0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1E,        // SPS (4-byte start code)
            0, 0, 1, 0x68, (byte) 0xCE, 0x3C,          // PPS
            0, 0, 1, 0x65, (byte) 0x88, 0, 0, 3, 1, 0x20 // IDR slice with an emulation-prevention byte
    };

    @Test
    public void startCodesMarkEachUnitAndPreventionBytesAreDropped() throws Exception {
        File f = tmp.newFile("stream.h264");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(STREAM);
        }
        FileDataSourceImpl source = new FileDataSourceImpl(f);
        AbstractNalTrack.StartCode sc = new AbstractNalTrack.StartCode(source);
        List<Integer> starts = new ArrayList<>();
        // Every offset with 3 bytes left is tried; a start records the header byte after 00 00 01.
        // The 4-byte code matches at offset 1, and 00 00 03 never matches, so three starts are
        // found.
        for (sc.pos = 0; sc.pos + 3 <= STREAM.length; sc.pos++) {
            if (sc.checkStartCode()) starts.add(sc.pos + 3);
        }
        source.close();
        // the unit types after each 00 00 01: SPS 7, PPS 8, IDR 5
        assertEquals(3, starts.size());
        // The low 5 bits of the header are the unit type: 0x67 & 0x1F = 7.
        assertEquals(7, STREAM[starts.get(0)] & 0x1F);
        assertEquals(8, STREAM[starts.get(1)] & 0x1F);
        assertEquals(5, STREAM[starts.get(2)] & 0x1F);

        // 00 00 00 counts as a start only when asked to
        sc = new AbstractNalTrack.StartCode(new FileDataSourceImpl(f));
        // A fresh reader starts at the stream's first bytes, 00 00 00 01.
        assertTrue(sc.isNalStart(true));
        assertEquals(false, sc.isNalStart(false));

        // The IDR unit from its header byte to the end of the stream.
        byte[] slice = java.util.Arrays.copyOfRange(STREAM, starts.get(2), STREAM.length);
        ByteArrayOutputStream clean = new ByteArrayOutputStream();
        try (EmulationPreventionStream in = new EmulationPreventionStream(new ByteArrayInputStream(slice))) {
            int b;
            while ((b = in.read()) != -1) clean.write(b);
        }
        // The 03 after 00 00 is removed, so 7 bytes become 6.
        assertArrayEquals(new byte[]{0x65, (byte) 0x88, 0, 0, 1, 0x20}, clean.toByteArray());
    }
}
