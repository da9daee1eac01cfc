package com.raltatix.services.android.lib.drone.calibration.magnetometer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One compass's calibration result: a its id, b status (MAG_CAL_STATUS: 4 success, 5 and up failed), c
 * whether it was saved, d fitness (RMS milligauss), e its offsets x, y, z.
 */
public class MagnetometerCalibrationResult implements Parcelable {
    public int a;
    public int b;
    public boolean c;
    public float d;
    public float[] e;

    public MagnetometerCalibrationResult(int compassId, int status, boolean autoSaved, float fitness, float[] offsets) {
        this.a = compassId;
        this.b = status;
        this.c = autoSaved;
        this.d = fitness;
        this.e = offsets;
    }

    public boolean isSuccessful() {
        // Only status 4 counts; every other status, including values below 4, is not successful.
        return b == 4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The saved flag rides as the third int, 1 or 0, and on reading any nonzero value means
        // true. The fitness float and then the offsets array follow.
        dest.writeIntArray(new int[]{a, b, c ? 1 : 0});
        dest.writeFloat(d);
        dest.writeFloatArray(e);
    }

    public static final Creator<MagnetometerCalibrationResult> CREATOR = new Creator<MagnetometerCalibrationResult>() {
        public MagnetometerCalibrationResult createFromParcel(Parcel source) {
            int[] v = source.createIntArray();
            // Java evaluates arguments left to right, so the float is read before the array,
            // matching the write order.
            return new MagnetometerCalibrationResult(v[0], v[1], v[2] != 0, source.readFloat(), source.createFloatArray());
        }

        public MagnetometerCalibrationResult[] newArray(int size) {
            return new MagnetometerCalibrationResult[size];
        }
    };
}
