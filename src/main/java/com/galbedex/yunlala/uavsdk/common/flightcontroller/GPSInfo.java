package com.galbedex.yunlala.uavsdk.common.flightcontroller;

import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate3D;

/** The GPS's report (GPS_RAW_INT): location, satellites, fix and dilution of precision. */
public class GPSInfo {
    private final LocationCoordinate3D location;
    private final int satellitesNumber;
    private final GPSFixType fixType;
    /**
     * A lower dilution means better satellite geometry. It is a better guide than the satellite
     * count alone.
     */
    private final float hdop;
    private final float vdop;

    /**
     * Takes the values as given. Nothing is checked or scaled here, so a location can exist while
     * the fix is NO_FIX.
     */
    public GPSInfo(LocationCoordinate3D location, int satellitesNumber, GPSFixType fixType, float hdop, float vdop) {
        this.location = location;
        this.satellitesNumber = satellitesNumber;
        this.fixType = fixType;
        this.hdop = hdop;
        this.vdop = vdop;
    }

    public LocationCoordinate3D getLocation() {
        return location;
    }

    public int getSatellitesNumber() {
        return satellitesNumber;
    }

    public GPSFixType getFixType() {
        return fixType;
    }

    public float getHdop() {
        return hdop;
    }

    public float getVdop() {
        return vdop;
    }
}
