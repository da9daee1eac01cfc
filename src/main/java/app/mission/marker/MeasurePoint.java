/*
 * Fixed map point for distance measuring that renders its bitmap once, in the constructor. A
 * distance of exactly zero shows a plain point icon; any other value shows the distance in metres
 * with one decimal, drawn by a distance marker view. The position and icon are final, and
 * createIcon returns the stored bitmap.
 */
package app.mission.marker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.Locale;

import org.britevel.android.view.WDDistanceMarkerView;
import org.britevel.android.maps.MapItem;

public class MeasurePoint extends MapItem {

    public final LatLong position;
    public final Bitmap icon;
    public final double distance;

    public MeasurePoint(LatLong source, double distance) {
        this.position = source;
        this.distance = distance;
        // Exact comparison: only 0.0 or -0.0 selects the point icon, while 0.04 formats as "0.0m"
        // and still gets the text label.
        if (distance == 0) {
            icon = BitmapFactory.decodeResource(LibKit.INSTANCE.getContext().getResources(), R.drawable.ic_point);
        } else {
            // Locale.US keeps a dot as the decimal separator whatever the device locale, e.g.
            // 12.34 becomes "12.3m".
            String text = String.format(Locale.US, "%.1fm", distance);
            WDDistanceMarkerView view = new WDDistanceMarkerView(LibKit.INSTANCE.getContext(), 0);
            icon = view.createBitmap(text);
        }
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
    public Bitmap createIcon(Resources resources) {
        return icon;
    }

    @Override
    public float getAlpha() {
        return 1.0f;
    }

    @Override
    public LatLong getPosition() {
        return position;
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
