package org.britevel.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galbedex.fly.R;

/**
 * Base of the old-UI dialogs: holds the tag, the texts and the listener that the result goes to,
 * applies the window background and cancel mode when the dialog starts, and lets a subclass keep
 * the dialog open on the positive button (interceptPositiveButton + onConfirm).
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Result of a dialog: onDialogYes carries the dialog, its tag, optional data and an int (an
     * index, flag or request code); onDialogNo reports a close with its tag.
     */
    public interface DialogCallback {
        void onDialogYes(BaseDialogFragment dialog, String dialogTag, @Nullable Object data, int requestCode);

        void onDialogNo(String dialogTag, boolean checked);
    }

    /** The same callback, under the name the input and edit dialogs take. */
    public interface DialogResultListener extends DialogCallback {
    }

    /** The same callback, under the name the slide dialog reports to. */
    public interface DialogListener extends DialogCallback {
    }

    /** The same callback, under the name the update pages implement. */
    public interface Listener extends DialogCallback {
    }

    public String tag = "BaseDialogFragment";
    public String style;
    public String title;
    public String message;
    public String yesText;
    public String noText;
    public boolean showNegative = true;
    /** False: no close on back or outside touch. */
    public boolean cancelable = true;
    public Object dialogData;
    public DialogCallback listener;

    /** Window background; subclasses override one of the four names below. */
    public int getDialogBackground() {
        return R.drawable.bg_shape_transparent_70;
    }

    public int getBackgroundResource() {
        return getDialogBackground();
    }

    public int getBackgroundRes() {
        return getBackgroundResource();
    }

    /**
     * onStart reads this name, and each name defers to the next. An override of any of the four
     * takes effect; if several are overridden, the one nearest this method wins.
     */
    public int getBackgroundResId() {
        return getBackgroundRes();
    }

    /** True: the positive button calls onConfirm and the dialog stays open until it dismisses. */
    public boolean interceptPositiveButton() {
        return false;
    }

    /**
     * With interceptPositiveButton true and no override, the positive button does nothing and
     * never closes the dialog.
     */
    public void onConfirm() {
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Only a dialog already on screen blocks a second show.
        if (getDialog() != null && getDialog().isShowing()) return;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss lets show run after the activity has saved its state without an
        // IllegalStateException. The dialog may then be absent after a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(getBackgroundResId());
        }
        // The cancelable field is read at each start, so set it before show.
        setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (dialog instanceof AlertDialog && interceptPositiveButton()) {
            // The button exists only once the dialog is shown, which super.onStart does. Replacing
            // its listener drops AlertDialog's close-on-click.
            android.widget.Button positive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConfirm();
                    }
                });
            }
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Runs on back, outside touch or cancel(), not on a plain dismiss, so a button that
        // dismisses does not report onDialogNo.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDialogNo(tag, false);
        }
    }
}
