/*
 * Gives typed access to layout ry_layout_item_select_set_long_drone_parameter: the LinearLayout
 * root and one required SelectSetLongDroneParameterCustom view. Either inflate overload builds the
 * tree and calls bind; bind may also be used on a tree inflated elsewhere from this layout. bind
 * looks up R.id.SelectSetLongDroneParameterCustom and throws if it is absent.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;
import org.britevel.android.newuicustom.SelectSetLongDroneParameterCustom;

/**
 * View binding of layout ry_layout_item_select_set_long_drone_parameter, as the Android view-binding generator writes it.
 */
public final class RyLayoutItemSelectSetLongDroneParameterBinding implements ViewBinding {
    /**
     * Returned by getRoot; set from the view passed to bind after a cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SelectSetLongDroneParameterCustom SelectSetLongDroneParameterCustom;

    private RyLayoutItemSelectSetLongDroneParameterBinding(@NonNull LinearLayout rootView, @NonNull SelectSetLongDroneParameterCustom SelectSetLongDroneParameterCustom) {
        this.rootView = rootView;
        this.SelectSetLongDroneParameterCustom = SelectSetLongDroneParameterCustom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RyLayoutItemSelectSetLongDroneParameterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RyLayoutItemSelectSetLongDroneParameterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout's root, not parent, which is the
        // view bind expects.
        View root = inflater.inflate(R.layout.ry_layout_item_select_set_long_drone_parameter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RyLayoutItemSelectSetLongDroneParameterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Only one lookup, so the exception below always names this ID.
            id = R.id.SelectSetLongDroneParameterCustom;
            // findChildViewById searches below rootView only and returns null if no descendant has
            // the ID.
            SelectSetLongDroneParameterCustom SelectSetLongDroneParameterCustom = ViewBindings.findChildViewById(rootView, id);
            if (SelectSetLongDroneParameterCustom == null) {
                break missingId;
            }
            return new RyLayoutItemSelectSetLongDroneParameterBinding((LinearLayout) rootView, SelectSetLongDroneParameterCustom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Fails with a NullPointerException, not a custom type, and the message carries the ID's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
