package com.raltatix.services.android.lib.coordinate;

import android.os.Parcel;

/**
 * A geographic position in degrees with an altitude in metres.
 */
public class LatLongAlt extends LatLong {

    public double altitude;

    public LatLongAlt(double latitude, double longitude, double altitude) {
        super(latitude, longitude);
        this.altitude = altitude;
    }

    public LatLongAlt(LatLong point, double altitude) {
        super(point);
        this.altitude = altitude;
    }

    public LatLongAlt(LatLongAlt other) {
        this(other, other.altitude);
    }

    protected LatLongAlt(Parcel in) {
        super(in);
        this.altitude = in.readDouble();
    }

    public void set(LatLongAlt other) {
        super.set(other);
        this.altitude = other.altitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        return !(o instanceof LatLongAlt) || Double.compare(((LatLongAlt) o).altitude, altitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Double.hashCode(altitude);
    }

    @Override
    public String toString() {
        return "LatLongAlt{latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(altitude);
    }

    public static final Creator<LatLongAlt> CREATOR = new Creator<LatLongAlt>() {
        public LatLongAlt createFromParcel(Parcel in) {
            return new LatLongAlt(in);
        }

        public LatLongAlt[] newArray(int size) {
            return new LatLongAlt[size];
        }
    };
}
