/*
 * Carries one telemetry-radio link report across a parcel and derives fade margins from it. Code
 * elsewhere fills the public fields. A parcel holds the valid flag as an int, then the three
 * counters as one int array and the five levels as one double array, and CREATOR unpacks them by
 * position.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/**
 * The telemetry radio's link (RADIO/RADIO_STATUS): valid whether a report came, rxErrors receive errors,
 * fixed corrected packets, txBuf free transmit buffer (%), rssi local RSSI, remRssi remote RSSI, noise
 * local noise, remNoise remote noise (dB), signalStrength the signal level in percent.
 */
public class DASignal implements DroneAttribute {
    public boolean valid;
    public int rxErrors;
    public int fixed;
    public int txBuf;
    public double rssi;
    public double remRssi;
    public double noise;
    public double remNoise;
    public double signalStrength;

    public DASignal() {
    }

    /** The local fade margin: RSSI above noise. */
    public double getFadeMargin() {
        // Example: rssi 120 and noise 40 give a margin of 80.
        return rssi - noise;
    }

    /** The remote fade margin. */
    public double getRemFadeMargin() {
        return remRssi - remNoise;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(valid ? 1 : 0);
        // This order fixes the indices: n[0] is rxErrors, n[1] is fixed, n[2] is txBuf. A new
        // counter has to go at the same position on both sides.
        dest.writeIntArray(new int[]{rxErrors, fixed, txBuf});
        // The order gives v[0] to v[4] in CREATOR: rssi, remRssi, noise, remNoise, signalStrength.
        // Reordering one side alone would swap values on the receiving end.
        dest.writeDoubleArray(new double[]{rssi, remRssi, noise, remNoise, signalStrength});
    }

    public static final Creator<DASignal> CREATOR = new Creator<DASignal>() {
        public DASignal createFromParcel(Parcel source) {
            DASignal signal = new DASignal();
            signal.valid = source.readInt() != 0;
            int[] n = source.createIntArray();
            signal.rxErrors = n[0];
            signal.fixed = n[1];
            signal.txBuf = n[2];
            double[] v = source.createDoubleArray();
            signal.rssi = v[0];
            signal.remRssi = v[1];
            signal.noise = v[2];
            signal.remNoise = v[3];
            signal.signalStrength = v[4];
            return signal;
        }

        public DASignal[] newArray(int size) {
            return new DASignal[size];
        }
    };
}
