/*
 * Collects each compass's calibration progress and result, plus whether they were accepted, as a
 * drone attribute that crosses a Parcel. The two lists are final and are filled through
 * addProgress and addResult, which drop nulls. CREATOR fills the same lists in place from the
 * parcel, reading in the order writeToParcel wrote.
 */
package com.raltatix.services.android.lib.drone.calibration.magnetometer;

import android.os.Parcel;

import com.raltatix.services.android.lib.drone.property.DroneAttribute;

import java.util.ArrayList;
import java.util.List;

/** The compasses' calibration: each one's progress (addProgress) and result (addResult), and accepted whether the results were accepted. */
public class MagnetometerCalibrationStatus implements DroneAttribute {
    /**
     * Final, so createFromParcel fills these lists in place instead of replacing them, and callers
     * add to them rather than swap them.
     */
    public final List<MagnetometerCalibrationProgress> progress = new ArrayList<>();
    public final List<MagnetometerCalibrationResult> results = new ArrayList<>();
    public boolean accepted;

    public MagnetometerCalibrationStatus() {
    }

    /**
     * A null item is ignored, so these methods never put null into the list.
     */
    public void addProgress(MagnetometerCalibrationProgress item) {
        if (item != null) {
            progress.add(item);
        }
    }

    public void addResult(MagnetometerCalibrationResult item) {
        if (item != null) {
            results.add(item);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order progress, results, accepted must match the read order in
        // createFromParcel, or the typed lists would be read from the wrong bytes.
        dest.writeTypedList(progress);
        dest.writeTypedList(results);
        dest.writeInt(accepted ? 1 : 0);
    }

    public static final Creator<MagnetometerCalibrationStatus> CREATOR = new Creator<MagnetometerCalibrationStatus>() {
        public MagnetometerCalibrationStatus createFromParcel(Parcel source) {
            MagnetometerCalibrationStatus status = new MagnetometerCalibrationStatus();
            source.readTypedList(status.progress, MagnetometerCalibrationProgress.CREATOR);
            source.readTypedList(status.results, MagnetometerCalibrationResult.CREATOR);
            status.accepted = source.readInt() != 0;
            return status;
        }

        public MagnetometerCalibrationStatus[] newArray(int size) {
            return new MagnetometerCalibrationStatus[size];
        }
    };
}
