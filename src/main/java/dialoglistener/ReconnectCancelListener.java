package dialoglistener;

import android.view.View;

import org.britevel.android.newuidialogs.ReconnectBluetoothDialog;

/**
 * The cancel button of the Bluetooth reconnect prompt: the page hears "no" under the dialog's tag
 * (a button press, not an outside touch).
 */
public class ReconnectCancelListener implements View.OnClickListener {
    public final ReconnectBluetoothDialog dialog;

    public ReconnectCancelListener(ReconnectBluetoothDialog mainDialog) {
        this.dialog = mainDialog;
    }

    @Override
    public void onClick(View v) {
        // Without a callback the press does nothing. false marks a button press. The dialog is not
        // dismissed here.
        if (dialog.callback != null) {
            dialog.callback.onDialogNo(dialog.tag, false);
        }
    }
}
