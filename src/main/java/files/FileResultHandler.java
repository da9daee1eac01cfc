package files;

import android.app.Activity;

/**
 * The screen a file selection is started from when it is an activity: the picked file's result
 * comes back to this activity.
 */
public final class FileResultHandler {
    /**
     * Final: the handler stays bound to one activity for its lifetime.
     */
    public final Activity activity;

    public FileResultHandler(Activity activity) {
        this.activity = activity;
    }
}
