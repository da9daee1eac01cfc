/*
 * Holds the views of layout ry_layout_item_select_set_log_remote_flight: a LinearLayout root and
 * one required SelectSetLogRemoteFlightCustom view, in a field named like its class. inflate
 * creates the tree and calls bind. bind finds the view by R.id.SelectSetLogRemoteFlightCustom and
 * either builds the binding or throws, naming that ID.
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
import org.britevel.android.newuicustom.SelectSetLogRemoteFlightCustom;

/**
 * View binding of layout ry_layout_item_select_set_log_remote_flight, as the Android view-binding generator writes it.
 */
public final class RyLayoutItemSelectSetLogRemoteFlightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Because field and class share a name, an expression written as
     * SelectSetLogRemoteFlightCustom inside this class resolves to this field, not the class.
     */
    @NonNull
    public final SelectSetLogRemoteFlightCustom SelectSetLogRemoteFlightCustom;

    private RyLayoutItemSelectSetLogRemoteFlightBinding(@NonNull LinearLayout rootView, @NonNull SelectSetLogRemoteFlightCustom SelectSetLogRemoteFlightCustom) {
        this.rootView = rootView;
        this.SelectSetLogRemoteFlightCustom = SelectSetLogRemoteFlightCustom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RyLayoutItemSelectSetLogRemoteFlightBinding inflate(@NonNull LayoutInflater inflater) {
        // Suits a caller that places the root itself; no container affects its layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RyLayoutItemSelectSetLogRemoteFlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the inflated root itself; attaching later
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.ry_layout_item_select_set_log_remote_flight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RyLayoutItemSelectSetLogRemoteFlightBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.SelectSetLogRemoteFlightCustom;
            // In this declaration the first name is the type; from here on within bind, the same
            // name refers to this local.
            SelectSetLogRemoteFlightCustom SelectSetLogRemoteFlightCustom = ViewBindings.findChildViewById(rootView, id);
            if (SelectSetLogRemoteFlightCustom == null) {
                break missingId;
            }
            return new RyLayoutItemSelectSetLogRemoteFlightBinding((LinearLayout) rootView, SelectSetLogRemoteFlightCustom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
