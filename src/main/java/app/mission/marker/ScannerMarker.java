/*
 * Flat marker for a scan point whose bitmap and map group both depend on type. Type 6 draws the
 * start icon labelled with the number passed in, and every other type decodes the plain polygon
 * icon. The position starts as the given source and is replaced whole by onPositionChanged.
 */
package app.mission.marker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack;
import com.galbedex.fly.R;

import app.map.GuidedMarkerFactory;
import mission.MissionItemHolder;

import org.britevel.android.maps.MapItem;

public class ScannerMarker extends MapItem {

    public final int type;
    public final int number;

    @Override
    public Bitmap createIcon(Resources resources) {
        // The label comes from the final number field, not from the mission, e.g. number 3 shows
        // "3". The trailing argument is 1 here, where mission-item markers pass 0.
        if (type == 6) {
            return GuidedMarkerFactory
                    .drawLabeledMarker(resources, R.drawable.ic_wp_icon_start, Integer.toString(number), "", 1);
        } else {
            final int iconResId;
            item.isSelected();
            iconResId = R.drawable.ic_wp_map_polygon;
            return BitmapFactory.decodeResource(resources, iconResId);
        }
    }

    public LatLong position;
    public final MissionItemHolder item;

    @Override
    public float getAnchorU() {
        return 0.5f;
    }

    @Override
    public float getAnchorV() {
        return 0.5f;
    }

    public ScannerMarker(LatLong source, MissionItemHolder missionItem, FlyTrack scanner, int number, int type) {
        this.item = missionItem;
        this.position = source;
        this.number = number;
        this.type = type;
    }

    /**
     * The group id equals type, so markers of one type share a group, e.g. start markers sit in
     * group 6.
     */
    @Override
    public int getGroupId() {
        return type;
    }

    @Override
    public LatLong getPosition() {
        return position;
    }

    @Override
    public void onPositionChanged(LatLong position) {
        this.position = position;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public boolean isVisibleOnMap() {
        return true;
    }
}
