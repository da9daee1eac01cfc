package geometry;

import com.raltatix.services.android.lib.coordinate.LatLong;

import geo.RangeUtils;

/**
 * A straight line between two positions: a survey grid line or a polygon edge.
 */
public class Segment {

    public LatLong start;
    public LatLong end;

    public Segment(LatLong start, LatLong end) {
        this.start = start;
        this.end = end;
    }

    /** The endpoint nearer to point; start when both are as near. */
    public LatLong getClosestEndpoint(LatLong point) {
        // The strict comparison means a tie returns start. This includes a segment whose start and
        // end are the same point.
        return RangeUtils.getDistance(point, end) < RangeUtils.getDistance(point, start) ? end : start;
    }
}
