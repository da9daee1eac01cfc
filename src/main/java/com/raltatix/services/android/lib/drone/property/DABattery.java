/*
 * Holds the vehicle's battery readings and failsafe level. They cross a Parcel as one array of the
 * four doubles, followed by the level as an int.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/**
 * The vehicle's battery: batteryVoltage (V), batteryCurrent (A), batteryDischarge charge used (mAh),
 * batteryRemain remaining (%), failsafeLevel the battery failsafe level (0 none, 1 low, 2 critical and
 * up), read through getFailsafeLevel().
 */
public class DABattery implements DroneAttribute {
    public double batteryVoltage;
    public double batteryCurrent;
    public double batteryDischarge;
    public double batteryRemain;
    public int failsafeLevel;

    public DABattery() {
    }

    public int getFailsafeLevel() {
        return failsafeLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four readings go as one array in this order, and the reader assigns v[0] to v[3] in
        // the same order; the failsafe int must come after the array.
        dest.writeDoubleArray(new double[]{batteryVoltage, batteryCurrent, batteryDischarge, batteryRemain});
        dest.writeInt(failsafeLevel);
    }

    public static final Creator<DABattery> CREATOR = new Creator<DABattery>() {
        public DABattery createFromParcel(Parcel source) {
            double[] v = source.createDoubleArray();
            DABattery battery = new DABattery();
            battery.batteryVoltage = v[0];
            battery.batteryCurrent = v[1];
            battery.batteryDischarge = v[2];
            battery.batteryRemain = v[3];
            // Read after the array, matching the write order; swapping the two writes would
            // misread both.
            battery.failsafeLevel = source.readInt();
            return battery;
        }

        public DABattery[] newArray(int size) {
            return new DABattery[size];
        }
    };
}
