/*
 * Base dialog fragment whose content is the root of the subclass's view binding, shown on a
 * transparent window background. Touches on the dialog's decor view go to a DialogTouchListener
 * that is given this dialog.
 */
package org.britevel.android.newuibase;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import support.DialogTouchListener;

public abstract class NewUIBaseDialog extends DialogFragment {
    public abstract ViewBinding getBinding();

    public View rootView;

    /**
     * Final, so subclasses supply content only through getBinding. It relies on getDialog() being
     * non-null, which holds when the fragment is shown as a dialog.
     */
    public final View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = getBinding().getRoot();
        return rootView;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().getDecorView()
                .setOnTouchListener(
                        new DialogTouchListener(NewUIBaseDialog.this));
    }
}
