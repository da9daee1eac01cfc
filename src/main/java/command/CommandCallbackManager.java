package command;

import android.os.RemoteException;

/**
 * One of total parameter writes: the client hears success once all total have been confirmed (the
 * count is shared through done[0]), and the first error or timeout as it comes.
 */
public class CommandCallbackManager implements CommandCallback {
    public final int[] done;
    public final int total;
    public final CommandCallback callback;

    public CommandCallbackManager(int[] done, int total, CommandCallback callback) {
        this.done = done;
        this.total = total;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String message) throws RemoteException {
        boolean last;
        // The shared array is the lock, so the increment and its test against total happen
        // together across threads.
        synchronized (done) {
            done[0]++;
            last = done[0] == total;
        }
        // Only the write that brings the count to total reports success. With total 3 the third
        // confirmation does; the others say nothing.
        if (last && callback != null) {
            callback.onSuccess(message);
        }
    }

    @Override
    public void onError(int errorCode, String message) throws RemoteException {
        if (callback != null) callback.onError(errorCode, message);
    }

    @Override
    public void onTimeout(String message) throws RemoteException {
        if (callback != null) callback.onTimeout(message);
    }
}
