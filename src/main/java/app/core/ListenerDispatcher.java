/*
 * Wraps a CmdCallback and reposts each status, error and state callback onto the given handler, so
 * the wrapped listener always runs on that handler's thread whatever thread reported the result.
 * The arguments are captured as finals so the posted Runnable delivers exactly the values
 * received.
 */
package app.core;

import android.os.Handler;

import command.CmdCallback;

public class ListenerDispatcher extends CmdCallback {

    public final CmdCallback listener;
    public final Handler handler;

    public ListenerDispatcher(Handler handler, CmdCallback listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onStatusText(final String result) {
        // post returns at once; callbacks reach the listener later, in the order they were posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStatusText(result);
            }
        });
    }

    @Override
    public void onError(final int errorCode, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(errorCode, msg);
            }
        });
    }

    @Override
    public void onStateText(final String stateJson) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStateText(stateJson);
            }
        });
    }

}
