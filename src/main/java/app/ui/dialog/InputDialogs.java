package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

/**
 * A dialog asking for one line of text. OK hands the text, under the dialog's tag, to its target
 * fragment, or else to the fragments beside it, that are InputDialogs.Listener.
 */
public final class InputDialogs {

    public interface Listener {
        void onOk(String dialogTag, CharSequence input);
    }

    private InputDialogs() {
    }

    /**
     * Only builds the dialog; the caller shows it. Everything lives in the arguments, which the
     * framework restores with the fragment.
     */
    public static DialogFragment create(String dialogTag, String title, String hint, boolean hideInput) {
        InputDialog dialog = new InputDialog();
        Bundle args = new Bundle();
        args.putString("tag", dialogTag);
        args.putString("title", title);
        args.putString("hint", hint);
        args.putBoolean("hide_input", hideInput);
        dialog.setArguments(args);
        return dialog;
    }

    public static class InputDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            final EditText input = new EditText(getActivity());
            input.setHint(args.getString("hint"));
            if (args.getBoolean("hide_input")) {
                // The password variation masks what is typed.
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Only OK delivers; Cancel and back drop the text.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(args.getString("title"))
                    .setView(input)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (d, which) -> deliver(args.getString("tag"), input.getText()))
                    .create();
        }

        private void deliver(String dialogTag, CharSequence text) {
            // A target fragment that is a Listener gets the text alone. A target that is not a
            // Listener falls through to the siblings.
            if (getTargetFragment() instanceof Listener) {
                ((Listener) getTargetFragment()).onOk(dialogTag, text);
                return;
            }
            // A detached dialog has no manager; the text is dropped.
            if (getFragmentManager() == null) {
                return;
            }
            for (Fragment fragment : getFragmentManager().getFragments()) {
                // Every sibling Listener gets the text, not just the first; the dialog itself is
                // skipped.
                if (fragment != this && fragment instanceof Listener) {
                    ((Listener) fragment).onOk(dialogTag, text);
                }
            }
        }
    }
}
