/*
 * On click, reads the dialog's masterCheckBox state and passes it to onMasterCheckChanged, so
 * masterCheckBox must be non-null.
 */
package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.C14PROAISetDialog;

public class AiSetToggleClickListener implements View.OnClickListener
{
    public final C14PROAISetDialog dialog;
    public AiSetToggleClickListener(C14PROAISetDialog dlg) { this.dialog = dlg; }
    @Override
    public void onClick(View v) { dialog.onMasterCheckChanged(dialog.masterCheckBox.isChecked()); }
}
