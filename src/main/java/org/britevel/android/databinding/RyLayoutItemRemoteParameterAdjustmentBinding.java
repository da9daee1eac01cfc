/*
 * Binds layout ry_layout_item_remote_parameter_adjustment to its LinearLayout root and a single
 * required TextView, remoteParameterAdjustmentCustom. inflate creates the tree and passes it to
 * bind, which finds the TextView by ID or throws. The field name matches the ID
 * R.id.remoteParameterAdjustmentCustom exactly.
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
 * View binding of layout ry_layout_item_remote_parameter_adjustment, as the Android view-binding generator writes it.
 */
public final class RyLayoutItemRemoteParameterAdjustmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView remoteParameterAdjustmentCustom;

    /**
     * Only bind calls this, after its null check.
     */
    private RyLayoutItemRemoteParameterAdjustmentBinding(@NonNull LinearLayout rootView, @NonNull TextView remoteParameterAdjustmentCustom) {
        this.rootView = rootView;
        this.remoteParameterAdjustmentCustom = remoteParameterAdjustmentCustom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RyLayoutItemRemoteParameterAdjustmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container-derived layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RyLayoutItemRemoteParameterAdjustmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value the inflated root; attaching afterwards
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.ry_layout_item_remote_parameter_adjustment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RyLayoutItemRemoteParameterAdjustmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.remoteParameterAdjustmentCustom;
            // findChildViewById's generic result is assigned as a TextView, so a view of another
            // class under this ID throws ClassCastException here.
            TextView remoteParameterAdjustmentCustom = ViewBindings.findChildViewById(rootView, id);
            if (remoteParameterAdjustmentCustom == null) {
                break missingId;
            }
            return new RyLayoutItemRemoteParameterAdjustmentBinding((LinearLayout) rootView, remoteParameterAdjustmentCustom);
        }
        // With one required view, the only name this can report is
        // remoteParameterAdjustmentCustom.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
