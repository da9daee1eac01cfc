/*
 * Holds the root LinearLayout of newui_activity_base_station_calibration after inflation; no child
 * view is looked up, so binding can fail only on a null or wrongly typed root, never on a missing
 * ID.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_base_station_calibration, as the Android view-binding generator writes it.
 */
public final class NewuiActivityBaseStationCalibrationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private NewuiActivityBaseStationCalibrationBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivityBaseStationCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form: no parent and no attaching, so the caller must add the root to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivityBaseStationCalibrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed on; the inflater returns the inflated root itself rather
        // than the parent.
        View root = inflater.inflate(R.layout.newui_activity_base_station_calibration, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if a caller asks to attach but passes a null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivityBaseStationCalibrationBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // ClassCastException here means the layout's top element is not a LinearLayout.
        return new NewuiActivityBaseStationCalibrationBinding((LinearLayout) rootView);
    }
}
