/*
 * Immutable holder of a survey route's points, its camera positions and an int kind, with the line
 * count derived from the points.
 */
package common;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.List;

/** A planned survey route: the line endpoints in flight order and the camera positions along them. */
public class SurveyGrid {

    public final List<LatLong> gridPoints;
    public final List<LatLong> cameraLocations;
    public final int kind;

    public SurveyGrid(List<LatLong> gridPoints, List<LatLong> cameraLocations, int kind) {
        this.gridPoints = gridPoints;
        this.cameraLocations = cameraLocations;
        this.kind = kind;
    }

    public int getNumberOfLines() {
        // Each line takes two endpoints, so 8 points give 4 lines. Integer division drops a
        // trailing odd point, so 9 points also give 4.
        return gridPoints.size() / 2;
    }
}
