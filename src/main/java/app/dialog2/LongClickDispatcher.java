/*
 * Long-click listener with two behaviours chosen by kind. Kind 0 starts the Bluetooth devices
 * screen from the target view's context with the argument 2. Any other kind switches the map
 * activity's map fragment to user auto-pan mode. Both consume the long click by returning true.
 */
package app.dialog2;

import android.view.View;

import org.britevel.android.activities.helpers.BluetoothDevicesActivity;
import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;
import org.britevel.android.maps.providers.google_map.DownloadMapboxMapFragment;
import org.britevel.android.utils.prefs.AutoPanMode;

public final class LongClickDispatcher implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                View targetView = (View) this.target;
                BluetoothDevicesActivity.start(targetView.getContext(), 2);
                return true;
            }
            default: {
                DownloadMapboxMapActivity activity = (DownloadMapboxMapActivity) this.target;
                DownloadMapboxMapFragment mapFragment = activity.mapFragment;
                // With no map fragment yet, the long click is still consumed but has no effect.
                if (mapFragment != null) {
                    mapFragment.setAutoPanMode(AutoPanMode.USER);
                }
                return true;
            }
        }
    }
}
