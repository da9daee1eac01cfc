/*
 * Dismisses the RemoteIDSaveInfoDialog it was built with on any click of the view it is attached
 * to.
 */
package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.RemoteIDSaveInfoDialog;

public class RemoteIdSaveCloseListener implements View.OnClickListener
{
    public final RemoteIDSaveInfoDialog dialog;
    public RemoteIdSaveCloseListener(RemoteIDSaveInfoDialog dlg) { this.dialog = dlg; }
    @Override
    public void onClick(View v) { dialog.dismiss(); }
}
