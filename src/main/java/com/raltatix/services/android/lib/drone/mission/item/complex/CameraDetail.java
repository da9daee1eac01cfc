package com.raltatix.services.android.lib.drone.mission.item.complex;

import android.os.Parcel;
import android.os.Parcelable;

/** A survey camera: sensor size and resolution, lens, and the picture overlaps it is flown with. */
public class CameraDetail implements Parcelable {

    public String name;
    /** Sensor width and height, millimetres. */
    public double sensorWidth;
    public double sensorHeight;
    /** Sensor resolution, megapixels. */
    public double sensorResolution;
    /** Focal length, millimetres. */
    public double focalLength;
    /** Forward and side overlap of the pictures, percent. */
    public double overlap;
    public double sidelap;
    /** Long side of the sensor across the flight line. */
    public boolean isInLandscapeOrientation;

    public CameraDetail(String name, double sensorWidth, double sensorHeight, double sensorResolution,
                        double focalLength, double overlap, double sidelap, boolean isInLandscapeOrientation) {
        this.name = name;
        this.sensorWidth = sensorWidth;
        this.sensorHeight = sensorHeight;
        this.sensorResolution = sensorResolution;
        this.focalLength = focalLength;
        this.overlap = overlap;
        this.sidelap = sidelap;
        this.isInLandscapeOrientation = isInLandscapeOrientation;
    }

    /**
     * Copies field by field. name is an immutable String, so sharing the reference needs no
     * separate copy.
     */
    public CameraDetail(CameraDetail copy) {
        this(copy.name, copy.sensorWidth, copy.sensorHeight, copy.sensorResolution, copy.focalLength,
                copy.overlap, copy.sidelap, copy.isInLandscapeOrientation);
    }

    /** Sensor size across the flight line, millimetres. */
    public double getSensorLateralSize() {
        // In landscape the width lies across the line. The default 6.17 x 4.55 mm sensor gives
        // 6.17 mm across and 4.55 mm along. In portrait the two values swap.
        return isInLandscapeOrientation ? sensorWidth : sensorHeight;
    }

    /** Sensor size along the flight line, millimetres. */
    public double getSensorLongitudinalSize() {
        // This is always the side that getSensorLateralSize does not return.
        return isInLandscapeOrientation ? sensorHeight : sensorWidth;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CameraDetail)) return false;
        CameraDetail that = (CameraDetail) o;
        // Every field takes part, name included, so two cameras that differ only in name are
        // unequal. Double.compare matches the Double.hashCode used in hashCode.
        return Double.compare(that.sensorWidth, sensorWidth) == 0
                && Double.compare(that.sensorHeight, sensorHeight) == 0
                && Double.compare(that.sensorResolution, sensorResolution) == 0
                && Double.compare(that.focalLength, focalLength) == 0
                && Double.compare(that.overlap, overlap) == 0
                && Double.compare(that.sidelap, sidelap) == 0
                && isInLandscapeOrientation == that.isInLandscapeOrientation
                && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() {
        // A null name hashes as 0, matching equals, where two null names compare equal.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + Double.hashCode(sensorWidth);
        result = 31 * result + Double.hashCode(sensorHeight);
        result = 31 * result + Double.hashCode(sensorResolution);
        result = 31 * result + Double.hashCode(focalLength);
        result = 31 * result + Double.hashCode(overlap);
        result = 31 * result + Double.hashCode(sidelap);
        return 31 * result + (isInLandscapeOrientation ? 1 : 0);
    }

    @Override
    public String toString() {
        // Returns the name alone, so the result is null whenever name is null.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(sensorWidth);
        dest.writeDouble(sensorHeight);
        dest.writeDouble(sensorResolution);
        dest.writeDouble(focalLength);
        dest.writeDouble(overlap);
        dest.writeDouble(sidelap);
        dest.writeByte((byte) (isInLandscapeOrientation ? 1 : 0));
    }

    protected CameraDetail(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow writeToParcel's order: name,
        // the six doubles, then the orientation byte.
        this(in.readString(), in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble(),
                in.readDouble(), in.readDouble(), in.readByte() != 0);
    }

    public static final Creator<CameraDetail> CREATOR = new Creator<CameraDetail>() {
        public CameraDetail createFromParcel(Parcel source) {
            return new CameraDetail(source);
        }

        public CameraDetail[] newArray(int size) {
            return new CameraDetail[size];
        }
    };
}
