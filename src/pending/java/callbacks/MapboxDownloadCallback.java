package callbacks;

import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;

import app.tasks.CompositeCallback;
import app.tasks.Listeners;

import dispatch.SwitchCallback;

public final class MapboxDownloadCallback implements CompositeCallback {
    public final DownloadMapboxMapActivity activity;

    public MapboxDownloadCallback(DownloadMapboxMapActivity downloadMapboxMapActivity) {
        this.activity = downloadMapboxMapActivity;
    }

    @Override
    public final void onReady(Listeners listeners) {
        listeners.addListener(new SwitchCallback(this.activity, 4));
    }
}
