/*
 * Handles a long press on a SelectSetIconCustom by calling its BandPowerListener with true, the
 * owner's position and 0, and it always consumes the event.
 */
package app.ui.listeners;

import android.view.View;

import org.britevel.android.newuicustom.SelectSetIconCustom;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks2.BandPowerListener;

public final class IconLongClickListener implements View.OnLongClickListener {
    public final  SelectSetIconCustom owner;

    public IconLongClickListener(SelectSetIconCustom owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        SelectSetIconCustom owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        BandPowerListener listener = owner.listener;
        // Without a listener, the press is still consumed and nothing is reported.
        if (listener != null) {
            listener.onBandLowChanged(true, owner.position, 0);
        }
        return true;
    }
}
