package org.britevel.android.dialogs;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/** A tag picked in the tag dialog: its name goes to the dialog's listener, and the dialog closes. */
public class TagItemClickListener implements OnItemClickListener {
    public final SelectTagDialog dialog;

    public TagItemClickListener(SelectTagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position indexes dialog.tagItems, so the adapter's rows must follow tagItems' order.
        // The tag's title is passed as the data and its position as requestCode.
        if (dialog.listener != null) {
            dialog.listener.onDialogYes(dialog, dialog.tag, dialog.tagItems.get(position).title, position);
        }
        // The dialog closes even when there is no listener.
        dialog.dismiss();
    }
}
