/*
 * Records a scored set of columns found on one image row, keeping its start and end positions as
 * two result points at that row's height.
 */
package barcode.rss;

import com.google.zxing.ResultPoint;

public final class PatternGroup {
    public final int[] columns;
    public final ResultPoint[] points;
    public final int score;

    public PatternGroup(int score, int[] columns, int start, int end, int row) {
        this.score = score;
        this.columns = columns;
        float rowPosition = row;
        this.points = new ResultPoint[]{new ResultPoint(start, rowPosition), new ResultPoint(end, rowPosition)};
    }

    /**
     * Equality and hash use only score, so groups with equal scores but different columns or
     * positions count as the same.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof PatternGroup)) {
            return false;
        }
        PatternGroup other = (PatternGroup) obj;
        return this.score == other.score;
    }

    public int hashCode() {
        return this.score;
    }
}
