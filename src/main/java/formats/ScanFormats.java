package formats;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The barcode formats the scanner asks zxing for: the common ones, and the rest zxing reads. */
public final class ScanFormats {
    /** QR codes and the usual retail and industrial 1D codes. */
    public static final List<BarcodeFormat> BASE_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));

    /** Every other format zxing reads. */
    public static final List<BarcodeFormat> EXTRA_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.CODE_93,
            BarcodeFormat.CODABAR, BarcodeFormat.ITF, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED,
            BarcodeFormat.MAXICODE, BarcodeFormat.UPC_EAN_EXTENSION));

    /**
     * No instances: only the two lists, which cannot be changed (add or set throws
     * UnsupportedOperationException).
     */
    private ScanFormats() {
    }
}
