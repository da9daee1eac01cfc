/*
 * Gives typed access to layout fragment_drawerlayout_vehicle_set_battery_info: seven text views
 * and a RecyclerView under a LinearLayout root. The one-argument inflate uses no parent; the
 * three-argument one inflates, optionally attaches, and calls bind. bind looks up the eight IDs in
 * field order and either returns a binding with every field set or throws NullPointerException
 * naming the first missing ID.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout fragment_drawerlayout_vehicle_set_battery_info, as the Android view-binding generator writes it.
 */
public final class FragmentDrawerlayoutVehicleSetBatteryInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The seven TextView fields are looked up in declaration order, from battery index to cycle
     * counts.
     */
    @NonNull
    public final TextView setupVehicleSetBatteryManagementTvBatteryIndex;

    @NonNull
    public final TextView setupVehicleSetBatteryManagementTvBatteryId;

    @NonNull
    public final TextView setupVehicleSetBatteryManagementTvManufacturer;

    @NonNull
    public final TextView setupVehicleSetBatteryManagementTvVolt;

    @NonNull
    public final TextView setupVehicleSetBatteryManagementTvAmpere;

    @NonNull
    public final TextView setupVehicleSetBatteryManagementTvTemperature;

    @NonNull
    public final TextView setupVehicleSetBatteryManagementTvCyclecounts;

    /**
     * The only RecyclerView here, looked up last; its ID keeps the mixed-case RecyclerView suffix,
     * and the lookup must use that exact entry name.
     */
    @NonNull
    public final RecyclerView setupVehicleSetBatteryManagementRecyclerView;

    /**
     * Private; only bind calls it, after all eight lookups returned non-null views.
     */
    private FragmentDrawerlayoutVehicleSetBatteryInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView setupVehicleSetBatteryManagementTvBatteryIndex, @NonNull TextView setupVehicleSetBatteryManagementTvBatteryId, @NonNull TextView setupVehicleSetBatteryManagementTvManufacturer, @NonNull TextView setupVehicleSetBatteryManagementTvVolt, @NonNull TextView setupVehicleSetBatteryManagementTvAmpere, @NonNull TextView setupVehicleSetBatteryManagementTvTemperature, @NonNull TextView setupVehicleSetBatteryManagementTvCyclecounts, @NonNull RecyclerView setupVehicleSetBatteryManagementRecyclerView) {
        this.rootView = rootView;
        this.setupVehicleSetBatteryManagementTvBatteryIndex = setupVehicleSetBatteryManagementTvBatteryIndex;
        this.setupVehicleSetBatteryManagementTvBatteryId = setupVehicleSetBatteryManagementTvBatteryId;
        this.setupVehicleSetBatteryManagementTvManufacturer = setupVehicleSetBatteryManagementTvManufacturer;
        this.setupVehicleSetBatteryManagementTvVolt = setupVehicleSetBatteryManagementTvVolt;
        this.setupVehicleSetBatteryManagementTvAmpere = setupVehicleSetBatteryManagementTvAmpere;
        this.setupVehicleSetBatteryManagementTvTemperature = setupVehicleSetBatteryManagementTvTemperature;
        this.setupVehicleSetBatteryManagementTvCyclecounts = setupVehicleSetBatteryManagementTvCyclecounts;
        this.setupVehicleSetBatteryManagementRecyclerView = setupVehicleSetBatteryManagementRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDrawerlayoutVehicleSetBatteryInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, leaving the caller to place the returned
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDrawerlayoutVehicleSetBatteryInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters; attach stays
        // false so the layout's own root reaches bind.
        View root = inflater.inflate(R.layout.fragment_drawerlayout_vehicle_set_battery_info, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; the root is added after inflation,
            // so bind still receives the layout root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDrawerlayoutVehicleSetBatteryInfoBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null, leaving id set to the ID tried. Example: without
        // setup_vehicle_set_battery_management_tv_volt, the index, id and manufacturer views are
        // found, the message names the volt ID, and the ampere, temperature, cycle count and
        // RecyclerView lookups never run.
        missingId: {
            id = R.id.setup_vehicle_set_battery_management_tv_battery_index;
            TextView setupVehicleSetBatteryManagementTvBatteryIndex = ViewBindings.findChildViewById(rootView, id);
            if (setupVehicleSetBatteryManagementTvBatteryIndex == null) {
                break missingId;
            }
            id = R.id.setup_vehicle_set_battery_management_tv_battery_id;
            TextView setupVehicleSetBatteryManagementTvBatteryId = ViewBindings.findChildViewById(rootView, id);
            if (setupVehicleSetBatteryManagementTvBatteryId == null) {
                break missingId;
            }
            id = R.id.setup_vehicle_set_battery_management_tv_manufacturer;
            TextView setupVehicleSetBatteryManagementTvManufacturer = ViewBindings.findChildViewById(rootView, id);
            if (setupVehicleSetBatteryManagementTvManufacturer == null) {
                break missingId;
            }
            id = R.id.setup_vehicle_set_battery_management_tv_volt;
            TextView setupVehicleSetBatteryManagementTvVolt = ViewBindings.findChildViewById(rootView, id);
            if (setupVehicleSetBatteryManagementTvVolt == null) {
                break missingId;
            }
            id = R.id.setup_vehicle_set_battery_management_tv_ampere;
            TextView setupVehicleSetBatteryManagementTvAmpere = ViewBindings.findChildViewById(rootView, id);
            if (setupVehicleSetBatteryManagementTvAmpere == null) {
                break missingId;
            }
            id = R.id.setup_vehicle_set_battery_management_tv_temperature;
            TextView setupVehicleSetBatteryManagementTvTemperature = ViewBindings.findChildViewById(rootView, id);
            if (setupVehicleSetBatteryManagementTvTemperature == null) {
                break missingId;
            }
            id = R.id.setup_vehicle_set_battery_management_tv_cyclecounts;
            TextView setupVehicleSetBatteryManagementTvCyclecounts = ViewBindings.findChildViewById(rootView, id);
            if (setupVehicleSetBatteryManagementTvCyclecounts == null) {
                break missingId;
            }
            id = R.id.setup_vehicle_set_battery_management_RecyclerView;
            // Assigned as RecyclerView; a view of another class under this ID fails with
            // ClassCastException rather than the missing-view exception.
            RecyclerView setupVehicleSetBatteryManagementRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (setupVehicleSetBatteryManagementRecyclerView == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentDrawerlayoutVehicleSetBatteryInfoBinding((LinearLayout) rootView, setupVehicleSetBatteryManagementTvBatteryIndex, setupVehicleSetBatteryManagementTvBatteryId, setupVehicleSetBatteryManagementTvManufacturer, setupVehicleSetBatteryManagementTvVolt, setupVehicleSetBatteryManagementTvAmpere, setupVehicleSetBatteryManagementTvTemperature, setupVehicleSetBatteryManagementTvCyclecounts, setupVehicleSetBatteryManagementRecyclerView);
        }
        // The full resource name, for example one ending in
        // id/setup_vehicle_set_battery_management_tv_volt, goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
