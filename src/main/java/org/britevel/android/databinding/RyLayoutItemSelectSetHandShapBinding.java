/*
 * Binds layout ry_layout_item_select_set_hand_shap to a LinearLayout root and one required
 * TextView, kept in the field SelectSetHandShapCustom. The inflate overloads create the tree and
 * hand it to bind. bind looks the TextView up by R.id.SelectSetHandShapCustom and throws if it is
 * missing.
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
 * View binding of layout ry_layout_item_select_set_hand_shap, as the Android view-binding generator writes it.
 */
public final class RyLayoutItemSelectSetHandShapBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView SelectSetHandShapCustom;

    /**
     * Reached only through bind, which rejects a null TextView first.
     */
    private RyLayoutItemSelectSetHandShapBinding(@NonNull LinearLayout rootView, @NonNull TextView SelectSetHandShapCustom) {
        this.rootView = rootView;
        this.SelectSetHandShapCustom = SelectSetHandShapCustom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RyLayoutItemSelectSetHandShapBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root is neither attached nor given container layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RyLayoutItemSelectSetHandShapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the returned view is the layout's root; true would return
        // parent instead.
        View root = inflater.inflate(R.layout.ry_layout_item_select_set_hand_shap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RyLayoutItemSelectSetHandShapBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.SelectSetHandShapCustom;
            // A view under this ID that is not a TextView makes this assignment throw
            // ClassCastException.
            TextView SelectSetHandShapCustom = ViewBindings.findChildViewById(rootView, id);
            if (SelectSetHandShapCustom == null) {
                break missingId;
            }
            // The cast fails if the view given to bind is not a LinearLayout.
            return new RyLayoutItemSelectSetHandShapBinding((LinearLayout) rootView, SelectSetHandShapCustom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
