/*
 * Binds layout popupwindow_more to its LinearLayout root and three TextViews:
 * popupwindowMoreTvRoutePlane, popupwindowMoreTvTrajectoryClone and
 * popupwindowMoreTvMapdistanceMeasurement. Callers either inflate, which creates the tree and
 * calls bind, or call bind on a tree they already have. bind checks the three IDs in a fixed order
 * and creates the binding only when all are found. Otherwise it throws, naming the first ID that
 * failed.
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
 * View binding of layout popupwindow_more, as the Android view-binding generator writes it.
 */
public final class PopupwindowMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView popupwindowMoreTvRoutePlane;

    @NonNull
    public final TextView popupwindowMoreTvTrajectoryClone;

    @NonNull
    public final TextView popupwindowMoreTvMapdistanceMeasurement;

    /**
     * Private and free of checks; bind is its only caller and passes three non-null TextViews.
     */
    private PopupwindowMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView popupwindowMoreTvRoutePlane, @NonNull TextView popupwindowMoreTvTrajectoryClone, @NonNull TextView popupwindowMoreTvMapdistanceMeasurement) {
        this.rootView = rootView;
        this.popupwindowMoreTvRoutePlane = popupwindowMoreTvRoutePlane;
        this.popupwindowMoreTvTrajectoryClone = popupwindowMoreTvTrajectoryClone;
        this.popupwindowMoreTvMapdistanceMeasurement = popupwindowMoreTvMapdistanceMeasurement;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: with no parent, the root's layout parameters stay unresolved and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popupwindow_more, parent, false);
        if (attachToParent) {
            // Attaching happens manually after inflating with false, so attachToParent true with a
            // null parent fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowMoreBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup that returns null jumps past the return to the throw below. For example, if
        // only the second ID is absent, id ends as popupwindow_more_tv_trajectory_clone.
        missingId: {
            id = R.id.popupwindow_more_tv_route_plane;
            TextView popupwindowMoreTvRoutePlane = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowMoreTvRoutePlane == null) {
                break missingId;
            }
            id = R.id.popupwindow_more_tv_trajectory_clone;
            TextView popupwindowMoreTvTrajectoryClone = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowMoreTvTrajectoryClone == null) {
                break missingId;
            }
            id = R.id.popupwindow_more_tv_mapdistance_measurement;
            TextView popupwindowMoreTvMapdistanceMeasurement = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowMoreTvMapdistanceMeasurement == null) {
                break missingId;
            }
            return new PopupwindowMoreBinding((LinearLayout) rootView, popupwindowMoreTvRoutePlane, popupwindowMoreTvTrajectoryClone, popupwindowMoreTvMapdistanceMeasurement);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is a NullPointerException whose message is the fixed text with the
        // resource name appended.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
