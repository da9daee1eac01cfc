/*
 * Wraps an inflated newui_activity_activation_fragment layout and exposes only its root
 * LinearLayout; bind looks up no child views, so its only checks are a null test and the cast of
 * the root.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_activation_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivityActivationFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private NewuiActivityActivationFragmentBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivityActivationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the inflater has no container to build layout parameters
        // from and the root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivityActivationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater only so it can build matching layout parameters;
        // attaching is left to the step below, so the view is added at most once.
        View root = inflater.inflate(R.layout.newui_activity_activation_fragment, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivityActivationFragmentBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not checked at run time, so a null root is rejected here by
        // hand.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a LinearLayout fails this cast with ClassCastException.
        return new NewuiActivityActivationFragmentBinding((LinearLayout) rootView);
    }
}
