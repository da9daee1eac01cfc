/*
 * Carries one RTK connection event to listeners. The constructor used sets kind. Kind 0 relays a
 * status to a given RtkListener. Any other kind sends a connect event with a description to both
 * rtk2 listeners of CuavRTKDriver, records it, and may show a toast.
 */
package app.rtk;

import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.model.RtkListener;
import org.britevel.android.utils.rtk.CuavRTKDriver;

public final class RtkCallbackTask implements Runnable {
    /**
     * Set to 0 by the listener constructor and to 1 by the description constructor; run treats
     * every value other than 0 like 1.
     */
    public final int kind;
    /**
     * Holds the RtkListener for kind 0 and the description String for kind 1; run casts it back by
     * kind.
     */
    public final Object payload;
    public final boolean connected;
    public final int code;
    public final boolean showToast;

    public RtkCallbackTask(RtkListener listener, boolean connected, int code, boolean showToast) {
        this.kind = 0;
        this.payload = listener;
        this.connected = connected;
        this.code = code;
        this.showToast = showToast;
    }

    public RtkCallbackTask(boolean connected, int code, String description, boolean showToast) {
        this.kind = 1;
        this.connected = connected;
        this.code = code;
        this.payload = description;
        this.showToast = showToast;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                RtkListener listener = (RtkListener)this.payload;
                boolean connected = this.connected;
                int code = this.code;
                boolean showToast = this.showToast;
                listener.onRtkStatus(connected, code, showToast);
                break;
            }
            default: {
                boolean connected = this.connected;
                int code = this.code;
                String message = (String)this.payload;
                boolean showToast = this.showToast;

                app.rtk2.RtkListener listener = CuavRTKDriver.instance.listener;
                if (listener != null) {
                    listener.onRTKConnect(3, connected, code, message);
                }
                // Each listener is checked on its own, so either one may be null.
                app.rtk2.RtkListener listener2 = CuavRTKDriver.dataListener;
                if (listener2 != null) {
                    listener2.onRTKConnect(3, connected, code, message);
                }
                // A null description still reaches both listeners but is neither recorded nor
                // shown.
                if (message != null) {
                    CuavRTKDriver.surveyDataStore.addRecord(message);
                    if (showToast == true) {
                        ToastShow.INSTANCE.showLongMsg(message);
                    }
                }
            }
        }

    }
}
