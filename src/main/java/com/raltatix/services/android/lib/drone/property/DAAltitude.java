/*
 * Holds three altitude readings of the vehicle and moves them across a Parcel as one double array.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/** The vehicle's altitude in metres: altitude above home, hudAltitude the HUD's (VFR_HUD alt), mslAltitude above mean sea level. */
public class DAAltitude implements DroneAttribute {
    public double altitude;
    public double hudAltitude;
    public double mslAltitude;

    public DAAltitude() {
    }

    public double getAltitude() {
        return altitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position matters: createFromParcel assigns v[0], v[1], v[2] in this same order, so a new
        // value must be added at the end of both.
        dest.writeDoubleArray(new double[]{altitude, hudAltitude, mslAltitude});
    }

    public static final Creator<DAAltitude> CREATOR = new Creator<DAAltitude>() {
        public DAAltitude createFromParcel(Parcel source) {
            // Throws if the array read back holds fewer than three values.
            double[] v = source.createDoubleArray();
            DAAltitude altitude = new DAAltitude();
            altitude.altitude = v[0];
            altitude.hudAltitude = v[1];
            altitude.mslAltitude = v[2];
            return altitude;
        }

        public DAAltitude[] newArray(int size) {
            return new DAAltitude[size];
        }
    };
}
