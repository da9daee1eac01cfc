/*
 * Gives typed access to layout custom_select_set_long_drone_parameter: an arrow image, a name text
 * view and two LinearLayout rows below a LinearLayout root. The one-argument inflate passes no
 * parent; the three-argument inflate inflates, optionally attaches, and calls bind. bind looks up
 * the four IDs in field order and throws NullPointerException naming the first absent one, so
 * returned bindings hold no nulls.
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
 * View binding of layout custom_select_set_long_drone_parameter, as the Android view-binding generator writes it.
 */
public final class CustomSelectSetLongDroneParameterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customSelectSetLongDroneParameterIgeArrow;

    @NonNull
    public final TextView customSelectSetLongDroneParameterTvName;

    /**
     * The seticon row is looked up before the backup row; both must exist.
     */
    @NonNull
    public final LinearLayout customSelectSetLongDroneParameterLySeticon;

    @NonNull
    public final LinearLayout customSelectSetLongDroneParameterLyBackup;

    /**
     * Private; bind calls it only after every lookup succeeded.
     */
    private CustomSelectSetLongDroneParameterBinding(@NonNull LinearLayout rootView, @NonNull ImageView customSelectSetLongDroneParameterIgeArrow, @NonNull TextView customSelectSetLongDroneParameterTvName, @NonNull LinearLayout customSelectSetLongDroneParameterLySeticon, @NonNull LinearLayout customSelectSetLongDroneParameterLyBackup) {
        this.rootView = rootView;
        this.customSelectSetLongDroneParameterIgeArrow = customSelectSetLongDroneParameterIgeArrow;
        this.customSelectSetLongDroneParameterTvName = customSelectSetLongDroneParameterTvName;
        this.customSelectSetLongDroneParameterLySeticon = customSelectSetLongDroneParameterLySeticon;
        this.customSelectSetLongDroneParameterLyBackup = customSelectSetLongDroneParameterLyBackup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSelectSetLongDroneParameterBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, leaving the caller to place the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSelectSetLongDroneParameterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so the inflater returns the layout's own root for bind; addView below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.custom_select_set_long_drone_parameter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSelectSetLongDroneParameterBinding bind(@NonNull View rootView) {
        int id;
        // Example: if custom_select_set_long_drone_parameter_tv_name is absent, the arrow lookup
        // succeeds, id is left at the name ID, and neither row is looked up.
        missingId: {
            id = R.id.custom_select_set_long_drone_parameter_ige_arrow;
            ImageView customSelectSetLongDroneParameterIgeArrow = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetLongDroneParameterIgeArrow == null) {
                break missingId;
            }
            id = R.id.custom_select_set_long_drone_parameter_tv_name;
            TextView customSelectSetLongDroneParameterTvName = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetLongDroneParameterTvName == null) {
                break missingId;
            }
            id = R.id.custom_select_set_long_drone_parameter_ly_seticon;
            LinearLayout customSelectSetLongDroneParameterLySeticon = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetLongDroneParameterLySeticon == null) {
                break missingId;
            }
            id = R.id.custom_select_set_long_drone_parameter_ly_backup;
            LinearLayout customSelectSetLongDroneParameterLyBackup = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetLongDroneParameterLyBackup == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomSelectSetLongDroneParameterBinding((LinearLayout) rootView, customSelectSetLongDroneParameterIgeArrow, customSelectSetLongDroneParameterTvName, customSelectSetLongDroneParameterLySeticon, customSelectSetLongDroneParameterLyBackup);
        }
        // The message carries the full resource name, for example ending in
        // id/custom_select_set_long_drone_parameter_tv_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
