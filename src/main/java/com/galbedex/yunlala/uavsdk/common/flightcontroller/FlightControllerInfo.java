/*
 * Holds a serializable record of flight controller identity and activation state, filled once by
 * the constructor and read through getters. The raw UID array is copied both when stored and when
 * returned. Neither the array passed in nor any array handed out by getRawUid2Data shares storage
 * with the stored copy.
 */
package com.galbedex.yunlala.uavsdk.common.flightcontroller;

import java.io.Serializable;

/**
 * 飞控信息
 */
public class FlightControllerInfo implements Serializable {
    private final String serialNumber;
    private final String firmwareVersion;
    /**
     * This field is never null: a null or zero-length argument is replaced by a new empty array,
     * so getRawUid2Data returns an array in every case, possibly of length 0.
     */
    private final short[] rawUid2Data;
    private final boolean isActivation;
    private final String droneName;

    /**
     * @param serialNumber    飞行器序列号
     * @param firmwareVersion 飞行器固件版本号
     * @param isActivation    飞行器是否激活
     */
    public FlightControllerInfo(String serialNumber, String firmwareVersion, String droneName, boolean isActivation, short[] rawUid2Data) {
        // The parameter order is serialNumber, firmwareVersion, droneName, isActivation,
        // rawUid2Data. droneName sits third, but it is assigned last in the body.
        this.serialNumber = serialNumber;
        this.firmwareVersion = firmwareVersion;
        this.isActivation = isActivation;
        if (rawUid2Data != null && rawUid2Data.length > 0)
            this.rawUid2Data = rawUid2Data.clone();
        else
            this.rawUid2Data = new short[0];
        this.droneName = droneName;
    }

    public String getDroneName() {
        return droneName;
    }

    /**
     * 获取飞行器固件版本号
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public short[] getRawUid2Data() {
        // Each call returns a fresh copy. For example, writing result[0] = 5 leaves the value seen
        // by the next call unchanged.
        return rawUid2Data.clone();
    }

    /**
     * 获取飞行器序列号
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * 获取飞行器是否激活
     */
    public boolean isActivation() {
        return isActivation;
    }

    @Override
    public String toString() {
        // Prints only the serial number, firmware version and activation flag. The activation flag
        // is wrapped in quotes like the strings, e.g. isActivation='true'.
        return "FlightControllerInfo{" + "serialNumber='" + serialNumber + '\'' + ", firmwareVersion='" + firmwareVersion + '\'' + ", isActivation='" + isActivation + '\'' + '}';
    }
}
