package evnorix;

import org.britevel.services.android.impl.communication.connection.UDPAndMqttConnection;
import org.britevel.services.android.impl.communication.connection.UartAndMqttConnection;
import org.britevel.services.android.impl.communication.connection.MavLinkConnection;

/**
 * Process-wide holder of the current link; EvnoRix.disconnect() clears its connection.
 */
public class NetworkMonitor {

    public static volatile NetworkMonitor instance;

    public MavLinkConnection connection;

    public boolean isUdpLinkReady() {
        // Reads the shared instance, not this, so results always follow getInstance().connection.
        NetworkMonitor networkMonitor = getInstance();
        if (networkMonitor.connection == null) {
            return false;
        } else if (networkMonitor.connection.getConnectionType() == 7) {
            return ((UDPAndMqttConnection) networkMonitor.connection).isUdpActive();
        } else {
            return false;
        }
    }

    public boolean isMqttActive() {
        NetworkMonitor networkMonitor = getInstance();
        if (networkMonitor.connection == null) {
            return false;
        } else if (networkMonitor.connection.getConnectionType() == 5) {
            return true;
        } else if (networkMonitor.connection.getConnectionType() == 6) {
            // For type 6, MQTT counts as active only while its serial link is silent.
            return !((UartAndMqttConnection) networkMonitor.connection).serialActive;
        } else if (networkMonitor.connection.getConnectionType() == 7) {
            UDPAndMqttConnection udpAndMqttConnection = (UDPAndMqttConnection) networkMonitor.connection;
            // In AUTO mode the chosen data source decides, and with none chosen MQTT is active
            // while UDP is silent. ONLY_MQTT is always
            // active; every other mode never is.
            if (udpAndMqttConnection.getMode() == UDPAndMqttConnection.Mode.AUTO) {
                if (udpAndMqttConnection.getDataSource() == UDPAndMqttConnection.DataSource.UART) {
                    return false;
                } else if (udpAndMqttConnection.getDataSource() == UDPAndMqttConnection.DataSource.MQTT) {
                    return true;
                } else {
                    return !udpAndMqttConnection.isUdpActive();
                }
            } else if (udpAndMqttConnection.getMode() == UDPAndMqttConnection.Mode.ONLY_MQTT) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Double-checked locking; the volatile field makes the constructed object visible to other
     * threads.
     */
    public static NetworkMonitor getInstance() {
        if (instance == null){
            synchronized (NetworkMonitor.class){
                if (instance == null){
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public boolean isConnected() {
        // types 5, 6 and 7 are the MQTT-backed connections
        return this.connection != null && (
                this.connection.getConnectionType() == 5
                        || this.connection.getConnectionType() == 6
                        || this.connection.getConnectionType() == 7);
    }
}
