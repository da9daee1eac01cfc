package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/** The vehicle's altitude in metres: a_5 above home, b the HUD's (VFR_HUD alt), c above mean sea level. */
public class DAAltitude implements DroneAttribute {
    public double a_5;
    public double b;
    public double c;

    public DAAltitude() {
    }

    /**
     * This returns a_5 only, the altitude above home.
     */
    public double getAltitude() {
        return a_5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three values go out as one array in a_5, b, c order. CREATOR reads indices 0 to 2
        // the same way.
        dest.writeDoubleArray(new double[]{a_5, b, c});
    }

    public static final Creator<DAAltitude> CREATOR = new Creator<DAAltitude>() {
        public DAAltitude createFromParcel(Parcel source) {
            // The array must hold at least 3 values. A shorter one throws
            // ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
            double[] v = source.createDoubleArray();
            DAAltitude altitude = new DAAltitude();
            altitude.a_5 = v[0];
            altitude.b = v[1];
            altitude.c = v[2];
            return altitude;
        }

        public DAAltitude[] newArray(int size) {
            return new DAAltitude[size];
        }
    };
}
