package command;

import android.os.RemoteException;

/** Once the vehicle has armed, runs the task (starting the mission); a refusal goes to the client. */
public class ArmThenRunCallback implements CommandCallback {
    public final Runnable task;
    public final CommandCallback callback;

    public ArmThenRunCallback(Runnable task, CommandCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String message) {
        // The success message is not passed on; the client hears whatever the task's own command
        // reports.
        task.run();
    }

    @Override
    public void onError(int errorCode, String message) throws RemoteException {
        // With no callback, refusals and timeouts are dropped.
        if (callback != null) callback.onError(errorCode, message);
    }

    @Override
    public void onTimeout(String message) throws RemoteException {
        if (callback != null) callback.onTimeout(message);
    }
}
