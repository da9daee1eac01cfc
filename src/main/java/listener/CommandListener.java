package listener;

import command.CmdCallback;

/**
 * A command's outcome without the vehicle's text: success, timeout, or an error with its result code.
 */
public abstract class CommandListener extends CmdCallback {

    /**
     * Subclasses implement only the no-argument forms. The vehicle's message text is dropped
     * before these are called.
     */
    public abstract void onSuccess();

    public abstract void onTimeout();

    public abstract void onError(int result);

    @Override
    public void onSuccess(String message) {
        onSuccess();
    }

    @Override
    public void onTimeout(String message) {
        onTimeout();
    }

    @Override
    public void onError(int errorCode, String message) {
        onError(errorCode);
    }
}
