package com.galbedex.userlib.generated.callback;

/**
 * A view's click handed back to its binding with the id of the expression that handles it, the
 * way data binding routes a layout's lambda click expressions.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The view is passed on, and the fixed source id lets one Listener tell its click
        // expressions apart.
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
