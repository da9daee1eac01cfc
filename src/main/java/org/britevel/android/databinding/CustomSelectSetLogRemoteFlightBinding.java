/*
 * Gives typed access to layout custom_select_set_log_remote_flight: an arrow image, a name text
 * view and two LinearLayout rows under a LinearLayout root. inflate produces the tree and passes
 * its root to bind, which checks the four IDs in field order and either returns a binding with all
 * fields set or throws NullPointerException naming the first missing ID.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout custom_select_set_log_remote_flight, as the Android view-binding generator writes it.
 */
public final class CustomSelectSetLogRemoteFlightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customSelectSetLogRemoteFlightIgeArrow;

    @NonNull
    public final TextView customSelectSetLogRemoteFlightTvName;

    /**
     * Both rows are declared LinearLayout; a view of another class under either ID fails in bind
     * with ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final LinearLayout customSelectSetLogRemoteFlightLySeticon;

    @NonNull
    public final LinearLayout customSelectSetLogRemoteFlightLyBackup;

    /**
     * Private; reached only from bind once all four views were found.
     */
    private CustomSelectSetLogRemoteFlightBinding(@NonNull LinearLayout rootView, @NonNull ImageView customSelectSetLogRemoteFlightIgeArrow, @NonNull TextView customSelectSetLogRemoteFlightTvName, @NonNull LinearLayout customSelectSetLogRemoteFlightLySeticon, @NonNull LinearLayout customSelectSetLogRemoteFlightLyBackup) {
        this.rootView = rootView;
        this.customSelectSetLogRemoteFlightIgeArrow = customSelectSetLogRemoteFlightIgeArrow;
        this.customSelectSetLogRemoteFlightTvName = customSelectSetLogRemoteFlightTvName;
        this.customSelectSetLogRemoteFlightLySeticon = customSelectSetLogRemoteFlightLySeticon;
        this.customSelectSetLogRemoteFlightLyBackup = customSelectSetLogRemoteFlightLyBackup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSelectSetLogRemoteFlightBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no container layout parameters; the caller adds it to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSelectSetLogRemoteFlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout parameters here; attachToParent true adds the root
        // afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.custom_select_set_log_remote_flight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSelectSetLogRemoteFlightBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out with id unchanged. Example: without
        // custom_select_set_log_remote_flight_ige_arrow, no further lookup runs and the message
        // names the arrow ID.
        missingId: {
            id = R.id.custom_select_set_log_remote_flight_ige_arrow;
            ImageView customSelectSetLogRemoteFlightIgeArrow = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetLogRemoteFlightIgeArrow == null) {
                break missingId;
            }
            id = R.id.custom_select_set_log_remote_flight_tv_name;
            TextView customSelectSetLogRemoteFlightTvName = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetLogRemoteFlightTvName == null) {
                break missingId;
            }
            id = R.id.custom_select_set_log_remote_flight_ly_seticon;
            LinearLayout customSelectSetLogRemoteFlightLySeticon = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetLogRemoteFlightLySeticon == null) {
                break missingId;
            }
            id = R.id.custom_select_set_log_remote_flight_ly_backup;
            LinearLayout customSelectSetLogRemoteFlightLyBackup = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetLogRemoteFlightLyBackup == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomSelectSetLogRemoteFlightBinding((LinearLayout) rootView, customSelectSetLogRemoteFlightIgeArrow, customSelectSetLogRemoteFlightTvName, customSelectSetLogRemoteFlightLySeticon, customSelectSetLogRemoteFlightLyBackup);
        }
        // getResourceName yields package:id/entry text, such as one ending in
        // id/custom_select_set_log_remote_flight_ige_arrow.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
