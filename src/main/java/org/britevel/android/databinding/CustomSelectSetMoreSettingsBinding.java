/*
 * Gives typed access to layout custom_select_set_more_settings: an arrow image, a name text view
 * and two LinearLayout rows under a LinearLayout root. inflate builds the tree and bind checks the
 * four IDs in field order, returning a binding with every field set or throwing
 * NullPointerException naming the first missing ID.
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
 * View binding of layout custom_select_set_more_settings, as the Android view-binding generator writes it.
 */
public final class CustomSelectSetMoreSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customSelectSetMoreSettingsIgeArrow;

    @NonNull
    public final TextView customSelectSetMoreSettingsTvName;

    @NonNull
    public final LinearLayout customSelectSetMoreSettingsLySeticon;

    /**
     * Looked up last; a layout missing only this row still fails after the other three were found.
     */
    @NonNull
    public final LinearLayout customSelectSetMoreSettingsLyBackup;

    /**
     * Private; instances come only from bind.
     */
    private CustomSelectSetMoreSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView customSelectSetMoreSettingsIgeArrow, @NonNull TextView customSelectSetMoreSettingsTvName, @NonNull LinearLayout customSelectSetMoreSettingsLySeticon, @NonNull LinearLayout customSelectSetMoreSettingsLyBackup) {
        this.rootView = rootView;
        this.customSelectSetMoreSettingsIgeArrow = customSelectSetMoreSettingsIgeArrow;
        this.customSelectSetMoreSettingsTvName = customSelectSetMoreSettingsTvName;
        this.customSelectSetMoreSettingsLySeticon = customSelectSetMoreSettingsLySeticon;
        this.customSelectSetMoreSettingsLyBackup = customSelectSetMoreSettingsLyBackup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSelectSetMoreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout parameters are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSelectSetMoreSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout parameters; attaching happens below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.custom_select_set_more_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSelectSetMoreSettingsBinding bind(@NonNull View rootView) {
        int id;
        // id holds the ID being tried. Example: without
        // custom_select_set_more_settings_ly_seticon, the arrow and name are found, id stays at
        // the seticon ID, and the backup row is never checked.
        missingId: {
            id = R.id.custom_select_set_more_settings_ige_arrow;
            ImageView customSelectSetMoreSettingsIgeArrow = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetMoreSettingsIgeArrow == null) {
                break missingId;
            }
            id = R.id.custom_select_set_more_settings_tv_name;
            TextView customSelectSetMoreSettingsTvName = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetMoreSettingsTvName == null) {
                break missingId;
            }
            id = R.id.custom_select_set_more_settings_ly_seticon;
            LinearLayout customSelectSetMoreSettingsLySeticon = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetMoreSettingsLySeticon == null) {
                break missingId;
            }
            id = R.id.custom_select_set_more_settings_ly_backup;
            LinearLayout customSelectSetMoreSettingsLyBackup = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetMoreSettingsLyBackup == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomSelectSetMoreSettingsBinding((LinearLayout) rootView, customSelectSetMoreSettingsIgeArrow, customSelectSetMoreSettingsTvName, customSelectSetMoreSettingsLySeticon, customSelectSetMoreSettingsLyBackup);
        }
        // The message ends with the entry name, such as
        // id/custom_select_set_more_settings_ly_seticon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
