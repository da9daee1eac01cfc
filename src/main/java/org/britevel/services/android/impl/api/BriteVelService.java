/*
 * Bound Android service that gives clients a `DroneApiStub` binder and keeps the MAVLink links
 * they use. `handles` maps a client id to its handle. `connections` maps each connection parameter
 * to one shared link, created on first `connect`. `disconnect` closes a link only when no
 * registered handle still listens to it. `connect` and `disconnect` are synchronized, so creating,
 * registering and closing a link can't interleave.
 */
package org.britevel.services.android.impl.api;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;

import org.britevel.services.android.impl.communication.connection.LinkConnection;
import org.britevel.services.android.impl.communication.connection.MavLinkConnection;
import org.britevel.services.android.impl.communication.connection.UDPAndMqttConnection;
import org.britevel.services.android.impl.communication.connection.UartAndMqttConnection;
import org.britevel.services.android.impl.communication.connection.UdpConnection;

import java.util.concurrent.ConcurrentHashMap;

import android.text.TextUtils;

import app.link.BluetoothConnection;
import app.link.G12Connection;
import app.link.SerialLink;
import app.link.TcpConnection;
import app.link.UartConnection;
import app.link.UsbLink;
import com.galbedex.rcsdk.PipelineManager;
import com.galbedex.rcsdk.utils.RCSDKUtils;

import drone.api.DroneApiStub;
import drone.api.DroneHandle;
import evnorix.NetworkMonitor;
import notification.ConnectionNotifier;

/**
 * The drone service: hands out handles to the app's clients (keyed by client type in {@link #handles}) and owns
 * the MAVLink links they connect through, one per connection parameter, shared by the handles using it.
 */
public class BriteVelService extends Service {
    /**
     * Keyed by client id. `releaseHandle` removes entries from it, and `disconnect` reads its
     * values to find remaining listeners.
     */
    public final ConcurrentHashMap<String, DroneHandle> handles = new ConcurrentHashMap<>();
    /**
     * Lookups use `ConnectionParameter`'s equals and hashCode, so two equal parameters share one
     * link.
     */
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
    public void releaseHandle(String clientId) {
        // Removing first means a second release for the same id finds nothing and does not destroy
        // twice. The client count is refreshed either way.
        DroneHandle handle = handles.remove(clientId);
        if (handle != null) {
            handle.destroy();
        }
        ConnectionNotifier.updateClientCount(this, handles.size());
    }

    /**
     * The link for the given parameter, opened on first use; null for a connection type this service
     * cannot open.
     */
    public synchronized MavLinkConnection connect(ConnectionParameter parameter) {
        // An unsupported type gets null and is not stored, so every later call for that type tries
        // to build it again and gets null again.
        MavLinkConnection connection = connections.get(parameter);
        if (connection == null) {
            connection = createConnection(parameter);
            if (connection == null) {
                return null;
            }
            connections.put(parameter, connection);
        }
        // Every `connect` call makes this link the one the network monitor holds, even when the
        // link already existed.
        NetworkMonitor.getInstance().connection = connection;
        // An existing link that isn't disconnected is returned as it is, so a second client joins
        // the open link instead of reopening it.
        if (connection.getConnectionStatus() == MavLinkConnection.MAVLINK_DISCONNECTED) {
            connection.connect(parameter.paramsBundle);
        }
        return connection;
    }

    /** Closes the link once no handle listens to it any more. */
    public synchronized void disconnect(ConnectionParameter parameter, String clientId) {
        MavLinkConnection connection = connections.get(parameter);
        if (connection == null) {
            return;
        }
        // Takes this client off the link first, so the scan below only finds other clients. Only
        // listeners whose ids belong to registered handles keep the link open.
        connection.removeMavLinkConnectionListener(clientId);
        for (DroneHandle handle : handles.values()) {
            if (connection.hasMavLinkConnectionListener(handle.clientId)) {
                return;
            }
        }
        // Taken out of the map before closing, so the next `connect` for this parameter builds a
        // new link instead of returning the closed one.
        connections.remove(parameter);
        connection.disconnect();
    }

    private MavLinkConnection createConnection(ConnectionParameter parameter) {
        Bundle extras = parameter.paramsBundle;
        // Builds a link from the parameter's type and its bundle extras; an absent int extra with
        // no default given reads as 0. Types 8 and above 10 are not handled and give null. The
        // number passed to `LinkConnection` repeats the case it was built for.
        switch (parameter.connectionType) {
            case 0:
                // the T10/T12's USB data port, as the firmware update opens it
                return new LinkConnection(getApplicationContext(), 0, new UsbLink());
            case 1:
                // The server port defaults to 14550. The ping receiver's port and period have no
                // default and read as 0 when absent.
                return new UdpConnection(getApplicationContext(), extras.getInt("extra_udp_server_port", 14550),
                        extras.getString("extra_udp_ping_receiver_ip"), extras.getInt("extra_udp_ping_receiver_port"),
                        extras.getByteArray("extra_udp_ping_payload"), extras.getLong("extra_udp_ping_period"));
            case 2:
                return new LinkConnection(getApplicationContext(), 2, new TcpConnection(
                        extras.getString("extra_tcp_server_ip"), extras.getInt("extra_tcp_server_port", 14550)));
            case 3:
                return new LinkConnection(getApplicationContext(), 3, new BluetoothConnection(extras.getString("extra_bluetooth_address")));
            case 4: {
                // the radio's serial device when one is set, else the remote controller's own data UART
                String path = extras.getString("extra_uart_device_path");
                // `TextUtils.isEmpty` treats a missing path like an empty one. With a path set,
                // the baud rate defaults to 921600.
                return new LinkConnection(getApplicationContext(), 4, TextUtils.isEmpty(path)
                        ? new SerialLink(RCSDKUtils.getDeviceType())
                        : new UartConnection(PipelineManager.INSTANCE.createSerialPipeline(path, extras.getInt("extra_uart_baud_rate", 921600))));
            }
            case 5: {
                // the cloud path alone: the UDP+MQTT link held to MQTT, on a port of the system's choice
                UDPAndMqttConnection mqtt = new UDPAndMqttConnection(getApplicationContext(), extras.getString("extra_mqtt_server"),
                        extras.getString("extra_mqtt_username"), extras.getString("extra_mqtt_password"), 0, null, 0);
                mqtt.setMode(UDPAndMqttConnection.Mode.ONLY_MQTT);
                return mqtt;
            }
            case 6:
                return new UartAndMqttConnection(getApplicationContext(), extras.getString("extra_mqtt_server"),
                        extras.getString("extra_mqtt_username"), extras.getString("extra_mqtt_password"), null,
                        extras.getString("extra_uart_device_path"), extras.getInt("extra_uart_baud_rate"));
            case 7:
                return new UDPAndMqttConnection(getApplicationContext(), extras.getString("extra_mqtt_server"),
                        extras.getString("extra_mqtt_username"), extras.getString("extra_mqtt_password"),
                        extras.getInt("extra_udp_bind_port", 14550), extras.getString("extra_udp_remote_ip"),
                        extras.getInt("extra_udp_remote_port", 14550));
            case 9:
                // the AR8030 board's data stream, on its loopback pipeline
                return new LinkConnection(getApplicationContext(), 9, new UartConnection(PipelineManager.INSTANCE.createG12G20Pipeline()));
            case 10:
                // the G12/G20/G30 remote controllers' data link
                return new LinkConnection(getApplicationContext(), 10, new G12Connection());
            default:
                return null;
        }
    }

    @Override
    public void onDestroy() {
        // Releasing while iterating is allowed: a `ConcurrentHashMap` key view does not throw on
        // concurrent removal.
        for (String clientId : handles.keySet()) {
            releaseHandle(clientId);
        }
        super.onDestroy();
    }
}
