/*
 * Marker for a spline waypoint mission item; the base class numbers it and chooses between the
 * spline map icon and its selected version.
 */
package app.mission.marker;

import com.galbedex.fly.R;

import mission.MissionItemHolder;

public class SplineWaypointMarker extends MissionItemMarker {

    public SplineWaypointMarker(MissionItemHolder missionItem) {
        super(missionItem);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_spline_wp_map;
    }

    @Override
    public int getSelectedIconResId() {
        return R.drawable.ic_spline_wp_map_selected;
    }

}
