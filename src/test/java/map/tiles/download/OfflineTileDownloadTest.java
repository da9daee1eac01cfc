/*
 * Checks that MapDownloader stores downloaded map tiles under their keys and reads them back,
 * using real HTTP on the loopback interface. Each test starts a server and adds a DownloadListener
 * whose onDownloadFinished counts down a latch. It passes startDownload a map from tile key to
 * URL, waits up to 10 s for the latch, then reads tiles back with getTile by key. The first server
 * is the JDK HttpServer, which answers 404 for one path. The second is a raw socket that sends
 * part of a chunked response and then closes, so that tile must not be kept.
 */
package map.tiles.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.britevel.android.maps.providers.google_map.tiles.mapbox.offline.MapDownloader;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import listener.DownloadListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: map tiles of an area downloaded and kept for offline use (from a local test server). */
@RunWith(RobolectricTestRunner.class)
public class OfflineTileDownloadTest {
    /**
     * A new directory for each test, deleted afterwards; both tests give it to the MapDownloader
     * constructor as the place tiles are stored.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tilesAreSavedAndAMissingOneIsReported() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URLs;
        // backlog 0 asks for the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The body is "tile" plus the request path, so each expected tile follows from its
            // URL: "/15/26700/14240.png" gives "tile/15/26700/14240.png".
            byte[] body = ("tile" + path).getBytes();
            int code = path.endsWith("/404.png") ? 404 : 200;
            // For the 404, a length of -1 tells HttpExchange that no body follows; a 200 sends
            // exactly body.length bytes.
            exchange.sendResponseHeaders(code, code == 200 ? body.length : -1);
            if (code == 200) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            MapDownloader downloader = new MapDownloader(tmp.getRoot());
            // The listener appends here from whatever thread the downloader reports on, and the
            // test thread reads it after the latch, so a concurrent list is used.
            List<String> errors = new CopyOnWriteArrayList<>();
            CountDownLatch finished = new CountDownLatch(1);
            downloader.addDownloadListener(new DownloadListener() {
                @Override public void onHttpError(int code, String url) { errors.add(code + " " + url); }
                @Override public void onDownloadProgress(int downloaded, int total) { }
                @Override public void onDownloadFinished() { finished.countDown(); }
            });
            // Keys are looked up as given; the third key need not match its URL path, which is
            // what makes the server answer 404.
            Map<String, String> tiles = new LinkedHashMap<>();
            tiles.put("15/26700/14240", base + "/15/26700/14240.png");
            tiles.put("15/26701/14240", base + "/15/26701/14240.png");
            tiles.put("15/0/0", base + "/404.png");
            downloader.startDownload(tiles);

            // await returns false on timeout, so a download that never reports finished fails here
            // instead of hanging; finishing must also happen when one tile fails.
            assertTrue(finished.await(10, TimeUnit.SECONDS));
            assertArrayEquals("tile/15/26700/14240.png".getBytes(), downloader.getTile("15/26700/14240"));
            assertArrayEquals("tile/15/26701/14240.png".getBytes(), downloader.getTile("15/26701/14240"));
            assertNull(downloader.getTile("15/0/0"));
            // Exactly one error, with the code and the full URL, so the two 200 answers must
            // report nothing.
            assertEquals(List.of("404 " + base + "/404.png"), errors);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aTileCutOffMidwayIsNotSaved() throws Exception {
        // Listens on loopback only, with a backlog of one, for the single request the downloader
        // makes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket peer = server.accept()) {
                    InputStream in = peer.getInputStream();
                    // Reads request bytes until a '\r' comes right after a '\n', the start of the
                    // blank line that ends the headers. For "...Host: x\r\n\r\n" it stops on the
                    // second '\r', leaving one '\n' unread.
                    for (int last = 0, b; (b = in.read()) >= 0 && !(last == '\n' && b == '\r'); last = b) { }
                    in.read(); // the request's last \n
                    // The connection drops after the first chunk of the tile.
                    peer.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\ntile/\r\n".getBytes());
                    peer.getOutputStream().flush();
                } catch (Exception ignored) {
                }
            }).start();
            MapDownloader downloader = new MapDownloader(tmp.getRoot());
            CountDownLatch finished = new CountDownLatch(1);
            downloader.addDownloadListener(new DownloadListener() {
                @Override public void onHttpError(int code, String url) { }
                @Override public void onDownloadProgress(int downloaded, int total) { }
                @Override public void onDownloadFinished() { finished.countDown(); }
            });
            downloader.startDownload(Map.of("15/26700/14240", "http://127.0.0.1:" + server.getLocalPort() + "/15/26700/14240.png"));

            // A cut-off download must still end with onDownloadFinished.
            assertTrue(finished.await(10, TimeUnit.SECONDS));
            // The partial bytes "tile/" must not be kept under the key.
            assertNull(downloader.getTile("15/26700/14240"));
        }
    }
}
