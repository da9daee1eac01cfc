/*
 * Hosts a map fragment and the controls for saving map tiles offline. onCreate adds or finds the
 * fragment, wires the buttons and hands cameraListeners to MapboxDownloadCallback. onStart
 * attaches those listeners to the fragment's map once it exists. startDownload sends the visible
 * area and a lazily made MapDownloader to the map. The downloader's callbacks post their work to
 * the UI thread, and the bar and button are restored when it finishes or fails. onDestroy removes
 * this listener from the downloader.
 */
package org.britevel.android.maps.providers.google_map;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.io.File;

import app.click.ActionClickListener;
import app.task2.ProgressRunnable;
import app.ui.dispatch.SecondaryActionRunnable;
import app.tasks.Listeners;
import callbacks.MapboxActivityLongClickListener;
import callbacks.MapboxDownloadCallback;
import callbacks.UiDispatchRunnable;
import camera.CameraOrDownloadTask;
import kotlin.Lazy;
import kotlin.LazyKt;
import listener.DownloadListener;
import ui.listener.ClickDispatcher;

import org.britevel.android.fragments.DroneMap;
import org.britevel.android.maps.DPMap;
import org.britevel.android.maps.providers.google_map.tiles.mapbox.offline.MapDownloader;

/**
 * Downloads the map tiles of the area on screen for offline use. The map shows the area; the
 * download button fetches its tiles (zoom 0 to 19) into the app's tile folder while the progress
 * bar follows them. Nothing is fetched until the button is pressed. Below zoom 14 a hint asks to
 * zoom in and the button hides.
 */
public class DownloadMapboxMapActivity extends AppCompatActivity implements DownloadListener {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * The zoom range passed to downloadMapArea for the area on screen.
     */
    public static final int MIN_ZOOM = 0;
    public static final int MAX_ZOOM = 19;

    public DownloadMapboxMapFragment mapFragment;
    /** The same fragment, as the map the buttons act on. */
    public DroneMap droneMap;
    public View downloadView;
    public ProgressBar progressBar;
    /**
     * Looked up on first use, after setContentView has run.
     */
    public final Lazy<View> zoomTipView = LazyKt.lazy(() -> findViewById(R.id.download_zoom_tip));
    public MapDownloader mapDownloader;
    /** Hear the map's camera: the zoom hint follows the zoom. */
    public final Listeners cameraListeners = new Listeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_mapbox_map);
        // After a restore the fragment manager has re-added the fragment, so it is looked up
        // rather than added twice.
        if (savedInstanceState == null) {
            mapFragment = new DownloadMapboxMapFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.download_map_container, mapFragment)
                    .commitNow();
        } else {
            mapFragment = (DownloadMapboxMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.download_map_container);
        }
        droneMap = mapFragment;
        progressBar = findViewById(R.id.download_progress);
        downloadView = findViewById(R.id.download_map_button);
        downloadView.setOnClickListener(new ClickDispatcher(this, 10));
        View goToDrone = findViewById(R.id.download_go_to_drone);
        goToDrone.setOnClickListener(new ActionClickListener(this, 17));
        goToDrone.setOnLongClickListener(new MapboxActivityLongClickListener(this));
        new MapboxDownloadCallback(this).onReady(cameraListeners);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The map fragment's own map exists once its view does.
        if (droneMap != null && droneMap.map != null) {
            droneMap.map.setCameraChangeCallback(cameraListeners);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapDownloader != null) {
            // Only a downloader that was made is unhooked, so the downloader no longer holds this
            // activity as a listener.
            mapDownloader.removeDownloadListener(this);
        }
    }

    /** The downloader of this screen, made on first use over the app's offline tile folder. */
    public MapDownloader getMapDownloader() {
        if (mapDownloader == null) {
            // Made lazily, so no downloader or listener exists before a download. The folder is
            // offline_tiles under the app's private files directory.
            mapDownloader = new MapDownloader(new File(getFilesDir(), "offline_tiles"));
            mapDownloader.addDownloadListener(this);
        }
        return mapDownloader;
    }

    /** Fetches the tiles of the area on screen; nothing happens before the map is ready. */
    public void startDownload() {
        // Before the fragment's map exists the call does nothing, and the button stays enabled.
        if (droneMap == null || droneMap.map == null) {
            return;
        }
        DPMap map = droneMap.map;
        DPMap.VisibleMapArea area = map.getVisibleMapArea();
        if (area == null) {
            return;
        }
        // Disabled before the request so a second press cannot start an overlapping download; only
        // completeMapDownload or onDownloadFailed enable it again.
        downloadView.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        map.downloadMapArea(getMapDownloader(), area, MIN_ZOOM, MAX_ZOOM);
    }

    @Override
    public void onHttpError(int responseCode, String url) {
        // The tile server refuses a bad access token or map id.
        if (responseCode == 401 || responseCode == 403) {
            // Other error codes are not acted on here.
            runOnUiThread(new SecondaryActionRunnable(this, 21));
        }
    }

    @Override
    public void onDownloadProgress(int downloaded, int total) {
        // Posted to the UI thread like the other downloader callbacks; the runnable takes total
        // before downloaded.
        runOnUiThread(new ProgressRunnable(this, total, downloaded, 1));
    }

    @Override
    public void onDownloadFinished() {
        runOnUiThread(new UiDispatchRunnable(this, 0));
    }

    /** Ends a failed download: the bar resets and the button can start another. */
    public void onDownloadFailed() {
        // The bar goes back to empty (max 100, progress 0) before it hides.
        new CameraOrDownloadTask(this, 100, 1).run();
        progressBar.setVisibility(View.GONE);
        downloadView.setEnabled(true);
    }

    public void completeMapDownload() {
        // The same restore as after a failure, plus a toast.
        progressBar.setVisibility(View.GONE);
        downloadView.setEnabled(true);
        ToastShow.INSTANCE.showMsg(R.string.download_complete);
    }
}
