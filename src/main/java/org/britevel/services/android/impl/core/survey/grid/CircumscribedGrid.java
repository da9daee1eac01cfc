package org.britevel.services.android.impl.core.survey.grid;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.List;

import geo.RangeUtils;

import geometry.Segment;

/**
 * Builds parallel survey lines covering the bounding box of a polygon, rotated to the given
 * heading.
 */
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
        LatLong upperLeft = null;
        LatLong lowerRight = null;

        // An empty pathList leaves both corners null, so the midpoint step below throws a
        // NullPointerException.
        for (LatLong point : pathList) {
            if (upperLeft == null || lowerRight == null) {
                upperLeft = new LatLong(point);
                lowerRight = new LatLong(point);
                continue;
            }
            // upperLeft collects the maximum longitude and latitude and lowerRight the minimum,
            // despite their names.
            if (point.getLongitude() > upperLeft.getLongitude()) {
                upperLeft.setLongitude(point.getLongitude());
            }
            if (point.getLatitude() > upperLeft.getLatitude()) {
                upperLeft.setLatitude(point.getLatitude());
            }
            if (point.getLongitude() < lowerRight.getLongitude()) {
                lowerRight.setLongitude(point.getLongitude());
            }
            if (point.getLatitude() < lowerRight.getLatitude()) {
                lowerRight.setLatitude(point.getLatitude());
            }
        }

        LatLong midPoint = new LatLong((upperLeft.getLatitude() + lowerRight.getLatitude()) / 2,
                (upperLeft.getLongitude() + lowerRight.getLongitude()) / 2);

        // 6.378137E06: 地球半径(米)
        center = RangeUtils.offset(midPoint,
                heading - 135,
                Math.toRadians(RangeUtils.degreeDistance(upperLeft, lowerRight)) * 6.378137E06);

        // The box diagonal is turned into metres via arc length, and is then stretched by 1.5 so
        // the rotated lines still cover the box.
        lineLength = Math.toRadians(RangeUtils.degreeDistance(upperLeft, lowerRight)) * 6.378137E06;
        lineLength *= 1.5;
        
        LatLong point = center;
        // Lines step sideways by lineSpacing until they span lineLength; a zero or negative
        // spacing would never end the loop except through the 400 limit.
        for(int i = 0; lineSpacing * i < lineLength; i++) {
        	
        	LatLong endPoint = RangeUtils.offset(point, heading, lineLength);
        	
        	Segment line = new Segment(point,endPoint);        	
        	
            lines.add(line);

            // Each next line starts lineSpacing metres to the right of the previous start,
            // perpendicular to the heading.
            point = RangeUtils.offset(point, heading + 90.0, lineSpacing);
            
            // At most 401 lines are added before the grid is rejected.
            if(i >= 400){
            	throw new GridWithTooManyLines();
            }
        }

    }
    
    
}
