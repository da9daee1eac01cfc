/*
 * Decodes a two-digit barcode extension from a bit row, starting after a given range, and checks
 * which pattern set each digit matched against the value's parity.
 */
package app.event2;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.UpcEanDigits;

import org.greenrobot.eventbus.EventBus;

public final class UpcEanExtensionReader {
    public final Object counters;
    public final Object result;

    /**
     * counters must hold an int[] of at least four entries, as the no-argument constructor sets
     * up. result should start empty, because success needs exactly two characters in it.
     */
    public int decodeExtension(BitArray row, int[] extensionStartRange, StringBuilder result) throws NotFoundException {
        int[] counters = (int[])this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = extensionStartRange[1];
        int lgPatternFound = 0;

        for(int x = 0; x < 2 && rowOffset < end; ++x) {
            int bestMatch = UpcEanDigits.decodeDigit(row, counters, rowOffset, UpcEanDigits.L_AND_G_PATTERNS);
            result.append((char)(48 + bestMatch % 10));

            for (int counter : counters) {
                rowOffset += counter;
            }

            if (bestMatch >= 10) {
                // The first digit sets bit 1 and the second sets bit 0. For example, "13" gives 13
                // % 4 = 1, so only the second digit may match at index 10 or above.
                lgPatternFound |= 1 << 1 - x;
            }

            if (x != 1) {
                rowOffset = row.getNextSet(rowOffset);
                rowOffset = row.getNextUnset(rowOffset);
            }
        }

        if (result.length() == 2 && Integer.parseInt(result.toString()) % 4 == lgPatternFound) {
            return rowOffset;
        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    public UpcEanExtensionReader() {
        this.counters = new int[4];
        this.result = new StringBuilder();
    }

    public UpcEanExtensionReader(EventBus eventBus, Object value) {
        this.counters = eventBus;
        this.result = value;
    }
}
