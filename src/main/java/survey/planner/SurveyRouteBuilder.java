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
    /**
     * Endpoints in visiting order, two per line: the entry point, then the exit point.
     */
    public List<LatLong> visitedEndpoints = new ArrayList<>();
    /**
     * Positions sampled along every line, in flight order. This list is capped at 10000 overall.
     */
    public List<LatLong> cameraPositions = new ArrayList<>();
    public List<Segment> lines;

    public SurveyRouteBuilder(List<Segment> lines, Double spacing) {
        this.lines = lines;
        this.spacing = spacing;
    }

    /**
     * Flies segment from its endpoint nearest point to the other endpoint and records the samples.
     * It removes segment from list, which is what lets planRoute's loop end, and returns the exit
     * endpoint as the next reference position.
     */
    public final LatLong traverseLine(List list, Segment segment, LatLong point) throws Exception {
        LatLong nextDropLocation = segment.getClosestEndpoint(point);
        // The exit is whichever endpoint is not the nearest one.
        LatLong startDropLocation = segment.getClosestEndpoint(point).equals(segment.start) ? segment.end : segment.start;

        list.remove(segment);

        ArrayList arrayList = new ArrayList<>();
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(nextDropLocation);
        arrayList2.add(startDropLocation);
        double d = this.spacing;
        // Once too many positions were sampled, the final endpoint is not appended
        boolean tooManyPositions = false;
        for (int i = 1; i < arrayList2.size(); i++) {
            LatLong latLong = (LatLong) arrayList2.get(i - 1);
            if (latLong != null) {
                LatLong latLong2 = (LatLong) arrayList2.get(i);
                // Sample positions every spacing along the line from latLong towards latLong2
                ArrayList samples = new ArrayList<>();
                double heading = RangeUtils.getHeading(latLong, latLong2);
                double length = RangeUtils.getDistance(latLong, latLong2);
                double offset = 0.0;
                // Sampling starts at the entry (offset 0) and stops before the exit, which is
                // appended afterwards. For example, length 25 with spacing 10 gives offsets 0, 10,
                // 20 plus the exit, so 4 positions. A zero spacing never advances, and only the
                // cap stops the loop.
                while (offset < length) {
                    samples.add(RangeUtils.newCoordinate(latLong, heading, offset));
                    offset += d;
                    if (samples.size() > 10000) {
                        LogUtils.INSTANCE.test("LineSampler ************ ProxyUtils -Too many camera positions： " + samples.size());
                        break;
                    }
                }
                arrayList.addAll(samples);
                // When this line exceeds the cap, its exit endpoint is not appended.
                if (arrayList.size() > 10000) {
                    LogUtils.INSTANCE.test("LineSampler ************ ProxyUtils -Too many camera positions： " + arrayList.size());
                    tooManyPositions = true;
                    break;
                }
            }
        }
        if (!tooManyPositions) {
            LatLong startLatLong2 = (LatLong) arrayList2.get(arrayList2.size() - 1);
            if (!(startLatLong2 == null)) {
                arrayList.add(startLatLong2);
            }
        }
        this.cameraPositions.addAll(arrayList);
        this.visitedEndpoints.add(nextDropLocation);
        this.visitedEndpoints.add(startDropLocation);
        // The overall cap throws only after this line's positions and endpoints have been added,
        // so the builder is left holding partial results.
        if (this.cameraPositions.size() > 10000) {
            LogUtils.INSTANCE.test("EndpointSorter ************ ProxyUtils -Too many camera positions： " + this.cameraPositions.size());
            throw new Exception("Too many camera positions");
        }
        return startDropLocation;
    }


    /**
     * Clears previous results and works on a copy of lines, so this.lines survives and the route
     * can be planned again.
     */
    public void planRoute(LatLong startingPoint, boolean nearestNeighbor) throws Exception {
        List arrayList = new ArrayList();
        arrayList.addAll(this.lines);
        this.cameraPositions.clear();
        this.visitedEndpoints.clear();
        LatLong latLong = startingPoint;
        while (arrayList.size() > 0) {
            Segment latLongPair = null;
            // Picks the line whose nearer endpoint is closest to the current position. Ties keep
            // the earlier line because the comparison is strict. Without nearestNeighbor, lines
            // are flown in the given order.
            if (nearestNeighbor) {
                latLongPair = (Segment) arrayList.get(0);
                double distance = Double.MAX_VALUE;
                for (Segment segment : (ArrayList<Segment>) arrayList) {
                    LatLong start;
                    if (RangeUtils.getDistance(latLong, segment.start) < RangeUtils.getDistance(latLong, segment.end)) {
                        start = segment.start;
                    } else {
                        start = segment.end;
                    }
                    if (distance > RangeUtils.getDistance(latLong, start)) {
                        distance = RangeUtils.getDistance(latLong, start);
                        latLongPair = segment;
                    }
                }
            } else {
                latLongPair = (Segment) arrayList.get(0);
            }

            latLong = traverseLine(arrayList, latLongPair, latLong);
        }
    }
}
