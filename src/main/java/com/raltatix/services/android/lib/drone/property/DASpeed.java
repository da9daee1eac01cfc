package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/** The vehicle's speeds in m/s: a_5 vertical (climb), b ground, c air. */
public class DASpeed implements DroneAttribute {
    public double a_5;
    public double b;
    public double c;

    public DASpeed() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is a_5, b, c. createFromParcel takes them back at indices 0 to 2.
        dest.writeDoubleArray(new double[]{a_5, b, c});
    }

    public static final Creator<DASpeed> CREATOR = new Creator<DASpeed>() {
        public DASpeed createFromParcel(Parcel source) {
            double[] v = source.createDoubleArray();
            DASpeed speed = new DASpeed();
            speed.a_5 = v[0];
            speed.b = v[1];
            speed.c = v[2];
            return speed;
        }

        public DASpeed[] newArray(int size) {
            return new DASpeed[size];
        }
    };
}
