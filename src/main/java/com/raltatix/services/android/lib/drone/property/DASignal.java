package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/**
 * The telemetry radio's link (RADIO/RADIO_STATUS): a_5 whether a report came, b receive errors, c
 * corrected packets, d free transmit buffer (%), e local RSSI, f remote RSSI, g local noise, h remote
 * noise (dB), i the signal level in percent.
 */
public class DASignal implements DroneAttribute {
    public boolean a_5;
    public int b;
    public int c;
    public int d;
    public double e;
    public double f;
    public double g;
    public double h;
    public double i;

    public DASignal() {
    }

    /** The local fade margin: RSSI above noise. */
    public double a() {
        // For example, e = -60 and g = -95 give 35.
        return e - g;
    }

    /** The remote fade margin. */
    public double c() {
        return f - h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag comes first, then three ints, then five doubles. createFromParcel reads them by
        // position, so a new field needs the same index on both sides.
        dest.writeInt(a_5 ? 1 : 0);
        dest.writeIntArray(new int[]{b, c, d});
        dest.writeDoubleArray(new double[]{e, f, g, h, i});
    }

    public static final Creator<DASignal> CREATOR = new Creator<DASignal>() {
        public DASignal createFromParcel(Parcel source) {
            DASignal signal = new DASignal();
            signal.a_5 = source.readInt() != 0;
            int[] n = source.createIntArray();
            signal.b = n[0];
            signal.c = n[1];
            signal.d = n[2];
            double[] v = source.createDoubleArray();
            signal.e = v[0];
            signal.f = v[1];
            signal.g = v[2];
            signal.h = v[3];
            signal.i = v[4];
            return signal;
        }

        public DASignal[] newArray(int size) {
            return new DASignal[size];
        }
    };
}
