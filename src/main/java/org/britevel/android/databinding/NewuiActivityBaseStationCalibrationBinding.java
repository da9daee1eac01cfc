package org.britevel.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Empty view binding placeholder; getRoot always returns null, so it cannot be used for inflation.
 */
public final class NewuiActivityBaseStationCalibrationBinding implements ViewBinding {


    public NewuiActivityBaseStationCalibrationBinding() {
    }

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
