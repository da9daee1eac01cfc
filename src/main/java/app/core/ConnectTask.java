/*
 * Runnable that calls connectDrone on its Drone, so a connect attempt can be posted.
 */
package app.core;

public class ConnectTask implements Runnable {
    public final Drone connection;

    public ConnectTask(Drone connection) {

        this.connection = connection;
    }

    @Override
    public void run() {
        connection.connectDrone();
    }
}
