/*
 * Decodes barcodes from CameraX frames with ZXing. The constructor builds one reader whose format
 * and UTF-8 hints are kept for every frame, plus a SoundPlayer. For each frame, analyze copies the
 * luminance plane, turns it a quarter turn clockwise, optionally narrows it to the scan area, and
 * decodes it. On a hit it may start the sound, then passes the Result to the callback. Frames with
 * no readable code are dropped without a callback.
 */
package com.renvivik;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import callback.ScanResultCallback;

import com.google.zxing.DecodeHintType;


import formats.ScanFormats;

import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.Vector;

import sound.SoundPlayer;

public final class ScanCodeAnalyzer implements ImageAnalysis.Analyzer {
    public final ScanCodeModel model;
    public final Rect scanArea;
    public final ScanResultCallback resultCallback;
    public final SoundPlayer soundPlayer;
    public final MultiFormatReader decoder;

    /**
     * Reused on every frame; it holds the decode rectangle in the rotated image's coordinates.
     */
    public Rect frameRect;

    public ScanCodeAnalyzer(Activity activity, ScanCodeModel model, Rect scanArea, ScanResultCallback resultCallback) {
        this.model = model;
        this.scanArea = scanArea;
        this.resultCallback = resultCallback;
        soundPlayer = new SoundPlayer(activity, model.needInitSound);

        MultiFormatReader decoder = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        Vector<Object> vector = new Vector<>();
        vector.addAll(ScanFormats.BASE_FORMATS);
        vector.addAll(ScanFormats.EXTRA_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, vector);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        decoder.setHints(hints);
        this.decoder = decoder;

        this.frameRect = new Rect();
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {
        // A frame in any other format is closed and then thrown as an unchecked Throwable, so no
        // other format is ever decoded.
        if (ImageFormat.YUV_420_888 != image.getFormat()) {
            image.close();
            throw sneakyThrow(new Throwable("expect YUV_420_888, now = " + image.getFormat()));
        }
        // Only plane 0, the luminance data, is read, because ZXing works on luminance alone.
        ByteBuffer buf = image.getPlanes()[0].getBuffer();
        buf.rewind();
        byte[] originData = new byte[buf.remaining()];
        buf.get(originData);

        int w = image.getWidth();
        int h = image.getHeight();
        // Rotate the luminance plane by 90 degrees clockwise
        byte[] rotateData = new byte[originData.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The rotated image is h wide and w tall. Example with w=4, h=3: source pixel x=1,
                // y=0 (index 1) goes to 1*3+3-0-1=5, which is row 1, column 2. The top source row
                // becomes the rightmost column.
                rotateData[x * h + h - y - 1] = originData[x + y * w];
            }
        }

        // Width h and height w match the rotated buffer; the rectangle is then narrowed to
        // scanArea only if it lies fully inside the frame.
        frameRect.set(0, 0, h, w);
        if (model.isOnlyDecodeScanArea && scanArea != null && frameRect.contains(scanArea)) {
            frameRect.set(scanArea.left, scanArea.top, scanArea.right, scanArea.bottom);
        }
        // Reads from the rotated buffer using the rectangle chosen above.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotateData, h, w, frameRect.left, frameRect.top, frameRect.width(), frameRect.height(), false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // The formats and charset set in the constructor are kept for each decode.
            Result result = decoder.decodeWithState(bitmap);
            if (model.needVibrate) {
                // Locks on soundPlayer while reading and starting its player; a null player means
                // no sound.
                synchronized (soundPlayer) {
                    MediaPlayer player = soundPlayer.mediaPlayer;
                    if (player != null) {
                        player.start();
                    }
                }
            }
            // Runs on the analyzer's thread before the frame is closed.
            resultCallback.onScanResult(result);
        } catch (Exception ignored) {
            image.close();
        } finally {
            image.close();
        }
    }

    // Throws a checked Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
