/*
 * Runnable that reports a status code and message as driver type 3 to both listeners held by
 * CuavRTKDriver, records a non-null message in that driver's survey data store, and, when
 * showToast is set, shows the message as a long toast and calls
 * ProgressHelper.dismissOnMainThread.
 */
package app.rtk2;

import app.ui.dialog.ProgressHelper;

import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.utils.rtk.CuavRTKDriver;

public final class CuavStatusTask implements Runnable {

    public final int code;
    public final String message;
    public final boolean showToast;

    public CuavStatusTask(int code, String message, boolean showToast) {
        this.code = code;
        this.message = message;
        this.showToast = showToast;
    }

    @Override
    public final void run() {
        int code = this.code;
        String message = this.message;
        boolean showToast = this.showToast;
        RtkListener rtkListener = CuavRTKDriver.INSTANCE.listener;
        if (rtkListener != null) {
            rtkListener.onRTKStatus(3, code, message);
        }
        RtkListener rtkListener2 = CuavRTKDriver.dataListener;
        if (rtkListener2 != null) {
            rtkListener2.onRTKStatus(3, code, message);
        }
        // A null message still reaches both listeners, but it is not recorded and no toast or
        // dismissal happens for it.
        if (message != null) {
            CuavRTKDriver.surveyDataStore.addRecord(message);
            if (showToast) {
                ToastShow.INSTANCE.showLongMsg(message);
                ProgressHelper.dismissOnMainThread();
            }
        }
    }
}
