/*
 * Represents a mission waypoint assembled through the nested Builder. Callers set values on a
 * Builder in any order and then call build, which copies the builder's current values into a new
 * Waypoint. Changes made to the builder afterwards do not reach waypoints already built, and one
 * builder can produce several waypoints. Values never set stay at Java defaults: null for objects,
 * 0 for altitude and delay.
 */
package com.galbedex.yunlala.uavsdk.common.mission;

import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate2D;

import java.io.Serializable;

/**
 * 任务航点
 */
public class Waypoint implements Serializable, Cloneable {

    private final LocationCoordinate2D coordinate;
    private final double altitude;
    private final AltitudeMode altitudeMode;
    private final WaypointType waypointType;
    private final LandWaypointParam landWaypointParam;
    private final int delay;

    /**
     * Reads the builder's fields directly, with no null or range checks. For example, building
     * without setCoordinate makes getCoordinate return null.
     */
    private Waypoint(Builder builder) {
        this.coordinate = builder.coordinate;
        this.altitude = builder.altitude;
        this.altitudeMode = builder.altitudeMode;
        this.waypointType = builder.waypointType;
        this.landWaypointParam = builder.landWaypointParam;
        // Takes the builder's daley field, which only setDelay writes.
        this.delay = builder.daley;
    }

    @Override
    public Waypoint clone() {

        try {
            // Object.clone copies each field value, so the copy refers to the same coordinate and
            // landWaypointParam objects as the original. Because the class implements Cloneable,
            // the catch below only turns an impossible checked exception into an AssertionError.
            return (Waypoint) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * Get altitude.
     */
    public double getAltitude() {
        return altitude;
    }

    /**
     * Get location height mode.
     */
    public AltitudeMode getAltitudeMode() {
        return altitudeMode;
    }

    /**
     * 获取航点坐标
     */
    public LocationCoordinate2D getCoordinate() {
        return coordinate;
    }

    /**
     * 获取航点飞行延时
     */
    public int getDelay() {
        return delay;
    }

    /**
     * Get waypoint's LandWaypointParam.
     */
    public LandWaypointParam getLandWaypointParam() {
        return landWaypointParam;
    }

    /**
     * Get the type of waypoint.
     */
    public WaypointType getWaypointType() {
        return waypointType;
    }

    @Override
    public String toString() {
        // Prints every field except delay.
        return "Waypoint{" + "coordinate=" + coordinate + ", altitude=" + altitude + ", altitudeMode=" + altitudeMode + ", waypointType=" + waypointType + ", LandWaypointParam=" + landWaypointParam + '}';
    }

    /**
     * Each setter stores its value and returns this same builder so calls can be chained, e.g. new
     * Builder().setCoordinate(c).setAltitude(30).build().
     */
    public static class Builder {
        private LocationCoordinate2D coordinate;

        private double altitude;
        private AltitudeMode altitudeMode;
        private WaypointType waypointType;
        private LandWaypointParam landWaypointParam;
        private int daley;

        /**
         * Can be called repeatedly; each call makes a new Waypoint from the builder's values at
         * that moment.
         */
        public Waypoint build() {

            return new Waypoint(this);
        }

        public Builder setAltitude(double altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder setAltitudeMode(AltitudeMode altitudeMode) {
            this.altitudeMode = altitudeMode;
            return this;
        }

        public Builder setCoordinate(LocationCoordinate2D coordinate) {
            this.coordinate = coordinate;
            return this;
        }

        /**
         * The argument is stored in daley, which the Waypoint constructor copies into delay.
         */
        public Builder setDelay(int daley) {
            this.daley = daley;
            return this;
        }

        public Builder setLandWaypointParam(LandWaypointParam landWaypointParam) {
            this.landWaypointParam = landWaypointParam;
            return this;
        }

        public Builder setWaypointType(WaypointType waypointType) {
            this.waypointType = waypointType;
            return this;
        }
    }
}
