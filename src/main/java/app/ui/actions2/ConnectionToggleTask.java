/*
 * Runnable that toggles the drone connection on the held SuperUI when run, passing null as the
 * argument.
 */
package app.ui.actions2;

import org.britevel.android.activities.helpers.SuperUI;

public class ConnectionToggleTask implements Runnable {

    public final SuperUI ui;

    public ConnectionToggleTask(SuperUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.toggleDroneConnection(null);
    }
}
