/*
 * Binds layout dialog_vs_switch330_fragment, a LinearLayout root holding the text views
 * tv_passthrough and tv_follow. inflate builds the tree and bind looks both up in that order,
 * returning a binding with both set or throwing NullPointerException naming the first one absent.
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
 * View binding of layout dialog_vs_switch330_fragment, as the Android view-binding generator writes it.
 */
public final class DialogVsSwitch330FragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvPassthrough;

    @NonNull
    public final TextView tvFollow;

    /**
     * Private; bind calls it only after both lookups succeeded.
     */
    private DialogVsSwitch330FragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPassthrough, @NonNull TextView tvFollow) {
        this.rootView = rootView;
        this.tvPassthrough = tvPassthrough;
        this.tvFollow = tvFollow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVsSwitch330FragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVsSwitch330FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so bind receives the layout root; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_vs_switch330_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVsSwitch330FragmentBinding bind(@NonNull View rootView) {
        int id;
        // Example: if tv_passthrough is missing, tv_follow is never looked up and the message
        // names tv_passthrough.
        missingId: {
            id = R.id.tv_passthrough;
            TextView tvPassthrough = ViewBindings.findChildViewById(rootView, id);
            if (tvPassthrough == null) {
                break missingId;
            }
            id = R.id.tv_follow;
            TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
            if (tvFollow == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new DialogVsSwitch330FragmentBinding((LinearLayout) rootView, tvPassthrough, tvFollow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
