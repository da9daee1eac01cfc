package listener;

/**
 * Hears whether the drone service is bound and answering.
 */
public interface DroneListener {

    void onSDKConnected();

    /**
     * Only a disconnect carries a reason text; connecting carries none.
     */
    void onSDKDisconnected(String reason);
}
