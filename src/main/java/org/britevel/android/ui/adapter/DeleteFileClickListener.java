/*
 * Handles the delete action on one row of a file list. A click shows a yes/no confirmation dialog,
 * but only while the adapter's activity exists and is not finishing. On yes, it deletes the file
 * at the path the adapter builds for the name. It clears the adapter's selection if the deleted
 * row was the selected one, reloads the list and passes a delete event to the adapter's listener.
 * It reads and writes the adapter's fields directly, so the adapter's state changes as a side
 * effect of the dialog.
 */
package org.britevel.android.ui.adapter;

import android.view.View;

import app.tower.support.FileUtils;

import com.galbedex.fly.R;

import java.io.File;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.model.FileOperateEvent;

public class DeleteFileClickListener implements View.OnClickListener {
    public final FileListAdapter fileListAdapter;
    public final String fileName;
    /**
     * Row index captured when the listener was built; on confirm it is compared with the adapter's
     * selectedIndex.
     */
    public final int position;

    public DeleteFileClickListener(FileListAdapter fileListAdapter, String fileName, int position) {
        this.fileListAdapter = fileListAdapter;
        this.fileName = fileName;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The dialog needs the activity's fragment manager, so a missing or finishing activity
        // makes the click do nothing.
        if (fileListAdapter.activity != null && !fileListAdapter.activity.isFinishing()) {
            String message = fileListAdapter.activity.getString(R.string.select_file_to_delete,
                    fileName);
            SupportYesNoDialog.showDialog(
                    fileListAdapter.activity.getSupportFragmentManager(),
                    "Delete",
                    fileListAdapter.activity.getString(R.string.menu_delete),
                    message,
                    true,
                    false,
                    new BaseDialogFragment.DialogCallback() {
                        @Override
                        public void onDialogYes(BaseDialogFragment dialog, String tag, Object extras, int index) {
                            String filePath = fileListAdapter.getFilePath(fileName);
                            FileUtils.deleteFile(new File(filePath));
                            // Clearing the selection before the reload and the event means the
                            // listener never receives the index of a row that no longer exists.
                            // For example, deleting row 2 while row 2 is selected resets the index
                            // to -1, while deleting row 3 leaves it at 2.
                            if (position == fileListAdapter.selectedIndex) {
                                fileListAdapter.selectedIndex = -1;
                            }
                            fileListAdapter.loadFileList(true);
                            if (fileListAdapter.listener != null) {
                                // The event carries both the full path and the bare name, and it
                                // is tagged with the adapter's own tag rather than the dialog's
                                // tag argument.
                                fileListAdapter.listener.onDialogYes(
                                        dialog,
                                        fileListAdapter.tag,
                                        new FileOperateEvent(FileOperateEvent.TYPE_DELETE, filePath, fileName),
                                        fileListAdapter.selectedIndex);
                            }
                        }

                        @Override
                        public void onDialogNo(String tag, boolean checked) {
                            // Do nothing
                        }
                    });
        }
    }
}
