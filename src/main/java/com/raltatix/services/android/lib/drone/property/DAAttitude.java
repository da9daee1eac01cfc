/*
 * Holds the vehicle's roll, pitch and yaw together with their rates, and moves all six across a
 * Parcel as one double array.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/** The vehicle's attitude in degrees and degrees/s: roll, rollSpeed, pitch, pitchSpeed, yaw, yawSpeed. */
public class DAAttitude implements DroneAttribute {
    public double roll;
    public double rollSpeed;
    public double pitch;
    public double pitchSpeed;
    public double yaw;
    public double yawSpeed;

    public DAAttitude() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each angle is followed by its rate. createFromParcel reads the same positions (e.g. v[2]
        // is pitch and v[3] is pitchSpeed), so both lists must change together.
        dest.writeDoubleArray(new double[]{roll, rollSpeed, pitch, pitchSpeed, yaw, yawSpeed});
    }

    public static final Creator<DAAttitude> CREATOR = new Creator<DAAttitude>() {
        public DAAttitude createFromParcel(Parcel source) {
            // Throws if the array read back holds fewer than six values.
            double[] v = source.createDoubleArray();
            DAAttitude attitude = new DAAttitude();
            attitude.roll = v[0];
            attitude.rollSpeed = v[1];
            attitude.pitch = v[2];
            attitude.pitchSpeed = v[3];
            attitude.yaw = v[4];
            attitude.yawSpeed = v[5];
            return attitude;
        }

        public DAAttitude[] newArray(int size) {
            return new DAAttitude[size];
        }
    };
}
