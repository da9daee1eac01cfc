/*
 * Places a faint, flat info icon at the midpoint between the first and last of a list of points,
 * with its label used as the snippet. The position is computed once in the constructor and never
 * changes. The other overrides return constants that the map reads when drawing.
 */
package app.mission.marker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.fly.R;

import java.util.List;

import geo.RangeUtils;

public class InfoMarker extends org.britevel.android.maps.MapItem {

    public LatLong position;
    public String label;

    /**
     * points must hold at least one element, because get(0) throws IndexOutOfBoundsException on an
     * empty list; only the first and last entries are used, and any points in between are ignored.
     */
    public InfoMarker(String label, List<LatLong> points) {
        LatLong first = points.get(0);
        LatLong end = points.get(points.size() - 1);
        this.position = RangeUtils.midpoint(first, end);
        this.label = label;
    }


    @Override
    public float getAnchorU() {
        return 0f;
    }

    @Override
    public float getAnchorV() {
        return 0.5f;
    }

    @Override
    public Bitmap createIcon(Resources resources) {
        return BitmapFactory.decodeResource(resources, R.drawable.ic_info_white_24dp);
    }

    @Override
    public float getAlpha() {
        return 0.2f;
    }

    @Override
    public LatLong getPosition() {
        return position;
    }

    @Override
    public String getSnippet() {
        return label;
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
