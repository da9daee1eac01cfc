/*
 * Edits the UDP server port and the UDP ping receiver settings, and saves them to the app
 * preferences after a confirmation dialog. initViews loads the four stored values into the fields
 * and fills the form. The save button's onClick validates the form, copies the inputs into the
 * fields and opens a yes/no dialog tagged with dialogTag. onDialogYes then writes whatever the
 * fields hold at that moment.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import prefs.SharedPrefsWriter;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;

public class NewuiConnectTypeH16Fragment extends VSBaseFragment implements
        BaseDialogFragment.DialogCallback, View.OnClickListener {

    public TextView saveInfoText;
    public EditText servicePortEdit;
    /**
     * Inclusive bounds, applied to both the service port and the receiver port.
     */
    public int maxPort = 65535;
    public int minPort = 1;
    /**
     * Lets onDialogYes act only on the confirmation dialog this fragment opened.
     */
    public String dialogTag = "NewuiConnectTypeH16";
    public CheckBox udpPingEnabledBox;
    public EditText udpPingReceiverPortEdit;
    /**
     * Shown in the IP field when no receiver IP is stored.
     */
    public String defaultIp = "127.0.0.1";
    public EditText udpPingReceiverIpEdit;
    /**
     * These four fields first hold the loaded preferences and later the validated form input
     * awaiting confirmation.
     */
    public int servicePort = 14551;
    public boolean udpPingEnabled = false;
    public String udpPingReceiverIp = null;
    public int udpPingReceiverPort = 14551;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void initViews(View rootView) {
        saveInfoText = (TextView) rootView.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h16_tv_save_info);
        servicePortEdit = (EditText) rootView.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h16_et_service_port);
        udpPingEnabledBox = (CheckBox) rootView.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h16_chk_udp_ping_receiver_port);
        udpPingReceiverIpEdit = (EditText) rootView.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h16_et_udp_ping_receiver_ip);
        udpPingReceiverPortEdit = (EditText) rootView.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h16_et_udp_ping_receiver_port);
        saveInfoText.setOnClickListener(this);
        // initViews must run before the save button can be used, since it binds every view that
        // onClick reads.
        servicePort = appPrefs.getUdpServerPort();

        udpPingEnabled = appPrefs.prefs.getBoolean("pref_enable_udp_server_ping", false);
        udpPingReceiverIp = appPrefs.prefs.getString("pref_udp_ping_receiver_ip", null);
        udpPingReceiverPort = appPrefs.getIntForString("pref_udp_ping_receiver_port", "14551", 14551);

        servicePortEdit.setText("" + servicePort);
        udpPingEnabledBox.setChecked(udpPingEnabled);
        // A null or empty stored IP both show the default address.
        if (TextUtils.isEmpty(udpPingReceiverIp)) {
            udpPingReceiverIpEdit.setText(defaultIp);
        } else {
            udpPingReceiverIpEdit.setText(udpPingReceiverIp);
        }
        udpPingReceiverPortEdit.setText("" + udpPingReceiverPort);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_connect_type_h16;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void onApiConnected() {

    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object data, int what) {
        // Dialogs with other tags are ignored.
        if (dialogTag.equals(tag)) {
            if (appPrefs != null) {
                // Writes the same four keys that initViews reads, with both ports stored as
                // strings.
                appPrefs.editor.putString("pref_udp_server_port", String.valueOf(servicePort)).apply();
                SharedPrefsWriter.putBoolean(appPrefs.prefs, "pref_enable_udp_server_ping", udpPingEnabled);
                appPrefs.prefs.edit().putString("pref_udp_ping_receiver_ip", udpPingReceiverIp).apply();
                SharedPrefsWriter.putString(appPrefs.prefs, "pref_udp_ping_receiver_port", "" + udpPingReceiverPort);
                ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_operation_succeed));
            } else {
                // With no preferences object, nothing is written and a failure toast is shown.
                ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_operation_failed));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.newui_fragment_drawerlayout_connect_type_h16_tv_save_info) {
            int current_port = 0;
            try {
                // Text that is not a number falls back to 14551, which passes the range check. For
                // example, "abc" is saved as port 14551, while "70000" parses but is rejected.
                current_port = Integer.parseInt(servicePortEdit.getText().toString().trim());
            } catch (Exception e) {
                current_port = 14551;
                e.printStackTrace();
            }
            if (current_port >= minPort && current_port <= maxPort) {
                boolean isCheck = udpPingEnabledBox.isChecked();

                int length = udpPingReceiverIpEdit.length();
                String itemString = udpPingReceiverIpEdit.getText().toString().trim();

                int current_port2 = 0;
                // The IP is only checked for being non-empty after trimming; its format is not
                // validated.
                if (length > 0 && itemString != null && !"".equals(itemString)) {
                    try {
                        current_port2 = Integer.parseInt(udpPingReceiverPortEdit.getText().toString().trim());
                    } catch (Exception e) {
                        current_port2 = 14551;
                        e.printStackTrace();
                    }

                    if (current_port2 >= minPort && current_port2 <= maxPort) {
                        // The values are staged before the dialog opens. onDialogNo leaves them in
                        // place, so only a later yes persists them.
                        servicePort = current_port;
                        udpPingEnabled = isCheck;
                        udpPingReceiverIp = itemString;
                        udpPingReceiverPort = current_port2;
                        String title = getString(R.string.app_public_tips);
                        String msg = getString(R.string.app_public_messages);
                        SupportYesNoDialog.show(this, dialogTag, title, msg, this);
                        // Returning skips the invalid-value toast below.
                        return;
                    }
                }
            }

            // Reached when either port is out of range or the IP is empty.
            ToastShow.INSTANCE.showMsg(getString(R.string.app_public_enter_valid_value));

        }
    }

    @Override
    public void onParametersUpdated(String event, Intent intent) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDialogNo(String tag, boolean isClickMultiButton) {

    }
}
