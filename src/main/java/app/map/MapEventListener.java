/*
 * Implements the map event listener with no added behavior, only keeping the given fragment.
 */
package app.map;

import org.britevel.android.maps.GoogleMapFragment;

import app.mapview.Listeners;

public class MapEventListener implements Listeners.EventListener {

    public final GoogleMapFragment mapFragment;

    public MapEventListener(GoogleMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

}
