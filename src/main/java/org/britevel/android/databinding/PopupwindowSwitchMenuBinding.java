/*
 * Provides typed fields for layout popupwindow_switch_menu: its LinearLayout root and the
 * TextViews popupwindowSwitchMenuTvDisconnection and popupwindowSwitchMenuTvSwitchDisconnection.
 * inflate builds the tree from the layout and calls bind; bind also works on a tree inflated
 * elsewhere. bind finds both children by ID and fails with an exception for the first one it
 * cannot find.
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
 * View binding of layout popupwindow_switch_menu, as the Android view-binding generator writes it.
 */
public final class PopupwindowSwitchMenuBinding implements ViewBinding {
    /**
     * Same object passed to bind; getRoot exposes it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView popupwindowSwitchMenuTvDisconnection;

    @NonNull
    public final TextView popupwindowSwitchMenuTvSwitchDisconnection;

    private PopupwindowSwitchMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView popupwindowSwitchMenuTvDisconnection, @NonNull TextView popupwindowSwitchMenuTvSwitchDisconnection) {
        this.rootView = rootView;
        this.popupwindowSwitchMenuTvDisconnection = popupwindowSwitchMenuTvDisconnection;
        this.popupwindowSwitchMenuTvSwitchDisconnection = popupwindowSwitchMenuTvSwitchDisconnection;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowSwitchMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowSwitchMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's own root rather than parent, and
        // that root is what bind must get.
        View root = inflater.inflate(R.layout.popupwindow_switch_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowSwitchMenuBinding bind(@NonNull View rootView) {
        int id;
        // A break jumps to the first statement after this block, skipping the return, with id set
        // to the failing lookup.
        missingId: {
            id = R.id.popupwindow_switch_menu_tv_disconnection;
            // Searches the descendants of rootView, not rootView itself, and yields null if no
            // view has the ID.
            TextView popupwindowSwitchMenuTvDisconnection = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSwitchMenuTvDisconnection == null) {
                break missingId;
            }
            id = R.id.popupwindow_switch_menu_tv_switch_disconnection;
            TextView popupwindowSwitchMenuTvSwitchDisconnection = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSwitchMenuTvSwitchDisconnection == null) {
                break missingId;
            }
            // Both views were found; only the cast to LinearLayout can still fail, if the root has
            // another type.
            return new PopupwindowSwitchMenuBinding((LinearLayout) rootView, popupwindowSwitchMenuTvDisconnection, popupwindowSwitchMenuTvSwitchDisconnection);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
