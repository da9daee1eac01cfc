package geo;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.List;

/**
 * Distances, bearings and offsets between positions on a spherical Earth, in metres and degrees.
 */
public class RangeUtils {

    /** Earth radius in metres (WGS-84 equatorial). */
    public static final double RADIUS_OF_EARTH = 6378137.0;

    /** Great-circle distance in metres. */
    public static double getDistance(LatLong from, LatLong to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine in atan2 form; one degree of latitude gives about 111319 m.
        return 2 * RADIUS_OF_EARTH * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A radio link's level in percent: the weaker fade margin (dB) over 0..40 dB, as the live link computes it. */
    public static double computeSignalStrength(double localFade, double remoteFade) {
        // e.g. fades of 20 and 30 dB take 20, giving 50; negative margins give 0, 40 dB or more
        // gives 100.
        return Math.max(0, Math.min(100, Math.min(localFade, remoteFade) * 100.0 / 40.0));
    }

    public static double distance(LatLong from, LatLong to) {
        return getDistance(from, to);
    }

    /** Straight distance in degrees, treating latitude and longitude as plane coordinates. */
    public static double degreeDistance(LatLong from, LatLong to) {
        // Not metres: a degree of longitude shrinks toward the poles, so this is only good for
        // comparing.
        return Math.hypot(to.getLatitude() - from.getLatitude(), to.getLongitude() - from.getLongitude());
    }

    /** Length in metres of the path through the points in order. */
    public static double calculateDistance(List<? extends LatLong> points) {
        double total = 0;
        // Fewer than two points give 0.
        for (int i = 1; i < points.size(); i++) {
            total += getDistance(points.get(i - 1), points.get(i));
        }
        return total;
    }

    /** Initial bearing from one position to another, in degrees 0..360 clockwise from north. */
    public static double getHeading(LatLong from, LatLong to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        // atan2 gives -180..180; adding 360 and taking the remainder maps e.g. -90 to 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    public static double getBearing(LatLong from, LatLong to) {
        return getHeading(from, to);
    }

    /** The position reached going distance metres from origin along the bearing in degrees. */
    public static LatLong newCoordinate(LatLong origin, double bearing, double distance) {
        double lat1 = Math.toRadians(origin.getLatitude());
        double lng1 = Math.toRadians(origin.getLongitude());
        double brg = Math.toRadians(bearing);
        // Angular distance in radians along the sphere.
        double d = distance / RADIUS_OF_EARTH;
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(brg));
        double lng2 = lng1 + Math.atan2(Math.sin(brg) * Math.sin(d) * Math.cos(lat1),
                Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
        // Longitude is not wrapped: going east across 180 can give e.g. 181.
        return new LatLong(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }

    public static LatLong newCoordFromBearingAndDistance(LatLong origin, double bearing, double distance) {
        return newCoordinate(origin, bearing, distance);
    }

    /** The point halfway along the great circle from {@code from} to {@code to}. */
    public static LatLong midpoint(LatLong from, LatLong to) {
        // Halfway along the initial bearing from the start, which follows the great circle to the
        // end.
        return newCoordinate(from, getBearing(from, to), getDistance(from, to) / 2);
    }

    public static LatLong offset(LatLong origin, double bearing, double distance) {
        return newCoordinate(origin, bearing, distance);
    }

    /**
     * Douglas-Peucker simplification: keeps the points that lie farther than tolerance (in degrees)
     * from the line through the points kept around them.
     */
    public static <T extends LatLong> List<T> simplify(List<T> points, double tolerance) {
        List<T> out = new ArrayList<>();
        // Two or fewer points come back unchanged, in a new list.
        if (points.size() < 3) {
            out.addAll(points);
            return out;
        }
        boolean[] keep = new boolean[points.size()];
        // The end points are always kept.
        keep[0] = keep[points.size() - 1] = true;
        simplify(points, 0, points.size() - 1, tolerance, keep);
        for (int i = 0; i < keep.length; i++) {
            if (keep[i]) out.add(points.get(i));
        }
        return out;
    }

    private static void simplify(List<? extends LatLong> points, int first, int last, double tolerance, boolean[] keep) {
        double max = 0;
        int index = -1;
        // Only the points strictly between first and last are tested.
        for (int i = first + 1; i < last; i++) {
            double d = lineDistance(points.get(i), points.get(first), points.get(last));
            if (d > max) {
                max = d;
                index = i;
            }
        }
        // index stays -1 when first and last are neighbours or every distance is 0, which ends the
        // recursion.
        if (index != -1 && max > tolerance) {
            keep[index] = true;
            // index is an end of both halves, so neither half tests it again.
            simplify(points, first, index, tolerance, keep);
            simplify(points, index, last, tolerance, keep);
        }
    }

    /** Distance in degrees from p to the segment a-b, on the plane of latitude and longitude. */
    private static double lineDistance(LatLong p, LatLong a, LatLong b) {
        double dx = b.getLongitude() - a.getLongitude();
        double dy = b.getLatitude() - a.getLatitude();
        double len2 = dx * dx + dy * dy;
        // t is p's projection onto a-b as a fraction of its length; a zero-length segment measures
        // to a.
        double t = len2 == 0 ? 0 : ((p.getLongitude() - a.getLongitude()) * dx + (p.getLatitude() - a.getLatitude()) * dy) / len2;
        // Clamped to 0..1: beyond an end the distance is to that end point.
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(p.getLongitude() - (a.getLongitude() + t * dx), p.getLatitude() - (a.getLatitude() + t * dy));
    }

    /**
     * Catmull-Rom segment between p1 and p2: the point at t in 0..1 is
     * cubic·t³ + quadratic·t² + linear·t + constant.
     */
    public static class Spline {
        public final LatLong cubic;
        public final LatLong quadratic;
        public final LatLong linear;
        public final LatLong constant;

        public Spline(LatLong p0, LatLong p1, LatLong p2, LatLong p3) {
            // At t = 0 the point is p1; at t = 1 the four terms add up to p2.
            constant = new LatLong(p1);
            linear = LatLong.sum(p2, p0.dot(-1)).dot(0.5);
            quadratic = LatLong.sum(p0.dot(2), p1.dot(-5), p2.dot(4), p3.dot(-1)).dot(0.5);
            cubic = LatLong.sum(p0.dot(-1), p1.dot(3), p2.dot(-3), p3).dot(0.5);
        }
    }

    /** The value held inside [min, max]. */
    public static int clamp(int value, int min, int max) {
        // When min is greater than max the result is min.
        return Math.max(min, Math.min(max, value));
    }
}
