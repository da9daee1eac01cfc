/*
 * Listener with a boolean-returning map click hook and an item click hook that carries a mission
 * item, its map layer and a flag.
 */
package app.model;

import com.raltatix.services.android.lib.coordinate.LatLong;

import mission.MissionItemHolder;
import org.britevel.android.maps.MapLayer;

public interface MapClickListener {
    boolean onMapClick(LatLong latLong);
    void onItemClick(MissionItemHolder missionItemHolder, MapLayer mapItemHolder, boolean z);
}
