package com.galbedex.tower.basekit.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A yes/no tip: a title, a confirm and a cancel button; the delegate hears which one was pressed.
 */
public class TipDialog {

    public interface Delegate {
        /** input is the text the dialog collected; this plain tip collects none and passes null. */
        void onYesClick(String input);

        void onCancelClick();
    }

    private final Context context;
    /**
     * title is read when show builds the dialog; delegate only when a button is pressed.
     */
    private String title;
    private Delegate delegate;

    public TipDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void show() {
        // Builds a new dialog on each call, so calling show twice shows two dialogs.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // With no delegate both buttons just close the dialog.
                    if (delegate != null) {
                        delegate.onYesClick(null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (delegate != null) {
                        delegate.onCancelClick();
                    }
                })
                .show();
    }
}
