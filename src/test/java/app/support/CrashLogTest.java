package app.support;

import static org.junit.Assert.assertTrue;

import com.galbedex.tower.basekit.utils.file.DirectoryPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Crash plumbing (job 30): once the app has started (its Application installs the crash handler), an
 * exception no one catches is written as a stack trace into the app's crash-log folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLogFolder() throws Exception {
        // The same path the crash handler writes to, taken from the running application.
        File folder = new File(DirectoryPath.getCrashLogPath(RuntimeEnvironment.getApplication()));
        Thread worker = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("crash-log-test");
            }
        });
        // The exception escapes run(), so the default uncaught handler sees it.
        worker.start();
        // The uncaught handler runs on the dying thread, so join() returns only after it has
        // written the log.
        worker.join();

        boolean written = false;
        File[] logs = folder.listFiles();
        // listFiles() gives null when the folder does not exist; that counts as no log, so the
        // assert message names the folder.
        for (File log : logs == null ? new File[0] : logs) {
            String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            // Both the message and this class's name must be in the text, so a log from some other
            // crash does not pass.
            written |= text.contains("IllegalStateException: crash-log-test") && text.contains("CrashLogTest");
        }
        assertTrue("no crash log in " + folder, written);
    }
}
