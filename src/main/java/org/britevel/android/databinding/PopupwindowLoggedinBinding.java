/*
 * Wraps layout popupwindow_loggedin: the LinearLayout root and the TextViews
 * popupwindowLoggedinTvPersonalcenter and popupwindowLoggedinTvLogoedout. Calling inflate produces
 * the view tree and passes it straight to bind. bind can also be called directly on a root
 * inflated from the same layout. Lookup runs in declaration order and stops at the first missing
 * view.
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
 * View binding of layout popupwindow_loggedin, as the Android view-binding generator writes it.
 */
public final class PopupwindowLoggedinBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView popupwindowLoggedinTvPersonalcenter;

    @NonNull
    public final TextView popupwindowLoggedinTvLogoedout;

    private PopupwindowLoggedinBinding(@NonNull LinearLayout rootView, @NonNull TextView popupwindowLoggedinTvPersonalcenter, @NonNull TextView popupwindowLoggedinTvLogoedout) {
        this.rootView = rootView;
        this.popupwindowLoggedinTvPersonalcenter = popupwindowLoggedinTvPersonalcenter;
        this.popupwindowLoggedinTvLogoedout = popupwindowLoggedinTvLogoedout;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower LinearLayout type, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowLoggedinBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowLoggedinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popupwindow_loggedin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowLoggedinBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.popupwindow_loggedin_tv_personalcenter;
            // ViewBindings.findChildViewById searches the root's children rather than the root
            // itself, and returns null when nothing has this ID.
            TextView popupwindowLoggedinTvPersonalcenter = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowLoggedinTvPersonalcenter == null) {
                break missingId;
            }
            id = R.id.popupwindow_loggedin_tv_logoedout;
            TextView popupwindowLoggedinTvLogoedout = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowLoggedinTvLogoedout == null) {
                break missingId;
            }
            return new PopupwindowLoggedinBinding((LinearLayout) rootView, popupwindowLoggedinTvPersonalcenter, popupwindowLoggedinTvLogoedout);
        }
        // getResourceName turns the int ID into text of the form package:id/entry, so the message
        // names the absent view. For example, it ends in :id/popupwindow_loggedin_tv_logoedout
        // when only that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
