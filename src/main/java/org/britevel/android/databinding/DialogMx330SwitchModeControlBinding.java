/*
 * Binds layout dialog_mx330_switch_mode_control, whose LinearLayout root must contain one
 * FrameLayout, fr_mx330. inflate builds the tree and bind returns a binding holding both views, or
 * throws NullPointerException naming fr_mx330 when it is missing.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout dialog_mx330_switch_mode_control, as the Android view-binding generator writes it.
 */
public final class DialogMx330SwitchModeControlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout frMx330;

    private DialogMx330SwitchModeControlBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frMx330) {
        this.rootView = rootView;
        this.frMx330 = frMx330;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMx330SwitchModeControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMx330SwitchModeControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so bind gets the layout root; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_mx330_switch_mode_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMx330SwitchModeControlBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, the only missing-view message names fr_mx330.
        missingId: {
            id = R.id.fr_mx330;
            FrameLayout frMx330 = ViewBindings.findChildViewById(rootView, id);
            if (frMx330 == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new DialogMx330SwitchModeControlBinding((LinearLayout) rootView, frMx330);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
