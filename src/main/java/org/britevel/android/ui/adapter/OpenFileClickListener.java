package org.britevel.android.ui.adapter;

import android.view.View;

import org.britevel.android.model.FileOperateEvent;

/**
 * A tap on a file's name in the file list: the row becomes the selected one and the adapter's
 * listener gets an open event (type 0) with the file's path and name, and the row's position.
 */
public class OpenFileClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;
    public final String filePath;
    public final String fileName;

    public OpenFileClickListener(FileListAdapter adapter, int position, String filePath, String fileName) {
        this.adapter = adapter;
        this.position = position;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex = position;
        // Every row is redrawn, so the old selection loses its highlight and the new one gains it.
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            // No dialog is passed. The row's position goes in as the request code.
            adapter.listener.onDialogYes(null, adapter.tag,
                    new FileOperateEvent(FileOperateEvent.TYPE_OPEN, filePath, fileName), position);
        }
    }
}
