package evnorix;

import org.britevel.services.android.impl.communication.connection.UDPAndMqttConnection;
import org.britevel.services.android.impl.communication.connection.UartAndMqttConnection;
import org.britevel.services.android.impl.communication.connection.a_2;

/**
 * Process-wide holder of the current link; EvnoRix.disconnect() clears its connection.
 */
public class NetworkMonitor {

    public static volatile NetworkMonitor instance;

    public a_2 connection;

    public boolean isUdpLinkReady() {
        // Reads the shared instance, not this, so results always follow getInstance().connection.
        NetworkMonitor networkMonitor = getInstance();
        if (networkMonitor.connection == null) {
            return false;
        } else if (networkMonitor.connection.i() == 7) {
            return ((UDPAndMqttConnection) networkMonitor.connection).v();
        } else {
            return false;
        }
    }

    public boolean isMqttActive() {
        NetworkMonitor networkMonitor = getInstance();
        if (networkMonitor.connection == null) {
            return false;
        } else if (networkMonitor.connection.i() == 5) {
            return true;
        } else if (networkMonitor.connection.i() == 6) {
            // For type 6, MQTT counts as active only while B is false.
            return !((UartAndMqttConnection) networkMonitor.connection).B;
        } else if (networkMonitor.connection.i() == 7) {
            UDPAndMqttConnection udpAndMqttConnection = (UDPAndMqttConnection) networkMonitor.connection;
            // In AUTO mode K decides, and any other source falls back to !C. ONLY_MQTT is always
            // active; every other mode never is.
            if (udpAndMqttConnection.J == UDPAndMqttConnection.Mode.AUTO) {
                if (udpAndMqttConnection.K == UDPAndMqttConnection.AutoMode_DataSource.UART) {
                    return false;
                } else if (udpAndMqttConnection.K == UDPAndMqttConnection.AutoMode_DataSource.MQTT) {
                    return true;
                } else {
                    return !udpAndMqttConnection.C;
                }
            } else if (udpAndMqttConnection.J == UDPAndMqttConnection.Mode.ONLY_MQTT) {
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
                this.connection.i() == 5
                        || this.connection.i() == 6
                        || this.connection.i() == 7);
    }
}
