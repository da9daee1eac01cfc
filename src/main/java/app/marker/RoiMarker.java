/*
 * Map marker for a single point of interest, drawn with the ic_roi icon centred on its position
 * and hidden while no point is set. Drags arrive through onPositionChanged, which stores a 3D
 * point so a plain 2D coordinate gains an altitude before it is kept.
 */
package app.marker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.galbedex.fly.R;

import org.britevel.android.maps.MapItem;

public class RoiMarker extends MapItem {

    public LatLongAlt point;

    public RoiMarker() {
    }

    @Override
    public LatLong getPosition() {
        return point;
    }

    @Override
    public float getAnchorU() {
        return 0.5f;
    }

    @Override
    public float getAnchorV() {
        return 0.5f;
    }

    @Override
    public boolean isVisibleOnMap() {
        return point != null;
    }

    @Override
    public Bitmap createIcon(Resources resources) {
        return BitmapFactory.decodeResource(resources, R.drawable.ic_roi);
    }

    @Override
    public void onPositionChanged(LatLong coord) {
        // A plain LatLong is turned into a LatLongAlt here so the cast below succeeds, while a
        // null coordinate falls through and clears the point, which also hides the marker.
        if (coord != null && !(coord instanceof LatLongAlt)) {
            // keep the current altitude, or 10 when there is no point yet
            double alt = 10;
            if(point != null) {
                alt = point.getAltitude();
            }
            coord = new LatLongAlt(coord.getLatitude(), coord.getLongitude(), alt);
        }
        this.point = (LatLongAlt) coord;
    }
}
