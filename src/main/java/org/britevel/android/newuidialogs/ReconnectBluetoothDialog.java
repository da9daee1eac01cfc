/*
 * A two-button prompt built as an AlertDialog around a custom layout. Its confirm view reports
 * through the callback with type 1, and its cancel view is handled by ReconnectCancelListener.
 */
package org.britevel.android.newuidialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.LibKit;

import dialoglistener.ReconnectCancelListener;

/**
 * 重连蓝牙的弹窗
 */
public class ReconnectBluetoothDialog extends BaseNewUIDialogFragment {

    public TextView cancelButton = null;
    public TextView confirmButton = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewRoot = inflater.inflate(R.layout.dialog_reconnect_bluetooth, null);
        if (null != viewRoot) {
            cancelButton = (TextView) viewRoot.findViewById(R.id.tvCancel);
            confirmButton = (TextView) viewRoot.findViewById(R.id.tvConfirm);
            // Both listeners hold this dialog, so they can read tag and callback when clicked.
            cancelButton.setOnClickListener(new ReconnectCancelListener(ReconnectBluetoothDialog.this));
            confirmButton.setOnClickListener(new ReconnectConfirmListener(ReconnectBluetoothDialog.this));
        }
        return builder.setView(viewRoot).create();
    }

    public ReconnectBluetoothDialog(String dialogTag, DialogCallback callback) {
        LibKit.INSTANCE.getHandler();
        this.tag = dialogTag;
        this.callback = callback;
    }

    public ReconnectBluetoothDialog() {
        // Passes null for both arguments, which replaces the base default tag with null and leaves
        // no callback, so confirming reports nothing.
        this(null, null);
    }

    @Override
    public int getBackgroundResId() {
        // The window background that the base onStart applies instead of its transparent default.
        return R.drawable.bg_shape_transparent_70;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
