package callbacks;

import app.core.DroneApi;

import org.britevel.android.dialogs.BaseDialogFragment;

/**
 * The answer to "clear the vehicle's log folder": yes removes the folder over FTP (the page
 * follows the job through its DirectoryEvents), no does nothing.
 */
public final class ClearLogCallback implements BaseDialogFragment.DialogCallback {
    /**
     * The class holds no state, so every dialog shares one instance.
     */
    public static final ClearLogCallback INSTANCE = new ClearLogCallback();

    private ClearLogCallback() {
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, Object data, int requestCode) {
        // The dialog arguments are not used; progress comes through DirectoryEvents.
        DroneApi.getInstance().removeDirectory();
    }

    @Override
    public void onDialogNo(String dialogTag, boolean checked) {
    }
}
