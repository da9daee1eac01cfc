/*
 * Binds layout dialog_remote_id_send_uas_id, a LinearLayout root with two required text views,
 * tvCancel and tvConfirm. inflate builds the tree and passes its root to bind, which returns a
 * binding with both views set, or throws NullPointerException naming the first ID not found.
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
 * View binding of layout dialog_remote_id_send_uas_id, as the Android view-binding generator writes it.
 */
public final class DialogRemoteIdSendUasIdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    /**
     * Private; bind calls it only after both views were found.
     */
    private DialogRemoteIdSendUasIdBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRemoteIdSendUasIdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRemoteIdSendUasIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so the inflater returns the layout root that bind needs; addView below
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_remote_id_send_uas_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRemoteIdSendUasIdBinding bind(@NonNull View rootView) {
        int id;
        // tvCancel is checked before tvConfirm, so a layout missing both reports tvCancel.
        missingId: {
            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            id = R.id.tvConfirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new DialogRemoteIdSendUasIdBinding((LinearLayout) rootView, tvCancel, tvConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
