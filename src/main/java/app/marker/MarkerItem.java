/*
 * Places the home point on the map by reading the vehicle's HOME attribute through the Drone on
 * every call. The marker therefore follows updates without storing a position of its own.
 */
package app.marker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galbedex.fly.R;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.property.DAHome;

import org.britevel.android.maps.MapItem;

import app.core.Drone;

/**
 * The vehicle's home (launch) point on the map: shown once the vehicle reports a home, never
 * dragged from the map.
 */
public class MarkerItem extends MapItem {
    public final Drone drone;

    public MarkerItem(Drone drone, Context context) {
        this.drone = drone;
    }

    @Override
    public LatLong getPosition() {
        // Null while there is no handle or no home attribute yet.
        DAHome home = drone.getAttribute("com.raltatix.services.android.lib.attribute.HOME");
        return home == null ? null : home.coordinate;
    }

    @Override
    public boolean isVisibleOnMap() {
        // Reads the attribute again rather than caching it, so visibility tracks the current home.
        return getPosition() != null;
    }

    @Override
    public Bitmap createIcon(Resources res) {
        // The bitmap is decoded anew on each call.
        return BitmapFactory.decodeResource(res, R.drawable.newui_home_white);
    }
}
