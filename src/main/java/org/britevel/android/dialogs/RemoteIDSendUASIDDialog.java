/*
 * Shows a two-button dialog built from the dialog_remote_id_send_uas_id layout on a transparent
 * background. Cancel is handled by a RemoteIdUasIdCloseListener and confirm by a
 * SendIdConfirmListener, each given this dialog, so the dialog itself holds no send logic.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galbedex.fly.R;

import app.ui.dialog.RemoteIdUasIdCloseListener;

public class RemoteIDSendUASIDDialog extends BaseDialogFragment {

    /**
     * Assigned in onCreateDialog; both stay null if inflation returns null.
     */
    public TextView cancelView, confirmView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogContentView = inflater.inflate(R.layout.dialog_remote_id_send_uas_id, null);
        if (dialogContentView != null) {
            cancelView = dialogContentView.findViewById(R.id.tvCancel);
            confirmView = dialogContentView.findViewById(R.id.tvConfirm);

            // tvCancel and tvConfirm must exist in the layout; a missing id gives a null view and
            // throws here.
            cancelView.setOnClickListener(new RemoteIdUasIdCloseListener(this));
            confirmView.setOnClickListener(new SendIdConfirmListener(this));
        }

        return builder.setView(dialogContentView).create();
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.bg_shape_transparent_20;
    }

    public void dismiss() {
        super.dismiss();
    }


}
