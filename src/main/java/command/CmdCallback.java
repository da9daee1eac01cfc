package command;

/**
 * Result of one drone command: each hook does nothing until a caller overrides the ones it needs.
 */
public abstract class CmdCallback {

    /**
     * Every hook is empty, so an outcome a subclass does not override has no effect.
     */
    public void onSuccess(String message) {
    }

    public void onError(int errorCode, String message) {
    }

    public void onFailure(int errorCode, String message) {
    }

    public void onTimeout(String message) {
    }

    public void onNotConnected(String message) {
    }

    public void onDisconnected(String message) {
    }

    public void onResult(int resultCode, String result) {
    }

    public void onStatusText(String result) {
    }

    public void onStateText(String stateJson) {
    }
}
