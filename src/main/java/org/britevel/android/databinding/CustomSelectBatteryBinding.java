/*
 * Gives typed access to layout custom_select_battery: an image view, two text views and a
 * LinearLayout below a LinearLayout root. The inflate overloads produce the view tree and call
 * bind, which looks up the four IDs in field order and either returns a binding with every field
 * set or throws NullPointerException naming the first ID not found.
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
 * View binding of layout custom_select_battery, as the Android view-binding generator writes it.
 */
public final class CustomSelectBatteryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customSelectBatteryIgeIcon;

    @NonNull
    public final TextView customSelectBatteryTvName;

    @NonNull
    public final TextView customSelectBatteryTvStates;

    /**
     * Looked up last; declared as LinearLayout, so another view class under this ID fails with
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout customSelectBatteryLySingleRoute;

    /**
     * Private; only reached from bind after every lookup returned a view.
     */
    private CustomSelectBatteryBinding(@NonNull LinearLayout rootView, @NonNull ImageView customSelectBatteryIgeIcon, @NonNull TextView customSelectBatteryTvName, @NonNull TextView customSelectBatteryTvStates, @NonNull LinearLayout customSelectBatteryLySingleRoute) {
        this.rootView = rootView;
        this.customSelectBatteryIgeIcon = customSelectBatteryIgeIcon;
        this.customSelectBatteryTvName = customSelectBatteryTvName;
        this.customSelectBatteryTvStates = customSelectBatteryTvStates;
        this.customSelectBatteryLySingleRoute = customSelectBatteryLySingleRoute;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSelectBatteryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root keeps no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSelectBatteryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so that the layout's own root comes back for bind; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.custom_select_battery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSelectBatteryBinding bind(@NonNull View rootView) {
        int id;
        // The first missing ID ends the block with id still set. Example: without
        // custom_select_battery_ige_icon, nothing else is looked up and the message names that
        // icon ID.
        missingId: {
            id = R.id.custom_select_battery_ige_icon;
            ImageView customSelectBatteryIgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (customSelectBatteryIgeIcon == null) {
                break missingId;
            }
            id = R.id.custom_select_battery_tv_name;
            TextView customSelectBatteryTvName = ViewBindings.findChildViewById(rootView, id);
            if (customSelectBatteryTvName == null) {
                break missingId;
            }
            id = R.id.custom_select_battery_tv_states;
            TextView customSelectBatteryTvStates = ViewBindings.findChildViewById(rootView, id);
            if (customSelectBatteryTvStates == null) {
                break missingId;
            }
            id = R.id.custom_select_battery_ly_single_route;
            LinearLayout customSelectBatteryLySingleRoute = ViewBindings.findChildViewById(rootView, id);
            if (customSelectBatteryLySingleRoute == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomSelectBatteryBinding((LinearLayout) rootView, customSelectBatteryIgeIcon, customSelectBatteryTvName, customSelectBatteryTvStates, customSelectBatteryLySingleRoute);
        }
        // The full resource name, such as one ending in id/custom_select_battery_ige_icon, goes
        // into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
