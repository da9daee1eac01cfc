/*
 * Binds layout newui_activity_account_huace, a LinearLayout root with two required text views,
 * tv_btnSave and tv_btnClear. inflate builds the tree and bind checks both IDs in that order,
 * returning a binding with both set or throwing NullPointerException naming the first missing one.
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
 * View binding of layout newui_activity_account_huace, as the Android view-binding generator writes it.
 */
public final class NewuiActivityAccountHuaceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBtnSave;

    @NonNull
    public final TextView tvBtnClear;

    /**
     * Private; bind calls it only after both lookups succeeded.
     */
    private NewuiActivityAccountHuaceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBtnSave, @NonNull TextView tvBtnClear) {
        this.rootView = rootView;
        this.tvBtnSave = tvBtnSave;
        this.tvBtnClear = tvBtnClear;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivityAccountHuaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivityAccountHuaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so bind receives the layout root; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.newui_activity_account_huace, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivityAccountHuaceBinding bind(@NonNull View rootView) {
        int id;
        // Example: if only tv_btnClear is missing, tv_btnSave is found and the message names
        // tv_btnClear.
        missingId: {
            id = R.id.tv_btnSave;
            TextView tvBtnSave = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnSave == null) {
                break missingId;
            }
            id = R.id.tv_btnClear;
            TextView tvBtnClear = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnClear == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new NewuiActivityAccountHuaceBinding((LinearLayout) rootView, tvBtnSave, tvBtnClear);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
