/*
 * Gives typed access to layout dialog_401d_switch_mode_control: a checkbox, three text views and
 * four radio buttons under a LinearLayout root. Both inflate overloads end in bind, which looks up
 * the eight IDs in field order and either builds the binding or throws NullPointerException naming
 * the first missing ID. It uses the same checkbox and rbtn_ IDs as
 * Activity401dSwitchModeControlBinding, but types all four rbtn views as RadioButton.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * View binding of layout dialog_401d_switch_mode_control, as the Android view-binding generator writes it.
 */
public final class Dialog401dSwitchModeControlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cb401dFloatWindow;

    /**
     * tvCancel, tvTest and tvConfirm are found after the checkbox and before the radio buttons.
     */
    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvTest;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final RadioButton rbtnRelay;

    /**
     * Typed RadioButton here, while the activity binding types rbtn_receiver as TextView; a plain
     * TextView under this ID would make bind throw ClassCastException.
     */
    @NonNull
    public final RadioButton rbtnReceiver;

    @NonNull
    public final RadioButton rbtnSbus;

    @NonNull
    public final RadioButton rbtnAt;

    /**
     * Private; only bind calls it, after all eight views were found.
     */
    private Dialog401dSwitchModeControlBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb401dFloatWindow, @NonNull TextView tvCancel, @NonNull TextView tvTest, @NonNull TextView tvConfirm, @NonNull RadioButton rbtnRelay, @NonNull RadioButton rbtnReceiver, @NonNull RadioButton rbtnSbus, @NonNull RadioButton rbtnAt) {
        this.rootView = rootView;
        this.cb401dFloatWindow = cb401dFloatWindow;
        this.tvCancel = tvCancel;
        this.tvTest = tvTest;
        this.tvConfirm = tvConfirm;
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
    public static Dialog401dSwitchModeControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does not attach, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Dialog401dSwitchModeControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout parameters; attachToParent true adds the root below and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_401d_switch_mode_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Dialog401dSwitchModeControlBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out with id still set. Example: if tvTest is absent, the
        // checkbox and tvCancel are found, the message names tvTest, and none of the radio buttons
        // are looked up.
        missingId: {
            id = R.id.cb_401d_float_window;
            CheckBox cb401dFloatWindow = ViewBindings.findChildViewById(rootView, id);
            if (cb401dFloatWindow == null) {
                break missingId;
            }
            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            id = R.id.tvTest;
            TextView tvTest = ViewBindings.findChildViewById(rootView, id);
            if (tvTest == null) {
                break missingId;
            }
            id = R.id.tvConfirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }
            id = R.id.rbtn_relay;
            RadioButton rbtnRelay = ViewBindings.findChildViewById(rootView, id);
            if (rbtnRelay == null) {
                break missingId;
            }
            id = R.id.rbtn_receiver;
            RadioButton rbtnReceiver = ViewBindings.findChildViewById(rootView, id);
            if (rbtnReceiver == null) {
                break missingId;
            }
            id = R.id.rbtn_sbus;
            RadioButton rbtnSbus = ViewBindings.findChildViewById(rootView, id);
            if (rbtnSbus == null) {
                break missingId;
            }
            id = R.id.rbtn_at;
            RadioButton rbtnAt = ViewBindings.findChildViewById(rootView, id);
            if (rbtnAt == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new Dialog401dSwitchModeControlBinding((LinearLayout) rootView, cb401dFloatWindow, tvCancel, tvTest, tvConfirm, rbtnRelay, rbtnReceiver, rbtnSbus, rbtnAt);
        }
        // The message carries the full resource name, such as one ending in id/tvTest.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
