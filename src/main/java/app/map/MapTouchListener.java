/*
 * Implements the map touch listener with no added behavior, only keeping the given fragment.
 */
package app.map;

import org.britevel.android.maps.GoogleMapFragment;

import app.mapview.Listeners;

public class MapTouchListener implements Listeners.TouchListener {

    public final GoogleMapFragment mapFragment;

    public MapTouchListener(GoogleMapFragment mapFragment){
        this.mapFragment = mapFragment;
    }

}
