/*
 * Binds layout ry_layout_item_select_set_more_settings to a LinearLayout root and a required
 * SelectSetMoreSettingsCustom view, stored under its class name. inflate produces the tree and
 * passes it to bind. bind resolves the view by R.id.SelectSetMoreSettingsCustom or throws.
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
import org.britevel.android.newuicustom.SelectSetMoreSettingsCustom;

/**
 * View binding of layout ry_layout_item_select_set_more_settings, as the Android view-binding generator writes it.
 */
public final class RyLayoutItemSelectSetMoreSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SelectSetMoreSettingsCustom SelectSetMoreSettingsCustom;

    /**
     * Private, so an instance can come only from bind after its null check.
     */
    private RyLayoutItemSelectSetMoreSettingsBinding(@NonNull LinearLayout rootView, @NonNull SelectSetMoreSettingsCustom SelectSetMoreSettingsCustom) {
        this.rootView = rootView;
        this.SelectSetMoreSettingsCustom = SelectSetMoreSettingsCustom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RyLayoutItemSelectSetMoreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so nothing is attached and the root's layout parameters are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RyLayoutItemSelectSetMoreSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ry_layout_item_select_set_more_settings, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RyLayoutItemSelectSetMoreSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.SelectSetMoreSettingsCustom;
            // The generic result is assigned as SelectSetMoreSettingsCustom, so a view of another
            // class under this ID throws ClassCastException.
            SelectSetMoreSettingsCustom SelectSetMoreSettingsCustom = ViewBindings.findChildViewById(rootView, id);
            if (SelectSetMoreSettingsCustom == null) {
                break missingId;
            }
            return new RyLayoutItemSelectSetMoreSettingsBinding((LinearLayout) rootView, SelectSetMoreSettingsCustom);
        }
        // id here is R.id.SelectSetMoreSettingsCustom, the only lookup that can break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
