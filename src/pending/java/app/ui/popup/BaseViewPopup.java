/*
 * Base for popups backed by a single View. It holds the view and its PopupCallback and maps a
 * ViewStateListener onto one attach-state wrapper registered on that view. Whether the popup is
 * showing is read from the view's window visibility.
 */
package app.ui.popup;

import android.view.View;

import popupapi.PopupCallback;
import popupapi.PopupHost;

public abstract class BaseViewPopup implements PopupHost {
    public ViewAttachListener attachListener;
    public final View view;
    public PopupCallback callback;

    public void setStateListener(ViewStateListener listener) {
        // Only one wrapper stays registered, because the previous one is removed before the new
        // one takes its place in attachListener.
        ViewAttachListener current = this.attachListener;
        if (current != null) {
            view.removeOnAttachStateChangeListener(current);
        }
        ViewAttachListener created = this.attachListener = new ViewAttachListener(listener);
        view.addOnAttachStateChangeListener(created);
    }

    public BaseViewPopup(View view, PopupCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void removeStateListener(ViewStateListener listener) {
        // Always detaches the currently registered listener
        view.removeOnAttachStateChangeListener(attachListener);
    }

    @Override
    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public PopupCallback getCallback() {
        return callback;
    }

    @Override
    public boolean isShowing() {
        // 0 is View.VISIBLE, so any other window visibility, including GONE for a detached view,
        // reports not showing.
        return view.getWindowVisibility() == 0;
    }
}
