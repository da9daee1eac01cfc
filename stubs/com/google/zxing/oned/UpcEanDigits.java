// Opens zxing's package-private UPC/EAN digit decoder (UPCEANReader.decodeDigit, L_AND_G_PATTERNS) to app.event2.UpcEanExtensionReader.
package com.google.zxing.oned;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

public final class UpcEanDigits {
    public static final int[][] L_AND_G_PATTERNS = UPCEANReader.L_AND_G_PATTERNS;

    private UpcEanDigits() {
    }

    public static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns) throws NotFoundException {
        return UPCEANReader.decodeDigit(row, counters, rowOffset, patterns);
    }
}
