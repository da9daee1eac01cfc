/*
 * Marker for a mission item drawn with the ic_roi icon, switching to the waypoint selected icon
 * when the editor selects it.
 */
package app.mission.marker;

import com.galbedex.fly.R;

import mission.MissionItemHolder;

public class RoiMarker extends MissionItemMarker {

    public RoiMarker(MissionItemHolder missionItem) {
        super(missionItem);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_roi;
    }

    @Override
    public int getSelectedIconResId() {
        return R.drawable.ic_wp_map_selected;
    }

}
