/*
 * Wraps newui_activity_set_long_drone_parameter_fragment: a LinearLayout root that must contain
 * one RecyclerView. If the RecyclerView is not found, bind throws NullPointerException with its
 * resource name instead of returning a binding.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_set_long_drone_parameter_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivitySetLongDroneParameterFragmentBinding implements ViewBinding {
    /**
     * Returned by getRoot; cast from the View given to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Single required child, set only after bind has found it.
     */
    @NonNull
    public final RecyclerView newuiActivitySetLongDroneParameterFragmentRvList;

    private NewuiActivitySetLongDroneParameterFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView newuiActivitySetLongDroneParameterFragmentRvList) {
        this.rootView = rootView;
        this.newuiActivitySetLongDroneParameterFragmentRvList = newuiActivitySetLongDroneParameterFragmentRvList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivitySetLongDroneParameterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivitySetLongDroneParameterFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, which leaves attaching to the explicit step below.
        View root = inflater.inflate(R.layout.newui_activity_set_long_drone_parameter_fragment, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivitySetLongDroneParameterFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The only lookup, so a failure always names this ID.
            id = R.id.newui_activity_set_long_drone_parameter_fragment_rv_list;
            // A view with this ID but of another class throws ClassCastException at this
            // assignment.
            RecyclerView newuiActivitySetLongDroneParameterFragmentRvList = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetLongDroneParameterFragmentRvList == null) {
                break missingId;
            }
            // Reached only when the list exists; a root that is not a LinearLayout fails the cast
            // here.
            return new NewuiActivitySetLongDroneParameterFragmentBinding((LinearLayout) rootView, newuiActivitySetLongDroneParameterFragmentRvList);
        }
        // Gives a message ending in id/newui_activity_set_long_drone_parameter_fragment_rv_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
