package com.galbedex.yunlala.uavsdk.common.location;

import java.io.Serializable;

/** A point on the ground: latitude and longitude in degrees. */
public class LocationCoordinate2D implements Serializable {
    private final double latitude;
    private final double longitude;

    public LocationCoordinate2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** A copy of this point (each home listener gets its own). */
    @Override
    public LocationCoordinate2D clone() {
        return new LocationCoordinate2D(latitude, longitude);
    }

    @Override
    public String toString() {
        return "LocationCoordinate2D{lat=" + latitude + ", lon=" + longitude + '}';
    }
}
