package com.raltatix.services.android.lib.drone.calibration.magnetometer;

import android.os.Parcel;
import android.os.Parcelable;

/** One compass's calibration progress: a its id, b status (MAG_CAL_STATUS), c attempt, d completion in percent. */
public class MagnetometerCalibrationProgress implements Parcelable {
    public int a;
    public int b;
    public int c;
    public int d;

    public MagnetometerCalibrationProgress(int compassId, int status, int attempt, int completionPercentage) {
        this.a = compassId;
        this.b = status;
        this.c = attempt;
        this.d = completionPercentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values go as one int array, which carries its own length; createFromParcel
        // takes entries 0 to 3 in this order, so the fields must keep their places.
        dest.writeIntArray(new int[]{a, b, c, d});
    }

    public static final Creator<MagnetometerCalibrationProgress> CREATOR = new Creator<MagnetometerCalibrationProgress>() {
        public MagnetometerCalibrationProgress createFromParcel(Parcel source) {
            int[] v = source.createIntArray();
            // Fewer than four entries throws ArrayIndexOutOfBoundsException.
            return new MagnetometerCalibrationProgress(v[0], v[1], v[2], v[3]);
        }

        public MagnetometerCalibrationProgress[] newArray(int size) {
            return new MagnetometerCalibrationProgress[size];
        }
    };
}
