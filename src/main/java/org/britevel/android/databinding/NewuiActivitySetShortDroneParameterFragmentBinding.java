package org.britevel.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Empty view binding placeholder; getRoot always returns null, so no view can be reached through
 * it.
 */
public final class NewuiActivitySetShortDroneParameterFragmentBinding implements ViewBinding {


    public NewuiActivitySetShortDroneParameterFragmentBinding() {
    }

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
