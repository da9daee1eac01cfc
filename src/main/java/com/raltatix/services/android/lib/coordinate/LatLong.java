package com.raltatix.services.android.lib.coordinate;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A point on the earth in degrees; also used as a 2-D vector by the geometry helpers. */
public class LatLong implements Parcelable, Serializable {
    /**
     * Kept fixed so that serialized points stay readable.
     */
    private static final long serialVersionUID = -5809863197722412339L;

    private double latitude;
    private double longitude;

    public LatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * copy must not be null.
     */
    public LatLong(LatLong copy) {
        this(copy.getLatitude(), copy.getLongitude());
    }

    public void set(LatLong update) {
        this.latitude = update.latitude;
        this.longitude = update.longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** This point with latitude and longitude rounded half-up to the given number of decimals. */
    public LatLong newScale(int scale) {
        // BigDecimal.valueOf works from the double's shortest decimal string, so 1.005 at scale 2
        // becomes 1.01, not 1.00.
        return new LatLong(java.math.BigDecimal.valueOf(latitude).setScale(scale, java.math.RoundingMode.HALF_UP).doubleValue(),
                java.math.BigDecimal.valueOf(longitude).setScale(scale, java.math.RoundingMode.HALF_UP).doubleValue());
    }

    /** "latitude,longitude", for logs. */
    public String toSimpleStr() {
        return latitude + "," + longitude;
    }

    /**
     * Multiplies both parts by the scalar: (2, 4).dot(0.5) is (1, 2).
     */
    public LatLong dot(double scalar) {
        return new LatLong(latitude * scalar, longitude * scalar);
    }

    public LatLong negate() {
        return new LatLong(-latitude, -longitude);
    }

    public LatLong subtract(LatLong coord) {
        return new LatLong(latitude - coord.latitude, longitude - coord.longitude);
    }

    public LatLong sum(LatLong coord) {
        return new LatLong(latitude + coord.latitude, longitude + coord.longitude);
    }

    /**
     * With no arguments the result is (0, 0).
     */
    public static LatLong sum(LatLong... toBeAdded) {
        double latitude = 0;
        double longitude = 0;
        for (LatLong coord : toBeAdded) {
            latitude += coord.latitude;
            longitude += coord.longitude;
        }
        return new LatLong(latitude, longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLong)) return false;
        LatLong that = (LatLong) o;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, matching
        // doubleToLongBits in hashCode.
        return Double.compare(that.latitude, latitude) == 0 && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(latitude);
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        return 31 * result + (int) (temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        return "LatLong{latitude=" + latitude + ", longitude=" + longitude + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: latitude first, then longitude.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    protected LatLong(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Creator<LatLong> CREATOR = new Creator<LatLong>() {
        public LatLong createFromParcel(Parcel source) {
            return new LatLong(source);
        }

        public LatLong[] newArray(int size) {
            return new LatLong[size];
        }
    };
}
