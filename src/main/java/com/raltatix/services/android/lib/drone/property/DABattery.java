package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/**
 * The vehicle's battery: a_5 voltage (V), b current (A), c charge used (mAh), d remaining (%), e the
 * battery failsafe level (0 none, 1 low, 2 critical and up), read through a().
 */
public class DABattery implements DroneAttribute {
    public double a_5;
    public double b;
    public double c;
    public double d;
    public int e;

    public DABattery() {
    }

    public int a() {
        return e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four doubles travel as one array with e after it. createFromParcel reads them back
        // in this order and at these indices, so change both together.
        dest.writeDoubleArray(new double[]{a_5, b, c, d});
        dest.writeInt(e);
    }

    public static final Creator<DABattery> CREATOR = new Creator<DABattery>() {
        public DABattery createFromParcel(Parcel source) {
            // Indices 0 to 3 match the array written above: a_5, b, c, d.
            double[] v = source.createDoubleArray();
            DABattery battery = new DABattery();
            battery.a_5 = v[0];
            battery.b = v[1];
            battery.c = v[2];
            battery.d = v[3];
            battery.e = source.readInt();
            return battery;
        }

        public DABattery[] newArray(int size) {
            return new DABattery[size];
        }
    };
}
