package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/** The vehicle's firmware: a its MAV_TYPE (drone type), b the firmware version text. */
public class DAFirmwareInfo implements DroneAttribute {
    public int a;
    public String b;

    public DAFirmwareInfo() {
    }

    /**
     * Keeps the values exactly as given. A null version stays null and is parcelled as null.
     */
    public DAFirmwareInfo(int droneType, String firmwareVersion) {
        this.a = droneType;
        this.b = firmwareVersion;
    }

    public int getDroneType() {
        return a;
    }

    public String getFirmwareVersion() {
        return b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeString(b);
    }

    public static final Creator<DAFirmwareInfo> CREATOR = new Creator<DAFirmwareInfo>() {
        public DAFirmwareInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so readInt runs before readString, matching
            // the write order.
            return new DAFirmwareInfo(source.readInt(), source.readString());
        }

        public DAFirmwareInfo[] newArray(int size) {
            return new DAFirmwareInfo[size];
        }
    };
}
