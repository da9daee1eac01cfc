/*
 * Positive-button handler for the yes/no dialog: it reports a yes, with the dialog, its tag and
 * its data, to the dialog's callback if one is set.
 */
package app.ui;

import android.content.DialogInterface;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.newuifragment.NewuiSupportYesNoDialog;

public class YesClickListener implements DialogInterface.OnClickListener
{
    public final NewuiSupportYesNoDialog dialog;

    public YesClickListener(NewuiSupportYesNoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        BaseDialogFragment baseDialogFragment = dialog;
        BaseDialogFragment.DialogCallback callback = baseDialogFragment.listener;
        if (callback != null) {
            // Request code -1 marks a normal yes; DialogYesHandler treats any code but 100 as a
            // fresh rather than a resumed log download.
            callback.onDialogYes(baseDialogFragment, baseDialogFragment.tag, baseDialogFragment.dialogData, -1);
        }
    }
}
