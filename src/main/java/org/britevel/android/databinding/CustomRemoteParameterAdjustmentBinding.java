/*
 * Gives typed access to nine views of layout custom_remote_parameter_adjustment: two text views,
 * an image view, three edit texts, a LinearLayout and two TextInputLayouts from the Material
 * Components library. The one-argument inflate uses no parent; the three-argument one inflates,
 * optionally attaches, then calls bind. bind checks each ID in field order and throws
 * NullPointerException naming the first missing one, so a returned binding never holds a null
 * reference.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of layout custom_remote_parameter_adjustment, as the Android view-binding generator writes it.
 */
public final class CustomRemoteParameterAdjustmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView customRemoteParameterAdjustmentTvIndex;

    @NonNull
    public final TextView customRemoteParameterAdjustmentTvMapping;

    /**
     * The only ImageView in this binding.
     */
    @NonNull
    public final ImageView customRemoteParameterAdjustmentIgeSelect;

    /**
     * The three EditTexts for min, mid and max are found in that order, after the image view.
     */
    @NonNull
    public final EditText customRemoteParameterAdjustmentEtMin;

    @NonNull
    public final EditText customRemoteParameterAdjustmentEtMid;

    @NonNull
    public final EditText customRemoteParameterAdjustmentEtMax;

    /**
     * Typed LinearLayout, so changing this view's class in the layout also requires changing this
     * field, or the assignment in bind fails at runtime.
     */
    @NonNull
    public final LinearLayout customRemoteParameterAdjustmentLyReverse;

    /**
     * The binding holds TextInputLayouts only for min and max; the mid EditText has no matching
     * TextInputLayout field.
     */
    @NonNull
    public final TextInputLayout customRemoteParameterAdjustmentTextInputLayoutMin;

    @NonNull
    public final TextInputLayout customRemoteParameterAdjustmentTextInputLayoutMax;

    /**
     * Private; bind calls it only after all nine lookups succeeded.
     */
    private CustomRemoteParameterAdjustmentBinding(@NonNull LinearLayout rootView, @NonNull TextView customRemoteParameterAdjustmentTvIndex, @NonNull TextView customRemoteParameterAdjustmentTvMapping, @NonNull ImageView customRemoteParameterAdjustmentIgeSelect, @NonNull EditText customRemoteParameterAdjustmentEtMin, @NonNull EditText customRemoteParameterAdjustmentEtMid, @NonNull EditText customRemoteParameterAdjustmentEtMax, @NonNull LinearLayout customRemoteParameterAdjustmentLyReverse, @NonNull TextInputLayout customRemoteParameterAdjustmentTextInputLayoutMin, @NonNull TextInputLayout customRemoteParameterAdjustmentTextInputLayoutMax) {
        this.rootView = rootView;
        this.customRemoteParameterAdjustmentTvIndex = customRemoteParameterAdjustmentTvIndex;
        this.customRemoteParameterAdjustmentTvMapping = customRemoteParameterAdjustmentTvMapping;
        this.customRemoteParameterAdjustmentIgeSelect = customRemoteParameterAdjustmentIgeSelect;
        this.customRemoteParameterAdjustmentEtMin = customRemoteParameterAdjustmentEtMin;
        this.customRemoteParameterAdjustmentEtMid = customRemoteParameterAdjustmentEtMid;
        this.customRemoteParameterAdjustmentEtMax = customRemoteParameterAdjustmentEtMax;
        this.customRemoteParameterAdjustmentLyReverse = customRemoteParameterAdjustmentLyReverse;
        this.customRemoteParameterAdjustmentTextInputLayoutMin = customRemoteParameterAdjustmentTextInputLayoutMin;
        this.customRemoteParameterAdjustmentTextInputLayoutMax = customRemoteParameterAdjustmentTextInputLayoutMax;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomRemoteParameterAdjustmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, leaving the caller to add the root view to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomRemoteParameterAdjustmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attach false so the inflater can derive layout parameters from it
        // and still return the layout's own root; attaching, which needs a non-null parent, is
        // done separately.
        View root = inflater.inflate(R.layout.custom_remote_parameter_adjustment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomRemoteParameterAdjustmentBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow field order: index, mapping, select, min, mid, max, the reverse row, then
        // both input layouts. Example: without custom_remote_parameter_adjustment_et_mid, four
        // lookups succeed, id is left at that ID and the message names it, so the max field and
        // the three views after it are never looked up.
        missingId: {
            id = R.id.custom_remote_parameter_adjustment_tv_index;
            TextView customRemoteParameterAdjustmentTvIndex = ViewBindings.findChildViewById(rootView, id);
            if (customRemoteParameterAdjustmentTvIndex == null) {
                break missingId;
            }
            id = R.id.custom_remote_parameter_adjustment_tv_mapping;
            TextView customRemoteParameterAdjustmentTvMapping = ViewBindings.findChildViewById(rootView, id);
            if (customRemoteParameterAdjustmentTvMapping == null) {
                break missingId;
            }
            id = R.id.custom_remote_parameter_adjustment_ige_select;
            ImageView customRemoteParameterAdjustmentIgeSelect = ViewBindings.findChildViewById(rootView, id);
            if (customRemoteParameterAdjustmentIgeSelect == null) {
                break missingId;
            }
            id = R.id.custom_remote_parameter_adjustment_et_min;
            EditText customRemoteParameterAdjustmentEtMin = ViewBindings.findChildViewById(rootView, id);
            if (customRemoteParameterAdjustmentEtMin == null) {
                break missingId;
            }
            id = R.id.custom_remote_parameter_adjustment_et_mid;
            EditText customRemoteParameterAdjustmentEtMid = ViewBindings.findChildViewById(rootView, id);
            if (customRemoteParameterAdjustmentEtMid == null) {
                break missingId;
            }
            id = R.id.custom_remote_parameter_adjustment_et_max;
            EditText customRemoteParameterAdjustmentEtMax = ViewBindings.findChildViewById(rootView, id);
            if (customRemoteParameterAdjustmentEtMax == null) {
                break missingId;
            }
            id = R.id.custom_remote_parameter_adjustment_ly_reverse;
            LinearLayout customRemoteParameterAdjustmentLyReverse = ViewBindings.findChildViewById(rootView, id);
            if (customRemoteParameterAdjustmentLyReverse == null) {
                break missingId;
            }
            id = R.id.custom_remote_parameter_adjustment_textInputLayoutMin;
            // Each lookup is assigned to its declared type; a view of another class under this ID
            // fails with ClassCastException rather than the missing-view exception.
            TextInputLayout customRemoteParameterAdjustmentTextInputLayoutMin = ViewBindings.findChildViewById(rootView, id);
            if (customRemoteParameterAdjustmentTextInputLayoutMin == null) {
                break missingId;
            }
            id = R.id.custom_remote_parameter_adjustment_textInputLayoutMax;
            TextInputLayout customRemoteParameterAdjustmentTextInputLayoutMax = ViewBindings.findChildViewById(rootView, id);
            if (customRemoteParameterAdjustmentTextInputLayoutMax == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomRemoteParameterAdjustmentBinding((LinearLayout) rootView, customRemoteParameterAdjustmentTvIndex, customRemoteParameterAdjustmentTvMapping, customRemoteParameterAdjustmentIgeSelect, customRemoteParameterAdjustmentEtMin, customRemoteParameterAdjustmentEtMid, customRemoteParameterAdjustmentEtMax, customRemoteParameterAdjustmentLyReverse, customRemoteParameterAdjustmentTextInputLayoutMin, customRemoteParameterAdjustmentTextInputLayoutMax);
        }
        // The name is the full resource name, for example ending in
        // id/custom_remote_parameter_adjustment_et_mid for the case above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
