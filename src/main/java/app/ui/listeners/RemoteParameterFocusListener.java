/*
 * Attaches the owner's maxListener to the maxEdit field when that field gains focus and removes it
 * when focus is lost. Text changes made while the field is unfocused, including ones set from
 * code, therefore never reach that watcher.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.EditText;

import org.britevel.android.newuicustom.RemoteParameterAdjustmentCustom;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteParameterFocusListener implements View.OnFocusChangeListener {
    public final  RemoteParameterAdjustmentCustom owner;

    public RemoteParameterFocusListener(RemoteParameterAdjustmentCustom owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        RemoteParameterAdjustmentCustom owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The field is read on every focus change; if it is null, both gain and loss do nothing.
        EditText edit = owner.maxEdit;
        // Only watch text changes while the field has focus
        if (hasFocus) {
            if (edit != null) {
                edit.addTextChangedListener(owner.maxListener);
            }
        } else if (edit != null) {
            edit.removeTextChangedListener(owner.maxListener);
        }
    }
}
