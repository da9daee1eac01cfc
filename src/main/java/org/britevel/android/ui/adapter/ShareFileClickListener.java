/*
 * Handles the share action for one row. While the activity is alive, it resolves the file's path
 * through the adapter and hands the file to FileUtils.shareFile with a localized title. If the
 * path comes back empty, it shows a long toast saying the file does not exist instead.
 */
package org.britevel.android.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.tower.support.FileUtils;

import com.galbedex.fly.R;

import java.io.File;

public class ShareFileClickListener implements View.OnClickListener {
    public final FileListAdapter fileListAdapter;
    public final String fileName;

    public ShareFileClickListener(FileListAdapter fileListAdapter, String fileName) {
        this.fileListAdapter = fileListAdapter;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        if (fileListAdapter.activity != null && !fileListAdapter.activity.isFinishing()) {
            String shareTitle = fileListAdapter.activity.getString(R.string.select_file_to_share);
            String filePath = fileListAdapter.getFilePath(fileName);
            // The activity check repeats the outer guard, so in practice only an empty path
            // reaches the toast branch.
            if (fileListAdapter.activity != null && !TextUtils.isEmpty(filePath)) {
                FileUtils.shareFile(fileListAdapter.activity, shareTitle, new File(filePath));
            } else {
                Toast.makeText(fileListAdapter.activity, R.string.message_tip_file_not_exist, Toast.LENGTH_LONG).show();
            }
        }
    }
}
