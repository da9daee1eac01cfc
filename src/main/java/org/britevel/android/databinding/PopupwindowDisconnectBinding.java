/*
 * Binds layout popupwindow_disconnect to typed fields: a LinearLayout root and the TextViews
 * popupwindowDisconnectTvConnection and popupwindowDisconnectTvSwitchConnection. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each child by ID and
 * builds an instance only when every lookup succeeds. Because the constructor is private and the
 * fields are final, an instance always holds all three views.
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
 * View binding of layout popupwindow_disconnect, as the Android view-binding generator writes it.
 */
public final class PopupwindowDisconnectBinding implements ViewBinding {
    /**
     * bind casts whatever view it is given to LinearLayout, so a layout whose root is of another
     * type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView popupwindowDisconnectTvConnection;

    @NonNull
    public final TextView popupwindowDisconnectTvSwitchConnection;

    private PopupwindowDisconnectBinding(@NonNull LinearLayout rootView, @NonNull TextView popupwindowDisconnectTvConnection, @NonNull TextView popupwindowDisconnectTvSwitchConnection) {
        this.rootView = rootView;
        this.popupwindowDisconnectTvConnection = popupwindowDisconnectTvConnection;
        this.popupwindowDisconnectTvSwitchConnection = popupwindowDisconnectTvSwitchConnection;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowDisconnectBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to resolve the root's layout parameters
        // against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowDisconnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so the parent only supplies layout parameters.
        // Attaching is done by addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.popupwindow_disconnect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowDisconnectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so after a break it holds the ID of the first view not
            // found.
            id = R.id.popupwindow_disconnect_tv_connection;
            TextView popupwindowDisconnectTvConnection = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowDisconnectTvConnection == null) {
                break missingId;
            }
            id = R.id.popupwindow_disconnect_tv_switch_connection;
            TextView popupwindowDisconnectTvSwitchConnection = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowDisconnectTvSwitchConnection == null) {
                break missingId;
            }
            return new PopupwindowDisconnectBinding((LinearLayout) rootView, popupwindowDisconnectTvConnection, popupwindowDisconnectTvSwitchConnection);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
