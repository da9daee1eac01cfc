package app.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The flight screen trims its log folders at start (DatabaseInitTask): the newest files stay, the
 * oldest go first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFileUtilsTest {

    @Test
    public void trimKeepsTheNewestFiles() throws Exception {
        // Each run gets a fresh temp folder, so no files from earlier runs count toward the limit.
        File dir = Files.createTempDirectory("tlogs").toFile();
        String[] names = {"c.tlog", "a.tlog", "e.tlog", "b.tlog", "d.tlog"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            f.createNewFile();
            // a is the oldest, e the newest, whatever the creation order
            f.setLastModified(1_000_000L * (names[i].charAt(0) - 'a' + 1));
        }
        // Five files with a limit of 3: the two oldest by modification time, a and b, are deleted.
        AppFileUtils.trimOldFiles(dir.getPath(), 3);
        String[] left = dir.list();
        // dir.list() gives no set order, so sort before comparing.
        Arrays.sort(left);
        assertArrayEquals(new String[]{"c.tlog", "d.tlog", "e.tlog"}, left);

        // A folder that does not exist is a no-op: no exception, and the real folder keeps its 3
        // files.
        AppFileUtils.trimOldFiles(new File(dir, "missing").getPath(), 1);
        assertEquals(3, dir.list().length);
    }
}
