package org.britevel.android.model;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * One area of a no-fly zone (a row under NFZItemDB.subAreas): a polygon (shape 1) or a circle
 * (center and radius in metres), its bounding box, and the colour it is drawn in.
 */
public class NFZItemAreaDB extends LitePalSupport implements Serializable {
    /**
     * Foreign key to the owning NFZItemDB row; LitePal names this column after that class, so
     * renaming either class breaks the link.
     */
    private int nfzitemdb_id;
    private int shape;
    private List<LatLong> polygonPoints;
    private LatLong circleCenter;
    /**
     * Whole metres; a fraction of a metre cannot be kept.
     */
    private int radius;
    private int color;
    private double minLat;
    private double maxLat;
    private double minLng;
    private double maxLng;

    public int getNfzitemdb_id() {
        return nfzitemdb_id;
    }

    public void setNfzitemdb_id(int nfzitemdb_id) {
        this.nfzitemdb_id = nfzitemdb_id;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public List<LatLong> getPolygonPoints() {
        return polygonPoints;
    }

    public void setPolygonPoints(List<LatLong> polygonPoints) {
        this.polygonPoints = polygonPoints;
    }

    public LatLong getCircleCenter() {
        return circleCenter;
    }

    public void setCircleCenter(LatLong circleCenter) {
        this.circleCenter = circleCenter;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public double getMinLng() {
        return minLng;
    }

    public double getMaxLng() {
        return maxLng;
    }

    /** Sets the bounding box the area lies in. */
    public void setBounds(double minLat, double maxLat, double minLng, double maxLng) {
        this.minLat = minLat;
        this.maxLat = maxLat;
        this.minLng = minLng;
        this.maxLng = maxLng;
    }
}
