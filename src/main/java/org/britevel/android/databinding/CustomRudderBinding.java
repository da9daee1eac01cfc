/*
 * Gives typed access to five views of layout custom_rudder: four text views and a SeekBar under a
 * LinearLayout root. Both inflate overloads end in bind, which looks up the IDs in field order and
 * either builds the binding or throws NullPointerException naming the first absent one.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout custom_rudder, as the Android view-binding generator writes it.
 */
public final class CustomRudderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed TextView, as is customRudderLyBack, so only TextView members are reachable through
     * either field.
     */
    @NonNull
    public final TextView customRudderFrBack;

    @NonNull
    public final TextView customRudderLyBack;

    @NonNull
    public final TextView customRudderTvName;

    @NonNull
    public final TextView customRudderTvValue;

    /**
     * The SeekBar is looked up last, so a layout missing it fails only after the four text views
     * were found.
     */
    @NonNull
    public final SeekBar customRudderSbarSeekbar;

    /**
     * Private; only bind constructs instances, after every lookup succeeded.
     */
    private CustomRudderBinding(@NonNull LinearLayout rootView, @NonNull TextView customRudderFrBack, @NonNull TextView customRudderLyBack, @NonNull TextView customRudderTvName, @NonNull TextView customRudderTvValue, @NonNull SeekBar customRudderSbarSeekbar) {
        this.rootView = rootView;
        this.customRudderFrBack = customRudderFrBack;
        this.customRudderLyBack = customRudderLyBack;
        this.customRudderTvName = customRudderTvName;
        this.customRudderTvValue = customRudderTvValue;
        this.customRudderSbarSeekbar = customRudderSbarSeekbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomRudderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomRudderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_rudder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomRudderBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup. Example: if custom_rudder_tv_value is absent, the first
        // three lookups succeed, the break leaves id at that ID, and the SeekBar is never looked
        // up.
        missingId: {
            id = R.id.custom_rudder_fr_back;
            TextView customRudderFrBack = ViewBindings.findChildViewById(rootView, id);
            if (customRudderFrBack == null) {
                break missingId;
            }
            id = R.id.custom_rudder_ly_back;
            TextView customRudderLyBack = ViewBindings.findChildViewById(rootView, id);
            if (customRudderLyBack == null) {
                break missingId;
            }
            id = R.id.custom_rudder_tv_name;
            TextView customRudderTvName = ViewBindings.findChildViewById(rootView, id);
            if (customRudderTvName == null) {
                break missingId;
            }
            id = R.id.custom_rudder_tv_value;
            TextView customRudderTvValue = ViewBindings.findChildViewById(rootView, id);
            if (customRudderTvValue == null) {
                break missingId;
            }
            id = R.id.custom_rudder_sbar_seekbar;
            SeekBar customRudderSbarSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (customRudderSbarSeekbar == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomRudderBinding((LinearLayout) rootView, customRudderFrBack, customRudderLyBack, customRudderTvName, customRudderTvValue, customRudderSbarSeekbar);
        }
        // The message carries the full resource name, such as one ending in
        // id/custom_rudder_tv_value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
