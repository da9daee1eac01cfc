/*
 * Binds newui_fragment_drawerlayout_vehicle_set_about: a LinearLayout root with three required
 * TextViews named software, firmware and machine type. bind checks them in that order and throws
 * NullPointerException naming the first ID it cannot find.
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
 * View binding of layout newui_fragment_drawerlayout_vehicle_set_about, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutVehicleSetAboutBinding implements ViewBinding {
    /**
     * Root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first; if absent, the other two are skipped.
     */
    @NonNull
    public final TextView tvSoftware;

    /**
     * Looked up second.
     */
    @NonNull
    public final TextView tvFirmware;

    /**
     * Looked up last; present in every built binding.
     */
    @NonNull
    public final TextView tvMachineType;

    /**
     * Only bind calls this, with the views in lookup order.
     */
    private NewuiFragmentDrawerlayoutVehicleSetAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSoftware, @NonNull TextView tvFirmware, @NonNull TextView tvMachineType) {
        this.rootView = rootView;
        this.tvSoftware = tvSoftware;
        this.tvFirmware = tvFirmware;
        this.tvMachineType = tvMachineType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the lines below do it when asked.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_about, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetAboutBinding bind(@NonNull View rootView) {
        // The ID under search, named by the error path after a break.
        int id;
        missingId: {
            // Lookup 1 of 3; a view here that is not a TextView fails the cast.
            id = R.id.tv_software;
            TextView tvSoftware = ViewBindings.findChildViewById(rootView, id);
            if (tvSoftware == null) {
                break missingId;
            }
            // Lookup 2 of 3.
            id = R.id.tv_firmware;
            TextView tvFirmware = ViewBindings.findChildViewById(rootView, id);
            if (tvFirmware == null) {
                break missingId;
            }
            // Lookup 3 of 3; passing it builds the binding.
            id = R.id.tv_machine_type;
            TextView tvMachineType = ViewBindings.findChildViewById(rootView, id);
            if (tvMachineType == null) {
                break missingId;
            }
            return new NewuiFragmentDrawerlayoutVehicleSetAboutBinding((LinearLayout) rootView, tvSoftware, tvFirmware, tvMachineType);
        }
        // For example, a missing firmware view gives a name ending in id/tv_firmware.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
