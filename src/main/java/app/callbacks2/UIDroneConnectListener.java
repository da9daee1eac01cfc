package app.callbacks2;

/**
 * Callback reporting a connection state as a flag together with an error code.
 */
public interface UIDroneConnectListener {
    void onUIDroneConnected(boolean connected, int errorCode);
}
