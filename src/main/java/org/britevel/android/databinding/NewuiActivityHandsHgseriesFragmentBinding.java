/*
 * Inflates or wraps newui_activity_hands_hgseries_fragment and looks up three required children
 * under its LinearLayout root: a RecyclerView and two TextViews. bind finds them in a fixed order,
 * and the first one absent stops the search and is named in a NullPointerException. A binding that
 * is built therefore always holds all three views non-null.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_hands_hgseries_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivityHandsHgseriesFragmentBinding implements ViewBinding {
    /**
     * Top of the bound hierarchy, returned by getRoot; the three other fields all lie below it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView newuiActivityHandsHgseriesFragmentRvList;

    @NonNull
    public final TextView newuiActivityHandsHgseriesFragmentTvRead;

    @NonNull
    public final TextView newuiActivityHandsHgseriesFragmentTvSave;

    private NewuiActivityHandsHgseriesFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView newuiActivityHandsHgseriesFragmentRvList, @NonNull TextView newuiActivityHandsHgseriesFragmentTvRead, @NonNull TextView newuiActivityHandsHgseriesFragmentTvSave) {
        this.rootView = rootView;
        this.newuiActivityHandsHgseriesFragmentRvList = newuiActivityHandsHgseriesFragmentRvList;
        this.newuiActivityHandsHgseriesFragmentTvRead = newuiActivityHandsHgseriesFragmentTvRead;
        this.newuiActivityHandsHgseriesFragmentTvSave = newuiActivityHandsHgseriesFragmentTvSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivityHandsHgseriesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivityHandsHgseriesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, so the explicit addView below is the only place
        // the root joins parent.
        View root = inflater.inflate(R.layout.newui_activity_hands_hgseries_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivityHandsHgseriesFragmentBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up; after a break it still holds the ID that was not found.
        int id;
        // Labeled block: any break jumps past the return to the error lines, so reaching the
        // return proves every lookup succeeded.
        missingId: {
            id = R.id.newui_activity_hands_hgseries_fragment_rv_list;
            // findChildViewById searches below rootView and the result is cast to the variable
            // type, so a view of another class under this ID throws ClassCastException rather than
            // counting as missing.
            RecyclerView newuiActivityHandsHgseriesFragmentRvList = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityHandsHgseriesFragmentRvList == null) {
                break missingId;
            }
            id = R.id.newui_activity_hands_hgseries_fragment_tv_read;
            // Checked only after the list was found; if both were missing, only the list's ID
            // would be reported.
            TextView newuiActivityHandsHgseriesFragmentTvRead = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityHandsHgseriesFragmentTvRead == null) {
                break missingId;
            }
            id = R.id.newui_activity_hands_hgseries_fragment_tv_save;
            // Last lookup; passing it means all three children exist.
            TextView newuiActivityHandsHgseriesFragmentTvSave = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityHandsHgseriesFragmentTvSave == null) {
                break missingId;
            }
            return new NewuiActivityHandsHgseriesFragmentBinding((LinearLayout) rootView, newuiActivityHandsHgseriesFragmentRvList, newuiActivityHandsHgseriesFragmentTvRead, newuiActivityHandsHgseriesFragmentTvSave);
        }
        // Turns the failed ID into its full resource name, for example one ending in
        // id/newui_activity_hands_hgseries_fragment_tv_save when only the save view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
