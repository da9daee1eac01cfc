/*
 * On click, sets the dialog's SBUS mode to 0 and then sends the relay command bytes through
 * ConnectionManager using the dialog's connectionParams.
 */
package app.ui.dialog;

import android.view.View;

import app.serial.link.ConnectionManager;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;

public class RelayOffClickListener implements View.OnClickListener
{
    public final G401DSwitchModeControlDialog dialog;
    public RelayOffClickListener(G401DSwitchModeControlDialog dlg) { this.dialog = dlg; }
    @Override
    public void onClick(View v) { dialog.updateSbusMode(0); ConnectionManager.INSTANCE.sendData(dialog.connectionParams, "AT+RELAY -a0\r\n".getBytes()); }
}
