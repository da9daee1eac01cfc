package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

import com.raltatix.services.android.lib.coordinate.LatLongAlt;

/** The vehicle's home point (a_5), null until the vehicle reports it. */
public class DAHome implements DroneAttribute {
    public LatLongAlt a_5;

    public DAHome() {
    }

    public DAHome(LatLongAlt coordinate) {
        this.a_5 = coordinate;
    }

    public LatLongAlt getCoordinate() {
        return a_5;
    }

    /** Whether the home point is known. */
    public boolean c() {
        return a_5 != null;
    }

    public boolean isValid() {
        return c();
    }

    /** The home point for a status line, after its label: "label:point" ("label:null" before it is known). */
    public String a(String label) {
        // Concatenation never throws on a null point. For example, a("home") before the point is
        // known gives "home:null".
        return label + ":" + a_5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the point travels. A null point reads back as null, so c() stays false on the
        // receiving side.
        dest.writeParcelable(a_5, flags);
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
