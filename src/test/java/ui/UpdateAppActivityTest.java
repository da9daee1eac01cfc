package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galbedex.fly.R;

import org.britevel.android.utils.common.AppBusinessUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The update check's answer: only a newer version of this app opens the update screen, whose exit closes it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppActivityTest {

    @Test
    public void newerVersionOpensTheUpdateScreenAndExitClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppBusinessUtils.UpdateVersionCallback callback = new AppBusinessUtils.UpdateVersionCallback("galbedex_fly");
        // Only the entry named like the callback counts. The other app's higher version is
        // ignored, and version 0 is not newer, so nothing starts.
        callback.onDownloaded(write("[{\"appName\":\"other\",\"versionCode\":99999,\"versionName\":\"9.0\"},"
                + "{\"appName\":\"galbedex_fly\",\"versionCode\":0,\"versionName\":\"0.1\"}]"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A higher versionCode for this app should start the update screen, carrying the entry's
        // title.
        callback.onDownloaded(write("[{\"appName\":\"galbedex_fly\",\"versionCode\":99999,\"versionName\":\"9.0\",\"updateTitle\":\"Faster video\"}]"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), started.getComponent().getClassName());
        // The captured intent is passed in, so the screen sees the same extras.
        UpdateAppActivity screen = Robolectric.buildActivity(UpdateAppActivity.class, started).setup().get();
        assertEquals("Faster video", ((TextView) screen.findViewById(R.id.update_app_title_tv)).getText().toString());
        screen.findViewById(R.id.update_app_exit_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * onDownloaded takes a file path, so the JSON is written to a temporary file first.
     */
    private static String write(String json) throws Exception {
        File file = File.createTempFile("app-update", ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }
}
