/*
 * Builds a survey route over a polygon: it lays parallel grid lines across the polygon's points at
 * the set angle and spacing, passes them with the polygon's closed edges to SegmentPairing, and
 * hands the resulting segments to SurveyRouteBuilder. The route is planned twice, first from the
 * given start point and then again from the endpoint picked by the entry percentage. The final
 * endpoints and camera positions go into a SurveyGrid.
 */
package survey.planner;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.complex.SurveyData;

import java.util.ArrayList;
import java.util.List;

import common.SurveyGrid;
import org.britevel.services.android.impl.core.survey.Polygon;
import org.britevel.services.android.impl.core.survey.grid.CircumscribedGrid;
import geometry.Segment;
import pairing.SegmentPairing;

public class GridSurveyPlanner {
    public Polygon polygon;
    public Double lineSpacing;
    public int startPercent;
    public Double gridAngle;
    public LatLong startPoint;
    public Double pointInterval;


    public GridSurveyPlanner(Polygon polygon, SurveyData surveyData, LatLong startPoint) {
        this.polygon = polygon;
        this.startPoint = startPoint;
        this.gridAngle = surveyData.angle;
        // The sidelap is applied as a percent reduction. With sidelap 20 and a footprint of 50, the
        // spacing is 0.8 × 50 = 40.
        this.lineSpacing = (1 - surveyData.sidelap * 0.01) * surveyData.getLateralFootPrint();
        this.pointInterval = surveyData.getLongitudinalPictureDistance();
        this.startPercent = surveyData.entryPoint;
    }


    /**
     * Calling this overwrites startPercent and startPoint, so a second call starts from the
     * endpoint chosen by the first.
     */
    public SurveyGrid generateRoute(boolean nearestNeighbor) throws Exception {
        List<Segment> grid = new CircumscribedGrid(polygon.points, gridAngle, lineSpacing).lines
                ;
        // Closed outline of the polygon, one edge per vertex.
        List<Segment> boundarySegments = new ArrayList<>();
        for (int i = 0; i < polygon.points.size(); i++) {
            // Edge from each vertex to the previous one, wrapping around at the first vertex
            int previous = i == 0 ? polygon.points.size() - 1 : i - 1;
            boundarySegments.add(new Segment(polygon.points.get(i), polygon.points.get(previous)));
        }
        List<Segment> lines = new SegmentPairing(grid, boundarySegments).segments;

        SurveyRouteBuilder surveyRouteBuilder = new SurveyRouteBuilder(lines,pointInterval);
        surveyRouteBuilder.planRoute(startPoint, nearestNeighbor);
        int totalEndpointCount = surveyRouteBuilder.visitedEndpoints.size();

        if (totalEndpointCount > 0) {
            // Percent is folded into 0..100 by modulo 101, so 150 becomes 49.
            int entryPercent = startPercent % 101;
            startPercent = entryPercent;

            if (entryPercent > 99) {
                totalEndpointCount--;  // Start from the last endpoint
            } else {
                // Convert from percent to fraction, for example 90 becomes .9
                totalEndpointCount = (int) (entryPercent / 100.0 * totalEndpointCount);
            }
            // Example: with 8 endpoints and 50 percent, the index is (int)(0.5 × 8) = 4, and the
            // route is replanned from that endpoint.
            startPoint = surveyRouteBuilder.visitedEndpoints.get(totalEndpointCount);
            surveyRouteBuilder.planRoute(startPoint, nearestNeighbor);
        }

        List<LatLong> latLongs = surveyRouteBuilder.visitedEndpoints;

        return new SurveyGrid(latLongs,surveyRouteBuilder.cameraPositions,6);
    }
}
