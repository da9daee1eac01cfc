package ri;

/**
 * Turns the difference of two sort keys into a comparator's answer.
 */
public final class AppHolder {

    private AppHolder() {
    }

    /** -1, 0 or 1 by the sign of the difference (RankComparator's ascending order). */
    public static int toComparison(int difference) {
        // Only the sign is kept: 42 gives 1, -7 gives -1, 0 gives 0.
        return Integer.signum(difference);
    }
}
