package app.core;

import callback.FileCallback;

/**
 * Delivers an int result to a file listener on the drone's handler (posted by DroneApi.postIntCallback).
 */
public class IntResultTask implements Runnable {
    public final DroneApi api;
    public final FileCallback listener;
    public final int value;

    public IntResultTask(DroneApi api, FileCallback listener, int value) {
        this.api = api;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.onResult(value);
    }
}
