/*
 * Handles the rename action on one row of a file list. A click opens an edit-input dialog
 * prefilled with the row label's current text and also given the adapter's current list of file
 * names. On confirm, an empty entry shows a hint toast. Otherwise, if the entered name plus the
 * adapter's extension differs from the old name, the file is renamed on disk, the list is reloaded
 * and a rename event goes to the adapter's listener. Nothing happens on cancel or when the name is
 * unchanged.
 */
package org.britevel.android.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import text.TextBuilder;

import app.tower.support.FileUtils;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportEditInputDialog;
import org.britevel.android.model.FileOperateEvent;

public class RenameFileClickListener implements View.OnClickListener {
    public final FileListAdapter fileListAdapter;
    /**
     * Used only to read the row label's text, which becomes the dialog's prefilled value.
     */
    public final FileListAdapter.ViewHolder viewHolder;
    public final String oldName;
    public final String newName;

    public RenameFileClickListener(FileListAdapter fileListAdapter, FileListAdapter.ViewHolder viewHolder, String oldName, String newName) {
        this.fileListAdapter = fileListAdapter;
        this.viewHolder = viewHolder;
        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
    public void onClick(View v) {
        if (fileListAdapter.activity != null && !fileListAdapter.activity.isFinishing()) {
            SupportEditInputDialog.newInstance(
                    fileListAdapter.activity,
                    "Rename tlog session",
                    viewHolder.labelView.getText().toString(),
                    fileListAdapter.fileNames,
                    new BaseDialogFragment.DialogResultListener() {
                        @Override
                        public void onDialogYes(BaseDialogFragment dialog, String tag, Object extras, int index) {
                            // This local value hides the field of the same name: it is the name
                            // the user entered, and the event sent below reports its full path.
                            String newName = (String)extras;
                            // An empty entry only shows the toast and leaves the file alone; the
                            // dialog result is not retried here.
                            if (TextUtils.isEmpty(newName)) {
                                ToastShow.INSTANCE.showLongMsg(R.string.label_enter_filename_hint);
                            }
                            else if (!TextBuilder.of(newName).append(fileListAdapter.extension).toString().equals(oldName)) {
                                // Both paths come from the adapter's getFilePath: the old one from
                                // the stored full name, the new one from the bare name the user
                                // entered.
                                FileUtils.renameFile(fileListAdapter.getFilePath(oldName), fileListAdapter.getFilePath(newName));
                                fileListAdapter.loadFileList(true);
                                if (fileListAdapter.listener != null) {
                                    // The event pairs the new file's path with the old name, and
                                    // it uses the dialog's tag, unlike the delete handler, which
                                    // uses the adapter's tag.
                                    fileListAdapter.listener.onDialogYes(
                                            dialog,
                                            tag,
                                            new FileOperateEvent(FileOperateEvent.TYPE_RENAME, fileListAdapter.getFilePath(newName), RenameFileClickListener.this.oldName),
                                            fileListAdapter.selectedIndex);
                                }
                            }
                        }

                        @Override
                        public void onDialogNo(String tag, boolean checked) {
                            // Do nothing
                        }
                    }
            );
        }
    }


}
