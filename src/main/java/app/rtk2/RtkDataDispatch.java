/*
 * Runnable that hands a received byte array to its driver's listener, tagged with that driver's
 * type.
 */
package app.rtk2;

public class RtkDataDispatch implements Runnable {

    public final RtkDriverBase driver;
    public final byte[] data;
    public final String msgName;
    public final boolean primary;

    public RtkDataDispatch(RtkDriverBase driver, byte[] data, String msgName, boolean primary) {
        this.driver = driver;
        this.data = data;
        this.msgName = msgName;
        this.primary = primary;
    }

    @Override
    public void run() {
        RtkListener listener = driver.listener;
        // The listener is read when the task runs, not when it was posted, and null data is
        // dropped; size is always the full array length.
        if (listener != null && data != null) {
            listener.onRTKReceive(driver.getType(), msgName, primary, data, data.length);
        }
    }
}
