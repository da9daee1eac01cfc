/*
 * A main-looper Handler that passes each message to a wrapped Handler's handleMessage and catches
 * any Throwable raised during dispatch, so it does not propagate out of dispatchMessage to the
 * looper.
 */
package app.ui.popup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

public final class SafeHandler
extends Handler {
    public final Handler delegate;

    public SafeHandler(Handler delegate) {
        // The handler is bound to the main looper whatever the delegate's own looper is, so
        // delegate.handleMessage runs on the main thread.
        super(Looper.getMainLooper());
        this.delegate = delegate;
    }

    @Override
    public void dispatchMessage(Message message) {
        Intrinsics.checkNotNullParameter(message, "msg");
        try {
            super.dispatchMessage(message);
        }
        catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }
    }

    @Override
    public void handleMessage(Message message) {
        Intrinsics.checkNotNullParameter(message, "msg");
        this.delegate.handleMessage(message);
    }
}
