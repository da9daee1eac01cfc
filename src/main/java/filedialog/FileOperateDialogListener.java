/*
 * Handles the yes answer of a confirmation dialog by starting a FileDialog file-operation task on
 * the given activity, using the full file name carried by the event passed as the argument.
 */
package filedialog;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.model.FileOperateEvent;

public class FileOperateDialogListener implements BaseDialogFragment.DialogCallback {
    public final FragmentActivity activity;
    public final FileDialog owner;

    public FileOperateDialogListener(FileDialog owner, FragmentActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }


    @Override
    public void onDialogYes(BaseDialogFragment baseDialogFragment, String dialogTag, @Nullable Object arg, int requestCode) {
        // Any other argument, null included, is ignored and no task is started.
        if (!(arg instanceof FileOperateEvent)) {
            return;
        }

        FileOperateEvent event = (FileOperateEvent) arg;
        // The task is given the owner's fileReceiver as it stands at the moment of confirmation, not
        // when the dialog opened.
        new FileDialog.FileOperateTask(activity, owner.fileReceiver, event.getFullFileName()).execute();

    }

    /**
     * A no answer does nothing.
     */
    @Override
    public void onDialogNo(String dialogTag, boolean checked) {

    }
}
