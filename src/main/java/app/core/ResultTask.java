/*
 * Wraps one result and its file listener as a Runnable, so the listener is called on whatever
 * thread runs it, here the handler it is posted to.
 */
package app.core;

import callback.FileCallback;

/**
 * Delivers a result to a file listener on the drone's handler (posted by DroneApi.postIntCallback and
 * DroneApi.postObjectCallback).
 */
public class ResultTask implements Runnable {
    public final DroneApi api;
    public final FileCallback listener;
    public final Object value;

    public ResultTask(DroneApi api, FileCallback listener, Object value) {
        this.api = api;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // The value is passed through uncast; the listener decides its type.
        listener.onResult(value);
    }
}
