/*
 * Lists the files of one kind (parameters, missions, telemetry logs or binary logs) as rows with
 * open, share, delete and rename buttons. The tag passed to the constructor picks the directory,
 * file list and extension in loadFileList, and it also decides which buttons onBindViewHolder
 * hides. Each row's click listeners receive this adapter plus that row's name, position or full
 * path built by getFilePath. selectedIndex marks the pre-selected file and shows as an activated
 * row only in telemetry log lists.
 */
package org.britevel.android.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppController;

import app.tower.support.FileUtils;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.file.DirectoryPath;
import com.galbedex.tower.basekit.utils.file.FileList;

import org.britevel.android.dialogs.BaseDialogFragment;

public class FileListAdapter extends RecyclerView.Adapter {
    public final FragmentActivity activity;
    /**
     * Dialog tag that selects both the file source and the per-row button rules.
     */
    public final String tag;

    /**
     * Path to the folder containing the listed files
     */
    public String directoryPath;

    /**
     * File extension of the listed files.
     */
    public String extension;

    /**
     * List of file names
     */
    public String[] fileNames;

    /**
     * Index of the selected file, or -1.
     */
    public int selectedIndex = -1;

    public final boolean showActions;

    public BaseDialogFragment.DialogCallback listener;

    public FileListAdapter(FragmentActivity activity, String tag, String selectedFile, BaseDialogFragment.DialogCallback listener) {
        this.activity = activity;
        this.tag = tag;
        this.listener = listener;
        // Must run before indexOfFile, which searches the fileNames filled here.
        loadFileList(false);

        // A null, empty or unlisted selectedFile leaves selectedIndex at -1, so no row is
        // activated.
        selectedIndex = indexOfFile(selectedFile);
        showActions = AppController.getInstance().settings.isFileEditDisabled();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View rootView = inflater.inflate(R.layout.list_item_tlog_data, parent, false);
        TextView labelView = rootView.findViewById(R.id.tlog_data_label);

        View shareButton = rootView.findViewById(R.id.share_tlog_session);
        View clearButton = rootView.findViewById(R.id.clear_tlog_session);
        View renameButton = rootView.findViewById(R.id.rename_tlog_session);
        View divider = rootView.findViewById(R.id.horizontal_line);


        return new ViewHolder(rootView, labelView, shareButton, clearButton, renameButton, divider);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        final String fileName = fileNames[position];
        final String filePath = getFilePath(fileName);

        // Only telemetry log lists mark the selected row, and there the showActions flag hides
        // rename and delete; binary log lists always hide rename.
        if ("list_file_t_log_dialog_tag".equals(tag)) {
            viewHolder.rootView.setActivated(position == selectedIndex);
            if (showActions) {
                viewHolder.renameButton.setVisibility(View.GONE);
                viewHolder.clearButton.setVisibility(View.GONE);
            }
        } else if ("list_file_bin_log_dialog_tag".equals(tag)) {
            viewHolder.renameButton.setVisibility(View.GONE);
        }

        viewHolder.labelView.setText(FileUtils.stripExtension(fileName));
        // Listeners are created with this row's data at every bind, so a recycled holder never
        // keeps an earlier row's file.
        viewHolder.labelView.setOnClickListener(new OpenFileClickListener(this, position, filePath, fileName));

        viewHolder.shareButton.setOnClickListener(new ShareFileClickListener(this, fileName));
        viewHolder.clearButton.setOnClickListener(new DeleteFileClickListener(this, fileName, position));
        viewHolder.renameButton.setOnClickListener(new RenameFileClickListener(this, viewHolder, fileName, filePath));
        // The last row hides its divider line.
        if (position == getItemCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        }
    }

    public String getFilePath(String fileName) {
        // The directory and name are joined with no separator added, and the extension is appended
        // only when missing: "log1" becomes directoryPath + "log1.tlog", while "log1.tlog" is kept
        // as is.
        String filename = directoryPath + fileName;
        return filename.endsWith(extension) ? filename : filename + extension;
    }

    public int indexOfFile(String fileName) {
        // Returns the index of the first exact, case-sensitive match, or -1 for a null, empty or
        // unlisted name.
        if (TextUtils.isEmpty(fileName))
            return -1;

        final int size = fileNames.length;
        for (int i = 0; i < size; i++) {
            if (fileName.equals(fileNames[i]))
                return i;
        }

        return -1;
    }

    public void loadFileList(boolean notify) {
        // An empty or null tag leaves directoryPath, fileNames and extension unchanged.
        if (TextUtils.isEmpty(tag))
            return;

        switch (tag) {
            case "list_file_para_dialog_tag":
                directoryPath = DirectoryPath.getParametersPath();
                fileNames = FileList.getParametersFileList();
                extension = ".param";
                break;

            case "list_file_mission_dialog_tag":
                directoryPath = DirectoryPath.getWaypointsPath();
                fileNames = FileList.getWaypointFileList();
                extension = ".txt";
                break;

            case "list_file_t_log_dialog_tag":
                directoryPath = DirectoryPath.getTLogsPath();
                fileNames = FileList.getTLogFileList();
                extension = ".tlog";
                break;

            case "list_file_bin_log_dialog_tag":
            // Any tag not matched above falls through to the binary log files.
            default:
                directoryPath = DirectoryPath.getBinLogPath();
                fileNames = FileList.getBinLogFileList();
                extension = ".bin";
                break;
        }

        // Pass true after files change so bound rows redraw; the constructor passes false because
        // nothing is bound yet.
        if (notify)
            notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fileNames.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final TextView labelView;
        public final View shareButton;
        public final View clearButton;
        public final View renameButton;
        public final View divider;

        public ViewHolder(@NonNull View rootView, TextView labelView, View shareButton, View clearButton, View renameButton, View divider) {
            super(rootView);
            this.rootView = rootView;
            this.labelView = labelView;
            this.shareButton = shareButton;
            this.clearButton = clearButton;
            this.renameButton = renameButton;
            this.divider = divider;
        }
    }
}
