package notification;

import android.app.Service;

import app.tower.support.DroneServiceHelper;

/**
 * Keeps the drone service in the foreground while clients hold handles on it.
 */
public final class ConnectionNotifier {

    private ConnectionNotifier() {
    }

    public static void updateClientCount(Service service, int count) {
        if (count > 0) {
            DroneServiceHelper.showForegroundNotification(service, count);
        } else {
            service.stopForeground(true);
        }
    }
}
