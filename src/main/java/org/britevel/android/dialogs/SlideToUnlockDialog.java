package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import org.britevel.android.view.SlidingDialProgress;

/**
 * Confirmation by holding a dial until it fills (arm, land, disarm...): the dial
 * (SlidingDialProgress) dismisses the dialog and reports onDialogYes when it reaches 100; the
 * cancel button reports onDialogNo.
 */
public class SlideToUnlockDialog extends BaseDialogFragment implements SlidingDialProgress.SlideListener {

    public SlidingDialProgress dial;

    public SlideToUnlockDialog() {
    }

    public SlideToUnlockDialog(String tag, String title, String message, DialogCallback listener) {
        this.tag = tag;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dial is built in code with no attributes, and this dialog listens for its slide.
        dial = new SlidingDialProgress(requireContext(), null);
        dial.setTitle(title);
        dial.setSlideListener(this);
        FrameLayout box = new FrameLayout(requireContext());
        // The dial keeps its own size and is centred in the frame.
        box.addView(dial, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setView(box)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) listener.onDialogNo(tag, false);
                })
                .create();
    }

    /**
     * A host that is neither a Fragment nor a FragmentActivity gets the dialog back unshown.
     */
    public static SlideToUnlockDialog showDialog(Object host, String tag, String title, String message, DialogCallback listener) {
        SlideToUnlockDialog dialog = new SlideToUnlockDialog(tag, title, message, listener);
        FragmentManager fm = SupportYesNoDialog.managerOf(host);
        if (fm != null) {
            dialog.show(fm, tag);
        }
        return dialog;
    }
}
