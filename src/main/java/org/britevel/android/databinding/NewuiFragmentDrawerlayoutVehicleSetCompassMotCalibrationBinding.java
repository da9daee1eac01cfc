/*
 * Binds newui_fragment_drawerlayout_vehicle_set_compass_mot_calibration: a LinearLayout root with
 * two status TextViews, a Spinner and a Button, all required. bind checks them in that order and
 * throws NullPointerException naming the first missing ID. The Spinner and Button IDs, spinnerType
 * and buttonStep, are also looked up by the esc calibration binding.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_fragment_drawerlayout_vehicle_set_compass_mot_calibration, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutVehicleSetCompassMotCalibrationBinding implements ViewBinding {
    /**
     * Root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first; if absent, the other three are skipped.
     */
    @NonNull
    public final TextView tvLblStatus;

    /**
     * Second status TextView.
     */
    @NonNull
    public final TextView tvTxtStatus;

    /**
     * Same ID as the esc calibration binding's Spinner; each binding searches only its own tree.
     */
    @NonNull
    public final Spinner spinnerType;

    /**
     * Last lookup; present in every built binding.
     */
    @NonNull
    public final Button buttonStep;

    /**
     * Only bind calls this, in lookup order.
     */
    private NewuiFragmentDrawerlayoutVehicleSetCompassMotCalibrationBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLblStatus, @NonNull TextView tvTxtStatus, @NonNull Spinner spinnerType, @NonNull Button buttonStep) {
        this.rootView = rootView;
        this.tvLblStatus = tvLblStatus;
        this.tvTxtStatus = tvTxtStatus;
        this.spinnerType = spinnerType;
        this.buttonStep = buttonStep;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetCompassMotCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetCompassMotCalibrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false for the inflater; the lines below handle it.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_compass_mot_calibration, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attaching to a null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetCompassMotCalibrationBinding bind(@NonNull View rootView) {
        // Holds the ID under search for the error message.
        int id;
        missingId: {
            // Lookup 1 of 4; a miss skips the remaining three.
            id = R.id.tv_lbl_status;
            TextView tvLblStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvLblStatus == null) {
                break missingId;
            }
            // Lookup 2 of 4.
            id = R.id.tv_txt_status;
            TextView tvTxtStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvTxtStatus == null) {
                break missingId;
            }
            // Lookup 3 of 4; a view under this ID that is not a Spinner fails the cast.
            id = R.id.spinnerType;
            Spinner spinnerType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerType == null) {
                break missingId;
            }
            // Lookup 4 of 4; passing it builds the binding.
            id = R.id.buttonStep;
            Button buttonStep = ViewBindings.findChildViewById(rootView, id);
            if (buttonStep == null) {
                break missingId;
            }
            return new NewuiFragmentDrawerlayoutVehicleSetCompassMotCalibrationBinding((LinearLayout) rootView, tvLblStatus, tvTxtStatus, spinnerType, buttonStep);
        }
        // For example, a missing step button gives a name ending in id/buttonStep.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
