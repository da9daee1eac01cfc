/*
 * Negative-button handler for the yes/no dialog. It forwards the click to the dialog's callback,
 * normally as a no, and does nothing when no callback is set.
 */
package app.ui;

import android.content.DialogInterface;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.newuifragment.NewuiSupportYesNoDialog;

public class NoClickListener implements DialogInterface.OnClickListener
{
    public final NewuiSupportYesNoDialog dialog;

    public NoClickListener(NewuiSupportYesNoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        BaseDialogFragment baseDialogFragment = dialog;
        if (baseDialogFragment.listener != null) {
            // For this tag the negative button reports a "yes" with code 100
            if ("Download_No_Canceled_Title_Color_FF0000".equals(baseDialogFragment.tag)) {
                BaseDialogFragment baseDialogFragment2 = dialog;
                // DialogYesHandler reads code 100 as a resumed log download. The early return
                // keeps onDialogNo from also being called.
                baseDialogFragment2.listener.onDialogYes(baseDialogFragment2, baseDialogFragment2.tag, baseDialogFragment2.dialogData, 100);
                return;
            }
            BaseDialogFragment baseDialogFragment3 = dialog;
            // Every other tag reports a plain no, with the checked flag always false.
            baseDialogFragment3.listener.onDialogNo(baseDialogFragment3.tag, false);
        }
    }
}
