/*
 * Carries one compass's calibration progress across a Parcel. writeToParcel packs the four fields
 * into a single int array, and CREATOR reads them back by position.
 */
package com.raltatix.services.android.lib.drone.calibration.magnetometer;

import android.os.Parcel;
import android.os.Parcelable;

/** One compass's calibration progress: compassId, status (MAG_CAL_STATUS), attempt, completionPercentage. */
public class MagnetometerCalibrationProgress implements Parcelable {
    public int compassId;
    public int status;
    public int attempt;
    public int completionPercentage;

    public MagnetometerCalibrationProgress(int compassId, int status, int attempt, int completionPercentage) {
        this.compassId = compassId;
        this.status = status;
        this.attempt = attempt;
        this.completionPercentage = completionPercentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order compassId, status, attempt, completionPercentage must match the indexes read
        // in createFromParcel, so a new field has to be added to both.
        dest.writeIntArray(new int[]{compassId, status, attempt, completionPercentage});
    }

    public static final Creator<MagnetometerCalibrationProgress> CREATOR = new Creator<MagnetometerCalibrationProgress>() {
        public MagnetometerCalibrationProgress createFromParcel(Parcel source) {
            int[] v = source.createIntArray();
            // Throws if the array read back holds fewer than four values.
            return new MagnetometerCalibrationProgress(v[0], v[1], v[2], v[3]);
        }

        public MagnetometerCalibrationProgress[] newArray(int size) {
            return new MagnetometerCalibrationProgress[size];
        }
    };
}
