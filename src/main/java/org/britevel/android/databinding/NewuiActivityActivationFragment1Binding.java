/*
 * Abstract data binding whose constructor passes only the binding component, root view and local
 * field count to ViewDataBinding; the four layouts and four text views it receives are not stored.
 */
package org.britevel.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class NewuiActivityActivationFragment1Binding extends ViewDataBinding {

    public NewuiActivityActivationFragment1Binding(Object obj, View view, int localFieldCount, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(obj, view, localFieldCount);
    }
}
