/*
 * Gives typed access to layout custom_select_aircraft: an image view, two text views and a
 * LinearLayout under a LinearLayout root. inflate builds the view tree and bind checks the four
 * IDs in field order, returning a fully populated binding or throwing NullPointerException with
 * the name of the first missing ID.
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
 * View binding of layout custom_select_aircraft, as the Android view-binding generator writes it.
 */
public final class CustomSelectAircraftBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customSelectAircraftIgeIcon;

    @NonNull
    public final TextView customSelectAircraftTvName;

    @NonNull
    public final TextView customSelectAircraftTvStates;

    /**
     * Typed LinearLayout; a different view class under this ID would fail with ClassCastException
     * in bind instead of the missing-view exception.
     */
    @NonNull
    public final LinearLayout customSelectAircraftLySingleRoute;

    /**
     * Private; bind calls it only after all four lookups succeeded.
     */
    private CustomSelectAircraftBinding(@NonNull LinearLayout rootView, @NonNull ImageView customSelectAircraftIgeIcon, @NonNull TextView customSelectAircraftTvName, @NonNull TextView customSelectAircraftTvStates, @NonNull LinearLayout customSelectAircraftLySingleRoute) {
        this.rootView = rootView;
        this.customSelectAircraftIgeIcon = customSelectAircraftIgeIcon;
        this.customSelectAircraftTvName = customSelectAircraftTvName;
        this.customSelectAircraftTvStates = customSelectAircraftTvStates;
        this.customSelectAircraftLySingleRoute = customSelectAircraftLySingleRoute;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSelectAircraftBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller must add the returned root to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSelectAircraftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching happens below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.custom_select_aircraft, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSelectAircraftBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null. Example: if custom_select_aircraft_tv_states is absent,
        // the icon and name are found, id is left at the states ID, and the single-route row is
        // never looked up.
        missingId: {
            id = R.id.custom_select_aircraft_ige_icon;
            ImageView customSelectAircraftIgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (customSelectAircraftIgeIcon == null) {
                break missingId;
            }
            id = R.id.custom_select_aircraft_tv_name;
            TextView customSelectAircraftTvName = ViewBindings.findChildViewById(rootView, id);
            if (customSelectAircraftTvName == null) {
                break missingId;
            }
            id = R.id.custom_select_aircraft_tv_states;
            TextView customSelectAircraftTvStates = ViewBindings.findChildViewById(rootView, id);
            if (customSelectAircraftTvStates == null) {
                break missingId;
            }
            id = R.id.custom_select_aircraft_ly_single_route;
            LinearLayout customSelectAircraftLySingleRoute = ViewBindings.findChildViewById(rootView, id);
            if (customSelectAircraftLySingleRoute == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomSelectAircraftBinding((LinearLayout) rootView, customSelectAircraftIgeIcon, customSelectAircraftTvName, customSelectAircraftTvStates, customSelectAircraftLySingleRoute);
        }
        // getResourceName yields package:id/entry text, so the example above ends in
        // id/custom_select_aircraft_tv_states.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
