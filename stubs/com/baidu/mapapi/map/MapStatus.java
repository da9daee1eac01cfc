// Stand-in for the Baidu Map SDK's MapStatus: the camera (target, zoom, rotation, tilt).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final float rotate;
    public final LatLng target;
    public final float overlook;
    public final float zoom;

    MapStatus(float rotate, LatLng target, float overlook, float zoom) {
        this.rotate = rotate;
        this.target = target;
        this.overlook = overlook;
        this.zoom = zoom;
    }

    public static final class Builder {
        private float rotate, overlook, zoom = 12f;
        private LatLng target = new LatLng(39.914935, 116.403119);

        public Builder() {
        }

        public Builder(MapStatus status) {
            rotate = status.rotate;
            target = status.target;
            overlook = status.overlook;
            zoom = status.zoom;
        }

        public Builder rotate(float r) { rotate = r; return this; }
        public Builder target(LatLng t) { target = t; return this; }
        public Builder overlook(float o) { overlook = o; return this; }
        /** Zoom is kept in the SDK's range, 4 to 21. */
        public Builder zoom(float z) { zoom = Math.max(4f, Math.min(21f, z)); return this; }

        public MapStatus build() {
            return new MapStatus(rotate, target, overlook, zoom);
        }
    }
}
