/*
 * Map marker for a mission item: the base class numbers it and switches from the counter-clockwise
 * circle icon to the loiter selected icon.
 */
package app.mission.marker;

import com.galbedex.fly.R;

import mission.MissionItemHolder;

public class CircleCcwMarker extends MissionItemMarker {

    public CircleCcwMarker(MissionItemHolder missionItem) {
        super(missionItem);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_wp_circle_ccw;
    }

    @Override
    public int getSelectedIconResId() {
        return R.drawable.ic_wp_loiter_selected;
    }

}
