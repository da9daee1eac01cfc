/*
 * Connects over Bluetooth to one address off the UI thread and reports back to the activity that
 * started it. If connect3 throws, the progress dialog is dismissed and a failure message is shown
 * on the UI thread. If it succeeds, a message with what 255 goes to the activity's messageHandler.
 */
package hand.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.activities.hand.HandOptionsActivity;

/**
 * 蓝牙连接任务.
 */
public class BluetoothConnectTask implements Runnable {
    public final HandOptionsActivity activity;
    public final String address;

    public BluetoothConnectTask(HandOptionsActivity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void run() {
        try {
            activity.link.connect3(address);
        } catch (Exception e) {
            e.printStackTrace();
            // The dialog and toast are changed through runOnUiThread because views may only be
            // touched from the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.progressDialog.dismiss();
                    ToastShow.INSTANCE.showMsg(R.string.message_tip_bluetooth_connect_failed);
                }
            });
            return;
        }
        Message message = new Message();
        message.what = 255;
        // No message is sent when the activity has no handler, so the connection then succeeds
        // silently.
        Handler handler = activity.messageHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
