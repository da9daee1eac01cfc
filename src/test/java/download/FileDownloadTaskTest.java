package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app-update check (AppServiceImpl.checkUpdateVersion) saves the update file into the cache
 * folder under the URL's last name, reports progress, then the saved path on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTaskTest {

    @Test
    public void savesTheUpdateFileAndReportsItsPath() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"versionCode\":42}"));
        server.start();
        // The cache folder does not exist yet; the saved file afterwards shows the task creates
        // it.
        File dir = new File(Files.createTempDirectory("cache").toFile(), "cache");
        List<String> events = new ArrayList<>();
        DownloadHandler handler = new DownloadHandler();
        handler.callback = new DownloadHandler.Callback() {
            public void onProgress(int percent) { events.add("progress " + percent); }
            public void onDownloaded(String path) { events.add(path); }
            public void onFailure() { events.add("failure"); }
        };
        String url = server.url("/download/app/app-update.json").toString();
        FileDownloadTask task = new FileDownloadTask(handler, dir.getPath(), url);
        // The call runs synchronously on the handler's own client, so the test drives the task's
        // callbacks directly.
        Call call = handler.client.newCall(new Request.Builder().url(url).build());
        task.onResponse(call, call.execute());
        // A failure after a success is reported separately, after the saved path.
        task.onFailure(call, new java.io.IOException("offline"));
        // Results are posted to the main looper; idling delivers them in posting order.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();

        File saved = new File(dir, "app-update.json");
        assertTrue(saved.isFile());
        assertEquals("{\"versionCode\":42}", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // Read from the end, since earlier progress events may come first: 100%, then the path,
        // then the failure.
        assertEquals("progress 100", events.get(events.size() - 3));
        assertEquals(saved.getAbsolutePath(), events.get(events.size() - 2));
        assertEquals("failure", events.get(events.size() - 1));
    }
}
