package tasks;

import android.widget.EditText;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.britevel.android.activities.QXAccountActivity;

/**
 * Reads a picked text file off the UI thread. Type 6: a Qianxun account file, its non-empty lines
 * in the order of the account form (AppKey, AppSecret, DeviceID, DeviceType), filled into the
 * form for the user to check and save.
 */
public final class FileImportTask implements Runnable {
    public final String path;
    public final Object target;
    public final int type;

    public FileImportTask(String path, Object target, int type) {
        this.path = path;
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        if (type != 6) {
            return;
        }
        // For type 6, target must be a QXAccountActivity, or this cast throws ClassCastException.
        QXAccountActivity activity = (QXAccountActivity) target;
        List<String> values = new ArrayList<>();
        try {
            // Bytes that are not valid UTF-8 make readAllLines throw MalformedInputException, an
            // IOException, which leads to the failure toast.
            for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
                // Blank lines are skipped, so spacing between values does not shift them into the
                // wrong fields.
                if (!line.trim().isEmpty()) {
                    values.add(line.trim());
                }
            }
        } catch (IOException e) {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_failed);
            return;
        }
        // The fields are views, so they are filled on the UI thread.
        activity.runOnUiThread(() -> {
            // Extra lines are ignored. With fewer lines, the later fields keep their text, and
            // null fields are skipped.
            for (int i = 0; i < values.size() && i < activity.editTexts.size(); i++) {
                EditText field = activity.editTexts.get(i);
                if (field != null) {
                    field.setText(values.get(i));
                }
            }
        });
    }
}
