/*
 * Mutable latitude and longitude pair of doubles, set by the constructor.
 */
package app.model;

public class CoordPair {
    public double latitude;
    public double longitude;
    public CoordPair(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
