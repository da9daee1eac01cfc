package com.raltatix.services.android.lib.drone.mission.item.complex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a survey is flown: altitude, line angle, picture overlaps, entry point, and the camera whose
 * footprint sets the line and picture spacing.
 */
public class SurveyDetail implements Parcelable {

    /** Camera used until one is chosen: a 1/2.3" 12 MP sensor behind a 4.5 mm lens. */
    public static CameraDetail defaultCamera() {
        // Each call builds a new instance, so surveys never share one mutable camera.
        return new CameraDetail("Default camera", 6.17, 4.55, 12.0, 4.5, 50.0, 60.0, true);
    }

    /** Metres above home. */
    public double altitude;
    /** Heading of the survey lines, degrees. */
    public double angle;
    /** Forward and side overlap, percent. */
    public double overlap = 50.0;
    public double sidelap = 60.0;
    public boolean lockedOrientation;
    /** Where the route starts, percent of the way through the line endpoints (0..100). */
    public int entryPoint;
    public CameraDetail cameraDetail = defaultCamera();

    public SurveyDetail() {
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setCameraDetail(CameraDetail cameraDetail) {
        this.cameraDetail = cameraDetail;
    }

    public CameraDetail getCameraDetail() {
        return cameraDetail;
    }

    /** Ground width of one picture across the flight line, metres. */
    public double getLateralFootPrint() {
        // Footprint = altitude x sensor size / focal length, with both sizes in millimetres so
        // their ratio has no unit. The default camera at 100 m gives 100 x 6.17 / 4.5 ≈ 137.1 m. A
        // null camera throws, and a focal length of 0 gives Infinity or NaN.
        return altitude * cameraDetail.getSensorLateralSize() / cameraDetail.focalLength;
    }

    /** Ground length of one picture along the flight line, metres. */
    public double getLongitudinalFootPrint() {
        // The same scaling on the other sensor side gives 100 x 4.55 / 4.5 ≈ 101.1 m at 100 m with
        // the default camera.
        return altitude * cameraDetail.getSensorLongitudinalSize() / cameraDetail.focalLength;
    }

    /** Mean length of the footprint's two sides along the flight line, metres. */
    public double getAverageSideLength() {
        return getLongitudinalFootPrint();
    }

    /** Distance between survey lines once the side overlap is taken off, metres. */
    public double getLateralPictureDistance() {
        // Overlaps are percent, hence the x 0.01. Sidelap 60 at 100 m gives 0.4 x 137.1 ≈ 54.8 m
        // between lines. A sidelap of 100 gives 0.
        return (1 - sidelap * 0.01) * getLateralFootPrint();
    }

    /** Distance between pictures along a line once the forward overlap is taken off, metres. */
    public double getLongitudinalPictureDistance() {
        // Overlap 50 at 100 m gives 0.5 x 101.1 ≈ 50.6 m between pictures.
        return (1 - overlap * 0.01) * getLongitudinalFootPrint();
    }

    /** Pixels across the flight line. */
    private double lateralPixels() {
        // Splits the pixel count by the sensor's aspect ratio. For 12 MP and 6.17 / 4.55 ≈ 1.356,
        // sqrt(12e6 x 1.356) ≈ 4034 pixels across.
        double ratio = cameraDetail.getSensorLateralSize() / cameraDetail.getSensorLongitudinalSize();
        return Math.sqrt(cameraDetail.sensorResolution * 1e6 * ratio);
    }

    /** Ground size of one pixel, centimetres. */
    public double getGroundResolution() {
        // The x 100 turns metres into centimetres: 137.1 x 100 / 4034 ≈ 3.4 cm per pixel at 100 m.
        return getLateralFootPrint() * 100.0 / lateralPixels();
    }

    /** Sets the altitude that gives this ground size of one pixel, centimetres. */
    public void setGroundResolution(double groundResolution) {
        // This is the inverse of getGroundResolution: 3.4 cm gives 0.034 x 4034 x 4.5 / 6.17 ≈ 100
        // m. The result depends on the current camera, so set the camera before the resolution.
        setAltitude(groundResolution / 100.0 * lateralPixels() * cameraDetail.focalLength
                / cameraDetail.getSensorLateralSize());
    }

    public void copyFrom(SurveyDetail source) {
        this.altitude = source.altitude;
        this.angle = source.angle;
        this.overlap = source.overlap;
        this.sidelap = source.sidelap;
        this.lockedOrientation = source.lockedOrientation;
        this.entryPoint = source.entryPoint;
        // Copies the camera into a new instance, so editing one survey's camera leaves the other
        // unchanged. A null camera stays null.
        this.cameraDetail = source.cameraDetail == null ? null : new CameraDetail(source.cameraDetail);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SurveyDetail)) return false;
        SurveyDetail that = (SurveyDetail) o;
        return Double.compare(that.altitude, altitude) == 0
                && Double.compare(that.angle, angle) == 0
                && Double.compare(that.overlap, overlap) == 0
                && Double.compare(that.sidelap, sidelap) == 0
                && lockedOrientation == that.lockedOrientation
                && entryPoint == that.entryPoint
                && (cameraDetail == null ? that.cameraDetail == null : cameraDetail.equals(that.cameraDetail));
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(altitude);
        result = 31 * result + Double.hashCode(angle);
        result = 31 * result + Double.hashCode(overlap);
        result = 31 * result + Double.hashCode(sidelap);
        result = 31 * result + (lockedOrientation ? 1 : 0);
        result = 31 * result + entryPoint;
        return 31 * result + (cameraDetail != null ? cameraDetail.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SurveyDetail{altitude=" + altitude + ", angle=" + angle + ", overlap=" + overlap
                + ", sidelap=" + sidelap + ", lockedOrientation=" + lockedOrientation
                + ", entryPoint=" + entryPoint + ", camera=" + cameraDetail + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(altitude);
        dest.writeDouble(angle);
        dest.writeDouble(overlap);
        dest.writeDouble(sidelap);
        dest.writeByte((byte) (lockedOrientation ? 1 : 0));
        dest.writeInt(entryPoint);
        dest.writeParcelable(cameraDetail, flags);
    }

    protected SurveyDetail(Parcel in) {
        altitude = in.readDouble();
        angle = in.readDouble();
        overlap = in.readDouble();
        sidelap = in.readDouble();
        lockedOrientation = in.readByte() != 0;
        entryPoint = in.readInt();
        // The read order matches writeToParcel. A null camera written by writeParcelable reads
        // back as null.
        cameraDetail = in.readParcelable(CameraDetail.class.getClassLoader());
    }

    public static final Creator<SurveyDetail> CREATOR = new Creator<SurveyDetail>() {
        public SurveyDetail createFromParcel(Parcel source) {
            return new SurveyDetail(source);
        }

        public SurveyDetail[] newArray(int size) {
            return new SurveyDetail[size];
        }
    };
}
