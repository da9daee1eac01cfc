package com.galbedex.yunlala.uavsdk.common.location;

/** A point with its altitude in metres (above mean sea level where it comes from the GPS). */
public class LocationCoordinate3D extends LocationCoordinate2D {
    /**
     * clone is inherited, so a copy comes back as a LocationCoordinate2D and loses this altitude.
     */
    private final double altitude;

    public LocationCoordinate3D(double latitude, double longitude, double altitude) {
        super(latitude, longitude);
        this.altitude = altitude;
    }

    public double getAltitude() {
        return altitude;
    }

    @Override
    public String toString() {
        // For logs; prints the latitude, longitude and altitude.
        return "LocationCoordinate3D{lat=" + getLatitude() + ", lon=" + getLongitude() + ", alt=" + altitude + '}';
    }
}
