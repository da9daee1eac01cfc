/*
 * Implements the map camera listener with no behavior: the constructor ignores its fragment and
 * camera changes are not acted on.
 */
package app.map;

import com.google.android.gms.maps.model.CameraPosition;

import org.britevel.android.maps.GoogleMapFragment;

import app.mapview.Listeners;

public class CameraChangeListener implements Listeners.CameraListener {


    public CameraChangeListener(GoogleMapFragment googleMapFragment){

    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }
}
