/*
 * Holds the home point, which is null until known. It crosses a Parcel as a single parcelable that
 * may be null.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

import com.raltatix.services.android.lib.coordinate.LatLongAlt;

/** The vehicle's home point (coordinate), null until the vehicle reports it. */
public class DAHome implements DroneAttribute {
    public LatLongAlt coordinate;

    public DAHome() {
    }

    public DAHome(LatLongAlt coordinate) {
        this.coordinate = coordinate;
    }

    public LatLongAlt getCoordinate() {
        return coordinate;
    }

    /** Whether the home point is known. */
    public boolean isValid() {
        return coordinate != null;
    }

    /** The home point for a status line, after its label: "label:point" ("label:null" before it is known). */
    public String toLabelledString(String label) {
        // Concatenation uses the coordinate's toString, or the text null, e.g. label Home with no
        // point gives Home:null.
        return label + ":" + coordinate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null coordinate is written as null and read back as null, so isValid is still false
        // after a round trip.
        dest.writeParcelable(coordinate, flags);
    }

    public static final Creator<DAHome> CREATOR = new Creator<DAHome>() {
        public DAHome createFromParcel(Parcel source) {
            return new DAHome(source.readParcelable(LatLongAlt.class.getClassLoader()));
        }

        public DAHome[] newArray(int size) {
            return new DAHome[size];
        }
    };
}
