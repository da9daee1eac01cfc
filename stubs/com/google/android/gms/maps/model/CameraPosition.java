// Stand-in for Google Maps' camera position (the map SDK is not in the build): where the camera looks and its zoom.
package com.google.android.gms.maps.model;

/**
 * Google Maps holds a LatLng target plus tilt and bearing; this stub keeps only flat coordinates
 * and zoom.
 */
public final class CameraPosition {
    public final double latitude;
    public final double longitude;
    public final float zoom;

    public CameraPosition(double latitude, double longitude, float zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }
}
