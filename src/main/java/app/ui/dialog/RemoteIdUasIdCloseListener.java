/*
 * Dismisses the RemoteIDSendUASIDDialog it was built with on any click of the view it is attached
 * to.
 */
package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.RemoteIDSendUASIDDialog;

public class RemoteIdUasIdCloseListener implements View.OnClickListener
{
    public final RemoteIDSendUASIDDialog dialog;
    public RemoteIdUasIdCloseListener(RemoteIDSendUASIDDialog dlg) { this.dialog = dlg; }
    @Override
    public void onClick(View v) { dialog.dismiss(); }
}
