/*
 * Gives typed access to layout custom_select_set_remote_control: an arrow image, a name text view
 * and two LinearLayout rows below a LinearLayout root. Both inflate overloads end in bind, which
 * checks the four IDs in field order and returns a binding whose fields are all non-null, or
 * throws NullPointerException naming the first ID it could not find.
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
 * View binding of layout custom_select_set_remote_control, as the Android view-binding generator writes it.
 */
public final class CustomSelectSetRemoteControlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customSelectSetRemoteControlIgeArrow;

    @NonNull
    public final TextView customSelectSetRemoteControlTvName;

    /**
     * Declared LinearLayout, as is the backup row; a view of another class under either ID makes
     * bind throw ClassCastException.
     */
    @NonNull
    public final LinearLayout customSelectSetRemoteControlLySeticon;

    @NonNull
    public final LinearLayout customSelectSetRemoteControlLyBackup;

    /**
     * Private; bind constructs instances only after all four lookups succeeded.
     */
    private CustomSelectSetRemoteControlBinding(@NonNull LinearLayout rootView, @NonNull ImageView customSelectSetRemoteControlIgeArrow, @NonNull TextView customSelectSetRemoteControlTvName, @NonNull LinearLayout customSelectSetRemoteControlLySeticon, @NonNull LinearLayout customSelectSetRemoteControlLyBackup) {
        this.rootView = rootView;
        this.customSelectSetRemoteControlIgeArrow = customSelectSetRemoteControlIgeArrow;
        this.customSelectSetRemoteControlTvName = customSelectSetRemoteControlTvName;
        this.customSelectSetRemoteControlLySeticon = customSelectSetRemoteControlLySeticon;
        this.customSelectSetRemoteControlLyBackup = customSelectSetRemoteControlLyBackup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSelectSetRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and does not attach, so the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSelectSetRemoteControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so bind receives the layout root rather than the parent;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.custom_select_set_remote_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSelectSetRemoteControlBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null. Example: if custom_select_set_remote_control_ly_backup
        // is absent, the first three succeed and the message names the backup ID.
        missingId: {
            id = R.id.custom_select_set_remote_control_ige_arrow;
            ImageView customSelectSetRemoteControlIgeArrow = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetRemoteControlIgeArrow == null) {
                break missingId;
            }
            id = R.id.custom_select_set_remote_control_tv_name;
            TextView customSelectSetRemoteControlTvName = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetRemoteControlTvName == null) {
                break missingId;
            }
            id = R.id.custom_select_set_remote_control_ly_seticon;
            LinearLayout customSelectSetRemoteControlLySeticon = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetRemoteControlLySeticon == null) {
                break missingId;
            }
            id = R.id.custom_select_set_remote_control_ly_backup;
            LinearLayout customSelectSetRemoteControlLyBackup = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetRemoteControlLyBackup == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomSelectSetRemoteControlBinding((LinearLayout) rootView, customSelectSetRemoteControlIgeArrow, customSelectSetRemoteControlTvName, customSelectSetRemoteControlLySeticon, customSelectSetRemoteControlLyBackup);
        }
        // getResourceName yields package:id/entry text, such as one ending in
        // id/custom_select_set_remote_control_ly_backup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
