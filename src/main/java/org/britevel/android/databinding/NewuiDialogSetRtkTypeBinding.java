package org.britevel.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Empty view binding placeholder; getRoot always returns null despite the NonNull annotation.
 */
public final class NewuiDialogSetRtkTypeBinding implements ViewBinding {


    public NewuiDialogSetRtkTypeBinding() {
    }

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
