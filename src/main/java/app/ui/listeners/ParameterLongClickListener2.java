/*
 * Turns a long press on a drone parameter layout into a listener call with true, the layout's
 * position and 0, and consumes the event. Mode 0 expects a SelectSetLongDroneParameterCustom and
 * uses its ChanAutoListener; every other mode expects a SelectSetShortDroneParameterCustom and
 * uses its AutoModeListener.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

import org.britevel.android.newuicustom.SelectSetLongDroneParameterCustom;
import org.britevel.android.newuicustom.SelectSetShortDroneParameterCustom;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks2.AutoModeListener;
import app.callbacks2.ChanAutoListener;

public final class ParameterLongClickListener2 implements View.OnLongClickListener {
    public final int mode;
    /**
     * Typed as Object so one field can hold either layout; a mode that does not match the stored
     * class fails at the cast.
     */
    public final Object layout;

    public ParameterLongClickListener2(LinearLayout linearLayout, int mode) {
        this.mode = mode;
        this.layout = linearLayout;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        switch (mode) {
            case 0:
                Object obj = this.layout;
                Intrinsics.checkNotNullParameter(obj, "this$0");
                ChanAutoListener chanAutoListener = ((SelectSetLongDroneParameterCustom) obj).listener;
                // Returning true even without a listener marks the long press handled, so Android
                // does not also deliver a click for it.
                if (chanAutoListener != null) {
                    chanAutoListener.onChanLevelChanged(true, ((SelectSetLongDroneParameterCustom) obj).position, 0);
                }
                return true;
            default:
                Object obj2 = this.layout;
                Intrinsics.checkNotNullParameter(obj2, "this$0");
                AutoModeListener autoModeListener = ((SelectSetShortDroneParameterCustom) obj2).listener;
                if (autoModeListener != null) {
                    autoModeListener.onAutoModeChanged(true, ((SelectSetShortDroneParameterCustom) obj2).position, 0);
                }
                return true;
        }
    }

}
