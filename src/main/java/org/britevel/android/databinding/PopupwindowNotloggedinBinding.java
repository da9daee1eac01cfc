/*
 * Holds the views of layout popupwindow_notloggedin: a LinearLayout root and one required
 * TextView, popupwindowNotloggedinTvLogoedin. inflate creates the tree and calls bind. bind finds
 * the TextView by ID and either builds the binding or throws.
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
 * View binding of layout popupwindow_notloggedin, as the Android view-binding generator writes it.
 */
public final class PopupwindowNotloggedinBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set once by the constructor; bind never passes null, since a missing view makes it throw
     * first.
     */
    @NonNull
    public final TextView popupwindowNotloggedinTvLogoedin;

    private PopupwindowNotloggedinBinding(@NonNull LinearLayout rootView, @NonNull TextView popupwindowNotloggedinTvLogoedin) {
        this.rootView = rootView;
        this.popupwindowNotloggedinTvLogoedin = popupwindowNotloggedinTvLogoedin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowNotloggedinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowNotloggedinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate's return value the layout's own root, not the parent, and
        // that root is the view bind must receive.
        View root = inflater.inflate(R.layout.popupwindow_notloggedin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowNotloggedinBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With a single required view, a failed lookup always reports this ID.
            id = R.id.popupwindow_notloggedin_tv_logoedin;
            TextView popupwindowNotloggedinTvLogoedin = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowNotloggedinTvLogoedin == null) {
                break missingId;
            }
            return new PopupwindowNotloggedinBinding((LinearLayout) rootView, popupwindowNotloggedinTvLogoedin);
        }
        // The label and this local can share a name, since labels live in a separate namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
