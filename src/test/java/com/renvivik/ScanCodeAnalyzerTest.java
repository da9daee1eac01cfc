/*
 * Feeds ScanCodeAnalyzer single-plane YUV frames drawn from a ZXing QR code, then checks the
 * decoded text, the upright frame size it records and that it closes the frame. Frames are
 * java.lang.reflect.Proxy instances, so only the getters the analyzer needs return values. The
 * result callback stores into an AtomicReference, which stays null when nothing is read.
 */
package com.renvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.ImageFormat;
import android.graphics.Rect;

import androidx.camera.core.ImageProxy;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The scanner reads a QR code from a camera frame's luminance plane, landscape frame or not. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeAnalyzerTest {

    /** A YUV frame whose Y plane is the QR code drawn w x h (black 0, white 255), with a close counter. */
    private static ImageProxy frame(String text, int w, int h, AtomicInteger closes) throws Exception {
        // ZXing's BitMatrix is indexed as get(x, y), which is why col comes before row below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
        byte[] y = new byte[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                y[row * w + col] = (byte) (matrix.get(col, row) ? 0 : 255);
            }
        }
        // getBuffer wraps the same array on every call, so writes through one returned buffer show
        // in the next. Apart from the row stride, every other plane method answers 1, which gives
        // a pixel stride of 1.
        ImageProxy.PlaneProxy plane = (ImageProxy.PlaneProxy) Proxy.newProxyInstance(
                ImageProxy.PlaneProxy.class.getClassLoader(), new Class<?>[]{ImageProxy.PlaneProxy.class},
                (p, m, a) -> m.getName().equals("getBuffer") ? ByteBuffer.wrap(y) : m.getName().equals("getRowStride") ? w : 1);
        return (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class<?>[]{ImageProxy.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getFormat": return ImageFormat.YUV_420_888;
                        case "getWidth": return w;
                        case "getHeight": return h;
                        case "getPlanes": return new ImageProxy.PlaneProxy[]{plane};
                        // Counting close calls lets the tests check that the analyzer releases the
                        // frame.
                        case "close": closes.incrementAndGet(); return null;
                        default: return null;
                    }
                });
    }

    @Test
    public void readsTheCodeOfALandscapeFrameAndClosesIt() throws Exception {
        AtomicReference<Result> read = new AtomicReference<>();
        ScanCodeAnalyzer analyzer = new ScanCodeAnalyzer(null, new ScanCodeModel(null), null, read::set);
        AtomicInteger closes = new AtomicInteger();

        // A 320 x 240 frame is wider than tall, so the analyzer treats it as landscape.
        analyzer.analyze(frame("SN-4G-00123", 320, 240, closes));

        assertEquals("SN-4G-00123", read.get().getText());
        // Decoded turned upright: 240 wide, 320 tall.
        assertEquals(240, analyzer.frameRect.width());
        assertEquals(320, analyzer.frameRect.height());
        // The check is at least once rather than exactly once, so an extra close still passes.
        assertTrue(closes.get() >= 1);
    }

    @Test
    public void aScanAreaReachingPastTheFrameDecodesTheWholeFrame() throws Exception {
        AtomicReference<Result> read = new AtomicReference<>();
        ScanCodeModel model = new ScanCodeModel(null);
        model.isOnlyDecodeScanArea = true;
        // 200 x 200 fits the upright 240 x 320 frame, but at x 100 its right edge is past 240.
        ScanCodeAnalyzer analyzer = new ScanCodeAnalyzer(null, model, new Rect(100, 60, 300, 260), read::set);
        AtomicInteger closes = new AtomicInteger();

        analyzer.analyze(frame("SN-4G-00123", 320, 240, closes));

        assertEquals("SN-4G-00123", read.get().getText());
        assertTrue(closes.get() >= 1);
    }

    @Test
    public void aFrameWithoutACodeReportsNothing() throws Exception {
        AtomicReference<Result> read = new AtomicReference<>();
        ScanCodeAnalyzer analyzer = new ScanCodeAnalyzer(null, new ScanCodeModel(null), null, read::set);
        // The QR code for x is drawn first and then whited out, which reuses the frame builder to
        // make a plane with no code.
        ImageProxy blank = frame("x", 200, 100, new AtomicInteger());
        ByteBuffer plane = blank.getPlanes()[0].getBuffer();
        while (plane.hasRemaining()) {
            plane.put((byte) 255);
        }
        plane.rewind();

        analyzer.analyze(blank);

        // A blank plane must not call the result callback at all.
        assertNull(read.get());
    }
}
