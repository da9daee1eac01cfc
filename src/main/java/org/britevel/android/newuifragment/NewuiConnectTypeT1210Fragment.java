/*
 * Shows the saved Bluetooth device name and address from appPrefs and lets the user forget that
 * device. initViews fills the two labels. It calls setInfoMode to show the hide-info row when no
 * address is stored, or the forget row when one is. Tapping forget while an address exists opens a
 * yes/no dialog. onDialogYes then clears the stored address, broadcasts the
 * pref_bluetooth_device_address action and writes a null device name.
 */
package org.britevel.android.newuifragment;

import text.TextBuilder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;

import prefs.SharedPrefsWriter;

public class NewuiConnectTypeT1210Fragment extends VSBaseFragment implements BaseDialogFragment.DialogCallback, View.OnClickListener {

    public String bluetoothName = null;
    public String bluetoothAddress = null;
    /**
     * The literal text "null", shown as the name when an address is saved but the stored name is
     * null.
     */
    public String defaultBluetoothName = "null";

    public LinearLayout hideInfoLayout;
    public TextView hideInfoView;
    public LinearLayout forgetLayout;
    public TextView forgetView;
    public TextView bluetoothNameView;
    public TextView bluetoothAddressView;
    /**
     * Dismissed, when non-null, in onDestroyView, on the hide-info tap and after a confirmed
     * forget.
     */
    public BaseDialogFragment dialog = null;
    /**
     * Tag for the forget dialog; onDialogYes acts only on this tag.
     */
    public String dialogTag = "NewuiConnectTypeT1210";

    static {
        IntentFilter eventFilter = new IntentFilter();
        eventFilter.addAction("pref_connection_param_type");
        eventFilter.addAction("pref_bluetooth_device_address");
        eventFilter.addAction("pref_drone_sn");
    }

    @Override
    public void initViews(View view) {
        hideInfoLayout = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_t1210_ly_hide_info);
        hideInfoView = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_t1210_tv_hide_info);
        forgetLayout = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_t1210_ly_bluetooth_forget);
        forgetView = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_t1210_tv_bluetooth_forget);
        bluetoothNameView = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_t1210_tv_bluetooth_name);
        bluetoothAddressView = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_t1210_tv_bluetooth_address);

        // Starts in the no-device layout, so the rows have a set visibility even when appPrefs is
        // null.
        setInfoMode(0);

        hideInfoView.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        if (appPrefs != null) {
            bluetoothName = appPrefs.getBluetoothDeviceName();
            bluetoothAddress = appPrefs.getBluetoothDeviceAddress();
            // Provisional label; the checks below set its final text.
            bluetoothNameView.setText(bluetoothName);
            TextBuilder.appendAndLog(TextBuilder.create("cxc-mBluetoothName= ").append(bluetoothName).append(" mBluetoothAddress= "), bluetoothAddress, LogUtils.INSTANCE);
            // A null or empty address counts as no saved device: the forget row is hidden and the
            // address label is blank.
            if ("".equals(bluetoothAddress) || bluetoothAddress == null) {
                setInfoMode(0);
                bluetoothAddressView.setText("");
            } else {
                setInfoMode(1);
                bluetoothAddressView.setText(bluetoothAddress);
            }

            // A non-empty name always wins. With an address present, a null name shows "null" and
            // an empty name shows blank. With no address and no name, the no-saved-device string
            // is shown.
            if (!"".equals(bluetoothName) && bluetoothName !=null) {
                bluetoothNameView.setText(bluetoothName);
            } else {
                if (!"".equals(bluetoothAddress) && bluetoothAddress !=null) {
                    if(bluetoothName == null){
                        bluetoothNameView.setText(defaultBluetoothName);
                    }else {
                        if(!"".equals(bluetoothName)){
                            bluetoothNameView.setText(bluetoothName);
                        }else {
                            bluetoothNameView.setText("");
                        }
                    }
                } else {
                    if(bluetoothName == null || "".equals(bluetoothName)){
                        bluetoothNameView.setText(getString(R.string.pref_no_saved_bluetooth_device_title));
                    }else {
                        bluetoothNameView.setText(bluetoothName);
                    }
                }
            }
        }
    }

    {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "pref_connection_param_type":
                    case "pref_bluetooth_device_address":
                        case "pref_drone_sn":
                    {

                        break;
                    }
                    default:

                        break;

                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the held dialog, if any, when the view is torn down.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_connect_type_t1210;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void onApiConnected() {

    }

    @Override
    public void onParametersUpdated(String params, Intent intent) {

    }

    /**
     * 0 shows the hide-info row and hides forget; 1 does the reverse; other values leave
     * visibility as it is.
     */
    public final void setInfoMode(int type) {
        switch (type) {
            case 0: {
                forgetLayout.setVisibility(View.GONE);
                hideInfoLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                forgetLayout.setVisibility(View.VISIBLE);
                hideInfoLayout.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newui_fragment_drawerlayout_connect_type_t1210_tv_bluetooth_forget: {
                // Without a saved address there is nothing to forget, so no dialog opens.
                if ("".equals(bluetoothAddress) || bluetoothAddress == null) {
                    return;
                }
                String tips = getString(R.string.pref_bluetooth_forget);
                String message = getString(R.string.app_public_messages);
                SupportYesNoDialog.showDialog(this, dialogTag,
                        tips
                        , message,
                        this);
            }
            break;
            case R.id.newui_fragment_drawerlayout_connect_type_t1210_tv_hide_info: {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object extras, int resultCode) {
        // Only the forget dialog's confirmation clears the device.
        if (tag.equals(dialogTag)) {
            if (appPrefs != null) {
                // The address becomes an empty string, which initViews treats as no saved device.
                appPrefs.editor.putString("pref_bluetooth_device_address", "").apply();
                // The broadcast carries only an action named after the cleared preference key,
                // with no extras.
                appPrefs.context.sendBroadcast(new Intent("pref_bluetooth_device_address"));
                // The name is written as null; with the address now empty too, the next initViews
                // shows the no-saved-device text.
                SharedPrefsWriter.putString(appPrefs.prefs, "pref_bluetooth_device_name", null);
                if(this.dialog!=null){
                    this.dialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onDialogNo(String dialogTag, boolean resetState) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
