package app.ui.dialog;

import app.serial.link.ConnectionManager;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;

/**
 * Sends the info request every second until dialog.busy is cleared. It blocks its thread, so it
 * must run off the main thread.
 */
public class InfoPollRunnable implements Runnable 
{
    public final G401DSwitchModeControlDialog dialog;
    public InfoPollRunnable(G401DSwitchModeControlDialog dlg) { this.dialog = dlg; }
    @Override
    public void run() {
        dialog.busy = true;
        // Requests the device info once a second while polling is enabled
        while (dialog.busy) {
            // A failed send is ignored and still waits a second; an interrupt ends the loop.
            try {
                ConnectionManager.INSTANCE.sendData(dialog.connectionParams, "AT+INFO\r\n".getBytes());
            } catch (Exception ignored) {}
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
