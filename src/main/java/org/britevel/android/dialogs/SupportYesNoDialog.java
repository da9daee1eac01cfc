/*
 * Builds yes/no and single-button tip dialogs from plain fields filled in by the constructor, then
 * shows them under the style string as the fragment tag. The many static entry points only
 * forward: the manager-based ones go to showDialog(FragmentManager, ...), the host-question ones
 * to showDialog(Object, String, ...) and the tip ones to showTipsDialog, each with fixed defaults
 * for the buttons and the background. onCreateDialog reads the fields and the style's markers only
 * when the fragment manager builds the dialog, so every field must be set before show. Button
 * presses report to the DialogCallback with the dialog's tag, and the callback decides what
 * follows.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galbedex.fly.R;

/**
 * Yes/no and tip dialog. The style string is also the tag; the markers it may hold:
 * "No_Canceled" (no close by back or outside touch), "Message_Small" (12sp message) and
 * "Title_Color_RRGGBB" (title colour, at the end of the style).
 * The callers reach it under many names; they come in five shapes:
 * (manager, style, title, message, showNegative, dimmed, listener), (host, tag, title, message,
 * listener) for a yes/no question, (host, title, message, listener) for a tip with one button,
 * (manager, title, message, showNegative, listener) and showSimpleDialog. A host is a Fragment
 * (its child manager is used) or a FragmentActivity; any other host builds the dialog unshown.
 */
public class SupportYesNoDialog extends BaseDialogFragment {

    public static final int DEFAULT_INDEX = 0;
    public static final String TIPS_STYLE = "DialogStyle_Tips_Message_Small_No_Canceled";

    public TextView messageView;
    /** Dims the background (70) instead of the light 20 background. */
    public boolean dimmed;

    /**
     * FragmentManager needs a public no-argument constructor to re-create the fragment.
     */
    public SupportYesNoDialog() {
    }

    /**
     * The style is stored as both style and tag, so the markers and the name that callbacks
     * receive are the same string. Null button texts fall back to the platform yes and no strings
     * when the dialog is built.
     */
    public SupportYesNoDialog(String style, String title, String message, String yesText, String noText,
                              boolean showNegative, boolean dimmed, DialogCallback listener) {
        this.style = style;
        this.tag = style;
        this.title = title;
        this.message = message;
        this.yesText = yesText;
        this.noText = noText;
        this.showNegative = showNegative;
        this.dimmed = dimmed;
        this.listener = listener;
        // Checked once here, so a style change after construction does not change cancelability,
        // and a null style leaves the default.
        if (style != null && style.contains("No_Canceled")) {
            cancelable = false;
        }
    }

    @Override
    public int getDialogBackground() {
        // Picks between the two background shapes by dimmed alone; the style markers play no part.
        return dimmed ? R.drawable.bg_shape_transparent_70 : R.drawable.bg_shape_transparent_20;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setTitle(title);
        // Inflated with no parent because AlertDialog.Builder.setView attaches it.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.newui_dialog_yes_no_content, null);
        // If the layout lacks the message view, the message falls back to the builder's own
        // message area, and the Message_Small marker then has no effect.
        messageView = view != null ? (TextView) view.findViewById(R.id.yes_no_message) : null;
        if (messageView != null) {
            messageView.setText(message);
            if (style != null && style.contains("Message_Small")) {
                messageView.setTextSize(12f);
            }
            builder.setView(view);
        } else {
            builder.setMessage(message);
        }
        if (style != null && style.contains("Title_Color_")) {
            // Takes everything after the marker as the colour. For
            // "DialogStyle_Title_Color_FF8800" it yields FF8800, and the title is wrapped in a
            // font tag of #FF8800, replacing the plain title set above.
            String color = style.split("Title_Color_")[1];
            builder.setTitle(Html.fromHtml("<font color='#" + color + "'>" + title + "</font>"));
        }
        // The label defaults to android.R.string.yes when no yes text was given. AlertDialog
        // dismisses itself after the press, and the callback receives this dialog, the tag,
        // dialogData and -1.
        builder.setPositiveButton(yesText != null ? yesText : getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onDialogYes(SupportYesNoDialog.this, tag, dialogData, -1);
                }
            }
        });
        // Without showNegative the dialog has only the positive button, as in the tip shape.
        if (showNegative) {
            builder.setNegativeButton(noText != null ? noText : getString(android.R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        // This button always passes false as the second argument.
                        listener.onDialogNo(tag, false);
                    }
                }
            });
        }
        return builder.create();
    }

    // ---------------- (manager, style, title, message, showNegative, dimmed, listener)

    public static SupportYesNoDialog showDialog(FragmentManager fm, String style, String title, String message,
                                                boolean showNegative, boolean dimmed, DialogCallback listener) {
        // Rejected before anything is built because the style doubles as the tag passed to show.
        if (style == null) {
            throw new IllegalArgumentException("The dialog tag must not be null!");
        }
        // Both button texts are null, so the defaults from onCreateDialog apply.
        SupportYesNoDialog dialog = new SupportYesNoDialog(style, title, message, null, null, showNegative, dimmed, listener);
        dialog.show(fm, style);
        return dialog;
    }

    public static SupportYesNoDialog show(FragmentManager fm, String style, String title, String message,
                                          boolean showNegative, boolean dimmed, DialogCallback listener) {
        return showDialog(fm, style, title, message, showNegative, dimmed, listener);
    }

    public static SupportYesNoDialog showFromManager(FragmentManager fm, String style, String title, String message,
                                                     boolean showNegative, boolean dimmed, DialogCallback listener) {
        return showDialog(fm, style, title, message, showNegative, dimmed, listener);
    }

    public static SupportYesNoDialog showMessage(FragmentManager fm, String style, String title, String message,
                                                 boolean showNegative, boolean dimmed, DialogCallback listener) {
        return showDialog(fm, style, title, message, showNegative, dimmed, listener);
    }

    public static SupportYesNoDialog showMessageDialog(FragmentManager fm, String style, String title, String message,
                                                       boolean showNegative, boolean dimmed, DialogCallback listener) {
        return showDialog(fm, style, title, message, showNegative, dimmed, listener);
    }

    public static SupportYesNoDialog showTip(FragmentManager fm, String style, String title, String message,
                                             boolean showNegative, boolean dimmed, DialogCallback listener) {
        return showDialog(fm, style, title, message, showNegative, dimmed, listener);
    }

    public static SupportYesNoDialog showYesNoDialog(FragmentManager fm, String style, String title, String message,
                                                     boolean showNegative, boolean dimmed, DialogCallback listener) {
        return showDialog(fm, style, title, message, showNegative, dimmed, listener);
    }

    // ---------------- (manager, title, message, showNegative, listener)

    public static SupportYesNoDialog showConfirm(FragmentManager fm, String title, String message, boolean showNegative,
                                                 DialogCallback listener) {
        // A fixed style with no markers: the dialog can be cancelled, the message keeps its size
        // and the title its colour, and the background is always dimmed.
        return showDialog(fm, "DialogStyle_Confirm", title, message, showNegative, true, listener);
    }

    // ---------------- (host, tag, title, message, listener): a yes/no question

    /** The manager a host shows its dialogs in, or null if the host is neither fragment nor activity. */
    public static FragmentManager managerOf(Object host) {
        // Fragment is tested first; its child manager ties the dialog to that fragment's lifetime.
        if (host instanceof Fragment) {
            return ((Fragment) host).getChildFragmentManager();
        } else if (host instanceof FragmentActivity) {
            return ((FragmentActivity) host).getSupportFragmentManager();
        }
        return null;
    }

    public static SupportYesNoDialog showDialog(Object host, String tag, String title, String message, DialogCallback listener) {
        if (tag == null) {
            throw new IllegalArgumentException("The dialog tag must not be null!");
        }
        // The tag serves as the style here, so markers in it take effect; both buttons show and
        // the background is dimmed.
        SupportYesNoDialog dialog = new SupportYesNoDialog(tag, title, message, null, null, true, true, listener);
        FragmentManager fm = managerOf(host);
        // With no manager the dialog is returned unshown and onCreateDialog never runs, so no
        // button exists and no callback fires.
        if (fm != null) {
            dialog.show(fm, tag);
        }
        return dialog;
    }

    public static SupportYesNoDialog show(Object host, String tag, String title, String message, DialogCallback listener) {
        return showDialog(host, tag, title, message, listener);
    }

    public static SupportYesNoDialog showConfirm(Object host, String tag, String title, String message, DialogCallback listener) {
        return showDialog(host, tag, title, message, listener);
    }

    public static SupportYesNoDialog showConfirmDialog(Object host, String tag, String title, String message, DialogCallback listener) {
        return showDialog(host, tag, title, message, listener);
    }

    public static SupportYesNoDialog showFromActivity(Object host, String tag, String title, String message, DialogCallback listener) {
        return showDialog(host, tag, title, message, listener);
    }

    public static SupportYesNoDialog showFromFragment(Object host, String tag, String title, String message, DialogCallback listener) {
        return showDialog(host, tag, title, message, listener);
    }

    public static SupportYesNoDialog showYesNo(Object host, String tag, String title, String message, DialogCallback listener) {
        return showDialog(host, tag, title, message, listener);
    }

    public static SupportYesNoDialog showYesNoDialog(Object host, String tag, String title, String message, DialogCallback listener) {
        return showDialog(host, tag, title, message, listener);
    }

    public static SupportYesNoDialog showSimpleDialog(FragmentActivity host, String tag, String title, String message,
                                                      Boolean dimmed, DialogCallback listener) {
        // dimmed is unboxed when passed on, so it must not be null. A null tag still throws
        // IllegalArgumentException through showDialog, and showNegative is always true.
        return showDialog(host.getSupportFragmentManager(), tag, title, message, true, dimmed, listener);
    }

    // ---------------- (host, title, message, listener): a tip with one "I know" button

    public static SupportYesNoDialog showTipsDialog(Object host, String title, String message, DialogCallback listener) {
        // TIPS_STYLE carries Message_Small and No_Canceled, so the tip has a 12sp message, closes
        // only through its one button and shows over the light background.
        SupportYesNoDialog dialog = new SupportYesNoDialog(TIPS_STYLE, title, message, null, null, false, false, listener);
        FragmentManager fm = managerOf(host);
        if (fm != null) {
            // Set after construction but before show, so onCreateDialog sees the app's own text.
            // The context comes from the fragment or, failing that, the activity, which managerOf
            // has just shown the host to be.
            dialog.yesText = (host instanceof Fragment ? ((Fragment) host).requireContext()
                    : (FragmentActivity) host).getString(R.string.app_public_know);
            dialog.show(fm, TIPS_STYLE);
        }
        return dialog;
    }

    public static SupportYesNoDialog show(Object host, String title, String message, DialogCallback listener) {
        return showTipsDialog(host, title, message, listener);
    }

    public static SupportYesNoDialog showDialog(Object host, String title, String message, DialogCallback listener) {
        return showTipsDialog(host, title, message, listener);
    }

    public static SupportYesNoDialog showMessage(Object host, String title, String message, DialogCallback listener) {
        return showTipsDialog(host, title, message, listener);
    }

    public static SupportYesNoDialog showMessageDialog(Object host, String title, String message, DialogCallback listener) {
        return showTipsDialog(host, title, message, listener);
    }

    public static SupportYesNoDialog showNotice(Object host, String title, String message, DialogCallback listener) {
        return showTipsDialog(host, title, message, listener);
    }

    public static SupportYesNoDialog showTip(Object host, String title, String message, DialogCallback listener) {
        return showTipsDialog(host, title, message, listener);
    }

    public static SupportYesNoDialog showTipDialog(Object host, String title, String message, DialogCallback listener) {
        return showTipsDialog(host, title, message, listener);
    }
}
