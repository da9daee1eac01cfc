/*
 * Builds parallel flight lines that cover the bounding box of the given points. The constructor
 * finds the minimum and maximum corners, then moves a start point from the box midpoint. It lays
 * lines of 1.5 times the box diagonal along heading, moving the start sideways by lineSpacing at
 * heading plus 90 until the sideways extent reaches lineLength.
 */
package org.britevel.services.android.impl.core.survey.grid;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.List;

import geo.RangeUtils;

import geometry.Segment;

public class CircumscribedGrid {

    public List<Segment> lines = new ArrayList<Segment>();

    public Double heading; // 航线偏角

    public double lineLength;

    public LatLong center;
    public class GridWithTooManyLines extends Exception {

        private static final long serialVersionUID = 1L;
    }

    //pathList 单位为度
    public CircumscribedGrid(List<LatLong> pathList, Double direction, Double lineSpacing) throws GridWithTooManyLines {
        heading = direction;
        LatLong maxCorner = null;
        LatLong minCorner = null;

        // pathList needs at least one point: the first point seeds both corners, and with none the
        // corners are still null when the midpoint is taken.
        for (LatLong point : pathList) {
            if (maxCorner == null || minCorner == null) {
                maxCorner = new LatLong(point);
                minCorner = new LatLong(point);
                continue;
            }
            // maxCorner collects the maximum longitude and latitude and minCorner the minimum.
            if (point.getLongitude() > maxCorner.getLongitude()) {
                maxCorner.setLongitude(point.getLongitude());
            }
            if (point.getLatitude() > maxCorner.getLatitude()) {
                maxCorner.setLatitude(point.getLatitude());
            }
            if (point.getLongitude() < minCorner.getLongitude()) {
                minCorner.setLongitude(point.getLongitude());
            }
            if (point.getLatitude() < minCorner.getLatitude()) {
                minCorner.setLatitude(point.getLatitude());
            }
        }

        LatLong midPoint = new LatLong((maxCorner.getLatitude() + minCorner.getLatitude()) / 2,
                (maxCorner.getLongitude() + minCorner.getLongitude()) / 2);

        // Heading minus 135 is opposite to the bearing halfway between the line direction and the
        // step direction, so the first line starts behind and beside the box and the sweep runs
        // across it.
        center = RangeUtils.offset(midPoint,
                heading - 135,
                Math.toRadians(RangeUtils.degreeDistance(maxCorner, minCorner)) * RangeUtils.RADIUS_OF_EARTH);

        lineLength = Math.toRadians(RangeUtils.degreeDistance(maxCorner, minCorner)) * RangeUtils.RADIUS_OF_EARTH;
        lineLength *= 1.5;
        
        LatLong point = center;
        // The line count is ceil(lineLength / lineSpacing), e.g. 300 m at 50 m spacing gives i =
        // 0..5, six lines. A single distinct point gives lineLength 0 and no lines. A zero spacing
        // never ends the loop before the 400 check throws.
        for(int i = 0; lineSpacing * i < lineLength; i++) {
        	
        	LatLong endPoint = RangeUtils.offset(point, heading, lineLength);
        	
        	Segment line = new Segment(point,endPoint);        	
        	
            lines.add(line);

            point = RangeUtils.offset(point, heading + 90.0, lineSpacing);
            
            if(i >= 400){
            	throw new GridWithTooManyLines();
            }
        }

    }
    
    
}
