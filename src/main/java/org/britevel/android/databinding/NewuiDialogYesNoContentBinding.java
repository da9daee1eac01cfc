/*
 * Binds newui_dialog_yes_no_content: a LinearLayout root that must contain one TextView with the
 * ID yes_no_message; bind throws NullPointerException naming that ID if it is missing.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_dialog_yes_no_content, as the Android view-binding generator writes it.
 */
public final class NewuiDialogYesNoContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The single required child, non-null in every built binding.
     */
    @NonNull
    public final TextView yesNoMessage;

    private NewuiDialogYesNoContentBinding(@NonNull LinearLayout rootView, @NonNull TextView yesNoMessage) {
        this.rootView = rootView;
        this.yesNoMessage = yesNoMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiDialogYesNoContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiDialogYesNoContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the lines below do it when asked.
        View root = inflater.inflate(R.layout.newui_dialog_yes_no_content, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiDialogYesNoContentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The only lookup, so a failure always reports this ID.
            id = R.id.yes_no_message;
            TextView yesNoMessage = ViewBindings.findChildViewById(rootView, id);
            if (yesNoMessage == null) {
                break missingId;
            }
            // Reached only when the message view exists; a root that is not a LinearLayout fails
            // the cast here.
            return new NewuiDialogYesNoContentBinding((LinearLayout) rootView, yesNoMessage);
        }
        // The message ends in id/yes_no_message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
