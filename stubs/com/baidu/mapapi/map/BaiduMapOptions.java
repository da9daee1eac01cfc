// Stand-in for the Baidu Map SDK's BaiduMapOptions: options of a new map view.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    public boolean zoomControlsEnabled = true;

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }
}
