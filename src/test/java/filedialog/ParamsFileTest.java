/*
 * Writes parameters with ParamsFileWriter, then opens the file through FileOperateDialogListener
 * as the file list's Yes action would, and checks what ParamsCallback receives. The callback
 * records the file name followed by name=value pairs, so one list shows both the order and the
 * parsed values.
 */
package filedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.galbedex.tower.basekit.utils.file.DirectoryPath;
import com.google.zxing.datamatrix.decoder.ParamsFileWriter;
import com.raltatix.services.android.lib.drone.property.DAParameter;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.britevel.android.model.FileOperateEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Parameters saved to a file and opened again from the file list come back with their values. */
@RunWith(RobolectricTestRunner.class)
public class ParamsFileTest {

    private final List<String> loaded = new ArrayList<>();
    private final ParamsCallback page = new ParamsCallback() {
        @Override
        public void onLoaded(String filename, List<DAParameter> parameters) {
            loaded.add(filename);
            // Values print as doubles, so 500 appears as 500.0.
            for (DAParameter p : parameters) loaded.add(p.getName() + "=" + p.getValue());
        }
    };

    private void open(String path) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new FileOperateDialogListener(page, activity).onDialogYes(null, "list_file_para_dialog_tag",
                new FileOperateEvent(FileOperateEvent.TYPE_OPEN, path, new File(path).getName()), 0);
        // Loading finishes after onDialogYes returns, so this waits up to 100 x 20 ms = 2 s and
        // idles the main looper each round for posted callbacks.
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void savedParametersLoadBack() throws Exception {
        List<DAParameter> params = Arrays.asList(new DAParameter("WPNAV_SPEED", 500, 4),
                new DAParameter("BATT_LOW_VOLT", 21.6, 9), new DAParameter("ATC_ANG_PIT_P", 4.5, 9));
        // The writer adds .param to the name and saves under the parameters directory, as the path
        // opened below shows.
        assertTrue(new ParamsFileWriter(params).save("Parameters-backup"));

        open(DirectoryPath.getParametersPath() + "Parameters-backup.param");
        assertEquals(Arrays.asList("Parameters-backup.param", "WPNAV_SPEED=500.0", "BATT_LOW_VOLT=21.6",
                "ATC_ANG_PIT_P=4.5"), loaded);
    }

    @Test
    public void commentsBlankAndBrokenLinesAreSkipped() throws Exception {
        File file = new File(DirectoryPath.getParametersPath(), "mission-planner.param");
        try (FileWriter w = new FileWriter(file)) {
            // Each line tests one rule: a # comment, a blank line, a tab separator, = with spaces,
            // a non-numeric value and a name with no value; only the two valid pairs load.
            w.write("#NOTE: exported\n\nRTL_ALT\t1500\nFENCE_ENABLE = 1\nBROKEN,abc\nLONELY\n");
        }
        open(file.getPath());
        assertEquals(Arrays.asList("mission-planner.param", "RTL_ALT=1500.0", "FENCE_ENABLE=1.0"), loaded);
    }
}
