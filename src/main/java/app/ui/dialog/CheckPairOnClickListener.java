/*
 * On any click, checks the dialog's relayRadio and unchecks receiverRadio, setting both so the
 * pair never ends with both checked.
 */
package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;

public class CheckPairOnClickListener implements View.OnClickListener
{
    public final G401DSwitchModeControlDialog dialog;
    public CheckPairOnClickListener(G401DSwitchModeControlDialog dlg) { this.dialog = dlg; }
    @Override
    public void onClick(View v) { dialog.relayRadio.setChecked(true); dialog.receiverRadio.setChecked(false); }
}
