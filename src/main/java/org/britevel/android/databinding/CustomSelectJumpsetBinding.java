/*
 * Gives typed access to layout custom_select_jumpset: an image view, a text view and a
 * LinearLayout under a LinearLayout root. inflate builds the tree and bind checks the three IDs in
 * order, returning a binding whose fields are all non-null or throwing NullPointerException naming
 * the first missing ID.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout custom_select_jumpset, as the Android view-binding generator writes it.
 */
public final class CustomSelectJumpsetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customSelectJumpsetIgeArrow;

    @NonNull
    public final TextView customSelectJumpsetTvName;

    /**
     * Typed LinearLayout; a view of another class under this ID makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout customSelectJumpsetLyJumpset;

    /**
     * Private; bind constructs instances only after all three lookups succeeded.
     */
    private CustomSelectJumpsetBinding(@NonNull LinearLayout rootView, @NonNull ImageView customSelectJumpsetIgeArrow, @NonNull TextView customSelectJumpsetTvName, @NonNull LinearLayout customSelectJumpsetLyJumpset) {
        this.rootView = rootView;
        this.customSelectJumpsetIgeArrow = customSelectJumpsetIgeArrow;
        this.customSelectJumpsetTvName = customSelectJumpsetTvName;
        this.customSelectJumpsetLyJumpset = customSelectJumpsetLyJumpset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSelectJumpsetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSelectJumpsetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only; addView below attaches when asked, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.custom_select_jumpset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSelectJumpsetBinding bind(@NonNull View rootView) {
        int id;
        // Example: with custom_select_jumpset_tv_name absent, the arrow is found, id is left at
        // the name ID, and the jumpset row is never checked.
        missingId: {
            id = R.id.custom_select_jumpset_ige_arrow;
            ImageView customSelectJumpsetIgeArrow = ViewBindings.findChildViewById(rootView, id);
            if (customSelectJumpsetIgeArrow == null) {
                break missingId;
            }
            id = R.id.custom_select_jumpset_tv_name;
            TextView customSelectJumpsetTvName = ViewBindings.findChildViewById(rootView, id);
            if (customSelectJumpsetTvName == null) {
                break missingId;
            }
            id = R.id.custom_select_jumpset_ly_jumpset;
            LinearLayout customSelectJumpsetLyJumpset = ViewBindings.findChildViewById(rootView, id);
            if (customSelectJumpsetLyJumpset == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomSelectJumpsetBinding((LinearLayout) rootView, customSelectJumpsetIgeArrow, customSelectJumpsetTvName, customSelectJumpsetLyJumpset);
        }
        // The message ends with the entry name, such as id/custom_select_jumpset_tv_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
