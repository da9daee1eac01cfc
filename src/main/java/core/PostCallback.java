package core;

import app.core.DroneApi;

import callback.FileCallback;

/** Tells a file operation's callback that it has started (posted on the drone's handler). */
public class PostCallback implements Runnable {

    public final DroneApi api;
    public final FileCallback callback;

    public PostCallback(DroneApi api, FileCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Reports only that the operation has started; nothing of its result passes through here.
        callback.onStart();
    }
}
