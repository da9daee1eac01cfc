/*
 * On click, reads the C14PROAISetDialog's eleven option checkboxes and passes their states,
 * checkBox1 through checkBox11 in order, to the dialog's applyListener.
 */
package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.C14PROAISetDialog;

public class AiSetApplyClickListener implements View.OnClickListener
{
    public final C14PROAISetDialog dialog;
    public AiSetApplyClickListener(C14PROAISetDialog dlg) { this.dialog = dlg; }
    @Override
    public void onClick(View v)
    {
        // A checkbox field that is null counts as unchecked, so onApply always receives eleven
        // flags.
        boolean x = dialog.checkBox1 != null && dialog.checkBox1.isChecked();
        boolean x2 = dialog.checkBox2 != null && dialog.checkBox2.isChecked();
        boolean x3 = dialog.checkBox3 != null && dialog.checkBox3.isChecked();
        boolean x4 = dialog.checkBox4 != null && dialog.checkBox4.isChecked();
        boolean x5 = dialog.checkBox5 != null && dialog.checkBox5.isChecked();
        boolean x6 = dialog.checkBox6 != null && dialog.checkBox6.isChecked();
        boolean x7 = dialog.checkBox7 != null && dialog.checkBox7.isChecked();
        boolean x8 = dialog.checkBox8 != null && dialog.checkBox8.isChecked();
        boolean x9 = dialog.checkBox9 != null && dialog.checkBox9.isChecked();
        boolean x10 = dialog.checkBox10 != null && dialog.checkBox10.isChecked();
        boolean x11 = dialog.checkBox11 != null && dialog.checkBox11.isChecked();
        // With no applyListener, the click reads the states but has no further effect.
        if (dialog.applyListener != null)
            dialog.applyListener.onApply(x, x2, x3, x4, x5, x6, x7, x8, x9, x10, x11);
    }
}
