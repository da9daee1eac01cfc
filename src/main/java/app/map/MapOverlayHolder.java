/*
 * Implements the map overlay listener with no behavior; the fragment is ignored.
 */
package app.map;

import org.britevel.android.maps.GoogleMapFragment;

import app.mapview.Listeners;

public class MapOverlayHolder implements Listeners.OverlayListener {

    public MapOverlayHolder(GoogleMapFragment googleMapFragment){

    }
}
