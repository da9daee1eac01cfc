/*
 * Runnable that reports a status code and message as driver type 4 to both listeners held by
 * BtRTKDriver, records a non-null message in the position store, and, when showToast is set, shows
 * a long toast and calls ProgressHelper.dismissOnMainThread.
 */
package app.rtk2;

import app.ui.dialog.ProgressHelper;

import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.utils.rtk.BtRTKDriver;

public final class RtkStatusTask implements Runnable {

    public final int code;
    public final String message;
    public final boolean showToast;

    public RtkStatusTask(int code, String message, boolean showToast) {
        this.code = code;
        this.message = message;
        this.showToast = showToast;
    }

    @Override
    public final void run() {
        int code = this.code;
        String message = this.message;
        boolean showToast = this.showToast;
        RtkListener rtkListener = BtRTKDriver.INSTANCE.listener;
        if (rtkListener != null) {
            rtkListener.onRTKStatus(4, code, message);
        }
        RtkListener rtkListener2 = BtRTKDriver.listener2;
        if (rtkListener2 != null) {
            rtkListener2.onRTKStatus(4, code, message);
        }
        // A null message still reaches both listeners but is not recorded and triggers neither the
        // toast nor the dismissal.
        if (message != null) {
            BtRTKDriver.positionStore.addRecord(message);
            if (showToast) {
                ToastShow.INSTANCE.showLongMsg(message);
                ProgressHelper.dismissOnMainThread();
            }
        }
    }
}
