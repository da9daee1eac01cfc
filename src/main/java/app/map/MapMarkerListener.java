/*
 * Implements the map marker listener with no added behavior, only keeping the given fragment.
 */
package app.map;

import org.britevel.android.maps.GoogleMapFragment;

import app.mapview.Listeners;

public class MapMarkerListener implements Listeners.MarkerListener {

    public final GoogleMapFragment mapFragment;

    public MapMarkerListener(GoogleMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }
}
