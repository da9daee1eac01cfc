/*
 * Save button handler for RemoteIDSaveInfoDialog. It reports content 1 and payload -1 under a
 * fixed tag to the optional listener, then dismisses the dialog.
 */
package org.britevel.android.dialogs;

import android.view.View;

public class RemoteIdSaveClickListener implements View.OnClickListener {
    public final RemoteIDSaveInfoDialog dialog;

    public RemoteIdSaveClickListener(RemoteIDSaveInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onDialogYes(dialog, "Dialog_Remote_ID_Save_Info", 1, -1);
        }
        dialog.dismiss();
    }
}
