/*
 * Binds newui_activity_set_more_settings_fragment, requiring one RecyclerView under a LinearLayout
 * root. bind either returns a binding with both views set or throws NullPointerException naming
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
 * View binding of layout newui_activity_set_more_settings_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivitySetMoreSettingsFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated layout, handed out unchanged by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child view; non-null in every built binding.
     */
    @NonNull
    public final RecyclerView newuiActivitySetMoreSettingsFragmentRvList;

    private NewuiActivitySetMoreSettingsFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView newuiActivitySetMoreSettingsFragmentRvList) {
        this.rootView = rootView;
        this.newuiActivitySetMoreSettingsFragmentRvList = newuiActivitySetMoreSettingsFragmentRvList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivitySetMoreSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivitySetMoreSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the lines below add the root when asked.
        View root = inflater.inflate(R.layout.newui_activity_set_more_settings_fragment, parent, false);
        if (attachToParent) {
            // parent must be non-null if attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivitySetMoreSettingsFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // One lookup only, so this ID is the one any failure reports.
            id = R.id.newui_activity_set_more_settings_fragment_rv_list;
            // findChildViewById looks below rootView; another class under this ID fails the cast.
            RecyclerView newuiActivitySetMoreSettingsFragmentRvList = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetMoreSettingsFragmentRvList == null) {
                break missingId;
            }
            // Built only when the list was found.
            return new NewuiActivitySetMoreSettingsFragmentBinding((LinearLayout) rootView, newuiActivitySetMoreSettingsFragmentRvList);
        }
        // The message ends in id/newui_activity_set_more_settings_fragment_rv_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
