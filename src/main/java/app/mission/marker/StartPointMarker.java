/*
 * Marker for a start-point mission item, drawn as a plain icon bitmap with no number label in
 * place of the base class's labelled drawing. Selection comes from the holder's own flag. The
 * resource getters return the same two icons.
 */
package app.mission.marker;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.galbedex.fly.R;

import app.map.GuidedMarkerFactory;
import mission.MissionItemHolder;

public class StartPointMarker extends MissionItemMarker {

    public StartPointMarker(MissionItemHolder missionItem) {
        super(missionItem);
    }

    @Override
    public Bitmap createIcon(Resources resources) {
        int resId = R.drawable.ic_marker_info_start_point;
        if (item.isSelected()) {
            resId = R.drawable.ic_marker_info_start_point_selected;
        }
        return GuidedMarkerFactory.getDrawableBitmap(context, resId);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_marker_info_start_point;
    }

    @Override
    public int getSelectedIconResId() {
        return R.drawable.ic_marker_info_start_point_selected;
    }

}
