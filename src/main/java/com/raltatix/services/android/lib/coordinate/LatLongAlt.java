package com.raltatix.services.android.lib.coordinate;

import android.os.Parcel;

/** A point with an altitude in metres. */
public class LatLongAlt extends LatLong {
    /**
     * Changing this value makes objects serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -4771550293045623743L;

    private double altitude;

    public LatLongAlt(double latitude, double longitude, double altitude) {
        super(latitude, longitude);
        this.altitude = altitude;
    }

    public LatLongAlt(LatLong location, double altitude) {
        super(location);
        this.altitude = altitude;
    }

    public LatLongAlt(LatLongAlt copy) {
        this(copy.getLatitude(), copy.getLongitude(), copy.getAltitude());
    }

    public void set(LatLongAlt source) {
        super.set(source);
        this.altitude = source.altitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another LatLongAlt can be equal, and the inherited latitude and longitude must
        // match too.
        if (!(o instanceof LatLongAlt) || !super.equals(o)) return false;
        // Double.compare, not ==, so NaN equals NaN and 0.0 differs from -0.0, matching the
        // bit-based hash below.
        return Double.compare(((LatLongAlt) o).altitude, altitude) == 0;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(altitude);
        // Folds the 64 altitude bits into 32 by xoring the two halves, as Double.hashCode does.
        return 31 * super.hashCode() + (int) (temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        return "LatLongAlt{" + super.toString() + ", altitude=" + altitude + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first and the Parcel constructor reads in the same order, so
        // altitude must stay last.
        super.writeToParcel(dest, flags);
        dest.writeDouble(altitude);
    }

    protected LatLongAlt(Parcel in) {
        super(in);
        this.altitude = in.readDouble();
    }

    public static final Creator<LatLongAlt> CREATOR = new Creator<LatLongAlt>() {
        public LatLongAlt createFromParcel(Parcel source) {
            return new LatLongAlt(source);
        }

        public LatLongAlt[] newArray(int size) {
            return new LatLongAlt[size];
        }
    };
}
