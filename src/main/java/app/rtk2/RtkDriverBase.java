/*
 * Base for RTK drivers: each instance owns a handler on the main looper, so notifications posted
 * through it reach its single listener on the main thread, tagged with the subclass's getType
 * value.
 */
package app.rtk2;

import android.os.Handler;
import android.os.Looper;

public abstract class RtkDriverBase {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public RtkListener listener;

    public abstract int getType();

    public void notifyConnect(boolean success, int code, String msg, boolean showToast) {
        // The listener is read inside the posted task, so whichever listener is set at run time
        // gets the call, or none if it has been cleared.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RtkListener rtkListener = listener;
                if (rtkListener != null) {
                    rtkListener.onRTKConnect(getType(), success, code, msg);
                }
            }
        });
    }

    public void notifyStatus(int status, String msg, boolean showToast) {
        handler.post(new RtkStatusNotice(this, status, msg));
    }
}
