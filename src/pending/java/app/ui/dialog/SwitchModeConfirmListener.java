package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;

import app.serial.link.ConnectionManager;
import app.util.CommonUtils;

/**
 * Reads the mode and relay radios, sends the relay command, and schedules the dialog's delayed
 * task.
 */
public class SwitchModeConfirmListener implements View.OnClickListener {
    public final G401DSwitchModeControlDialog dialog;

    public SwitchModeConfirmListener(G401DSwitchModeControlDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmed = true;
        // Falls back to 0 when neither radio is checked; a later check overrides an earlier one.
        dialog.mode = 0;
        if (dialog.radioMode0.isChecked()) {
            dialog.mode = 0;
        }
        if (dialog.radioMode1.isChecked()) {
            dialog.mode = 1;
        }
        dialog.relay = 0;
        if (dialog.radioRelay0.isChecked()) {
            dialog.relay = 0;
        }
        if (dialog.radioRelay1.isChecked()) {
            dialog.relay = 1;
        }
        int mode = dialog.mode;
        // The command is the fixed prefix, the relay value and a CRLF terminator.
        String command = CommonUtils.concatWithNumber("AT+RELAY -a1 -e", dialog.relay, "\r\n");
        ConnectionManager.sendData(dialog.connection, command.getBytes());

        if (dialog.handler != null) {
            // Removing first keeps only one pending run, 1000 ms after the latest click.
            dialog.handler.removeCallbacks(dialog.delayedRunnable);
            dialog.handler.postDelayed(dialog.delayedRunnable, 1000);
        }
    }
}
