package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

import com.raltatix.services.android.lib.coordinate.LatLong;

/**
 * The vehicle's GPS: a_5 horizontal dilution (eph / 100), b satellites visible, c fix type
 * (GPS_FIX_TYPE: 2 = 2D, 3 = 3D, 4 = DGPS, 5 = RTK float, 6 = RTK fixed), d position, e motors
 * armed, f the EKF status.
 */
public class DAGps implements DroneAttribute {
    public static final int LOCK_2D = 2;
    public static final int LOCK_3D = 3;

    /**
     * These start at -1 so an unset value can be told apart from a real 0.
     */
    public double a_5 = -1;
    public int b = -1;
    public int c;
    public LatLong d;
    public boolean e;
    public Object f;

    public DAGps() {
    }

    /** The vehicle position, or null before a fix. */
    public LatLong a() {
        return d;
    }

    public LatLong getPosition() {
        return d;
    }

    /** Whether the position is usable: a fix of 2D or better with a position. */
    public boolean c() {
        // Both conditions are needed. A position with fix 0 or 1 counts as invalid, and so does a
        // 3D fix with d null.
        return d != null && c >= LOCK_2D;
    }

    public boolean isValid() {
        return c();
    }

    public double getGpsEph() {
        return a_5;
    }

    public int getSatellitesCount() {
        return b;
    }

    public int getFixType() {
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(a_5);
        dest.writeInt(b);
        dest.writeInt(c);
        // d may be null before a fix. writeParcelable and readParcelable carry that through.
        dest.writeParcelable(d, flags);
        // The boolean travels as a byte, 1 or 0. f is not written, so a received copy has f null.
        dest.writeByte((byte) (e ? 1 : 0));
    }

    public static final Creator<DAGps> CREATOR = new Creator<DAGps>() {
        public DAGps createFromParcel(Parcel source) {
            DAGps gps = new DAGps();
            gps.a_5 = source.readDouble();
            gps.b = source.readInt();
            gps.c = source.readInt();
            gps.d = source.readParcelable(LatLong.class.getClassLoader());
            // Any nonzero byte reads as true.
            gps.e = source.readByte() != 0;
            return gps;
        }

        public DAGps[] newArray(int size) {
            return new DAGps[size];
        }
    };
}
