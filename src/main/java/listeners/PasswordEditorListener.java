package listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import org.britevel.android.dialogs.SupportEditInputDialog;

/** The keyboard's action key in the password field submits the password, as the OK button does. */
public class PasswordEditorListener implements TextView.OnEditorActionListener {
    public final SupportEditInputDialog dialog;

    public PasswordEditorListener(SupportEditInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every action id submits, including a hardware key event. Returning true marks the action
        // as handled.
        dialog.onConfirm();
        return true;
    }
}
