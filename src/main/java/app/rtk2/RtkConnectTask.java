/*
 * Runnable that reports a connect result as driver type 4 to both listeners held by BtRTKDriver,
 * then records a non-null message in its position store and, when showToast is set, shows that
 * message as a long toast.
 */
package app.rtk2;

import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.utils.rtk.BtRTKDriver;

public final class RtkConnectTask implements Runnable {

    public final boolean success;
    public final int type;
    public final String message;
    public final boolean showToast;

    public RtkConnectTask(boolean success, int type, String message, boolean showToast) {
        this.success = success;
        this.type = type;
        this.message = message;
        this.showToast = showToast;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        int type = this.type;
        String message = this.message;
        boolean showToast = this.showToast;
        RtkListener rtkListener = BtRTKDriver.INSTANCE.listener;
        if (rtkListener != null) {
            // The type field is passed in the listener's code slot, so both listeners receive it
            // as the connect code.
            rtkListener.onRTKConnect(4, success, type, message);
        }
        RtkListener rtkListener2 = BtRTKDriver.listener2;
        if (rtkListener2 != null) {
            rtkListener2.onRTKConnect(4, success, type, message);
        }
        // Unlike RtkStatusTask, this task does not call ProgressHelper after the toast.
        if (message != null) {
            BtRTKDriver.positionStore.addRecord(message);
            if (showToast) {
                ToastShow.INSTANCE.showLongMsg(message);
            }
        }
    }
}
