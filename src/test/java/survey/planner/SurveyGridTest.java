package survey.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltatix.services.android.lib.coordinate.LatLong;

import geo.RangeUtils;
import geometry.Segment;
import org.britevel.services.android.impl.core.survey.grid.CircumscribedGrid;
import pairing.SegmentPairing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Job 9: survey lines laid over a field polygon and flown as one route. */
public class SurveyGridTest {
    // A square field of about 200 m x 200 m.
    private final LatLong sw = new LatLong(22.5400, 113.9300);
    /**
     * Corners in order around the square: sw, 200 m at heading 0 from sw, 200 m at heading 90 from
     * that corner, then 200 m at heading 90 from sw.
     */
    private final List<LatLong> field = Arrays.asList(sw,
            RangeUtils.newCoordinate(sw, 0, 200),
            RangeUtils.newCoordinate(RangeUtils.newCoordinate(sw, 0, 200), 90, 200),
            RangeUtils.newCoordinate(sw, 90, 200));

    private List<Segment> linesInside(double angle, double spacing) throws Exception {
        List<Segment> grid = new CircumscribedGrid(field, angle, spacing).lines;
        List<Segment> edges = new ArrayList<>();
        for (int i = 0; i < field.size(); i++) {
            // Each edge joins a corner to the one before it, and corner 0 joins the last, which
            // closes the ring: with four corners, 0-3, 1-0, 2-1, 3-2.
            edges.add(new Segment(field.get(i), field.get(i == 0 ? field.size() - 1 : i - 1)));
        }
        return new SegmentPairing(grid, edges).segments;
    }

    @Test
    public void gridCoversTheFieldWithLinesAtTheSpacing() throws Exception {
        List<Segment> lines = linesInside(0.0, 40.0);
        // 200 m across at 40 m spacing: five or six lines, each crossing the whole field.
        assertTrue(lines.size() >= 5 && lines.size() <= 6);
        for (Segment s : lines) {
            assertEquals(200.0, RangeUtils.getDistance(s.start, s.end), 2.0);
        }

        SurveyRouteBuilder route = new SurveyRouteBuilder(lines, 50.0);
        route.planRoute(sw, true);
        // The route visits both ends of every line.
        assertEquals(2 * lines.size(), route.visitedEndpoints.size());
        // Nearest-neighbour: the route starts at the corner it is given and each next line begins
        // on the side the previous one ended (a lawn-mower pattern).
        assertEquals(0.0, RangeUtils.getDistance(sw, route.visitedEndpoints.get(0)), 25.0);
        // An odd index ends one line and the next index starts the following line, so each gap
        // should be one 40 m spacing, within 2 m.
        for (int i = 1; i + 1 < route.visitedEndpoints.size(); i += 2) {
            assertEquals(40.0, RangeUtils.getDistance(route.visitedEndpoints.get(i), route.visitedEndpoints.get(i + 1)), 2.0);
        }
        // Each 200 m line is sampled every 50 m: 0, 50, 100, 150 and the exit.
        assertEquals(5 * lines.size(), route.cameraPositions.size());
    }

    @Test(expected = CircumscribedGrid.GridWithTooManyLines.class)
    public void tooFineASpacingIsRefused() throws Exception {
        // At 0.5 m over at least 200 m, the grid needs 400 lines or more, and the constructor is
        // expected to throw.
        new CircumscribedGrid(field, 30.0, 0.5);
    }

    @Test
    public void routeInGivenOrderWhenNotNearestNeighbour() throws Exception {
        List<Segment> lines = linesInside(90.0, 40.0);
        SurveyRouteBuilder route = new SurveyRouteBuilder(lines, 500.0);
        LatLong farEnd = lines.get(lines.size() - 1).end;
        // False keeps the given line order instead of choosing the nearest line.
        route.planRoute(farEnd, false);
        // The first line given is flown first even though the last one is nearer.
        assertEquals(lines.get(0).getClosestEndpoint(farEnd), route.visitedEndpoints.get(0));
    }
}
