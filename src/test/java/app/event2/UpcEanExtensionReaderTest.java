package app.event2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

import org.junit.Test;

public class UpcEanExtensionReaderTest {

    /**
     * Only '1' sets a module; any other character leaves it unset.
     */
    private static BitArray row(String modules) {
        BitArray row = new BitArray(modules.length());
        for (int i = 0; i < modules.length(); i++) {
            if (modules.charAt(i) == '1') row.set(i);
        }
        return row;
    }

    // quiet zone, start guard 1011, digit, separator 01, digit, quiet zone
    private static String extension(String first, String second) {
        // Five quiet modules per side: the guard takes 5 to 8, digits 9 to 15 and 18 to 24, so 25
        // is where the last one ends.
        return "00000" + "1011" + first + "01" + second + "00000";
    }

    @Test
    public void decodesTwoDigitsWhoseParityMatchesTheValue() throws NotFoundException {
        // 34 % 4 == 2: the first digit is a G pattern (3 = 0100001), the second an L pattern (4 = 0100011)
        StringBuilder result = new StringBuilder();
        // {5, 9} is the start guard's begin and end in the row.
        int end = new UpcEanExtensionReader().decodeExtension(row(extension("0100001", "0100011")), new int[]{5, 9}, result);
        assertEquals("34", result.toString());
        // 25 is the first module after the second digit.
        assertEquals(25, end);

        // the same digits both as L patterns (3 = 0111101) give parity 0, which does not match 34 % 4
        assertThrows(NotFoundException.class, () -> new UpcEanExtensionReader()
                .decodeExtension(row(extension("0111101", "0100011")), new int[]{5, 9}, new StringBuilder()));
    }
}
