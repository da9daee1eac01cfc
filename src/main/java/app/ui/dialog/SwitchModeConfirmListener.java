/*
 * Confirm handler for the mode switch dialog: it marks a reply as pending, reads the radio buttons
 * into the dialog's mode fields, sends a relay command over the stored connection and arms a
 * one-second timeout.
 */
package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;

import app.serial.link.ConnectionManager;
import app.util.CommonUtils;

public class SwitchModeConfirmListener implements View.OnClickListener {
    public final G401DSwitchModeControlDialog dialog;

    public SwitchModeConfirmListener(G401DSwitchModeControlDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.waitingForReply = true;
        dialog.selectedMode = 0;
        if (dialog.sbusRadio.isChecked()) {
            dialog.selectedMode = 0;
        }
        if (dialog.atRadio.isChecked()) {
            dialog.selectedMode = 1;
        }
        dialog.currentMode = 0;
        // currentMode stays 0 unless the relay radio is checked; if both were checked, relay wins
        // because it is tested last.
        if (dialog.receiverRadio.isChecked()) {
            dialog.currentMode = 0;
        }
        if (dialog.relayRadio.isChecked()) {
            dialog.currentMode = 1;
        }
        int mode = dialog.selectedMode;
        String command = CommonUtils.concat("AT+RELAY -a1 -e", dialog.currentMode, "\r\n");
        ConnectionManager.INSTANCE.sendData(dialog.connectionParams, command.getBytes());

        if (dialog.handler != null) {
            // Removing the pending timeout first means repeated clicks restart one 1000 ms timer
            // instead of queueing several.
            dialog.handler.removeCallbacks(dialog.timeoutRunnable);
            dialog.handler.postDelayed(dialog.timeoutRunnable, 1000);
        }
    }
}
