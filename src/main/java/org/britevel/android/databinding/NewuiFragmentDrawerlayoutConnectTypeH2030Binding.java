/*
 * Binds newui_fragment_drawerlayout_connect_type_h2030: a LinearLayout root with ten required
 * children, a save TextView followed by a tcp group and a udp group. Each group is a RadioButton,
 * a LinearLayout and EditTexts, two EditTexts for tcp and three for udp. bind finds the ten views
 * in field order and throws NullPointerException naming the first ID missing, so a built binding
 * never holds a null view.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_fragment_drawerlayout_connect_type_h2030, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutConnectTypeH2030Binding implements ViewBinding {
    /**
     * Root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first; if absent, nothing else is checked.
     */
    @NonNull
    public final TextView newuiFragmentDrawerlayoutConnectTypeH2030TvSaveInfo;

    /**
     * RadioButton of the tcp group, looked up second.
     */
    @NonNull
    public final RadioButton newuiFragmentDrawerlayoutConnectTypeH2030RbTcp;

    /**
     * LinearLayout of the tcp group, looked up third.
     */
    @NonNull
    public final LinearLayout newuiFragmentDrawerlayoutConnectTypeH2030LyAllTcpType;

    /**
     * First EditText of the tcp group.
     */
    @NonNull
    public final EditText newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerIp;

    /**
     * Second EditText of the tcp group; the tcp group is complete after it.
     */
    @NonNull
    public final EditText newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerPort;

    /**
     * RadioButton of the udp group, checked only after every tcp view was found.
     */
    @NonNull
    public final RadioButton newuiFragmentDrawerlayoutConnectTypeH2030RbUdp;

    /**
     * LinearLayout of the udp group.
     */
    @NonNull
    public final LinearLayout newuiFragmentDrawerlayoutConnectTypeH2030LyAllUdpType;

    /**
     * First of the three udp EditTexts.
     */
    @NonNull
    public final EditText newuiFragmentDrawerlayoutConnectTypeH2030EtLocalUdpPortBind;

    /**
     * Second udp EditText.
     */
    @NonNull
    public final EditText newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerIp;

    /**
     * Last lookup; present in every built binding.
     */
    @NonNull
    public final EditText newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerPort;

    /**
     * Only bind calls this, with the ten views in lookup order.
     */
    private NewuiFragmentDrawerlayoutConnectTypeH2030Binding(@NonNull LinearLayout rootView, @NonNull TextView newuiFragmentDrawerlayoutConnectTypeH2030TvSaveInfo, @NonNull RadioButton newuiFragmentDrawerlayoutConnectTypeH2030RbTcp, @NonNull LinearLayout newuiFragmentDrawerlayoutConnectTypeH2030LyAllTcpType, @NonNull EditText newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerIp, @NonNull EditText newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerPort, @NonNull RadioButton newuiFragmentDrawerlayoutConnectTypeH2030RbUdp, @NonNull LinearLayout newuiFragmentDrawerlayoutConnectTypeH2030LyAllUdpType, @NonNull EditText newuiFragmentDrawerlayoutConnectTypeH2030EtLocalUdpPortBind, @NonNull EditText newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerIp, @NonNull EditText newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerPort) {
        this.rootView = rootView;
        this.newuiFragmentDrawerlayoutConnectTypeH2030TvSaveInfo = newuiFragmentDrawerlayoutConnectTypeH2030TvSaveInfo;
        this.newuiFragmentDrawerlayoutConnectTypeH2030RbTcp = newuiFragmentDrawerlayoutConnectTypeH2030RbTcp;
        this.newuiFragmentDrawerlayoutConnectTypeH2030LyAllTcpType = newuiFragmentDrawerlayoutConnectTypeH2030LyAllTcpType;
        this.newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerIp = newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerIp;
        this.newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerPort = newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerPort;
        this.newuiFragmentDrawerlayoutConnectTypeH2030RbUdp = newuiFragmentDrawerlayoutConnectTypeH2030RbUdp;
        this.newuiFragmentDrawerlayoutConnectTypeH2030LyAllUdpType = newuiFragmentDrawerlayoutConnectTypeH2030LyAllUdpType;
        this.newuiFragmentDrawerlayoutConnectTypeH2030EtLocalUdpPortBind = newuiFragmentDrawerlayoutConnectTypeH2030EtLocalUdpPortBind;
        this.newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerIp = newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerIp;
        this.newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerPort = newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerPort;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutConnectTypeH2030Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutConnectTypeH2030Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false for the inflater; the lines below attach on request.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_connect_type_h2030, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutConnectTypeH2030Binding bind(@NonNull View rootView) {
        // The ID under search, reported by the error path after a break.
        int id;
        missingId: {
            // Lookup 1 of 10; a miss skips the other nine.
            id = R.id.newui_fragment_drawerlayout_connect_type_h2030_tv_save_info;
            TextView newuiFragmentDrawerlayoutConnectTypeH2030TvSaveInfo = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH2030TvSaveInfo == null) {
                break missingId;
            }
            // Lookup 2 of 10; a view under this ID that is not a RadioButton fails the cast.
            id = R.id.newui_fragment_drawerlayout_connect_type_h2030_rb_tcp;
            RadioButton newuiFragmentDrawerlayoutConnectTypeH2030RbTcp = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH2030RbTcp == null) {
                break missingId;
            }
            // Lookup 3 of 10.
            id = R.id.newui_fragment_drawerlayout_connect_type_h2030_ly_all_tcp_type;
            LinearLayout newuiFragmentDrawerlayoutConnectTypeH2030LyAllTcpType = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH2030LyAllTcpType == null) {
                break missingId;
            }
            // Lookup 4 of 10.
            id = R.id.newui_fragment_drawerlayout_connect_type_h2030_et_tcp_server_ip;
            EditText newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerIp = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerIp == null) {
                break missingId;
            }
            // Lookup 5 of 10, the last of the tcp group.
            id = R.id.newui_fragment_drawerlayout_connect_type_h2030_et_tcp_server_port;
            EditText newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerPort = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerPort == null) {
                break missingId;
            }
            // Lookup 6 of 10, the first of the udp group.
            id = R.id.newui_fragment_drawerlayout_connect_type_h2030_rb_udp;
            RadioButton newuiFragmentDrawerlayoutConnectTypeH2030RbUdp = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH2030RbUdp == null) {
                break missingId;
            }
            // Lookup 7 of 10.
            id = R.id.newui_fragment_drawerlayout_connect_type_h2030_ly_all_udp_type;
            LinearLayout newuiFragmentDrawerlayoutConnectTypeH2030LyAllUdpType = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH2030LyAllUdpType == null) {
                break missingId;
            }
            // Lookup 8 of 10.
            id = R.id.newui_fragment_drawerlayout_connect_type_h2030_et_local_udp_port_bind;
            EditText newuiFragmentDrawerlayoutConnectTypeH2030EtLocalUdpPortBind = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH2030EtLocalUdpPortBind == null) {
                break missingId;
            }
            // Lookup 9 of 10.
            id = R.id.newui_fragment_drawerlayout_connect_type_h2030_et_udp_server_ip;
            EditText newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerIp = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerIp == null) {
                break missingId;
            }
            // Lookup 10 of 10; passing it builds the binding.
            id = R.id.newui_fragment_drawerlayout_connect_type_h2030_et_udp_server_port;
            EditText newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerPort = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerPort == null) {
                break missingId;
            }
            return new NewuiFragmentDrawerlayoutConnectTypeH2030Binding((LinearLayout) rootView, newuiFragmentDrawerlayoutConnectTypeH2030TvSaveInfo, newuiFragmentDrawerlayoutConnectTypeH2030RbTcp, newuiFragmentDrawerlayoutConnectTypeH2030LyAllTcpType, newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerIp, newuiFragmentDrawerlayoutConnectTypeH2030EtTcpServerPort, newuiFragmentDrawerlayoutConnectTypeH2030RbUdp, newuiFragmentDrawerlayoutConnectTypeH2030LyAllUdpType, newuiFragmentDrawerlayoutConnectTypeH2030EtLocalUdpPortBind, newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerIp, newuiFragmentDrawerlayoutConnectTypeH2030EtUdpServerPort);
        }
        // For example, a missing udp RadioButton gives a name ending in
        // id/newui_fragment_drawerlayout_connect_type_h2030_rb_udp.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
