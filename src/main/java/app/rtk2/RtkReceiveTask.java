/*
 * Runnable that routes received bytes for driver type 3 to one of CuavRTKDriver's two listeners,
 * chosen by the primary flag.
 */
package app.rtk2;

import org.britevel.android.utils.rtk.CuavRTKDriver;

public final class RtkReceiveTask implements Runnable {

    public final boolean primary;
    public final String msgName;
    public final byte[] data;

    public RtkReceiveTask(boolean primary, String msgName, byte[] data) {
        this.primary = primary;
        this.msgName = msgName;
        this.data = data;
    }

    @Override
    public final void run() {
        boolean primary = this.primary;
        String msgName = this.msgName;
        byte[] data = this.data;
        // Both checks throw before any listener is called if the message name or the data is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msgName, "$msgName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "$data");
        RtkDriverBase driver = CuavRTKDriver.INSTANCE;
        // Primary data goes only to the driver's own listener and the rest only to dataListener;
        // unlike CuavStatusTask, this task never calls both listeners for the same data.
        if (primary) {
            RtkListener rtkListener = driver.listener;
            if (rtkListener != null) {
                rtkListener.onRTKReceive(3, msgName, primary, data, data.length);
            }
        } else {
            RtkListener rtkListener2 = CuavRTKDriver.dataListener;
            if (rtkListener2 != null) {
                rtkListener2.onRTKReceive(3, msgName, primary, data, data.length);
            }
        }
    }
}
