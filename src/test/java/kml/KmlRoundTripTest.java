/*
 * Runs KmlWriteTask and KmlReadTask directly on the test thread against files in a JUnit temporary
 * folder. The main looper is idled before any checks, so posted callbacks have run by then. Every
 * onResult or onError value goes into one list in arrival order.
 */
package kml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltatix.services.android.lib.coordinate.LatLong;

import callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 10: a survey polygon exported as KML and imported back. */
@RunWith(RobolectricTestRunner.class)
public class KmlRoundTripTest {
    /**
     * Gives each test a new folder, which is deleted after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Object> results = new ArrayList<>();
    private final FileCallback callback = new FileCallback() {
        @Override public void onStart() { }
        @Override public void onResult(Object data) { results.add(data); }
        @Override public void onError(int code) { results.add(code); }
    };

    @Test
    public void polygonWrittenIsReadBackInOrder() throws Exception {
        File file = new File(tmp.getRoot(), "field.kml");
        List<LatLong> points = Arrays.asList(new LatLong(22.5401, 113.9301),
                new LatLong(22.5412, 113.9320), new LatLong(22.5390, 113.9335));
        new KmlWriteTask(file, points, callback).run();
        new KmlReadTask(file.getPath(), callback).run();
        ShadowLooper.idleMainLooper();

        // The write reports an empty string as its result, and that comes before the read's
        // polygon.
        assertEquals("", results.get(0));
        ParsedPolygon polygon = (ParsedPolygon) results.get(1);
        // LatLong equality makes this an exact check of every point and its order.
        assertEquals(points, polygon.coordinates);
        assertEquals("a polygon is a field", 0, polygon.shapeType);
    }

    @Test
    public void unreadableFileGivesAnEmptyPolygon() throws Exception {
        File file = tmp.newFile("broken.kml");
        // The second coordinate holds x, so this content cannot be fully parsed.
        java.nio.file.Files.write(file.toPath(), "<kml><coordinates>1,2 3,x".getBytes());
        new KmlReadTask(file.getPath(), callback).run();
        new KmlReadTask(new File(tmp.getRoot(), "missing.kml").getPath(), callback).run();
        ShadowLooper.idleMainLooper();

        // Neither the bad file nor the missing one calls onError: both report a ParsedPolygon with
        // no coordinates.
        assertTrue(((ParsedPolygon) results.get(0)).coordinates.isEmpty());
        assertTrue(((ParsedPolygon) results.get(1)).coordinates.isEmpty());
    }
}
