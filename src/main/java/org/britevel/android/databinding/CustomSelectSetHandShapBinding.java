/*
 * Gives typed access to layout custom_select_set_hand_shap: an arrow image, a name text view and
 * two LinearLayout rows below a LinearLayout root. The inflate overloads end in bind, which looks
 * up the four IDs in field order and returns a fully populated binding, or throws
 * NullPointerException naming the first ID it could not find.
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
 * View binding of layout custom_select_set_hand_shap, as the Android view-binding generator writes it.
 */
public final class CustomSelectSetHandShapBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customSelectSetHandShapIgeArrow;

    @NonNull
    public final TextView customSelectSetHandShapTvName;

    /**
     * The two LinearLayout rows are found after the arrow and name, seticon before backup.
     */
    @NonNull
    public final LinearLayout customSelectSetHandShapLySeticon;

    @NonNull
    public final LinearLayout customSelectSetHandShapLyBackup;

    /**
     * Private; only bind creates instances, and only after every lookup returned non-null.
     */
    private CustomSelectSetHandShapBinding(@NonNull LinearLayout rootView, @NonNull ImageView customSelectSetHandShapIgeArrow, @NonNull TextView customSelectSetHandShapTvName, @NonNull LinearLayout customSelectSetHandShapLySeticon, @NonNull LinearLayout customSelectSetHandShapLyBackup) {
        this.rootView = rootView;
        this.customSelectSetHandShapIgeArrow = customSelectSetHandShapIgeArrow;
        this.customSelectSetHandShapTvName = customSelectSetHandShapTvName;
        this.customSelectSetHandShapLySeticon = customSelectSetHandShapLySeticon;
        this.customSelectSetHandShapLyBackup = customSelectSetHandShapLyBackup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSelectSetHandShapBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the caller attaches the root wherever it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSelectSetHandShapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so the inflater returns the layout root that bind expects;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.custom_select_set_hand_shap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSelectSetHandShapBinding bind(@NonNull View rootView) {
        int id;
        // id names the lookup in progress. Example: if custom_select_set_hand_shap_ly_backup is
        // missing, three lookups succeed and the message names the backup ID, the last one in the
        // list.
        missingId: {
            id = R.id.custom_select_set_hand_shap_ige_arrow;
            ImageView customSelectSetHandShapIgeArrow = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetHandShapIgeArrow == null) {
                break missingId;
            }
            id = R.id.custom_select_set_hand_shap_tv_name;
            TextView customSelectSetHandShapTvName = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetHandShapTvName == null) {
                break missingId;
            }
            id = R.id.custom_select_set_hand_shap_ly_seticon;
            LinearLayout customSelectSetHandShapLySeticon = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetHandShapLySeticon == null) {
                break missingId;
            }
            id = R.id.custom_select_set_hand_shap_ly_backup;
            LinearLayout customSelectSetHandShapLyBackup = ViewBindings.findChildViewById(rootView, id);
            if (customSelectSetHandShapLyBackup == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new CustomSelectSetHandShapBinding((LinearLayout) rootView, customSelectSetHandShapIgeArrow, customSelectSetHandShapTvName, customSelectSetHandShapLySeticon, customSelectSetHandShapLyBackup);
        }
        // The full resource name goes into the message, for example ending in
        // id/custom_select_set_hand_shap_ly_backup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
