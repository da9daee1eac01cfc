/*
 * Flat marker tied to a mission item that shows the polygon-add icon in map group 4. Its position
 * starts as the given source and is replaced by onPositionChanged.
 */
package app.mission.marker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.fly.R;

import mission.MissionItemHolder;

import org.britevel.android.maps.MapItem;

public class PolygonMarker extends MapItem {

    public final MissionItemHolder item;

    /**
     * Filled on the first createIcon call and reused after that, so the bitmap is decoded once per
     * marker from the Resources passed that first time.
     */
    public Bitmap icon;

    public LatLong position;

    public PolygonMarker(LatLong source, MissionItemHolder missionItem) {
        this.position = source;
        this.item = missionItem;
    }

    @Override
    public Bitmap createIcon(Resources resources) {
        int iconResId;
        if (icon == null) {
            iconResId = R.drawable.ic_wp_map_polygon_add;
            icon = BitmapFactory.decodeResource(resources, iconResId);
        }
        return icon;
    }

    @Override
    public LatLong getPosition() {
        return position;
    }

    /**
     * Stores the passed object itself rather than writing into the mission item, so the holder's
     * coordinates are untouched here.
     */
    @Override
    public void onPositionChanged(LatLong position) {
        this.position = position;
    }

    @Override
    public int getGroupId() {
        return 4;
    }

    @Override
    public boolean isVisibleOnMap() {
        return true;
    }

    @Override
    public boolean isFlat() {
        return true;
    }
}
