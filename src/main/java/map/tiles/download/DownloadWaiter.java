/*
 * Blocks on a latch until the tile downloads it counts have finished, then tells the downloader
 * that all downloads are done.
 */
package map.tiles.download;

import java.util.concurrent.CountDownLatch;

import org.britevel.android.maps.providers.google_map.tiles.mapbox.offline.MapDownloader;

import logging.ErrorLogger;

public class DownloadWaiter implements Runnable {

    public final MapDownloader downloader;
    public final CountDownLatch latch;

    public DownloadWaiter(MapDownloader downloader, CountDownLatch latch) {

        this.downloader = downloader;
        this.latch = latch;

    }

    @Override
    public void run() {

        try {
            latch.await();
        } catch (InterruptedException e) {

            ErrorLogger.logger.error(e, "Error while waiting for downloads to complete.");

        } finally {

            // Runs in finally, so the callback fires even when the wait is interrupted.
            downloader.onDownloadsFinished();

        }

    }
}
