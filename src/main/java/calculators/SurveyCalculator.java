package calculators;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.complex.SurveyDetail;

import java.util.ArrayList;
import java.util.List;

import geo.RangeUtils;

/**
 * Ground footprint of one picture at an altitude: its four corners around the point below the
 * camera (front-left, front-right, back-right, back-left, so 0-3 and 1-2 are the sides along the
 * flight line) and its ground resolution.
 */
public class SurveyCalculator {

    public final List<LatLong> corners = new ArrayList<>();
    private final double groundResolution;
    private final double width;

    public SurveyCalculator(SurveyDetail detail, double altitude) {
        // Altitude is set on a copy, so the caller's detail object keeps its own altitude.
        SurveyDetail atAltitude = new SurveyDetail();
        atAltitude.copyFrom(detail);
        atAltitude.altitude = altitude;
        width = atAltitude.getLateralFootPrint();
        double length = atAltitude.getLongitudinalFootPrint();
        groundResolution = atAltitude.getGroundResolution();
        // Corners are offsets around 0,0 and are not placed on the map here.
        LatLong center = new LatLong(0, 0);
        // Every corner lies half a diagonal from the centre. cornerAngle is the bearing of the
        // front-right corner from the flight line. Example: width 30 and length 40 give a
        // half-diagonal of 25 m and about 36.87 degrees.
        double halfDiagonal = Math.hypot(width, length) / 2;
        double cornerAngle = Math.toDegrees(Math.atan2(width, length));
        // Bearings 360-a, a, 180-a and 180+a give the front-left, front-right, back-right,
        // back-left order that the class relies on.
        corners.add(RangeUtils.newCoordinate(center, 360 - cornerAngle, halfDiagonal));
        corners.add(RangeUtils.newCoordinate(center, cornerAngle, halfDiagonal));
        corners.add(RangeUtils.newCoordinate(center, 180 - cornerAngle, halfDiagonal));
        corners.add(RangeUtils.newCoordinate(center, 180 + cornerAngle, halfDiagonal));
    }

    /** Ground width of the picture across the flight line, metres. */
    public double getSpacing() {
        return width;
    }

    /** Ground size of one pixel, centimetres. */
    public double getGroundResolution() {
        return groundResolution;
    }
}
