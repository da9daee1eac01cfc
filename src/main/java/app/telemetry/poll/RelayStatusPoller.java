/*
 * Sends AT+RELAY -? every 1200 ms for as long as the fragment's listening flag, set true on entry,
 * stays true.
 */
package app.telemetry.poll;

import app.serial.link.ConnectionManager;

import org.britevel.android.fragments.actionbar.ActionBarBaseFragment;

public class RelayStatusPoller implements Runnable {
    public final ActionBarBaseFragment fragment;

    public RelayStatusPoller(ActionBarBaseFragment activity) {
        this.fragment = activity;
    }

    @Override
    public void run() {
        fragment.setListening(true);

        while (fragment.getListening()) {
            try {
                // Send errors are swallowed so the loop continues.
                ConnectionManager.INSTANCE.sendData(fragment.getLinkConfig(), "AT+RELAY -?\r\n".getBytes());
            } catch (Exception ignored) {}
            try {
                Thread.sleep(1200);
            } catch (InterruptedException e) {
                // Keeps the interrupt status set; break then ends run the same way a cleared flag
                // does.
                Thread.currentThread().interrupt();
                break;
            }
        }
    }
}
