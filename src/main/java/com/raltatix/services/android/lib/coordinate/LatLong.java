package com.raltatix.services.android.lib.coordinate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A geographic position in degrees.
 */
public class LatLong implements Parcelable {

    public double latitude;
    public double longitude;

    public LatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLong(LatLong other) {
        this(other.latitude, other.longitude);
    }

    protected LatLong(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public void set(LatLong other) {
        this.latitude = other.latitude;
        this.longitude = other.longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Both coordinates scaled by the factor. */
    public LatLong dot(double factor) {
        return new LatLong(latitude * factor, longitude * factor);
    }

    /** Component-wise sum of the positions. */
    public static LatLong sum(LatLong... points) {
        double lat = 0, lng = 0;
        for (LatLong p : points) {
            lat += p.latitude;
            lng += p.longitude;
        }
        return new LatLong(lat, lng);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLong)) return false;
        LatLong other = (LatLong) o;
        return Double.compare(other.latitude, latitude) == 0 && Double.compare(other.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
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
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<LatLong> CREATOR = new Creator<LatLong>() {
        public LatLong createFromParcel(Parcel in) {
            return new LatLong(in);
        }

        public LatLong[] newArray(int size) {
            return new LatLong[size];
        }
    };
}
