/*
 * Binds layout ry_layout_item_select_set_short_drone_parameter to a LinearLayout root and a
 * required SelectSetShortDroneParameterCustom view. Both inflate overloads inflate the layout and
 * call bind, which also works on an already inflated tree. bind looks up
 * R.id.SelectSetShortDroneParameterCustom and refuses to build a binding without it.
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
import org.britevel.android.newuicustom.SelectSetShortDroneParameterCustom;

/**
 * View binding of layout ry_layout_item_select_set_short_drone_parameter, as the Android view-binding generator writes it.
 */
public final class RyLayoutItemSelectSetShortDroneParameterBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SelectSetShortDroneParameterCustom SelectSetShortDroneParameterCustom;

    private RyLayoutItemSelectSetShortDroneParameterBinding(@NonNull LinearLayout rootView, @NonNull SelectSetShortDroneParameterCustom SelectSetShortDroneParameterCustom) {
        this.rootView = rootView;
        this.SelectSetShortDroneParameterCustom = SelectSetShortDroneParameterCustom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RyLayoutItemSelectSetShortDroneParameterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RyLayoutItemSelectSetShortDroneParameterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so this returns the layout's root itself. addView below attaches
        // it only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.ry_layout_item_select_set_short_drone_parameter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RyLayoutItemSelectSetShortDroneParameterBinding bind(@NonNull View rootView) {
        int id;
        // Any break jumps straight past the return to the statements after the block.
        missingId: {
            id = R.id.SelectSetShortDroneParameterCustom;
            SelectSetShortDroneParameterCustom SelectSetShortDroneParameterCustom = ViewBindings.findChildViewById(rootView, id);
            if (SelectSetShortDroneParameterCustom == null) {
                break missingId;
            }
            return new RyLayoutItemSelectSetShortDroneParameterBinding((LinearLayout) rootView, SelectSetShortDroneParameterCustom);
        }
        // Resolves the int ID to its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
