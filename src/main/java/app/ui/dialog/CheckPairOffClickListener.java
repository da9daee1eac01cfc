/*
 * On any click, checks the dialog's receiverRadio and unchecks relayRadio, setting both so the
 * pair never ends with both checked.
 */
package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;

public class CheckPairOffClickListener implements View.OnClickListener
{
    public final G401DSwitchModeControlDialog dialog;
    public CheckPairOffClickListener(G401DSwitchModeControlDialog dlg) { this.dialog = dlg; }
    @Override
    public void onClick(View v) { dialog.receiverRadio.setChecked(true); dialog.relayRadio.setChecked(false); }
}
