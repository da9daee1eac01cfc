package org.britevel.android.dialogs;

import android.view.View;

/**
 * Confirms sending the UAS ID: reports yes to the dialog's listener, then closes the dialog.
 */
public class SendIdConfirmListener implements View.OnClickListener {
    public final RemoteIDSendUASIDDialog dialog;

    public SendIdConfirmListener(RemoteIDSendUASIDDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog's data goes out with requestCode 0.
        if (dialog.listener != null) {
            dialog.listener.onDialogYes(dialog, dialog.tag, dialog.dialogData, 0);
        }
        // The dialog closes even when there is no listener.
        dialog.dismiss();
    }
}
