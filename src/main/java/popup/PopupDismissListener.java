package popup;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import app.ui.helpers.WindowUtils;

import kotlin.jvm.internal.Ref;

/**
 * Restores the window of the activity a FlightActivity popup was opened from to full opacity when
 * the popup closes. {@code which} names the popup (1: the logged-in user menu); each closes the same
 * way.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    /**
     * A Ref, so the context may be set after the listener is made; the current value is read at
     * dismiss time.
     */
    private final Ref.ObjectRef<Context> contextRef;

    public PopupDismissListener(Ref.ObjectRef<Context> contextRef, int which) {
        this.contextRef = contextRef;
    }

    @Override
    public void onDismiss() {
        // The held context must be an Activity; anything else throws ClassCastException here.
        WindowUtils.setWindowAlpha((Activity) contextRef.element, 1.0f);
    }
}
