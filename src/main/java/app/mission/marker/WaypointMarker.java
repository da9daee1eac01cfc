/*
 * Marker for a plain waypoint mission item; the base class draws it with the item's number and
 * switches to the selected icon when the editor selects the item.
 */
package app.mission.marker;

import com.galbedex.fly.R;

import mission.MissionItemHolder;

/**
 * 航点标记
 */
public class WaypointMarker extends MissionItemMarker {

    public WaypointMarker(MissionItemHolder missionItem) {
        super(missionItem);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_wp_map;
    }

    @Override
    public int getSelectedIconResId() {
        return R.drawable.ic_wp_map_selected;
    }

}
