/*
 * Dismisses the SelectTagDialog it was built with on any click of the attached view.
 */
package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.SelectTagDialog;

public class SelectTagCloseListener implements View.OnClickListener
{
    public final SelectTagDialog dialog;
    public SelectTagCloseListener(SelectTagDialog dlg) { this.dialog = dlg; }
    @Override
    public void onClick(View v) { dialog.dismiss(); }
}
