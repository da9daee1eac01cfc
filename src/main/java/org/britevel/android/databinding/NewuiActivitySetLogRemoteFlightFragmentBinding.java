/*
 * Binds newui_activity_set_log_remote_flight_fragment, a LinearLayout root with one required
 * RecyclerView; bind either returns a binding holding both or throws NullPointerException naming
 * the RecyclerView's ID.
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
 * View binding of layout newui_activity_set_log_remote_flight_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivitySetLogRemoteFlightFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child this binding exposes; bind guarantees it is non-null.
     */
    @NonNull
    public final RecyclerView newuiActivitySetLogRemoteFlightFragmentRvList;

    private NewuiActivitySetLogRemoteFlightFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView newuiActivitySetLogRemoteFlightFragmentRvList) {
        this.rootView = rootView;
        this.newuiActivitySetLogRemoteFlightFragmentRvList = newuiActivitySetLogRemoteFlightFragmentRvList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivitySetLogRemoteFlightFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller places the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivitySetLogRemoteFlightFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout parameters here; attaching happens on the next lines.
        View root = inflater.inflate(R.layout.newui_activity_set_log_remote_flight_fragment, parent, false);
        if (attachToParent) {
            // Dereferences parent, so attachToParent true with a null parent throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivitySetLogRemoteFlightFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Sole lookup; its ID is the one named if the view is missing.
            id = R.id.newui_activity_set_log_remote_flight_fragment_rv_list;
            // Searches below rootView; a view under this ID that is not a RecyclerView fails the
            // cast.
            RecyclerView newuiActivitySetLogRemoteFlightFragmentRvList = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetLogRemoteFlightFragmentRvList == null) {
                break missingId;
            }
            return new NewuiActivitySetLogRemoteFlightFragmentBinding((LinearLayout) rootView, newuiActivitySetLogRemoteFlightFragmentRvList);
        }
        // Converts the ID to a resource name ending in
        // id/newui_activity_set_log_remote_flight_fragment_rv_list for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
