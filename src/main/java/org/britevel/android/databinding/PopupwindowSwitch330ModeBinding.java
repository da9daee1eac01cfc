/*
 * Holds the views of layout popupwindow_switch330_mode: the LinearLayout root and the TextViews
 * popupwindowSwitch330ModeTvPassthrough and popupwindowSwitch330ModeTvFollow. Inflation always
 * ends in bind, which looks up the two IDs in order and returns a binding only if both exist. A
 * missing view stops binding with an exception that names it.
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
 * View binding of layout popupwindow_switch330_mode, as the Android view-binding generator writes it.
 */
public final class PopupwindowSwitch330ModeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView popupwindowSwitch330ModeTvPassthrough;

    @NonNull
    public final TextView popupwindowSwitch330ModeTvFollow;

    /**
     * No validation here; bind has already ensured none of the three arguments is null.
     */
    private PopupwindowSwitch330ModeBinding(@NonNull LinearLayout rootView, @NonNull TextView popupwindowSwitch330ModeTvPassthrough, @NonNull TextView popupwindowSwitch330ModeTvFollow) {
        this.rootView = rootView;
        this.popupwindowSwitch330ModeTvPassthrough = popupwindowSwitch330ModeTvPassthrough;
        this.popupwindowSwitch330ModeTvFollow = popupwindowSwitch330ModeTvFollow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowSwitch330ModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with no parent, so nothing is attached and no container shapes the root's
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowSwitch330ModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popupwindow_switch330_mode, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true; parent must then be non-null or this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowSwitch330ModeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.popupwindow_switch330_mode_tv_passthrough;
            TextView popupwindowSwitch330ModeTvPassthrough = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSwitch330ModeTvPassthrough == null) {
                break missingId;
            }
            // Runs only if the passthrough view was found, so a missing first view is reported
            // even when this one is missing too.
            id = R.id.popupwindow_switch330_mode_tv_follow;
            TextView popupwindowSwitch330ModeTvFollow = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSwitch330ModeTvFollow == null) {
                break missingId;
            }
            return new PopupwindowSwitch330ModeBinding((LinearLayout) rootView, popupwindowSwitch330ModeTvPassthrough, popupwindowSwitch330ModeTvFollow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException whose message ends with the resource name, for example
        // :id/popupwindow_switch330_mode_tv_follow.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
