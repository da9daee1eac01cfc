package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import org.britevel.android.model.FileOperateEvent;
import org.britevel.android.ui.adapter.FileListAdapter;

/**
 * The files of one kind (parameters, missions, tlogs, bin logs: chosen by the tag, see
 * FileListAdapter) in a list. Open, rename and delete events go to the listener; opening a file
 * also closes the list. closeListener hears onDialogNo when the list is closed without a choice.
 */
public class FileListDialog extends BaseDialogFragment {

    public String selectedFile;
    public DialogCallback closeListener;
    public FileListAdapter adapter;
    /**
     * Set only when an open event closes the list, so that onDismiss does not also report a close
     * without a choice.
     */
    public boolean fileOpened;

    public FileListDialog() {
    }

    public FileListDialog(String tag, String selectedFile, DialogCallback listener, DialogCallback closeListener) {
        this.tag = tag;
        this.selectedFile = selectedFile;
        this.listener = listener;
        this.closeListener = closeListener;
    }

    @Override
    public int getDialogBackground() {
        return R.drawable.bg_shape_transparent_20;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        // The adapter's events are passed on to listener under this dialog. An open event also
        // closes the list, and rename or delete events leave it open.
        adapter = new FileListAdapter(activity, tag, selectedFile, new DialogCallback() {
            @Override
            public void onDialogYes(BaseDialogFragment dialog, String dialogTag, @Nullable Object data, int requestCode) {
                if (data instanceof FileOperateEvent && ((FileOperateEvent) data).getType() == FileOperateEvent.TYPE_OPEN) {
                    // This must be set before the dismiss, because onDismiss reads it to decide
                    // whether the close counts as a choice.
                    fileOpened = true;
                    dismissAllowingStateLoss();
                }
                // The listener hears of the open after the dismiss has been requested, so it gets
                // this dialog and not the adapter as the sender.
                if (listener != null) listener.onDialogYes(FileListDialog.this, dialogTag, data, requestCode);
            }

            @Override
            public void onDialogNo(String dialogTag, boolean checked) {
                if (listener != null) listener.onDialogNo(dialogTag, checked);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return new AlertDialog.Builder(activity)
                .setView(list)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDismiss(@androidx.annotation.NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        // The cancel button, back, an outside touch and rename or delete followed by a close all
        // end here without fileOpened. They all report onDialogNo with checked false.
        if (!fileOpened && closeListener != null) {
            closeListener.onDialogNo(tag, false);
        }
    }

    public static FileListDialog show(FragmentActivity activity, String tag, String selectedFile, DialogCallback listener) {
        // No closeListener is given here, so a close without a choice is not reported to anyone.
        FileListDialog dialog = new FileListDialog(tag, selectedFile, listener, null);
        dialog.show(activity.getSupportFragmentManager(), tag);
        return dialog;
    }
}
