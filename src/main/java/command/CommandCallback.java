package command;

import android.os.RemoteException;

/**
 * The service side's answer to one command sent to the vehicle: acknowledged, refused with an error
 * code, or unanswered in time. Each call may fail when the client has gone.
 */
public interface CommandCallback {

    /**
     * The wrappers here forward onError and onTimeout unchanged and chain their next step from
     * onSuccess.
     */
    void onSuccess(String message) throws RemoteException;

    void onError(int errorCode, String message) throws RemoteException;

    void onTimeout(String message) throws RemoteException;
}
