package org.britevel.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import android.preference.PreferenceManager;

import com.galbedex.fly.R;

/**
 * Yes/no question with a "don't ask again" box kept in the default preferences under prefKey
 * (true = ask). Once the user has ticked it, showDialog answers yes at once without showing.
 */
public class SupportYesNoWithPrefsDialog extends SupportYesNoDialog {

    /**
     * Written as false, meaning do not ask, once yes is pressed with the box ticked.
     */
    public String prefKey;
    public CheckBox dontAskBox;

    public SupportYesNoWithPrefsDialog() {
    }

    public SupportYesNoWithPrefsDialog(String tag, String title, String message, String prefKey, DialogCallback listener) {
        super(tag, title, message, null, null, true, true, listener);
        this.prefKey = prefKey;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent builds the title, the buttons and its message view; the content is then
        // replaced with a box that also holds the checkbox.
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        Context ctx = requireContext();
        dontAskBox = new CheckBox(ctx);
        dontAskBox.setText(R.string.dialog_dont_ask_again);
        LinearLayout box = new LinearLayout(ctx);
        box.setOrientation(LinearLayout.VERTICAL);
        // A view can have only one parent, so a message view still inside the inflated layout is
        // not moved.
        if (messageView != null && messageView.getParent() == null) {
            box.addView(messageView);
        } else if (messageView == null && message != null) {
            android.widget.TextView text = new android.widget.TextView(ctx);
            text.setText(message);
            box.addView(text);
        }
        box.addView(dontAskBox);
        // This replaces the view the parent set on the builder.
        dialog.setView(box);
        // The listener is captured before the field is replaced, so the wrapper calls the caller's
        // listener and not itself.
        final DialogCallback target = listener;
        // This works after the buttons are built because their handlers read the listener field
        // when clicked. The box is saved only on yes; no leaves the preference as it was.
        listener = new DialogCallback() {
            @Override
            public void onDialogYes(BaseDialogFragment d, String dialogTag, Object data, int requestCode) {
                if (dontAskBox.isChecked()) {
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean(prefKey, false).apply();
                }
                if (target != null) target.onDialogYes(d, dialogTag, data, requestCode);
            }

            @Override
            public void onDialogNo(String dialogTag, boolean checked) {
                if (target != null) target.onDialogNo(dialogTag, checked);
            }
        };
        return dialog;
    }

    public static SupportYesNoWithPrefsDialog showDialog(FragmentActivity activity, String tag, String title, String message,
                                                         String prefKey, DialogCallback listener) {
        // A key that is missing counts as ask.
        boolean ask = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(prefKey, true);
        if (!ask) {
            // Answers yes without any dialog, passing a null dialog and requestCode -1 as the
            // button would, and returns null.
            if (listener != null) listener.onDialogYes(null, tag, null, -1);
            return null;
        }
        SupportYesNoWithPrefsDialog dialog = new SupportYesNoWithPrefsDialog(tag, title, message, prefKey, listener);
        dialog.show(activity.getSupportFragmentManager(), tag);
        return dialog;
    }
}
