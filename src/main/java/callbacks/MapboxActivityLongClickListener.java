/*
 * On a long press in the Mapbox download activity, switches the activity's map fragment to follow
 * the drone.
 */
package callbacks;

import android.view.View;

import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;
import org.britevel.android.maps.providers.google_map.DownloadMapboxMapFragment;
import org.britevel.android.utils.prefs.AutoPanMode;

public final class MapboxActivityLongClickListener implements View.OnLongClickListener {
    public final DownloadMapboxMapActivity activity;

    public MapboxActivityLongClickListener(DownloadMapboxMapActivity downloadMapboxMapActivity) {
        this.activity = downloadMapboxMapActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        DownloadMapboxMapFragment mapFragment = this.activity.mapFragment;
        // The fragment may not exist yet. In that case nothing changes, but the press is still
        // consumed.
        if (mapFragment != null) {
            mapFragment.setAutoPanMode(AutoPanMode.DRONE);
        }
        // Returning true marks the long press handled, so no ordinary click follows it.
        return true;
    }
}
