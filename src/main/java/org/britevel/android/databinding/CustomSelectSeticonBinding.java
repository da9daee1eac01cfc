/*
 * Gives typed access to layout custom_select_seticon: a plain View, an arrow image, a name text
 * view, a LinearLayout and a FrameLayout under a LinearLayout root. inflate builds the tree and
 * bind checks the five IDs in field order, returning a binding with every field set or throwing
 * NullPointerException naming the first missing ID.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout custom_select_seticon, as the Android view-binding generator writes it.
 */
public final class CustomSelectSeticonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed plain View, so any view class under this ID satisfies bind.
     */
    @NonNull
    public final View customSelectSeticonVwLine;

    @NonNull
    public final ImageView customSelectSeticonIgeArrow;

    @NonNull
    public final TextView customSelectSeticonTvName;

    @NonNull
    public final LinearLayout customSelectSeticonLySeticon;

    /**
     * The only FrameLayout here, looked up last.
     */
    @NonNull
    public final FrameLayout customSelectSeticonFrSeticon;

    /**
     * Private; only bind creates instances, after all five lookups succeeded.
     */
    private CustomSelectSeticonBinding(@NonNull LinearLayout rootView, @NonNull View customSelectSeticonVwLine, @NonNull ImageView customSelectSeticonIgeArrow, @NonNull TextView customSelectSeticonTvName, @NonNull LinearLayout customSelectSeticonLySeticon, @NonNull FrameLayout customSelectSeticonFrSeticon) {
        this.rootView = rootView;
        this.customSelectSeticonVwLine = customSelectSeticonVwLine;
        this.customSelectSeticonIgeArrow = customSelectSeticonIgeArrow;
        this.customSelectSeticonTvName = customSelectSeticonTvName;
        this.customSelectSeticonLySeticon = customSelectSeticonLySeticon;
        this.customSelectSeticonFrSeticon = customSelectSeticonFrSeticon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSelectSeticonBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the caller attaches the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSelectSeticonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so the inflater returns the layout root that bind needs; addView below
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.custom_select_seticon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSelectSeticonBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup. Example: if custom_select_seticon_ly_seticon is absent,
        // the first three lookups succeed, the message names that ID, and the FrameLayout is never
        // checked.
        missingId: {
            id = R.id.custom_select_seticon_vw_line;
            View customSelectSeticonVwLine = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSeticonVwLine == null) {
                break missingId;
            }
            id = R.id.custom_select_seticon_ige_arrow;
            ImageView customSelectSeticonIgeArrow = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSeticonIgeArrow == null) {
                break missingId;
            }
            id = R.id.custom_select_seticon_tv_name;
            TextView customSelectSeticonTvName = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSeticonTvName == null) {
                break missingId;
            }
            id = R.id.custom_select_seticon_ly_seticon;
            LinearLayout customSelectSeticonLySeticon = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSeticonLySeticon == null) {
                break missingId;
            }
            id = R.id.custom_select_seticon_fr_seticon;
            FrameLayout customSelectSeticonFrSeticon = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSeticonFrSeticon == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomSelectSeticonBinding((LinearLayout) rootView, customSelectSeticonVwLine, customSelectSeticonIgeArrow, customSelectSeticonTvName, customSelectSeticonLySeticon, customSelectSeticonFrSeticon);
        }
        // getResourceName gives package:id/entry text, such as one ending in
        // id/custom_select_seticon_ly_seticon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
