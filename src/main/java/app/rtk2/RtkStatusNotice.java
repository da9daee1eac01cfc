/*
 * Runnable that delivers a status code and message to its driver's current listener, tagged with
 * that driver's type.
 */
package app.rtk2;

public class RtkStatusNotice implements Runnable {

    public final RtkDriverBase driver;
    public final int code;
    public final String message;

    public RtkStatusNotice(RtkDriverBase driver, int status, String msg) {
        this.driver = driver;
        this.code = status;
        this.message = msg;
    }

    @Override
    public void run() {
        // If no listener is set when the task runs, the notice is dropped.
        RtkListener rtkListener = driver.listener;
        if (rtkListener != null) {
            rtkListener.onRTKStatus(driver.getType(), code, message);
        }
    }
}
