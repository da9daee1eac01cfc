/*
 * Implements ViewBinding with a no-argument constructor and no fields; getRoot returns null.
 */
package org.britevel.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NewuiButtonMyModeBinding implements ViewBinding {


    public NewuiButtonMyModeBinding() {
    }

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
