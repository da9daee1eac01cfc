/*
 * Binds newui_activity_set_link_mode_fragment, whose LinearLayout root must contain one TextView
 * with the ID newui_activity_set_link_mode_fragment_ly_allback; bind throws NullPointerException
 * naming that ID if it is absent.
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
 * View binding of layout newui_activity_set_link_mode_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivitySetLinkModeFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The one required child; always non-null in a built binding.
     */
    @NonNull
    public final TextView newuiActivitySetLinkModeFragmentLyAllback;

    private NewuiActivitySetLinkModeFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView newuiActivitySetLinkModeFragmentLyAllback) {
        this.rootView = rootView;
        this.newuiActivitySetLinkModeFragmentLyAllback = newuiActivitySetLinkModeFragmentLyAllback;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivitySetLinkModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivitySetLinkModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the addView step below does that when asked.
        View root = inflater.inflate(R.layout.newui_activity_set_link_mode_fragment, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivitySetLinkModeFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With a single lookup, a failure always reports this ID.
            id = R.id.newui_activity_set_link_mode_fragment_ly_allback;
            // A view with this ID that is not a TextView throws ClassCastException here rather
            // than being treated as missing.
            TextView newuiActivitySetLinkModeFragmentLyAllback = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetLinkModeFragmentLyAllback == null) {
                break missingId;
            }
            return new NewuiActivitySetLinkModeFragmentBinding((LinearLayout) rootView, newuiActivitySetLinkModeFragmentLyAllback);
        }
        // Reached only by the break above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
