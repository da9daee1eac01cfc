/*
 * Implements ViewBinding with nothing bound; the constructor holds no state and getRoot returns
 * null instead of a view.
 */
package org.britevel.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NewuiFragmentDrawerlayoutVehicleSetBatteryMangageBinding implements ViewBinding {


    public NewuiFragmentDrawerlayoutVehicleSetBatteryMangageBinding() {
    }

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
