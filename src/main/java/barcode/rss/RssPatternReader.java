/*
 * Supplies one-dimensional barcode readers with reusable count and error buffers, plus static
 * helpers that check a four-width pattern, nudge one count toward a better fit and pick the first
 * matching reference pattern. rowCounts and rowErrors are sized to half of counters, four elements
 * each.
 */
package barcode.rss;

import com.google.zxing.NotFoundException;

import com.google.zxing.oned.OneDReader;

public abstract class RssPatternReader extends OneDReader {
    public final int[] barCounts = new int[4];
    public final int[] counters = new int[8];
    public final float[] startValues = new float[4];
    public final float[] endValues = new float[4];
    public final int[] rowCounts = new int[counters.length / 2];
    public final int[] rowErrors = new int[counters.length / 2];

    // Accepts the counts only if their proportions and their spread stay within the expected range
    public static boolean isValidPattern(int[] counts) {
        int firstPair = counts[0] + counts[1];
        // The first two counts must make up a narrow share of the total: {6, 5, 1, 1} gives 11 /
        // 13, about 0.846, and passes, while {5, 6, 2, 1} gives 11 / 14, about 0.786, and fails.
        float ratio = (float) firstPair / ((counts[2] + firstPair) + counts[3]);
        if (ratio < 0.7916667f || ratio > 0.89285713f) {
            return false;
        }

        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int count : counts) {
            if (count > max) {
                max = count;
            }
            if (count < min) {
                min = count;
            }
        }

        // The largest count must be under ten times the smallest, so a zero count fails whenever
        // any count is positive.
        return max < min * 10;
    }

    /**
     * The strict comparison makes ties pick the lowest index; decrementMinimum below works the
     * same way.
     */
    public static void incrementMaximum(int[] counts, float[] errors) {
        int index = 0;
        float biggest = errors[0];
        for (int i = 1; i < counts.length; i++) {
            if (errors[i] > biggest) {
                biggest = errors[i];
                index = i;
            }
        }
        counts[index] = counts[index] + 1;
    }

    public static void decrementMinimum(int[] counts, float[] errors) {
        int index = 0;
        float smallest = errors[0];
        for (int i = 1; i < counts.length; i++) {
            if (errors[i] < smallest) {
                smallest = errors[i];
                index = i;
            }
        }
        counts[index] = counts[index] - 1;
    }

    /**
     * Returns the first pattern under the variance limit, not the closest one, so the order of
     * patterns decides between near matches.
     */
    public static int bestMatchIndex(int[] counters, int[][] patterns) throws NotFoundException {
        for (int i = 0; i < patterns.length; i++) {
            if (OneDReader.patternMatchVariance(counters, patterns[i], 0.45f) < 0.2f) {
                return i;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }
}
