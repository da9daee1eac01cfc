/*
 * Binds newui_dialog_connect_set: a LinearLayout root, a required TextView with the ID buttonClose
 * and a required FrameLayout with the ID modeInfoPanel. bind checks the TextView first, then the
 * FrameLayout, and throws NullPointerException naming the first one missing.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_dialog_connect_set, as the Android view-binding generator writes it.
 */
public final class NewuiDialogConnectSetBinding implements ViewBinding {
    /**
     * Root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound as a TextView, although other bindings here look up the same ID as a Button; a Button
     * would also pass this cast.
     */
    @NonNull
    public final TextView buttonClose;

    /**
     * Looked up second, only after buttonClose was found.
     */
    @NonNull
    public final FrameLayout modeInfoPanel;

    private NewuiDialogConnectSetBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonClose, @NonNull FrameLayout modeInfoPanel) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.modeInfoPanel = modeInfoPanel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiDialogConnectSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiDialogConnectSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is not asked to attach; the lines below do it when requested.
        View root = inflater.inflate(R.layout.newui_dialog_connect_set, parent, false);
        if (attachToParent) {
            // parent must be non-null if attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiDialogConnectSetBinding bind(@NonNull View rootView) {
        // Holds the ID being searched so the error path can name it.
        int id;
        missingId: {
            // Lookup 1 of 2; if it fails, modeInfoPanel is never checked.
            id = R.id.buttonClose;
            TextView buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }
            // Lookup 2 of 2; a view under this ID that is not a FrameLayout fails the cast.
            id = R.id.modeInfoPanel;
            FrameLayout modeInfoPanel = ViewBindings.findChildViewById(rootView, id);
            if (modeInfoPanel == null) {
                break missingId;
            }
            // Reached only when both children exist.
            return new NewuiDialogConnectSetBinding((LinearLayout) rootView, buttonClose, modeInfoPanel);
        }
        // For example, a missing panel gives a name ending in id/modeInfoPanel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
