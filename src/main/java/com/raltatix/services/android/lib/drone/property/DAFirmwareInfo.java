/*
 * Holds the vehicle type number and the firmware version text, and sends them over a Parcel as an
 * int followed by a string.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/** The vehicle's firmware: droneType its MAV_TYPE, firmwareVersion the firmware version text. */
public class DAFirmwareInfo implements DroneAttribute {
    public int droneType;
    public String firmwareVersion;

    /**
     * Leaves droneType at 0 and firmwareVersion null until they are set.
     */
    public DAFirmwareInfo() {
    }

    public DAFirmwareInfo(int droneType, String firmwareVersion) {
        this.droneType = droneType;
        this.firmwareVersion = firmwareVersion;
    }

    public int getDroneType() {
        return droneType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(droneType);
        dest.writeString(firmwareVersion);
    }

    public static final Creator<DAFirmwareInfo> CREATOR = new Creator<DAFirmwareInfo>() {
        public DAFirmwareInfo createFromParcel(Parcel source) {
            // The int is read before the string, as writeToParcel wrote them, and a null version
            // comes back as null.
            return new DAFirmwareInfo(source.readInt(), source.readString());
        }

        public DAFirmwareInfo[] newArray(int size) {
            return new DAFirmwareInfo[size];
        }
    };
}
