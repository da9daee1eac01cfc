/*
 * Fetches a batch of tiles, keyed by cache key, on a four-thread pool and writes each one to a
 * file in tileDir. startDownload queues one TileDownloadTask per entry, all sharing a latch sized
 * to that batch, and starts a DownloadWaiter thread on the same latch. Saved tiles and fetched
 * icon lists come back through onTileDownloaded and onIconUrlsFetched, and onDownloadsFinished
 * closes a batch. downloaded, total and activeBatches are shared across overlapping batches, so
 * progress counts run over every batch still open, and listeners hear a single finish.
 */
package org.britevel.android.maps.providers.google_map.tiles.mapbox.offline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import listener.DownloadListener;
import logging.ErrorLogger;
import map.tiles.download.DownloadWaiter;
import map.tiles.download.TileDownloadTask;

/**
 * Downloads map tiles for offline use: each tile is fetched on a worker thread and saved in the
 * tile folder under its cache key; listeners hear the progress and the end of the batch.
 */
public class MapDownloader {

    /**
     * Copy-on-write, so a listener can be added or removed while a pool thread is iterating the
     * list for a progress call.
     */
    public final List<DownloadListener> downloadListeners = new CopyOnWriteArrayList<>();

    public final File tileDir;

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final AtomicInteger downloaded = new AtomicInteger();
    /**
     * Sum of the sizes of every batch opened since the counts last restarted. It is volatile
     * because pool threads read it in onTileDownloaded while startDownload grows it.
     */
    private volatile int total;
    /**
     * Counts batches that are started but not yet closed by onDownloadsFinished; at zero, the next
     * startDownload resets the counts.
     */
    private final AtomicInteger activeBatches = new AtomicInteger();

    public MapDownloader(File tileDir) {
        this.tileDir = tileDir;
    }

    public void addDownloadListener(DownloadListener listener) {
        downloadListeners.add(listener);
    }

    public void removeDownloadListener(DownloadListener listener) {
        downloadListeners.remove(listener);
    }

    /** Starts downloading every tile, given as cache key to URL. */
    public synchronized void startDownload(Map<String, String> tiles) {
        tileDir.mkdirs();
        // A batch that opens while none is open restarts the counts, so 10 tiles show as 0/10. If
        // a second batch of 5 opens while the first is still running, total becomes 15 and
        // downloaded keeps counting from where it was.
        if (activeBatches.getAndIncrement() <= 0) {
            downloaded.set(0);
            total = tiles.size();
        } else {
            total += tiles.size();
        }
        // Counts this batch's tiles only, so each batch gets its own waiter.
        CountDownLatch latch = new CountDownLatch(tiles.size());
        for (Map.Entry<String, String> tile : tiles.entrySet()) {
            executor.execute(new TileDownloadTask(this, tile.getValue(), tile.getKey(), latch));
        }
        new Thread(new DownloadWaiter(this, latch), "MapDownloaderWaiter").start();
    }

    /** The saved tile, or null when it was not downloaded. */
    public byte[] getTile(String cacheKey) {
        File file = tileFile(cacheKey);
        try {
            return file.exists() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            ErrorLogger.logger.error(e, "Unable to read tile %s", cacheKey);
            return null;
        }
    }

    private File tileFile(String cacheKey) {
        // Every character other than a letter, digit, dot, underscore or dash becomes '_'. A key
        // holding '/' therefore stays a single file in tileDir, and keys that differ only in such
        // characters map to the same file.
        return new File(tileDir, cacheKey.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    public void onTileDownloaded(String cacheKey, byte[] data, String url) {
        try (FileOutputStream out = new FileOutputStream(tileFile(cacheKey))) {
            out.write(data);
        } catch (IOException e) {
            ErrorLogger.logger.error(e, "Unable to save tile %s from %s", cacheKey, url);
            return;
        }
        // Only a tile that was written to disk is counted; a failed save is logged above and
        // skipped.
        int count = downloaded.incrementAndGet();
        for (DownloadListener listener : downloadListeners) {
            listener.onDownloadProgress(count, total);
        }
    }

    /** The marker icons a tile's data refers to are downloaded as tiles of their own. */
    public void onIconUrlsFetched(String tileKey, ArrayList iconUrls) {
        Map<String, String> icons = new java.util.LinkedHashMap<>();
        for (Object url : iconUrls) {
            String iconUrl = String.valueOf(url);
            // The key is the tile key plus the URL's last path segment, so 't1' with 'a/b/pin.png'
            // gives 't1_pin.png'. Two URLs ending in the same segment collapse into one entry.
            icons.put(tileKey + "_" + iconUrl.substring(iconUrl.lastIndexOf('/') + 1), iconUrl);
        }
        if (!icons.isEmpty()) {
            // Runs as a batch of its own and raises activeBatches, so the finish is not reported
            // while this batch is still open.
            startDownload(icons);
        }
    }

    public void onDownloadsFinished() {
        // Closes one batch; listeners hear the end only when this was the last open batch.
        if (activeBatches.decrementAndGet() > 0) {
            return;
        }
        for (DownloadListener listener : downloadListeners) {
            listener.onDownloadFinished();
        }
    }
}
