/*
 * Binds newui_fragment_drawerlayout_vehicle_set_esc_calibration: a LinearLayout root with a
 * required Spinner and Button, using the same spinnerType and buttonStep IDs as the compass mot
 * calibration binding. bind checks the Spinner first and throws NullPointerException naming
 * whichever is found missing first.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_fragment_drawerlayout_vehicle_set_esc_calibration, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutVehicleSetEscCalibrationBinding implements ViewBinding {
    /**
     * Root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first; if absent, the Button is never checked.
     */
    @NonNull
    public final Spinner spinnerType;

    /**
     * Looked up second; present in every built binding.
     */
    @NonNull
    public final Button buttonStep;

    private NewuiFragmentDrawerlayoutVehicleSetEscCalibrationBinding(@NonNull LinearLayout rootView, @NonNull Spinner spinnerType, @NonNull Button buttonStep) {
        this.rootView = rootView;
        this.spinnerType = spinnerType;
        this.buttonStep = buttonStep;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetEscCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetEscCalibrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach; the lines below do it on request.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_esc_calibration, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetEscCalibrationBinding bind(@NonNull View rootView) {
        // The ID under search, reported after a break.
        int id;
        missingId: {
            // Lookup 1 of 2; a view here of another class fails the cast to Spinner.
            id = R.id.spinnerType;
            Spinner spinnerType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerType == null) {
                break missingId;
            }
            // Lookup 2 of 2; passing it builds the binding.
            id = R.id.buttonStep;
            Button buttonStep = ViewBindings.findChildViewById(rootView, id);
            if (buttonStep == null) {
                break missingId;
            }
            // A root that is not a LinearLayout fails the cast in this call.
            return new NewuiFragmentDrawerlayoutVehicleSetEscCalibrationBinding((LinearLayout) rootView, spinnerType, buttonStep);
        }
        // For example, a missing Spinner gives a name ending in id/spinnerType.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
