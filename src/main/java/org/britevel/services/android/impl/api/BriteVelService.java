package org.britevel.services.android.impl.api;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;

import org.britevel.services.android.impl.communication.connection.MavLinkConnection;
import org.britevel.services.android.impl.communication.connection.UDPAndMqttConnection;
import org.britevel.services.android.impl.communication.connection.UartAndMqttConnection;
import org.britevel.services.android.impl.communication.connection.UdpConnection;

import java.util.concurrent.ConcurrentHashMap;

import drone.api.DroneApiStub;
import drone.api.DroneHandle;
import evnorix.NetworkMonitor;
import notification.ConnectionNotifier;

/**
 * The drone service: hands out handles to the app's clients (keyed by client type in {@link #a}) and owns
 * the MAVLink links they connect through, one per connection parameter, shared by the handles using it.
 */
public class BriteVelService extends Service {
    public final ConcurrentHashMap<String, DroneHandle> a = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<ConnectionParameter, MavLinkConnection> connections = new ConcurrentHashMap<>();
    public DroneApiStub binder;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DroneApiStub(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Releases the handle registered under clientId and drops its link. */
    public void b(String clientId) {
        DroneHandle handle = a.remove(clientId);
        if (handle != null) {
            handle.destroy();
        }
        ConnectionNotifier.updateClientCount(this, a.size());
    }

    /**
     * The link for the given parameter, opened on first use; null for a connection type this service
     * cannot open.
     */
    public synchronized MavLinkConnection connect(ConnectionParameter parameter) {
        MavLinkConnection connection = connections.get(parameter);
        if (connection == null) {
            connection = createConnection(parameter);
            if (connection == null) {
                return null;
            }
            connections.put(parameter, connection);
        }
        NetworkMonitor.getInstance().connection = connection;
        if (connection.getConnectionStatus() == MavLinkConnection.MAVLINK_DISCONNECTED) {
            connection.connect(parameter.b);
        }
        return connection;
    }

    /** Closes the link once no handle listens to it any more. */
    public synchronized void disconnect(ConnectionParameter parameter, String clientId) {
        MavLinkConnection connection = connections.get(parameter);
        if (connection == null) {
            return;
        }
        connection.removeMavLinkConnectionListener(clientId);
        for (DroneHandle handle : a.values()) {
            if (connection.hasMavLinkConnectionListener(handle.clientId)) {
                return;
            }
        }
        connections.remove(parameter);
        connection.disconnect();
    }

    private MavLinkConnection createConnection(ConnectionParameter parameter) {
        Bundle extras = parameter.b;
        switch (parameter.a) {
            case 1:
                return new UdpConnection(getApplicationContext(), extras.getInt("extra_udp_server_port", 14550),
                        extras.getString("extra_udp_ping_receiver_ip"), extras.getInt("extra_udp_ping_receiver_port"));
            case 6:
                return new UartAndMqttConnection(getApplicationContext(), extras.getString("extra_mqtt_server"),
                        extras.getString("extra_mqtt_username"), extras.getString("extra_mqtt_password"), null,
                        extras.getString("extra_uart_device_path"), extras.getInt("extra_uart_baud_rate"));
            case 7:
                return new UDPAndMqttConnection(getApplicationContext(), extras.getString("extra_mqtt_server"),
                        extras.getString("extra_mqtt_username"), extras.getString("extra_mqtt_password"),
                        extras.getInt("extra_udp_bind_port", 14550), extras.getString("extra_udp_remote_ip"),
                        extras.getInt("extra_udp_remote_port", 14550));
            default:
                return null;
        }
    }

    @Override
    public void onDestroy() {
        for (String clientId : a.keySet()) {
            b(clientId);
        }
        super.onDestroy();
    }
}
