/*
 * Parcels the vehicle's three speeds as one double array of vertical, ground and air speed, and
 * CREATOR rebuilds them by index.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/** The vehicle's speeds in m/s: verticalSpeed (climb), groundSpeed, airSpeed. */
public class DASpeed implements DroneAttribute {
    public double verticalSpeed;
    public double groundSpeed;
    public double airSpeed;

    public DASpeed() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines v[0] to v[2] in CREATOR. Reordering only one side would swap, for
        // example, ground speed and air speed on the receiving end.
        dest.writeDoubleArray(new double[]{verticalSpeed, groundSpeed, airSpeed});
    }

    public static final Creator<DASpeed> CREATOR = new Creator<DASpeed>() {
        public DASpeed createFromParcel(Parcel source) {
            double[] v = source.createDoubleArray();
            DASpeed speed = new DASpeed();
            speed.verticalSpeed = v[0];
            speed.groundSpeed = v[1];
            speed.airSpeed = v[2];
            return speed;
        }

        public DASpeed[] newArray(int size) {
            return new DASpeed[size];
        }
    };
}
