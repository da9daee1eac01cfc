/*
 * Callback pair a listener implements to hear when the API connects and disconnects.
 */
package app.model;

public interface ApiConnectionListener {
    void onApiConnected();
    void onApiDisconnected();
}
