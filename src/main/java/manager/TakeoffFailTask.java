package manager;

import android.os.RemoteException;

import command.CommandCallback;

/** Tells the client that this vehicle cannot take off in guided mode (not a copter). */
public class TakeoffFailTask implements Runnable {
    public final GuidedManager manager;
    public final CommandCallback callback;

    public TakeoffFailTask(GuidedManager manager, CommandCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.onError(1002, "guided take-off is for copters");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
