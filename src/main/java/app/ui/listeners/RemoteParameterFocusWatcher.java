/*
 * Handles focus on the owner's minEdit field: gaining focus attaches minListener as a text watcher
 * and losing focus detaches it, so only changes made during a focused edit are reported to it.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.EditText;

import org.britevel.android.newuicustom.RemoteParameterAdjustmentCustom;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteParameterFocusWatcher implements View.OnFocusChangeListener {
    public final  RemoteParameterAdjustmentCustom owner;

    public RemoteParameterFocusWatcher(RemoteParameterAdjustmentCustom owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        RemoteParameterAdjustmentCustom owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The field is looked up on every call; when it is null, neither focus gain nor loss has
        // any effect.
        EditText edit = owner.minEdit;
        // Only watch text changes while the field has focus
        if (hasFocus) {
            if (edit != null) {
                edit.addTextChangedListener(owner.minListener);
            }
        } else if (edit != null) {
            edit.removeTextChangedListener(owner.minListener);
        }
    }
}
