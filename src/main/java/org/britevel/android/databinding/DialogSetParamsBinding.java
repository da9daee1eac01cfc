/*
 * Binds layout dialog_set_params: a LinearLayout root with a text view and a FrameLayout. inflate
 * builds the tree and bind looks up dialog_set_params_ly_outside, then
 * dialog_set_params_all_config, returning a binding with both set or throwing NullPointerException
 * naming the first missing ID.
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
 * View binding of layout dialog_set_params, as the Android view-binding generator writes it.
 */
public final class DialogSetParamsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed TextView although its ID ends in ly_outside; a view of another class under this ID
     * makes bind throw ClassCastException.
     */
    @NonNull
    public final TextView dialogSetParamsLyOutside;

    @NonNull
    public final FrameLayout dialogSetParamsAllConfig;

    /**
     * Private; only bind creates instances.
     */
    private DialogSetParamsBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogSetParamsLyOutside, @NonNull FrameLayout dialogSetParamsAllConfig) {
        this.rootView = rootView;
        this.dialogSetParamsLyOutside = dialogSetParamsLyOutside;
        this.dialogSetParamsAllConfig = dialogSetParamsAllConfig;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSetParamsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSetParamsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout parameters; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_set_params, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSetParamsBinding bind(@NonNull View rootView) {
        int id;
        // Example: if only dialog_set_params_all_config is missing, the text view is found and the
        // message names the FrameLayout's ID.
        missingId: {
            id = R.id.dialog_set_params_ly_outside;
            TextView dialogSetParamsLyOutside = ViewBindings.findChildViewById(rootView, id);
            if (dialogSetParamsLyOutside == null) {
                break missingId;
            }
            id = R.id.dialog_set_params_all_config;
            FrameLayout dialogSetParamsAllConfig = ViewBindings.findChildViewById(rootView, id);
            if (dialogSetParamsAllConfig == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new DialogSetParamsBinding((LinearLayout) rootView, dialogSetParamsLyOutside, dialogSetParamsAllConfig);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
