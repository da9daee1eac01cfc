package org.britevel.services.android.impl.core.survey;

import com.raltatix.services.android.lib.drone.mission.item.complex.CameraDetail;
import com.raltatix.services.android.lib.drone.mission.item.complex.SurveyDetail;

import geo.GeoUtils;

import java.util.Locale;

import surveygrid.SurveyGrid;

public class SurveyData extends SurveyDetail {

    public SurveyGrid grid;

    @Override
    public double g() {
        // Mean of two opposite sides. For example, sides of 100 m and 120 m give 110 m.
        double gridWidth = GeoUtils.getDistance(grid.corners.get(0), grid.corners.get(3));
        double gridLength = GeoUtils.getDistance(grid.corners.get(1), grid.corners.get(2));
        return (gridWidth + gridLength) / 2.0;
    }

    public SurveyData() {
        super();
        // Default altitude of 50 so that a grid exists from construction on.
        j(50.0);
    }

    @Override
    public void c(CameraDetail cameraDetail) {
        super.c(cameraDetail);
        // The grid depends on the camera, so it is rebuilt at the current altitude.
        grid = new SurveyGrid(this, i);
    }

    @Override
    public double f() {
        return grid.getSpacing();
    }

    @Override
    public void j(double altitude) {
        // Altitude is stored before the grid is built, since the grid reads from this object.
        this.i = altitude;
        grid = new SurveyGrid(this, altitude);
    }

    @Override
    public void k(SurveyDetail surveyDetail) {
        super.k(surveyDetail);
        // Rebuild the grid from the altitude that was just copied.
        j(i);
    }

    @Override
    public String toString() {
        return String.format(Locale.US,
                "Altitude: %f Angle %f Overlap: %f Sidelap: %f Locked Orientation: %b entryPoint: %d",
                i, j, l, m, k, h);
    }
}
