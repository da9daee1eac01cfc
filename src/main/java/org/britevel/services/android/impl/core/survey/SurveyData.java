/*
 * Survey settings whose lateral footprint and side lengths come from a SurveyCalculator grid built
 * from this object. The grid is rebuilt whenever altitude, camera detail or copied settings are
 * set through these overrides.
 */
package org.britevel.services.android.impl.core.survey;

import com.raltatix.services.android.lib.drone.mission.item.complex.CameraDetail;
import com.raltatix.services.android.lib.drone.mission.item.complex.SurveyDetail;

import geo.RangeUtils;

import java.util.Locale;

import calculators.SurveyCalculator;

public class SurveyData extends SurveyDetail {

    public SurveyCalculator grid;

    @Override
    public double getAverageSideLength() {
        // Averages the distance between corners 0 and 3 with the distance between corners 1 and 2;
        // the grid needs at least four corners.
        double gridWidth = RangeUtils.getDistance(grid.corners.get(0), grid.corners.get(3));
        double gridLength = RangeUtils.getDistance(grid.corners.get(1), grid.corners.get(2));
        return (gridWidth + gridLength) / 2.0;
    }

    public SurveyData() {
        super();
        // The default of 50 also builds the first grid, so the getters work before any other
        // setter is called.
        setAltitude(50.0);
    }

    @Override
    public void setCameraDetail(CameraDetail cameraDetail) {
        super.setCameraDetail(cameraDetail);
        grid = new SurveyCalculator(this, altitude);
    }

    @Override
    public double getLateralFootPrint() {
        return grid.getSpacing();
    }

    @Override
    public void setAltitude(double altitude) {
        this.altitude = altitude;
        grid = new SurveyCalculator(this, altitude);
    }

    @Override
    public void copyFrom(SurveyDetail surveyDetail) {
        super.copyFrom(surveyDetail);
        // Rebuilds the grid from the copied altitude and the other copied fields.
        setAltitude(altitude);
    }

    @Override
    public String toString() {
        // Locale.US keeps '.' as the decimal mark whatever the device locale is.
        return String.format(Locale.US,
                "Altitude: %f Angle %f Overlap: %f Sidelap: %f Locked Orientation: %b entryPoint: %d",
                altitude, angle, overlap, sidelap, lockedOrientation, entryPoint);
    }
}
