/*
 * Cancel button handler for the mode switch dialog: clears waitingForReply before dismissing, so
 * no reply is marked pending once the dialog closes.
 */
package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;

public class SwitchModeCancelListener implements View.OnClickListener {
    public final G401DSwitchModeControlDialog dialog;

    public SwitchModeCancelListener(G401DSwitchModeControlDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.waitingForReply = false;
        dialog.dismiss();
    }
}
