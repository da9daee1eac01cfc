/*
 * Adapts an Android Bitmap to ZXing's LuminanceSource by turning every pixel into one greyscale
 * byte once, at construction. getMatrix and getRow then read from that array, which stores rows in
 * order with width bytes per row.
 */
package app.scan;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class BitmapLuminanceSource extends LuminanceSource {
    /**
     * One byte per pixel at index y * width + x; getMatrix returns this array itself, so writes by
     * a caller change the source.
     */
    public final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Convert the entire image to a greyscale array up front.
        luminances = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                int pixel = pixels[offset + x];
                // Channels come from the packed ARGB int; alpha is ignored.
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                if (r == g && g == b) {
                    // Image is already greyscale, so pick any channel.
                    luminances[offset + x] = (byte) r;
                } else {
                    // Calculate luminance cheaply, favoring green.
                    luminances[offset + x] = (byte) ((r + g + g + b) >> 2);
                }
            }
        }
    }

    @Override
    public byte[] getMatrix() {
        return luminances;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Rows outside 0..height-1 are rejected.
        if (!(y >= 0 && y < getHeight())) {
            throw new IllegalArgumentException(("Requested row is outside the image: " + y).toString());
        } else {
            int width = getWidth();
            // A buffer that is large enough is reused, otherwise a new one is returned, so callers
            // must use the return value; a null row throws here.
            if (row.length < width) {
                row = new byte[width];
            }
            System.arraycopy(this.luminances, y * width, row, 0, width);
            return row;
        }
    }
}
