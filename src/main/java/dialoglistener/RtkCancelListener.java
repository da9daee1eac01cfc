package dialoglistener;

import android.view.View;

import org.britevel.android.newuidialogs.NewuiSetRTKDialog;

/**
 * The cancel button of the RTK type dialog: the page hears "no" under the dialog's tag (a button
 * press, not an outside touch) and the dialog closes without a type being saved.
 */
public class RtkCancelListener implements View.OnClickListener {
    public final NewuiSetRTKDialog dialog;

    public RtkCancelListener(NewuiSetRTKDialog mainDialog) {
        this.dialog = mainDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onDialogNo(dialog.tag, false);
        }
        // Dismisses even without a callback, and only after the page has been told.
        dialog.dismiss();
    }
}
