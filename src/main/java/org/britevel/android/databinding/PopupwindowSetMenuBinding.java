/*
 * Gives typed access to layout popupwindow_set_menu: a LinearLayout root and five required
 * TextViews. These are popupwindowSetMenuTvConnection, popupwindowSetMenuTvUserLogin,
 * popupwindowSetMenuTvEngineerInstall, popupwindowSetMenuTvCotrolCenter and
 * popupwindowSetMenuTvBoundDrone. inflate builds the view tree and hands it to bind; bind can also
 * take a tree inflated elsewhere from this layout. bind checks the five IDs in declaration order
 * and constructs the binding only when none is missing; otherwise it throws with the first missing
 * ID.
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
 * View binding of layout popupwindow_set_menu, as the Android view-binding generator writes it.
 */
public final class PopupwindowSetMenuBinding implements ViewBinding {
    /**
     * Cast from the view passed to bind; getRoot returns it with its LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView popupwindowSetMenuTvConnection;

    @NonNull
    public final TextView popupwindowSetMenuTvUserLogin;

    @NonNull
    public final TextView popupwindowSetMenuTvEngineerInstall;

    @NonNull
    public final TextView popupwindowSetMenuTvCotrolCenter;

    @NonNull
    public final TextView popupwindowSetMenuTvBoundDrone;

    private PopupwindowSetMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView popupwindowSetMenuTvConnection, @NonNull TextView popupwindowSetMenuTvUserLogin, @NonNull TextView popupwindowSetMenuTvEngineerInstall, @NonNull TextView popupwindowSetMenuTvCotrolCenter, @NonNull TextView popupwindowSetMenuTvBoundDrone) {
        this.rootView = rootView;
        this.popupwindowSetMenuTvConnection = popupwindowSetMenuTvConnection;
        this.popupwindowSetMenuTvUserLogin = popupwindowSetMenuTvUserLogin;
        this.popupwindowSetMenuTvEngineerInstall = popupwindowSetMenuTvEngineerInstall;
        this.popupwindowSetMenuTvCotrolCenter = popupwindowSetMenuTvCotrolCenter;
        this.popupwindowSetMenuTvBoundDrone = popupwindowSetMenuTvBoundDrone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowSetMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Use when the caller will place the root itself; no container is consulted for layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowSetMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the inflated root itself; with true the
        // inflater would return the parent instead.
        View root = inflater.inflate(R.layout.popupwindow_set_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowSetMenuBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup skip the constructor call and fall through to
        // the throw.
        missingId: {
            id = R.id.popupwindow_set_menu_tv_connection;
            TextView popupwindowSetMenuTvConnection = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetMenuTvConnection == null) {
                break missingId;
            }
            id = R.id.popupwindow_set_menu_tv_user_login;
            TextView popupwindowSetMenuTvUserLogin = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetMenuTvUserLogin == null) {
                break missingId;
            }
            id = R.id.popupwindow_set_menu_tv_engineer_install;
            TextView popupwindowSetMenuTvEngineerInstall = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetMenuTvEngineerInstall == null) {
                break missingId;
            }
            // If popupwindow_set_menu_tv_cotrol_center is missing, the break here leaves id set to
            // it and the bound_drone lookup never runs.
            id = R.id.popupwindow_set_menu_tv_cotrol_center;
            TextView popupwindowSetMenuTvCotrolCenter = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetMenuTvCotrolCenter == null) {
                break missingId;
            }
            id = R.id.popupwindow_set_menu_tv_bound_drone;
            TextView popupwindowSetMenuTvBoundDrone = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetMenuTvBoundDrone == null) {
                break missingId;
            }
            return new PopupwindowSetMenuBinding((LinearLayout) rootView, popupwindowSetMenuTvConnection, popupwindowSetMenuTvUserLogin, popupwindowSetMenuTvEngineerInstall, popupwindowSetMenuTvCotrolCenter, popupwindowSetMenuTvBoundDrone);
        }
        // Converts the failing int ID to its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
