package com.galbedex.yunlala.uavsdk.common.flightcontroller;

import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate3D;

/** The vehicle's position (GLOBAL_POSITION_INT): location, height above home, speeds in m/s. */
public class GlobalPosition {
    private final LocationCoordinate3D aircraftLocation;
    /**
     * Height above home, whereas the location's altitude may be above sea level. Do not mix the
     * two.
     */
    private final double height;
    /**
     * Speeds in m/s, stored as passed in; no conversion happens here.
     */
    private final float vx;
    private final float vy;
    private final float vz;

    public GlobalPosition(LocationCoordinate3D aircraftLocation, double height, float vx, float vy, float vz) {
        this.aircraftLocation = aircraftLocation;
        this.height = height;
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
    }

    public LocationCoordinate3D getAircraftLocation() {
        return aircraftLocation;
    }

    /** Height above home in metres. */
    public double getHeight() {
        return height;
    }

    public float getVx() {
        return vx;
    }

    public float getVy() {
        return vy;
    }

    public float getVz() {
        return vz;
    }
}
