package org.britevel.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Empty view binding placeholder with no fields; getRoot always returns null in spite of the
 * NonNull annotation.
 */
public final class NewuiActivityActivationFragmentBinding implements ViewBinding {


    public NewuiActivityActivationFragmentBinding() {
    }

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
