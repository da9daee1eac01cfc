/*
 * Survey detail that keeps a SurveyCalculator in step with its altitude and camera. setAltitude,
 * setCameraDetail and copyFrom each build a new calculator, and the ground resolution and
 * footprint side lengths are read from it rather than from stored fields.
 */
package com.raltatix.services.android.lib.drone.mission.item.complex;

import calculators.SurveyCalculator;

import geo.RangeUtils;

import java.util.Locale;

public class SurveyData
  extends SurveyDetail
{
    public SurveyCalculator calculator;
    
    public SurveyData() {
        setAltitude(50.0);
    }
    
    @Override
    public void setCameraDetail(CameraDetail cameraDetail) {
        super.setCameraDetail(cameraDetail);
        calculator = new SurveyCalculator(this, altitude);
    }

    public double getGroundResolution() {
        return calculator.getGroundResolution();
    }

    // Mean length of the two opposite sides of the footprint.
    public double getAverageSideLength() {
        SurveyCalculator calculator = this.calculator;
        // Uses footprint corners 0 to 3 and 1 to 2; distances of 100 and 120 give 110.
        return (RangeUtils.getDistance(calculator.corners.get(0), calculator.corners.get(3)) + RangeUtils.getDistance(calculator.corners.get(1), calculator.corners.get(2))) / 2.0d;
    }

    public void setAltitude(double d) {
        this.altitude = d;
        calculator = new SurveyCalculator(this, d);
    }
    
    @Override
    public void copyFrom(SurveyDetail surveyDetail) {
        super.copyFrom(surveyDetail);
        // Rebuilds the calculator from the altitude just copied; without this it would still
        // reflect the old altitude.
        setAltitude(altitude);
    }

    @Override
    public String toString() {
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "Altitude: %f Angle %f Overlap: %f Sidelap: %f Locked Orientation: %b entryPoint: %d",
                altitude, angle, overlap, sidelap, lockedOrientation, entryPoint);
    }
}
