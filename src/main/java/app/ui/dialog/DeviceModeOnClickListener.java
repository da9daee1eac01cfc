/*
 * Calls dialog.updateSbusMode with 1 on each click, while RelayOffClickListener passes 0 to the
 * same method.
 */
package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;

public class DeviceModeOnClickListener implements View.OnClickListener
{
    public final G401DSwitchModeControlDialog dialog;
    public DeviceModeOnClickListener(G401DSwitchModeControlDialog dlg) { this.dialog = dlg; }
    @Override
    public void onClick(View v) { dialog.updateSbusMode(1); }
}
