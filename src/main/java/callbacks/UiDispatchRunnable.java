/*
 * Runs one of four UI actions chosen by an integer kind. Each action casts the stored target to
 * the type that kind needs: it finishes a Mapbox download, handles a failed Bluetooth connection,
 * refreshes the RTK on/off label, or shuts down a periodic loop thread. A target that does not
 * match its kind throws ClassCastException.
 */
package callbacks;

import android.app.ProgressDialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.support.PeriodicTask;

import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;
import org.britevel.android.newuidialogs.ReconnectBluetoothDialog;
import org.britevel.android.newuifragment.HandsT10T12Fragment;
import org.britevel.android.newuifragment.SetRTKFragment;

public final class UiDispatchRunnable implements Runnable {
   /**
    * Values 0, 1 and 2 select fixed actions. Every other value, negative ones included, falls to
    * the loop-thread shutdown.
    */
   public final int kind;
   public final Object target;

    public UiDispatchRunnable(Object target, int kind) {
        this.kind = kind;
      this.target = target;
   }

   @Override
    public final void run() {
      switch(this.kind) {
         case 0:
            ((DownloadMapboxMapActivity) this.target).completeMapDownload();
            break;
            case 1: {
                // Bluetooth connection failed: ask the user to reconnect
                HandsT10T12Fragment handsT10T12Fragment = (HandsT10T12Fragment) this.target;
                // The progress dialog may never have been created, so it is dismissed only when
                // present.
                ProgressDialog progressDialog = handsT10T12Fragment.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastShow.INSTANCE.showMsg(R.string.message_tip_bluetooth_connect_failed);
                FragmentActivity activity = handsT10T12Fragment.getActivity();
                if (activity == null) {
                    // The fragment is no longer attached to an activity.
                    break;
                }
                // The dialog is given the fragment, and after it is shown the fragment stores it
                // in reconnectDialog.
                ReconnectBluetoothDialog reconnectBluetoothDialog = new ReconnectBluetoothDialog("Dialog_Reconnect_Bluetooth", handsT10T12Fragment);
                reconnectBluetoothDialog.show(activity.getSupportFragmentManager(), "Dialog_Reconnect_Bluetooth");
                handsT10T12Fragment.reconnectDialog = reconnectBluetoothDialog;
                break;
            }
         case 2: {
                SetRTKFragment fragment = (SetRTKFragment) target;
                TextView textView = fragment.rtkOnOffText;
                if (textView != null) {
                    // The label is read from the fragment when this runs. If the text view is
                    // gone, the update is skipped.
                    textView.setText(fragment.getRtkLabel());
                }
                break;
            }
            default: {
                // Only this kind accepts a null target. The other kinds would throw
                // NullPointerException when using it.
                PeriodicTask.LoopThread loopThread = (PeriodicTask.LoopThread) this.target;
                if (loopThread != null) {
                    loopThread.shutdown();
                }
                break;
            }
      }

   }
}
