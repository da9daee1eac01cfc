/*
 * Reads the drone's state attribute on the calling thread, then on the drone's handler either runs
 * the ready handling or starts a new connection attempt.
 */
package app.core;

import com.raltatix.services.android.lib.drone.property.DAState;

public class StateCheckTask implements Runnable {
    public final Drone connection;

    public StateCheckTask(Drone connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        DAState daState = (DAState) connection.getAttribute("com.raltatix.services.android.lib.attribute.STATE");
        connection.handler.post(new Runnable() {
            @Override
            public void run() {
                // A missing state and a not-ready state take the same path; only a ready state
                // calls handleReady.
                if (daState == null) {
                    connection.connectDrone();
                } else if (daState.ready) {
                    connection.handleReady();
                } else {
                    connection.connectDrone();
                }
            }
        });
    }
}
