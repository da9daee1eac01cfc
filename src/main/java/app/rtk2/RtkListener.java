/*
 * Callbacks that drivers use for connect results, received bytes and status changes, each tagged
 * with the driver type.
 */
package app.rtk2;

public interface RtkListener {

    public void onRTKConnect(int driverType, boolean success, int code, String msg);

    public void onRTKReceive(int driverType, String msgName, boolean primary, byte[] data, int size);

    public void onRTKStatus(int driverType, int code, String msg);
}
