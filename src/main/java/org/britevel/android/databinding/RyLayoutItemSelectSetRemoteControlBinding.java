/*
 * Holds the views of layout ry_layout_item_select_set_remote_control: its LinearLayout root and
 * one required SelectSetRemoteControlCustom view. The inflate path creates the tree and always
 * ends in bind. bind finds the view by R.id.SelectSetRemoteControlCustom and either builds the
 * binding or throws.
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
import org.britevel.android.newuicustom.SelectSetRemoteControlCustom;

/**
 * View binding of layout ry_layout_item_select_set_remote_control, as the Android view-binding generator writes it.
 */
public final class RyLayoutItemSelectSetRemoteControlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Field and class share the name, so an expression naming it refers to this field.
     */
    @NonNull
    public final SelectSetRemoteControlCustom SelectSetRemoteControlCustom;

    private RyLayoutItemSelectSetRemoteControlBinding(@NonNull LinearLayout rootView, @NonNull SelectSetRemoteControlCustom SelectSetRemoteControlCustom) {
        this.rootView = rootView;
        this.SelectSetRemoteControlCustom = SelectSetRemoteControlCustom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RyLayoutItemSelectSetRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
        // For callers that attach the root themselves; without a parent, its layout parameters
        // come from no container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RyLayoutItemSelectSetRemoteControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the new root rather than parent, and that
        // root is the view bind must get.
        View root = inflater.inflate(R.layout.ry_layout_item_select_set_remote_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RyLayoutItemSelectSetRemoteControlBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.SelectSetRemoteControlCustom;
            SelectSetRemoteControlCustom SelectSetRemoteControlCustom = ViewBindings.findChildViewById(rootView, id);
            if (SelectSetRemoteControlCustom == null) {
                break missingId;
            }
            // Only reached after a non-null lookup; the cast still throws if the root is not a
            // LinearLayout.
            return new RyLayoutItemSelectSetRemoteControlBinding((LinearLayout) rootView, SelectSetRemoteControlCustom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
