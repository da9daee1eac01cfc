/*
 * Holds typed references to the views of layout activity_401d_switch_mode_control. Both inflate
 * overloads end in bind, which looks up seven child IDs in a fixed order. It either builds the
 * binding through the private constructor or throws, naming the first ID it could not find, so
 * every field of a returned instance is non-null.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout activity_401d_switch_mode_control, as the Android view-binding generator writes it.
 */
public final class Activity401dSwitchModeControlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cb401dFloatWindow;

    @NonNull
    public final Button buttonRead;

    @NonNull
    public final Button buttonSave;

    @NonNull
    public final RadioButton rbtnRelay;

    /**
     * Typed TextView despite the rbtn prefix, so only TextView members are reachable through this
     * field.
     */
    @NonNull
    public final TextView rbtnReceiver;

    @NonNull
    public final RadioButton rbtnSbus;

    /**
     * Also typed TextView, unlike rbtnRelay and rbtnSbus.
     */
    @NonNull
    public final TextView rbtnAt;

    /**
     * Private, so bind is the only caller and runs it only after every lookup succeeded.
     */
    private Activity401dSwitchModeControlBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb401dFloatWindow, @NonNull Button buttonRead, @NonNull Button buttonSave, @NonNull RadioButton rbtnRelay, @NonNull TextView rbtnReceiver, @NonNull RadioButton rbtnSbus, @NonNull TextView rbtnAt) {
        this.rootView = rootView;
        this.cb401dFloatWindow = cb401dFloatWindow;
        this.buttonRead = buttonRead;
        this.buttonSave = buttonSave;
        this.rbtnRelay = rbtnRelay;
        this.rbtnReceiver = rbtnReceiver;
        this.rbtnSbus = rbtnSbus;
        this.rbtnAt = rbtnAt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Activity401dSwitchModeControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is inflated without parent-supplied layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Activity401dSwitchModeControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout parameters from it while
        // this method decides on attaching; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_401d_switch_mode_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Activity401dSwitchModeControlBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID being tried, so a break leaves it naming the missing view.
        // Example: if buttonSave is absent, the two earlier lookups succeed, id is
        // R.id.buttonSave, the views already found are dropped, and the remaining four IDs are
        // never checked.
        missingId: {
            id = R.id.cb_401d_float_window;
            CheckBox cb401dFloatWindow = ViewBindings.findChildViewById(rootView, id);
            if (cb401dFloatWindow == null) {
                break missingId;
            }
            id = R.id.buttonRead;
            Button buttonRead = ViewBindings.findChildViewById(rootView, id);
            if (buttonRead == null) {
                break missingId;
            }
            id = R.id.buttonSave;
            Button buttonSave = ViewBindings.findChildViewById(rootView, id);
            if (buttonSave == null) {
                break missingId;
            }
            id = R.id.rbtn_relay;
            RadioButton rbtnRelay = ViewBindings.findChildViewById(rootView, id);
            if (rbtnRelay == null) {
                break missingId;
            }
            id = R.id.rbtn_receiver;
            TextView rbtnReceiver = ViewBindings.findChildViewById(rootView, id);
            if (rbtnReceiver == null) {
                break missingId;
            }
            id = R.id.rbtn_sbus;
            RadioButton rbtnSbus = ViewBindings.findChildViewById(rootView, id);
            if (rbtnSbus == null) {
                break missingId;
            }
            id = R.id.rbtn_at;
            TextView rbtnAt = ViewBindings.findChildViewById(rootView, id);
            if (rbtnAt == null) {
                break missingId;
            }
            // Throws ClassCastException if the root view is not a LinearLayout.
            return new Activity401dSwitchModeControlBinding((LinearLayout) rootView, cb401dFloatWindow, buttonRead, buttonSave, rbtnRelay, rbtnReceiver, rbtnSbus, rbtnAt);
        }
        // getResourceName gives the full package:id/entry form, so the message ends in
        // id/buttonSave for the example above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
