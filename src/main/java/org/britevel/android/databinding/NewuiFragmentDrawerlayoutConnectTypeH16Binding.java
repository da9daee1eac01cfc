/*
 * Binds newui_fragment_drawerlayout_connect_type_h16: a LinearLayout root with five required
 * children, namely a TextView, three EditTexts and a CheckBox. bind looks them up in field order
 * and throws NullPointerException naming the first ID it cannot find, so a built binding has every
 * field non-null.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_fragment_drawerlayout_connect_type_h16, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutConnectTypeH16Binding implements ViewBinding {
    /**
     * Root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first; if absent, none of the other four are tried.
     */
    @NonNull
    public final TextView newuiFragmentDrawerlayoutConnectTypeH16TvSaveInfo;

    /**
     * First EditText, looked up second.
     */
    @NonNull
    public final EditText newuiFragmentDrawerlayoutConnectTypeH16EtServicePort;

    /**
     * CheckBox, looked up third; a view under this ID of another class fails the cast in bind.
     */
    @NonNull
    public final CheckBox newuiFragmentDrawerlayoutConnectTypeH16ChkUdpPingReceiverPort;

    /**
     * Second EditText, looked up fourth.
     */
    @NonNull
    public final EditText newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverIp;

    /**
     * Last lookup; present in every built binding.
     */
    @NonNull
    public final EditText newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverPort;

    /**
     * Only bind calls this, passing views in lookup order.
     */
    private NewuiFragmentDrawerlayoutConnectTypeH16Binding(@NonNull LinearLayout rootView, @NonNull TextView newuiFragmentDrawerlayoutConnectTypeH16TvSaveInfo, @NonNull EditText newuiFragmentDrawerlayoutConnectTypeH16EtServicePort, @NonNull CheckBox newuiFragmentDrawerlayoutConnectTypeH16ChkUdpPingReceiverPort, @NonNull EditText newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverIp, @NonNull EditText newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverPort) {
        this.rootView = rootView;
        this.newuiFragmentDrawerlayoutConnectTypeH16TvSaveInfo = newuiFragmentDrawerlayoutConnectTypeH16TvSaveInfo;
        this.newuiFragmentDrawerlayoutConnectTypeH16EtServicePort = newuiFragmentDrawerlayoutConnectTypeH16EtServicePort;
        this.newuiFragmentDrawerlayoutConnectTypeH16ChkUdpPingReceiverPort = newuiFragmentDrawerlayoutConnectTypeH16ChkUdpPingReceiverPort;
        this.newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverIp = newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverIp;
        this.newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverPort = newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverPort;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutConnectTypeH16Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutConnectTypeH16Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; the lines below handle it.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_connect_type_h16, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attaching to a null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutConnectTypeH16Binding bind(@NonNull View rootView) {
        // Holds the ID being searched; the error path names it after a break.
        int id;
        missingId: {
            // Lookup 1 of 5; a miss skips the remaining four.
            id = R.id.newui_fragment_drawerlayout_connect_type_h16_tv_save_info;
            TextView newuiFragmentDrawerlayoutConnectTypeH16TvSaveInfo = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH16TvSaveInfo == null) {
                break missingId;
            }
            // Lookup 2 of 5.
            id = R.id.newui_fragment_drawerlayout_connect_type_h16_et_service_port;
            EditText newuiFragmentDrawerlayoutConnectTypeH16EtServicePort = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH16EtServicePort == null) {
                break missingId;
            }
            // Lookup 3 of 5.
            id = R.id.newui_fragment_drawerlayout_connect_type_h16_chk_udp_ping_receiver_port;
            CheckBox newuiFragmentDrawerlayoutConnectTypeH16ChkUdpPingReceiverPort = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH16ChkUdpPingReceiverPort == null) {
                break missingId;
            }
            // Lookup 4 of 5.
            id = R.id.newui_fragment_drawerlayout_connect_type_h16_et_udp_ping_receiver_ip;
            EditText newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverIp = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverIp == null) {
                break missingId;
            }
            // Lookup 5 of 5; passing it builds the binding.
            id = R.id.newui_fragment_drawerlayout_connect_type_h16_et_udp_ping_receiver_port;
            EditText newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverPort = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverPort == null) {
                break missingId;
            }
            return new NewuiFragmentDrawerlayoutConnectTypeH16Binding((LinearLayout) rootView, newuiFragmentDrawerlayoutConnectTypeH16TvSaveInfo, newuiFragmentDrawerlayoutConnectTypeH16EtServicePort, newuiFragmentDrawerlayoutConnectTypeH16ChkUdpPingReceiverPort, newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverIp, newuiFragmentDrawerlayoutConnectTypeH16EtUdpPingReceiverPort);
        }
        // For example, a missing port field gives a name ending in
        // id/newui_fragment_drawerlayout_connect_type_h16_et_service_port.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
