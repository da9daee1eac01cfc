package pairing;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import geometry.Segment;

/**
 * Clips grid lines to a polygon: each line is cut where it crosses the polygon's edges, and the
 * crossings, taken in order along the line, are paired into the pieces that lie inside.
 */
public class SegmentPairing {

    public final List<Segment> segments = new ArrayList<>();

    public SegmentPairing(List<Segment> lines, List<Segment> edges) {
        for (Segment line : lines) {
            List<double[]> crossings = new ArrayList<>(); // {position along the line, lat, lng}
            for (Segment edge : edges) {
                double[] c = intersect(line, edge);
                if (c != null) {
                    crossings.add(c);
                }
            }
            // Sorting by t is required before pairing: along the line the crossings alternate
            // between entering and leaving the polygon, so pairs (0,1), (2,3) are the inside
            // pieces.
            Collections.sort(crossings, (a, b) -> Double.compare(a[0], b[0]));
            // With an odd count the last crossing stays unpaired; a line that crosses the outline
            // only once gives no piece.
            for (int i = 0; i + 1 < crossings.size(); i += 2) {
                double[] a = crossings.get(i);
                double[] b = crossings.get(i + 1);
                segments.add(new Segment(new LatLong(a[1], a[2]), new LatLong(b[1], b[2])));
            }
        }
    }

    /**
     * Crossing of the line with the edge in the plane of longitude and latitude, as {t, lat, lng}
     * with t the fraction along the line; null when they do not cross. An edge is taken with its
     * start and without its end, so a vertex shared by two edges counts once.
     */
    private static double[] intersect(Segment line, Segment edge) {
        double x1 = line.start.getLongitude(), y1 = line.start.getLatitude();
        double x2 = line.end.getLongitude(), y2 = line.end.getLatitude();
        double x3 = edge.start.getLongitude(), y3 = edge.start.getLatitude();
        double x4 = edge.end.getLongitude(), y4 = edge.end.getLatitude();
        double d = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
        // Parallel or collinear: there is no single crossing point.
        if (d == 0) {
            return null;
        }
        double t = ((x3 - x1) * (y4 - y3) - (y3 - y1) * (x4 - x3)) / d;
        double u = ((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) / d;
        // t in [0,1] keeps the point on the line; u in [0,1) keeps it on the edge. Example: line
        // (0,0)→(2,0), edge (1,-1)→(1,1): d = 4, t = 0.5, u = 0.5, point lat 0, lng 1.
        if (t < 0 || t > 1 || u < 0 || u >= 1) {
            return null;
        }
        return new double[]{t, y1 + t * (y2 - y1), x1 + t * (x2 - x1)};
    }
}
