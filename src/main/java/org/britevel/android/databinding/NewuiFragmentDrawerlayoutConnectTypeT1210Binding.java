/*
 * Binds newui_fragment_drawerlayout_connect_type_t1210: a LinearLayout root with six required
 * children, two LinearLayouts and four TextViews. bind looks them up in field order, hide info
 * pair first, then the bluetooth forget pair, then the bluetooth name and address. The first ID it
 * cannot find is named in a NullPointerException.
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
 * View binding of layout newui_fragment_drawerlayout_connect_type_t1210, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutConnectTypeT1210Binding implements ViewBinding {
    /**
     * Root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first; if absent, the other five are skipped.
     */
    @NonNull
    public final LinearLayout newuiFragmentDrawerlayoutConnectTypeT1210LyHideInfo;

    /**
     * TextView of the hide info pair, looked up second.
     */
    @NonNull
    public final TextView newuiFragmentDrawerlayoutConnectTypeT1210TvHideInfo;

    /**
     * LinearLayout of the bluetooth forget pair, looked up third.
     */
    @NonNull
    public final LinearLayout newuiFragmentDrawerlayoutConnectTypeT1210LyBluetoothForget;

    /**
     * TextView of the bluetooth forget pair.
     */
    @NonNull
    public final TextView newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothForget;

    /**
     * Looked up fifth.
     */
    @NonNull
    public final TextView newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothName;

    /**
     * Last lookup; present in every built binding.
     */
    @NonNull
    public final TextView newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothAddress;

    /**
     * Only bind calls this, passing views in lookup order.
     */
    private NewuiFragmentDrawerlayoutConnectTypeT1210Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout newuiFragmentDrawerlayoutConnectTypeT1210LyHideInfo, @NonNull TextView newuiFragmentDrawerlayoutConnectTypeT1210TvHideInfo, @NonNull LinearLayout newuiFragmentDrawerlayoutConnectTypeT1210LyBluetoothForget, @NonNull TextView newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothForget, @NonNull TextView newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothName, @NonNull TextView newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothAddress) {
        this.rootView = rootView;
        this.newuiFragmentDrawerlayoutConnectTypeT1210LyHideInfo = newuiFragmentDrawerlayoutConnectTypeT1210LyHideInfo;
        this.newuiFragmentDrawerlayoutConnectTypeT1210TvHideInfo = newuiFragmentDrawerlayoutConnectTypeT1210TvHideInfo;
        this.newuiFragmentDrawerlayoutConnectTypeT1210LyBluetoothForget = newuiFragmentDrawerlayoutConnectTypeT1210LyBluetoothForget;
        this.newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothForget = newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothForget;
        this.newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothName = newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothName;
        this.newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothAddress = newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothAddress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutConnectTypeT1210Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutConnectTypeT1210Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the lines below do it when asked.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_connect_type_t1210, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutConnectTypeT1210Binding bind(@NonNull View rootView) {
        // The current ID, named by the error path after a break.
        int id;
        missingId: {
            // Lookup 1 of 6; a view of another class under this ID fails the cast.
            id = R.id.newui_fragment_drawerlayout_connect_type_t1210_ly_hide_info;
            LinearLayout newuiFragmentDrawerlayoutConnectTypeT1210LyHideInfo = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeT1210LyHideInfo == null) {
                break missingId;
            }
            // Lookup 2 of 6.
            id = R.id.newui_fragment_drawerlayout_connect_type_t1210_tv_hide_info;
            TextView newuiFragmentDrawerlayoutConnectTypeT1210TvHideInfo = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeT1210TvHideInfo == null) {
                break missingId;
            }
            // Lookup 3 of 6.
            id = R.id.newui_fragment_drawerlayout_connect_type_t1210_ly_bluetooth_forget;
            LinearLayout newuiFragmentDrawerlayoutConnectTypeT1210LyBluetoothForget = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeT1210LyBluetoothForget == null) {
                break missingId;
            }
            // Lookup 4 of 6.
            id = R.id.newui_fragment_drawerlayout_connect_type_t1210_tv_bluetooth_forget;
            TextView newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothForget = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothForget == null) {
                break missingId;
            }
            // Lookup 5 of 6.
            id = R.id.newui_fragment_drawerlayout_connect_type_t1210_tv_bluetooth_name;
            TextView newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothName = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothName == null) {
                break missingId;
            }
            // Lookup 6 of 6; passing it builds the binding.
            id = R.id.newui_fragment_drawerlayout_connect_type_t1210_tv_bluetooth_address;
            TextView newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothAddress = ViewBindings.findChildViewById(rootView, id);
            if (newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothAddress == null) {
                break missingId;
            }
            return new NewuiFragmentDrawerlayoutConnectTypeT1210Binding((LinearLayout) rootView, newuiFragmentDrawerlayoutConnectTypeT1210LyHideInfo, newuiFragmentDrawerlayoutConnectTypeT1210TvHideInfo, newuiFragmentDrawerlayoutConnectTypeT1210LyBluetoothForget, newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothForget, newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothName, newuiFragmentDrawerlayoutConnectTypeT1210TvBluetoothAddress);
        }
        // For example, a missing address view gives a name ending in
        // id/newui_fragment_drawerlayout_connect_type_t1210_tv_bluetooth_address.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
