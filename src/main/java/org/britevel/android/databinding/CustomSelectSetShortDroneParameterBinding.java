/*
 * Gives typed access to layout custom_select_set_short_drone_parameter: an arrow image, a name
 * text view and two LinearLayout rows under a LinearLayout root. The inflate overloads inflate the
 * layout and pass its root to bind, which looks up the four IDs in field order and either returns
 * a binding built by the private constructor or throws NullPointerException naming the first
 * absent ID, so every field of a returned binding is set.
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
 * View binding of layout custom_select_set_short_drone_parameter, as the Android view-binding generator writes it.
 */
public final class CustomSelectSetShortDroneParameterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customSelectSetShortDroneParameterIgeArrow;

    @NonNull
    public final TextView customSelectSetShortDroneParameterTvName;

    /**
     * The two rows are found after the arrow and name, seticon first.
     */
    @NonNull
    public final LinearLayout customSelectSetShortDroneParameterLySeticon;

    @NonNull
    public final LinearLayout customSelectSetShortDroneParameterLyBackup;

    /**
     * Private; reached only from bind after every lookup returned a view.
     */
    private CustomSelectSetShortDroneParameterBinding(@NonNull LinearLayout rootView, @NonNull ImageView customSelectSetShortDroneParameterIgeArrow, @NonNull TextView customSelectSetShortDroneParameterTvName, @NonNull LinearLayout customSelectSetShortDroneParameterLySeticon, @NonNull LinearLayout customSelectSetShortDroneParameterLyBackup) {
        this.rootView = rootView;
        this.customSelectSetShortDroneParameterIgeArrow = customSelectSetShortDroneParameterIgeArrow;
        this.customSelectSetShortDroneParameterTvName = customSelectSetShortDroneParameterTvName;
        this.customSelectSetShortDroneParameterLySeticon = customSelectSetShortDroneParameterLySeticon;
        this.customSelectSetShortDroneParameterLyBackup = customSelectSetShortDroneParameterLyBackup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSelectSetShortDroneParameterBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no container layout parameters and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSelectSetShortDroneParameterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attach false so the inflater can build layout parameters while
        // still returning the layout root; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.custom_select_set_short_drone_parameter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSelectSetShortDroneParameterBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id naming the view that was not found. Example: without
        // custom_select_set_short_drone_parameter_ige_arrow, no further lookup runs and the
        // message names the arrow ID.
        missingId: {
            id = R.id.custom_select_set_short_drone_parameter_ige_arrow;
            ImageView customSelectSetShortDroneParameterIgeArrow = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetShortDroneParameterIgeArrow == null) {
                break missingId;
            }
            id = R.id.custom_select_set_short_drone_parameter_tv_name;
            TextView customSelectSetShortDroneParameterTvName = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetShortDroneParameterTvName == null) {
                break missingId;
            }
            id = R.id.custom_select_set_short_drone_parameter_ly_seticon;
            LinearLayout customSelectSetShortDroneParameterLySeticon = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetShortDroneParameterLySeticon == null) {
                break missingId;
            }
            id = R.id.custom_select_set_short_drone_parameter_ly_backup;
            LinearLayout customSelectSetShortDroneParameterLyBackup = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetShortDroneParameterLyBackup == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomSelectSetShortDroneParameterBinding((LinearLayout) rootView, customSelectSetShortDroneParameterIgeArrow, customSelectSetShortDroneParameterTvName, customSelectSetShortDroneParameterLySeticon, customSelectSetShortDroneParameterLyBackup);
        }
        // The full resource name, for example one ending in
        // id/custom_select_set_short_drone_parameter_ige_arrow, goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
