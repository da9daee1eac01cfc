/*
 * Binds newui_dialog_set_rtk_type: a LinearLayout root with five required RadioButtons and two
 * TextViews named tvCancel and tvConfirm. bind checks them in field order and throws
 * NullPointerException naming the first ID not found, so a built binding holds all seven views.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_dialog_set_rtk_type, as the Android view-binding generator writes it.
 */
public final class NewuiDialogSetRtkTypeBinding implements ViewBinding {
    /**
     * Root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * First RadioButton checked by bind.
     */
    @NonNull
    public final RadioButton rbtnClose;

    @NonNull
    public final RadioButton rbtnQx;

    @NonNull
    public final RadioButton rbtnHuaceNtrip;

    @NonNull
    public final RadioButton rbtnCuav;

    /**
     * Fifth and last RadioButton.
     */
    @NonNull
    public final RadioButton rbtnBt;

    /**
     * Looked up sixth, after all five RadioButtons.
     */
    @NonNull
    public final TextView tvCancel;

    /**
     * Last lookup; present in every built binding.
     */
    @NonNull
    public final TextView tvConfirm;

    /**
     * Only bind calls this, passing views in lookup order.
     */
    private NewuiDialogSetRtkTypeBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbtnClose, @NonNull RadioButton rbtnQx, @NonNull RadioButton rbtnHuaceNtrip, @NonNull RadioButton rbtnCuav, @NonNull RadioButton rbtnBt, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.rbtnClose = rbtnClose;
        this.rbtnQx = rbtnQx;
        this.rbtnHuaceNtrip = rbtnHuaceNtrip;
        this.rbtnCuav = rbtnCuav;
        this.rbtnBt = rbtnBt;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiDialogSetRtkTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiDialogSetRtkTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false for the inflater; attaching is done below on request.
        View root = inflater.inflate(R.layout.newui_dialog_set_rtk_type, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiDialogSetRtkTypeBinding bind(@NonNull View rootView) {
        // The current ID; after a break it names the missing view.
        int id;
        missingId: {
            // Lookup 1 of 7; a miss skips the other six.
            id = R.id.rbtn_close;
            RadioButton rbtnClose = ViewBindings.findChildViewById(rootView, id);
            if (rbtnClose == null) {
                break missingId;
            }
            // Lookup 2 of 7.
            id = R.id.rbtn_qx;
            RadioButton rbtnQx = ViewBindings.findChildViewById(rootView, id);
            if (rbtnQx == null) {
                break missingId;
            }
            // Lookup 3 of 7.
            id = R.id.rbtn_huace_ntrip;
            RadioButton rbtnHuaceNtrip = ViewBindings.findChildViewById(rootView, id);
            if (rbtnHuaceNtrip == null) {
                break missingId;
            }
            // Lookup 4 of 7.
            id = R.id.rbtn_cuav;
            RadioButton rbtnCuav = ViewBindings.findChildViewById(rootView, id);
            if (rbtnCuav == null) {
                break missingId;
            }
            // Lookup 5 of 7, the last RadioButton.
            id = R.id.rbtn_bt;
            RadioButton rbtnBt = ViewBindings.findChildViewById(rootView, id);
            if (rbtnBt == null) {
                break missingId;
            }
            // Lookup 6 of 7; a view under this ID that is not a TextView fails the cast.
            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            // Lookup 7 of 7; passing it builds the binding.
            id = R.id.tvConfirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }
            return new NewuiDialogSetRtkTypeBinding((LinearLayout) rootView, rbtnClose, rbtnQx, rbtnHuaceNtrip, rbtnCuav, rbtnBt, tvCancel, tvConfirm);
        }
        // For example, a missing confirm view gives a name ending in id/tvConfirm.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
