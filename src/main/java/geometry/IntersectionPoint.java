package geometry;

/** Where two segments cross, rounded to whole units; filled in by the segment checks. */
public class IntersectionPoint {
    /**
     * Public and mutable so whoever fills the point sets x and y directly; both read 0 until set.
     */
    public long x;
    public long y;
}
