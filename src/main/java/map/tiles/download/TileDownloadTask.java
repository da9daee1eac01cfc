/*
 * Fetches one tile over HTTP on a worker thread and passes its bytes to the downloader under its
 * cache key. Failures are logged, and a status other than 200 is also reported to each of the
 * downloader's download listeners. Whatever the outcome, the shared latch is counted down once,
 * which lets a DownloadWaiter blocked on the same latch finish.
 */
package map.tiles.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.britevel.android.maps.providers.google_map.tiles.mapbox.offline.MapDownloader;

import listener.DownloadListener;
import logging.ErrorLogger;

/**
 * Downloads the data at a URL and hands it to the {@link MapDownloader}.
 */
public class TileDownloadTask implements Runnable {

    public final String url;
    public final String cacheKey;
    public final MapDownloader downloader;
    public final CountDownLatch doneLatch;

    public TileDownloadTask(MapDownloader downloader, String uri, String cacheKey,
                            CountDownLatch latch) {
        this.downloader = downloader;
        this.url = uri;
        this.cacheKey = cacheKey;
        this.doneLatch = latch;
    }

    @Override
    public void run() {
        // Download the data
        HttpURLConnection urlConnection = null;
        try {

            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestProperty("User-Agent", "Mapbox Android SDK/0.7.3");

            ErrorLogger.logger.debug("URL to download = " + urlConnection.getURL().toString());
            // Limits only the connect phase to 60 seconds; reading uses the connection's default
            // read timeout.
            urlConnection.setConnectTimeout(60000);
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            // Throwing after notifying the listeners sends control to the outer catch, which skips
            // onTileDownloaded, so the tile is only logged as an error.
            if (responseCode != HttpURLConnection.HTTP_OK) {

                String msg = String.format(
                        Locale.US,
                        "HTTP Error connection.  Response Code = %d for url = %s",
                        responseCode,
                        urlConnection.getURL().toString());
                ErrorLogger.logger.warn(msg);

                // notify listeners about the bad HTTP response code
                for (DownloadListener mListener : downloader.downloadListeners) {
                    mListener.onHttpError(responseCode, url);
                }

                throw new IOException(msg);

            }

            ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
            InputStream is = null;
            // Read failures are logged and rethrown, so a partially read tile is not delivered
            // below.
            try {
                is = urlConnection.getInputStream();

                byte[] buffer = new byte[4096];
                // Stops when read returns 0, or -1 at the end of the stream.
                for (int n; (n = is.read(buffer)) > 0; ) {
                    bufferStream.write(buffer, 0, n);
                }

            } catch (IOException e) {

                String msg = String.format(Locale.US,
                                                              "Failed while reading bytes from %s: %s",
                                                              urlConnection.getURL().toString(),
                                                              e.getMessage());
                ErrorLogger.logger.error(e, msg);
                throw e;

            } catch(NoSuchMethodError e) {

                // Unlike an IOException, this error is logged but not rethrown, so control
                // continues to onTileDownloaded with whatever bytes were buffered.
                String msg = String.format(
                        Locale.US,
                        "No virtual method getHttpUrlChecked(): from %s: %s",
                        url,
                        e.getMessage());
                ErrorLogger.logger.error(e, msg);

            } finally {
                if (is != null) {
                    is.close();
                }
                urlConnection.disconnect();
            }

            // Reached after the read loop ends normally or after a logged NoSuchMethodError. Only
            // in the first case does the array hold the full body.
            downloader.onTileDownloaded(cacheKey, bufferStream.toByteArray(),
                                            url);


        } catch (IOException e) {

            ErrorLogger.logger.error(e, "Error occurred while retrieving map data.");

        } finally {
            // Counting down in finally means each task releases its latch slot exactly once, even
            // on failure, so a failed tile does not hold up the waiter.
            doneLatch.countDown();
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
