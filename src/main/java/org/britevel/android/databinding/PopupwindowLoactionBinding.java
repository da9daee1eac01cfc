/*
 * Gives typed access to layout popupwindow_loaction: its LinearLayout root plus the TextViews
 * popupwindowLoactionTvAircraftPosition and popupwindowLoactionTvRemoteControlPosition. Inflation
 * and binding are split: inflate creates the view tree and always finishes by calling bind. bind
 * alone serves a view tree inflated elsewhere from the same layout. A binding exists only after
 * bind has found both TextViews.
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
 * View binding of layout popupwindow_loaction, as the Android view-binding generator writes it.
 */
public final class PopupwindowLoactionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView popupwindowLoactionTvAircraftPosition;

    @NonNull
    public final TextView popupwindowLoactionTvRemoteControlPosition;

    /**
     * Reached only from bind, after both children were found, so no field is ever null.
     */
    private PopupwindowLoactionBinding(@NonNull LinearLayout rootView, @NonNull TextView popupwindowLoactionTvAircraftPosition, @NonNull TextView popupwindowLoactionTvRemoteControlPosition) {
        this.rootView = rootView;
        this.popupwindowLoactionTvAircraftPosition = popupwindowLoactionTvAircraftPosition;
        this.popupwindowLoactionTvRemoteControlPosition = popupwindowLoactionTvRemoteControlPosition;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowLoactionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowLoactionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed on. Inflating with false and then calling addView gives the
        // same tree, and a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.popupwindow_loaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowLoactionBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves this labeled block with id naming the missing view. The return inside
        // is reached only when no break runs.
        missingId: {
            id = R.id.popupwindow_loaction_tv_aircraft_position;
            TextView popupwindowLoactionTvAircraftPosition = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowLoactionTvAircraftPosition == null) {
                break missingId;
            }
            id = R.id.popupwindow_loaction_tv_remote_control_position;
            TextView popupwindowLoactionTvRemoteControlPosition = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowLoactionTvRemoteControlPosition == null) {
                break missingId;
            }
            return new PopupwindowLoactionBinding((LinearLayout) rootView, popupwindowLoactionTvAircraftPosition, popupwindowLoactionTvRemoteControlPosition);
        }
        // Labels and variables have separate namespaces, so this local can reuse the label's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
