/*
 * Lets the user pick a TCP or UDP link, edit its server address and ports, and save them to shared
 * preferences after a yes/no confirmation. initViews reads the stored link choice from appPrefs.
 * It calls setLinkType to check one radio button and show one input panel, then loadParams to fill
 * that panel from stored values. Tapping a radio button repeats those two calls and stores the
 * choice at once. Tapping the save text checks the visible panel, copies its values into the
 * fields and opens the dialog. onDialogYes then writes those fields out, picking keys by
 * selectedUdp, which setLinkType keeps in step with the panel shown.
 */
package org.britevel.android.newuifragment;

import text.TextBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;

import prefs.SharedPrefsWriter;

public class NewuiConnectTypeH2030Fragment extends VSBaseFragment  implements BaseDialogFragment.DialogCallback,View.OnClickListener{
    /**
     * Inclusive upper bound; with minPort below, every entered port must lie in 1..65535 before
     * the dialog is shown.
     */
    public int maxPort = 65535;
    public int minPort = 1;
    /**
     * Tag passed to SupportYesNoDialog and compared again in onDialogYes, so only this screen's
     * save dialog triggers the write.
     */
    public String dialogTag = "NewuiConnectTypeH2030";
    public String defaultIp = "127.0.0.1";
    /**
     * Starting value for every port field, and the value a port keeps in onClick when its text
     * does not parse.
     */
    public int defaultPort = 14550;
    //Bind port
    public int localUdpPortValue = defaultPort;
    public String udpServerAddress = defaultIp;
    public int udpServerPortValue = defaultPort;

    /**
     * Type code for TCP in setLinkType and loadParams; 0 is the UDP code.
     */
    public int tcpMode = 1;
    public String tcpServerAddress = defaultIp;
    public int tcpServerPortValue = defaultPort;

    /**
     * Set only by setLinkType; decides which panel onClick checks and which keys onDialogYes
     * writes.
     */
    public boolean selectedUdp = false;

    public TextView tvSaveInfo;
    public RadioButton rbTcp;
    public LinearLayout lyTcpType;
    public EditText etTcpServerIp;
    public EditText etTcpServerPort;
    public RadioButton rbUdp;
    public LinearLayout lyUdpType;
    public EditText etLocalUdpPortBind;
    public EditText etUdpServerIp;
    public EditText etUdpServerPort;

    @Override
    public void initViews(View view) {
        tvSaveInfo = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h2030_tv_save_info);
        rbTcp = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h2030_rb_tcp);
        lyTcpType = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h2030_ly_all_tcp_type);
        etTcpServerIp = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h2030_et_tcp_server_ip);
        etTcpServerPort = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h2030_et_tcp_server_port);
        rbUdp = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h2030_rb_udp);
        lyUdpType = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h2030_ly_all_udp_type);
        etLocalUdpPortBind = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h2030_et_local_udp_port_bind);
        etUdpServerIp = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h2030_et_udp_server_ip);
        etUdpServerPort = view.findViewById(R.id.newui_fragment_drawerlayout_connect_type_h2030_et_udp_server_port);

        tvSaveInfo.setOnClickListener(this);
        rbTcp.setOnClickListener(this);
        rbUdp.setOnClickListener(this);

        // Reset before reading prefs, so if anything below throws first, a later save follows the
        // TCP path.
        selectedUdp = false;
        try {
            int currentType = 0;
            // 8 marks the UDP link as the selected one
            boolean isUdp = appPrefs.getTcpOrUdp2LinkSelected() == 8;
            if (isUdp) {
                setLinkType(0);
            } else {
                // Any stored value other than 8 falls back to TCP, so currentType becomes 1 and
                // the TCP panel is filled.
                currentType = tcpMode;
                setLinkType(tcpMode);
            }
            loadParams(currentType);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_connect_type_h2030;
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
     * @param type 0 udp 1 tcp
     */
    public final void loadParams(int type) {
        // Without prefs the fields and text boxes keep their current values.
        if (appPrefs == null) {
            return;
        }

        if (type == 0) {
            // UDP and TCP both read the same server IP and port getters, so switching panels shows
            // the same stored server.
            localUdpPortValue = appPrefs.getUdp2PortBind();
            udpServerAddress = appPrefs.getServerIpTrimmed();
            udpServerPortValue = appPrefs.getServerPortValue();
            etLocalUdpPortBind.setText(TextBuilder.create("").append(localUdpPortValue).toString());
            if(udpServerAddress!=null){
                etUdpServerIp.setText(udpServerAddress);
            }else {
                etUdpServerIp.setText(defaultIp);
            }
            etUdpServerPort.setText(TextBuilder.create("").append(udpServerPortValue).toString());
        } else {
            // Any type other than 0 and tcpMode leaves fields and boxes untouched.
            if (type == tcpMode) {
                tcpServerAddress = appPrefs.getServerIpTrimmed();
                tcpServerPortValue = appPrefs.getServerPortValue();
                if(tcpServerAddress!=null){
                    etTcpServerIp.setText(tcpServerAddress);
                }else {
                    etTcpServerIp.setText(defaultIp);
                }
                etTcpServerPort.setText(TextBuilder.create("").append(tcpServerPortValue).toString());
            }
        }
    }

    /**
     * Checks one radio button and shows only its panel: type 0 is UDP, tcpMode is TCP, and other
     * values change nothing.
     */
    public final void setLinkType(int type) {
        if (type == 0) {
            rbTcp.setChecked(false);
            rbUdp.setChecked(true);
            lyTcpType.setVisibility(View.GONE);
            lyUdpType.setVisibility(View.VISIBLE);
            selectedUdp = true;
        } else {
            if (type == tcpMode) {
                rbTcp.setChecked(true);
                rbUdp.setChecked(false);
                lyTcpType.setVisibility(View.VISIBLE);
                lyUdpType.setVisibility(View.GONE);
                selectedUdp = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Save only checks input and opens the dialog without writing; the two radio cases switch
        // the link type and store it immediately.
        switch (view.getId()){
            case R.id.newui_fragment_drawerlayout_connect_type_h2030_tv_save_info:{
                int udp2LocalPort = defaultPort;
                int port = defaultPort;

                // The TCP branch always returns, so the UDP checks below run only when selectedUdp
                // is true.
                if(!selectedUdp){
                    int ipLen = etTcpServerIp.length();
                    String ip = etTcpServerIp.getText().toString().trim();
                    String serverPort = etTcpServerPort.getText().toString().trim();
                    if (ipLen <= 0 || ip == null|| "".equals(ip)) {
                        ToastShow.INSTANCE.showMsg(getString(R.string.app_public_enter_valid_value));
                        return;
                    }
                    // Text that does not parse, such as an empty box or "abc", leaves port at
                    // 14550, which lies inside the range check below.
                    try {
                        port = Integer.parseInt(serverPort);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: 0 or 70000 shows the invalid-value toast and returns without
                    // touching the fields.
                    if (port < minPort || port > maxPort) {
                        ToastShow.INSTANCE.showMsg(getString(R.string.app_public_enter_valid_value));
                        return;
                    }

                    // Values are only held in fields here; they reach prefs when the user confirms
                    // in onDialogYes.
                    tcpServerAddress = ip;
                    tcpServerPortValue = port;

                    String tips = getString(R.string.app_public_tips);
                    String message = getString(R.string.app_public_messages);
                    SupportYesNoDialog.showDialog(this, dialogTag,
                            tips
                            , message,
                            this);
                    return;
                }

                // The local bind port is checked first, so an out-of-range bind port stops before
                // the server IP is read.
                try {
                    udp2LocalPort = Integer.parseInt(etLocalUdpPortBind.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (udp2LocalPort < minPort || udp2LocalPort > maxPort) {
                    ToastShow.INSTANCE.showMsg(getString(R.string.app_public_enter_valid_value));
                    return;
                }

                int ipLen = etUdpServerIp.length();
                String ip = etUdpServerIp.getText().toString().trim();
                String serverPort = etUdpServerPort.getText().toString().trim();
                if (ipLen <= 0 || ip == null|| "".equals(ip)) {
                    ToastShow.INSTANCE.showMsg(getString(R.string.app_public_enter_valid_value));
                    return;
                }
                try {
                    port = Integer.parseInt(serverPort);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (port < minPort || port > maxPort) {
                    ToastShow.INSTANCE.showMsg(getString(R.string.app_public_enter_valid_value));
                    return;
                }

                // All three UDP values are assigned together, and only after every check has
                // passed.
                localUdpPortValue = udp2LocalPort;
                udpServerAddress = ip;
                udpServerPortValue = port;

                String tips = getString(R.string.app_public_tips);
                String message = getString(R.string.app_public_messages);
                SupportYesNoDialog.showDialog(this, dialogTag,
                        tips
                        , message,
                        this);
            }
            break;
            case R.id.newui_fragment_drawerlayout_connect_type_h2030_rb_tcp:{
                // The panel is switched before loadParams, so the TCP boxes are visible when they
                // are filled from stored values.
                setLinkType(tcpMode);
                if (appPrefs != null) {
                    // 2 marks the TCP link as the selected one
                    appPrefs.prefs.edit().putString("pref_tcp_or_udp2_link_selected", String.valueOf(2)).apply();
                }
                loadParams(tcpMode);
            }
            break;
            case R.id.newui_fragment_drawerlayout_connect_type_h2030_rb_udp:{
                setLinkType(0);
                if (appPrefs != null) {
                    // Stores "8", the same code initViews tests for when restoring the UDP
                    // selection.
                    appPrefs.prefs.edit().putString("pref_tcp_or_udp2_link_selected", String.valueOf(8)).apply();
                }
                loadParams(0);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object extras, int resultCode) {
        // Answers from dialogs with any other tag are ignored.
        if (dialogTag.equals(tag)) {
            String tips = "";
            if (appPrefs != null) {
                if(selectedUdp){
                    // Ports are written as decimal strings; for example, 14550 becomes "14550".
                    tips = TextBuilder.create("").append(localUdpPortValue).toString();
                    SharedPrefsWriter.putString(appPrefs.prefs, "pref_udp2_port_bind", tips);

                    // Both modes share pref_server_ip and pref_server_port, so saving one mode
                    // replaces the server the other mode loads.
                    SharedPrefsWriter.putString(appPrefs.prefs, "pref_server_ip", udpServerAddress);
                    tips =  TextBuilder.create("").append(udpServerPortValue).toString();
                    SharedPrefsWriter.putString(appPrefs.prefs, "pref_server_port", tips);
                }else {
                    SharedPrefsWriter.putString(appPrefs.prefs, "pref_server_ip", tcpServerAddress);
                    tips =  TextBuilder.create("").append(tcpServerPortValue).toString();
                    SharedPrefsWriter.putString(appPrefs.prefs, "pref_server_port", tips);
                }
                ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_operation_succeed));
            } else {
                ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_operation_failed));
            }
        }
    }

    @Override
    public void onDialogNo(String dialogTag, boolean resetState) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
