/*
 * Holds the views of layout ry_layout_item_select_seticon: a LinearLayout root and one required
 * TextView in the field SelectSetIconCustom. inflate builds the tree and calls bind. bind finds
 * the TextView by R.id.SelectSetIconCustom or throws, naming that ID.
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
 * View binding of layout ry_layout_item_select_seticon, as the Android view-binding generator writes it.
 */
public final class RyLayoutItemSelectSeticonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView SelectSetIconCustom;

    /**
     * Only bind creates instances, after confirming the TextView exists.
     */
    private RyLayoutItemSelectSeticonBinding(@NonNull LinearLayout rootView, @NonNull TextView SelectSetIconCustom) {
        this.rootView = rootView;
        this.SelectSetIconCustom = SelectSetIconCustom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RyLayoutItemSelectSeticonBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards without a container, so the root is not attached and its layout parameters are
        // not resolved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RyLayoutItemSelectSeticonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the return value is the layout's own root, which is what bind
        // must receive.
        View root = inflater.inflate(R.layout.ry_layout_item_select_seticon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RyLayoutItemSelectSeticonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.SelectSetIconCustom;
            // A view under this ID of a class other than TextView makes this assignment throw
            // ClassCastException.
            TextView SelectSetIconCustom = ViewBindings.findChildViewById(rootView, id);
            if (SelectSetIconCustom == null) {
                break missingId;
            }
            return new RyLayoutItemSelectSeticonBinding((LinearLayout) rootView, SelectSetIconCustom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
