/*
 * Ties a pre-draw listener to a view's attachment: once added as that view's attach-state
 * listener, detaching the view unregisters both itself and the stored pre-draw listener.
 */
package app.statusbar;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawDetachListener implements View.OnAttachStateChangeListener {

    public final View view;
    public final ViewTreeObserver.OnPreDrawListener listener;

    public PreDrawDetachListener(View view, ViewTreeObserver.OnPreDrawListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Uses the stored view, not the argument, for both removals.
        this.view.removeOnAttachStateChangeListener(this);
        this.view.getViewTreeObserver().removeOnPreDrawListener(listener);
    }
}
