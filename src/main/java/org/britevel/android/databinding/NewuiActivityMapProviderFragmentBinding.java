/*
 * Binds newui_activity_map_provider_fragment: a LinearLayout root plus three required
 * RadioButtons. bind looks them up in field order and throws NullPointerException naming the first
 * ID it cannot find, so a partly filled binding is never built.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_map_provider_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivityMapProviderFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * First button bind checks; it must be found before the other two are looked for.
     */
    @NonNull
    public final RadioButton rbtnSearchVehicleByGoogleMap;

    @NonNull
    public final RadioButton rbtnSearchVehicleByGoogleMapChina;

    @NonNull
    public final RadioButton rbtnSearchVehicleByBaiduMap;

    private NewuiActivityMapProviderFragmentBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbtnSearchVehicleByGoogleMap, @NonNull RadioButton rbtnSearchVehicleByGoogleMapChina, @NonNull RadioButton rbtnSearchVehicleByBaiduMap) {
        this.rootView = rootView;
        this.rbtnSearchVehicleByGoogleMap = rbtnSearchVehicleByGoogleMap;
        this.rbtnSearchVehicleByGoogleMapChina = rbtnSearchVehicleByGoogleMapChina;
        this.rbtnSearchVehicleByBaiduMap = rbtnSearchVehicleByBaiduMap;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivityMapProviderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that inflates detached, with no parent to supply layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivityMapProviderFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed whatever attachToParent says, so inflation never attaches on its own.
        View root = inflater.inflate(R.layout.newui_activity_map_provider_fragment, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivityMapProviderFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor call and lands on the error lines, with
        // id left at the missing view.
        missingId: {
            id = R.id.rbtn_search_vehicle_by_google_map;
            // A view with this ID that is not a RadioButton throws ClassCastException at this
            // assignment.
            RadioButton rbtnSearchVehicleByGoogleMap = ViewBindings.findChildViewById(rootView, id);
            if (rbtnSearchVehicleByGoogleMap == null) {
                break missingId;
            }
            id = R.id.rbtn_search_vehicle_by_google_map_china;
            RadioButton rbtnSearchVehicleByGoogleMapChina = ViewBindings.findChildViewById(rootView, id);
            if (rbtnSearchVehicleByGoogleMapChina == null) {
                break missingId;
            }
            id = R.id.rbtn_search_vehicle_by_baidu_map;
            // Third and last lookup; the first two buttons are known to be present here.
            RadioButton rbtnSearchVehicleByBaiduMap = ViewBindings.findChildViewById(rootView, id);
            if (rbtnSearchVehicleByBaiduMap == null) {
                break missingId;
            }
            return new NewuiActivityMapProviderFragmentBinding((LinearLayout) rootView, rbtnSearchVehicleByGoogleMap, rbtnSearchVehicleByGoogleMapChina, rbtnSearchVehicleByBaiduMap);
        }
        // Only reached by a break; getResourceName gives the readable name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
