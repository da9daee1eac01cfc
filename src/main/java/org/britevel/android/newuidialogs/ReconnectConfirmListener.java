/*
 * Click handler for the confirm view of ReconnectBluetoothDialog: it reports a confirm with no
 * data and type 1 and does nothing without a callback. It does not dismiss the dialog itself; the
 * callback receives the dialog.
 */
package org.britevel.android.newuidialogs;

import android.view.View;

public class ReconnectConfirmListener implements View.OnClickListener {
    public final ReconnectBluetoothDialog dialog;

    public ReconnectConfirmListener(ReconnectBluetoothDialog mainDialog) {
        this.dialog = mainDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onDialogConfirm(dialog, dialog.tag, null, 1);
        }
    }
}
