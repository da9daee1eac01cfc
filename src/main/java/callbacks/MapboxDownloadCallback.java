/*
 * Once the listener registry reports it is ready, adds a CompositeCallback built from the download
 * activity and the constant 4. A new callback object is created on each ready call.
 */
package callbacks;

import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;

import app.tasks.CompositeCallback;
import app.tasks.Listeners;


public final class MapboxDownloadCallback implements Listeners.ReadyCallback {
    public final DownloadMapboxMapActivity activity;

    public MapboxDownloadCallback(DownloadMapboxMapActivity downloadMapboxMapActivity) {
        this.activity = downloadMapboxMapActivity;
    }

    @Override
    public final void onReady(Listeners listeners) {
        listeners.addListener(new CompositeCallback(this.activity, 4));
    }
}
