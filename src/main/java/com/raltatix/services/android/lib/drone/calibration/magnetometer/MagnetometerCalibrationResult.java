/*
 * Carries one compass's calibration result across a Parcel, packing the ints and the flag into one
 * array and sending fitness and offsets after it. isSuccessful is true only for status 4, so any
 * status below or above 4 gives false.
 */
package com.raltatix.services.android.lib.drone.calibration.magnetometer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One compass's calibration result: compassId, status (MAG_CAL_STATUS: 4 success, 5 and up failed),
 * autoSaved whether it was saved, fitness (RMS milligauss), offsets x, y, z.
 */
public class MagnetometerCalibrationResult implements Parcelable {
    public int compassId;
    public int status;
    public boolean autoSaved;
    public float fitness;
    public float[] offsets;

    public MagnetometerCalibrationResult(int compassId, int status, boolean autoSaved, float fitness, float[] offsets) {
        this.compassId = compassId;
        this.status = status;
        this.autoSaved = autoSaved;
        this.fitness = fitness;
        this.offsets = offsets;
    }

    public boolean isSuccessful() {
        return status == 4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes as 1 or 0 in the array's third slot, and the reader treats any non-zero
        // value as true.
        dest.writeIntArray(new int[]{compassId, status, autoSaved ? 1 : 0});
        dest.writeFloat(fitness);
        dest.writeFloatArray(offsets);
    }

    public static final Creator<MagnetometerCalibrationResult> CREATOR = new Creator<MagnetometerCalibrationResult>() {
        public MagnetometerCalibrationResult createFromParcel(Parcel source) {
            int[] v = source.createIntArray();
            // Arguments are evaluated left to right, so fitness and then the offsets array come
            // off the parcel in the order writeToParcel put them on.
            return new MagnetometerCalibrationResult(v[0], v[1], v[2] != 0, source.readFloat(), source.createFloatArray());
        }

        public MagnetometerCalibrationResult[] newArray(int size) {
            return new MagnetometerCalibrationResult[size];
        }
    };
}
