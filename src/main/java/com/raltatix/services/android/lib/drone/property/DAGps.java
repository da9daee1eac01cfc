/*
 * Holds the vehicle's GPS state, and isValid decides whether its position can be used. The state
 * crosses a Parcel field by field, with armed sent as a single byte.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

import com.raltatix.services.android.lib.coordinate.LatLong;

/**
 * The vehicle's GPS: gpsEph horizontal dilution (eph / 100), satCount satellites visible, fixType
 * (GPS_FIX_TYPE: 2 = 2D, 3 = 3D, 4 = DGPS, 5 = RTK float, 6 = RTK fixed), position, armed whether the
 * motors are armed, ekfStatus the EKF status.
 */
public class DAGps implements DroneAttribute {
    public static final int LOCK_2D = 2;
    public static final int LOCK_3D = 3;

    /**
     * gpsEph and satCount start at -1 before any reading, which keeps them distinct from a real 0.
     */
    public double gpsEph = -1;
    public int satCount = -1;
    /**
     * Starts at 0, below LOCK_2D, so a new object is never valid.
     */
    public int fixType;
    public LatLong position;
    public boolean armed;
    public Object ekfStatus;

    public DAGps() {
    }

    /** The vehicle position, or null before a fix. */
    public LatLong getPosition() {
        return position;
    }

    /** Whether the position is usable: a fix of 2D or better with a position. */
    public boolean isValid() {
        // Needs both a position and a fix type of 2 or more: fixType 3 with a position is valid,
        // fixType 1 with a position is not, and any fix with a null position is not.
        return position != null && fixType >= LOCK_2D;
    }

    public double getGpsEph() {
        return gpsEph;
    }

    public int getSatellitesCount() {
        return satCount;
    }

    public int getFixType() {
        return fixType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(gpsEph);
        dest.writeInt(satCount);
        dest.writeInt(fixType);
        dest.writeParcelable(position, flags);
        // armed goes as 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (armed ? 1 : 0));
    }

    public static final Creator<DAGps> CREATOR = new Creator<DAGps>() {
        public DAGps createFromParcel(Parcel source) {
            DAGps gps = new DAGps();
            // Reads in write order: eph, satellite count, fix type, position, armed.
            gps.gpsEph = source.readDouble();
            gps.satCount = source.readInt();
            gps.fixType = source.readInt();
            gps.position = source.readParcelable(LatLong.class.getClassLoader());
            gps.armed = source.readByte() != 0;
            return gps;
        }

        public DAGps[] newArray(int size) {
            return new DAGps[size];
        }
    };
}
