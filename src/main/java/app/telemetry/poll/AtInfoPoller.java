/*
 * Sends AT+INFO over the link about once a second. The loop runs from raising the fragment's
 * listening flag until that flag is cleared or the thread is interrupted.
 */
package app.telemetry.poll;

import app.serial.link.ConnectionManager;

import org.britevel.android.fragments.actionbar.ActionBarBaseFragment;

public class AtInfoPoller implements Runnable {
    public final ActionBarBaseFragment fragment;

    public AtInfoPoller(ActionBarBaseFragment activity) {
        this.fragment = activity;
    }

    @Override
    public void run() {
        fragment.setListening(true);

        while (fragment.getListening()) {
            try {
                // Any send error is swallowed, so polling continues through a failed write.
                ConnectionManager.INSTANCE.sendData(fragment.getLinkConfig(), "AT+INFO\r\n".getBytes());
            } catch (Exception ignored) {}
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt status before returning so callers higher up the thread
                // can still see it.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
