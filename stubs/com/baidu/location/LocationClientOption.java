// Stand-in for the Baidu Location SDK's LocationClientOption: how fixes are requested.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public boolean openGps;
    public String coorType = "gcj02";
    public int scanSpan;
    public LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean b) { openGps = b; }
    public void setCoorType(String t) { coorType = t; }
    public void setScanSpan(int ms) { scanSpan = ms; }
    public void setLocationMode(LocationMode m) { locationMode = m; }
}
