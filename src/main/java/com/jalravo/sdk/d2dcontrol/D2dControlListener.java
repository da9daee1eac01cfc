package com.jalravo.sdk.d2dcontrol;

/**
 * What D2dController reports of the D2D radio link: link up or down, the air and controller
 * signal (RSRP), and the end of a pairing request.
 */
public interface D2dControlListener {
    void onLinkConnectionChanged(boolean connected);

    /**
     * rsrp is the signal strength reported for the air end of the link.
     */
    void onAirSignalChanged(int rsrp);

    void onControllerSignalChanged(int rsrp);

    void onPairAirDone(boolean success);
}
