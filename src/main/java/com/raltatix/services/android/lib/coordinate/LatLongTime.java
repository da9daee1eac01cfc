package com.raltatix.services.android.lib.coordinate;

/**
 * A point with altitude and the time it was taken (a GGA time, or epoch milliseconds as text);
 * an all-zero point means no position yet.
 */
public class LatLongTime extends LatLongAlt {
    private static final long serialVersionUID = 1L;

    public String time;

    public LatLongTime() {
        this(0, 0, 0, "");
    }

    public LatLongTime(double latitude, double longitude, double altitude, String time) {
        super(latitude, longitude, altitude);
        this.time = time;
    }

    public LatLongTime(LatLongTime copy) {
        this(copy.getLatitude(), copy.getLongitude(), copy.getAltitude(), copy.time);
    }

    public void set(LatLongTime source) {
        super.set(source);
        this.time = source.time;
    }

    /**
     * Stores epoch milliseconds as decimal text, e.g. 1500 becomes "1500".
     */
    public void setTime(long millis) {
        this.time = String.valueOf(millis);
    }

    /**
     * A real fix at exactly 0, 0 and 0 metres also reads as no position; time is not checked.
     */
    public boolean isZero() {
        return getLatitude() == 0 && getLongitude() == 0 && getAltitude() == 0;
    }

    /** Back to the all-zero "no position yet" state. */
    public void clear() {
        setLatitude(0);
        setLongitude(0);
        setAltitude(0);
        this.time = "";
    }

    /** One line for a status text: the prefix, then latitude, longitude, altitude and time. */
    public String toString(String prefix) {
        // For example prefix "GPS: " gives "GPS: 1.5, 2.5, 10.0, 1500".
        return prefix + getLatitude() + ", " + getLongitude() + ", " + getAltitude() + ", " + time;
    }

    @Override
    public String toString() {
        return "LatLongTime{" + super.toString() + ", time=" + time + '}';
    }
}
