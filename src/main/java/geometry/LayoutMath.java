package geometry;

/** Positions of the frame view's motor rows. */
public final class LayoutMath {
    private LayoutMath() {
    }

    /**
     * Centre of row {@code row} (0 at the top): the first row sits a motor size and a gap from the top,
     * each next row rowSpacing further down.
     */
    public static float rowPosition(int row, float rowSpacing, float motorSize, float rowGap) {
        // Example: row 2, rowSpacing 40, motorSize 30, rowGap 10 gives 30 + 10 + 2 * 40 = 120.
        return motorSize + rowGap + row * rowSpacing;
    }
}
