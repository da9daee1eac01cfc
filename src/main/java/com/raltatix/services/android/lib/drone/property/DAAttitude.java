package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/** The vehicle's attitude in degrees and degrees/s: a_5 roll, b roll rate, c pitch, d pitch rate, e yaw, f yaw rate. */
public class DAAttitude implements DroneAttribute {
    public double a_5;
    public double b;
    public double c;
    public double d;
    public double e;
    public double f;

    public DAAttitude() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six values go out as one array in a_5 to f order. CREATOR reads indices 0 to 5 the
        // same way.
        dest.writeDoubleArray(new double[]{a_5, b, c, d, e, f});
    }

    public static final Creator<DAAttitude> CREATOR = new Creator<DAAttitude>() {
        public DAAttitude createFromParcel(Parcel source) {
            // The array must hold at least 6 values. A shorter one throws
            // ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
            double[] v = source.createDoubleArray();
            DAAttitude attitude = new DAAttitude();
            attitude.a_5 = v[0];
            attitude.b = v[1];
            attitude.c = v[2];
            attitude.d = v[3];
            attitude.e = v[4];
            attitude.f = v[5];
            return attitude;
        }

        public DAAttitude[] newArray(int size) {
            return new DAAttitude[size];
        }
    };
}
