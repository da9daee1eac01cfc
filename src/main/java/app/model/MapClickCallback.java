/*
 * Single-method callback that receives the LatLong of a map click.
 */
package app.model;

import com.raltatix.services.android.lib.coordinate.LatLong;

public interface MapClickCallback {
    void onMapClick(LatLong latLong);
}
