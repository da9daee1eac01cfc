/*
 * Shows a two-button confirmation dialog built from the dialog_remote_id_save_info layout on a
 * transparent background. The cancel text gets a RemoteIdSaveCloseListener and the confirm text a
 * RemoteIdSaveClickListener, each holding this dialog, so all button behaviour lives in those
 * listeners.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galbedex.fly.R;

import app.ui.dialog.RemoteIdSaveCloseListener;

public class RemoteIDSaveInfoDialog extends BaseDialogFragment {

    /**
     * Set in onCreateDialog; both are null before it runs or when inflation returns null.
     */
    public TextView cancelView, confirmView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogContentView = inflater.inflate(R.layout.dialog_remote_id_save_info, null);
        if (dialogContentView != null) {
            cancelView = dialogContentView.findViewById(R.id.tvCancel);
            confirmView = dialogContentView.findViewById(R.id.tvConfirm);

            // The layout must contain tvCancel and tvConfirm, because a missing id gives a null
            // view and setOnClickListener then throws.
            cancelView.setOnClickListener(new RemoteIdSaveCloseListener(this));
            confirmView.setOnClickListener(new RemoteIdSaveClickListener(this));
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
