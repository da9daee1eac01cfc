package app.ui.dialog;

import android.view.View;

import org.britevel.android.dialogs.FPVButtonConfigDialog;

/**
 * Cancel of the FPV button-config dialog: nothing is saved, the listener hears a "no" and the
 * dialog closes.
 */
public class ButtonConfigCancelListener implements View.OnClickListener {
    public final FPVButtonConfigDialog dialog;

    public ButtonConfigCancelListener(FPVButtonConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            // The second argument is false. The dialog closes even without a listener.
            dialog.listener.onDialogNo(dialog.tag, false);
        }
        dialog.dismiss();
    }
}
