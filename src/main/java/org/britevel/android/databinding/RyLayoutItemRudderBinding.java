/*
 * Holds the views of layout ry_layout_item_rudder: a LinearLayout root and one required view of
 * the class SeekBarRudderCustom, stored in a field of the same name. inflate builds the tree and
 * calls bind, which finds that view by R.id.SeekBarRudderCustom or throws.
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
import org.britevel.android.newuicustom.SeekBarRudderCustom;

/**
 * View binding of layout ry_layout_item_rudder, as the Android view-binding generator writes it.
 */
public final class RyLayoutItemRudderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Field and type share a name. Code that writes SeekBarRudderCustom in an expression gets the
     * variable, since Java prefers a variable over a type there.
     */
    @NonNull
    public final SeekBarRudderCustom SeekBarRudderCustom;

    private RyLayoutItemRudderBinding(@NonNull LinearLayout rootView, @NonNull SeekBarRudderCustom SeekBarRudderCustom) {
        this.rootView = rootView;
        this.SeekBarRudderCustom = SeekBarRudderCustom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RyLayoutItemRudderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RyLayoutItemRudderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the layout's own root, which bind needs; addView below
        // attaches it only on request.
        View root = inflater.inflate(R.layout.ry_layout_item_rudder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RyLayoutItemRudderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.SeekBarRudderCustom;
            // Here the first SeekBarRudderCustom is the type and the second declares the local.
            SeekBarRudderCustom SeekBarRudderCustom = ViewBindings.findChildViewById(rootView, id);
            if (SeekBarRudderCustom == null) {
                break missingId;
            }
            return new RyLayoutItemRudderBinding((LinearLayout) rootView, SeekBarRudderCustom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
