/*
 * Implements the map gesture listener with no added behavior, only keeping the given fragment.
 */
package app.map;

import org.britevel.android.maps.GoogleMapFragment;

import app.mapview.Listeners;

public class MapGestureListener implements Listeners.GestureListener {

    public final GoogleMapFragment mapFragment;

    public MapGestureListener(GoogleMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

}
