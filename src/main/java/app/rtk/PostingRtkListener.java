/*
 * Wraps an RtkListener so that each callback runs later on RtkBluetoothManager.handler's thread
 * rather than the caller's thread.
 */
package app.rtk;

import org.britevel.android.model.RTKInfo;

import app.callback.UiActionRunnable;
import app.model.RtkListener;
import app.ui.dispatch.UiTaskRunnable;

public final class PostingRtkListener implements RtkListener {
    @Override
    public void onRtkInfo(RTKInfo info) {
        RtkBluetoothManager.handler.post(new UiActionRunnable(listener, info, 12));
    }

    @Override
    public void onRtkReset() {
        RtkBluetoothManager.handler.post(new SimpleListenerTask(listener, 1));
    }

    @Override
    public void onRtkStatus(boolean connected, int statusCode, boolean isBluetooth) {
        // isBluetooth goes into RtkCallbackTask's showToast parameter, and run passes it back
        // unchanged as the third argument of onRtkStatus.
        RtkBluetoothManager.handler.post(new RtkCallbackTask(listener, connected, statusCode, isBluetooth));
    }

    @Override
    public void onRtkClosed() {
        RtkBluetoothManager.handler.post(new UiTaskRunnable(listener, 21));
    }
    public final RtkListener listener;
    public PostingRtkListener(RtkListener listener){
        this.listener = listener;
    }
}
