/*
 * Orders survey line segments into a flight and samples camera positions along them. planRoute
 * works through a copy of the lines, choosing either the first remaining line or the one with the
 * nearest endpoint. traverseLine flies that line from its nearer endpoint to the far one and
 * returns the far end as the next position. Both methods share cameraPositions and
 * visitedEndpoints; planRoute clears them first, so each call replaces the previous route. More
 * than 10000 camera positions in total raises an exception.
 */
package survey.planner;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.tower.basekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import geo.RangeUtils;

import geometry.Segment;

/**
 * Routing algorithm for GridSurveyPlanner.
 */
public class SurveyRouteBuilder {

    public Double spacing;
    public List<LatLong> visitedEndpoints = new ArrayList<>();
    public List<LatLong> cameraPositions = new ArrayList<>();
    public List<Segment> lines;

    public SurveyRouteBuilder(List<Segment> lines, Double spacing) {
        this.lines = lines;
        this.spacing = spacing;
    }

    /**
     * Removes the segment from the caller's remaining list, so planRoute's loop ends. Samples run
     * every spacing from the entry point, and the exit is appended. Example: a 25 m line with
     * spacing 10 gives positions at 0, 10, 20 and 25.
     */
    public final LatLong traverseLine(List list, Segment segment, LatLong point) throws Exception {
        LatLong entry = segment.getClosestEndpoint(point);
        // The exit is whichever endpoint is not the entry.
        LatLong exit = segment.getClosestEndpoint(point).equals(segment.start) ? segment.end : segment.start;

        list.remove(segment);

        ArrayList positions = new ArrayList<>();
        ArrayList endpoints = new ArrayList();
        endpoints.add(entry);
        endpoints.add(exit);
        double spacing = this.spacing;
        // Once too many positions were sampled, the final endpoint is not appended
        boolean tooManyPositions = false;
        // The endpoints list holds only entry and exit, so this loop runs once.
        for (int i = 1; i < endpoints.size(); i++) {
            LatLong from = (LatLong) endpoints.get(i - 1);
            if (from != null) {
                LatLong to = (LatLong) endpoints.get(i);
                // Sample positions every spacing along the line from one endpoint towards the next
                ArrayList samples = new ArrayList<>();
                double heading = RangeUtils.getHeading(from, to);
                double length = RangeUtils.getDistance(from, to);
                double offset = 0.0;
                while (offset < length) {
                    samples.add(RangeUtils.newCoordinate(from, heading, offset));
                    offset += spacing;
                    // Caps a single line's samples if spacing is tiny or not positive, since
                    // offset would then grow slowly or never.
                    if (samples.size() > 10000) {
                        LogUtils.INSTANCE.test("LineSampler ************ ProxyUtils -Too many camera positions： " + samples.size());
                        break;
                    }
                }
                positions.addAll(samples);
                if (positions.size() > 10000) {
                    LogUtils.INSTANCE.test("LineSampler ************ ProxyUtils -Too many camera positions： " + positions.size());
                    tooManyPositions = true;
                    break;
                }
            }
        }
        if (!tooManyPositions) {
            LatLong lastEndpoint = (LatLong) endpoints.get(endpoints.size() - 1);
            if (!(lastEndpoint == null)) {
                positions.add(lastEndpoint);
            }
        }
        this.cameraPositions.addAll(positions);
        this.visitedEndpoints.add(entry);
        this.visitedEndpoints.add(exit);
        // This count covers every line since the last planRoute call, so the whole route is
        // capped, not just this line.
        if (this.cameraPositions.size() > 10000) {
            LogUtils.INSTANCE.test("EndpointSorter ************ ProxyUtils -Too many camera positions： " + this.cameraPositions.size());
            throw new Exception("Too many camera positions");
        }
        return exit;
    }


    /**
     * With no lines, both result lists stay empty. The lines field is copied, so it stays intact
     * for a replan.
     */
    public void planRoute(LatLong startingPoint, boolean nearestNeighbor) throws Exception {
        List remainingLines = new ArrayList();
        remainingLines.addAll(this.lines);
        this.cameraPositions.clear();
        this.visitedEndpoints.clear();
        LatLong position = startingPoint;
        while (remainingLines.size() > 0) {
            Segment nextLine = null;
            if (nearestNeighbor) {
                nextLine = (Segment) remainingLines.get(0);
                double distance = Double.MAX_VALUE;
                for (Segment segment : (ArrayList<Segment>) remainingLines) {
                    LatLong start;
                    if (RangeUtils.getDistance(position, segment.start) < RangeUtils.getDistance(position, segment.end)) {
                        start = segment.start;
                    } else {
                        start = segment.end;
                    }
                    // The strict comparison keeps the earlier line when two lines are equally
                    // near.
                    if (distance > RangeUtils.getDistance(position, start)) {
                        distance = RangeUtils.getDistance(position, start);
                        nextLine = segment;
                    }
                }
            } else {
                nextLine = (Segment) remainingLines.get(0);
            }

            position = traverseLine(remainingLines, nextLine, position);
        }
    }
}
