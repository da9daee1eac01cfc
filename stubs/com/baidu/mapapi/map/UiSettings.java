// Stand-in for the Baidu Map SDK's UiSettings: which gestures and controls are on.
package com.baidu.mapapi.map;

public class UiSettings {
    public boolean compassEnabled = true, overlookingGesturesEnabled = true, zoomGesturesEnabled = true, rotateGesturesEnabled = true, scrollGesturesEnabled = true;

    public void setCompassEnabled(boolean b) { compassEnabled = b; }
    public void setOverlookingGesturesEnabled(boolean b) { overlookingGesturesEnabled = b; }
    public void setZoomGesturesEnabled(boolean b) { zoomGesturesEnabled = b; }
    public void setRotateGesturesEnabled(boolean b) { rotateGesturesEnabled = b; }
    public void setScrollGesturesEnabled(boolean b) { scrollGesturesEnabled = b; }
}
