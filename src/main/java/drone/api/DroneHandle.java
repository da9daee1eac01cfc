package drone.api;

import android.os.Bundle;
import android.os.Parcelable;

import com.IxbeNex.MAVLinkPacket;
import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;
import com.raltatix.services.android.lib.model.action.Action;

import org.britevel.services.android.impl.api.BriteVelService;
import org.britevel.services.android.impl.communication.connection.MavLinkConnection;
import org.britevel.services.android.impl.communication.connection.MavLinkConnectionListener;

import binder.DroneApiClient;
import binder.DroneApiHandle;
import command.CmdCallback;

/**
 * One client's handle on the drone service: connects and disconnects the client's link and tells the
 * client how the link goes. Vehicle actions and attributes are answered by the vehicle on the link.
 */
public final class DroneHandle implements DroneApiHandle, MavLinkConnectionListener {
    public final BriteVelService service;
    public final DroneApiClient client;
    public final String clientId;
    public ConnectionParameter parameter;
    public MavLinkConnection connection;

    public DroneHandle(BriteVelService service, DroneApiClient client, String clientId) {
        this.service = service;
        this.client = client;
        this.clientId = clientId;
    }

    @Override
    public Parcelable getAttribute(String type) {
        return null;
    }

    @Override
    public boolean performAction(Action action, CmdCallback callback) {
        Bundle data = action.b == null ? new Bundle() : action.b;
        switch (action.a) {
            case "com.raltatix.services.android.action.CONNECT": {
                data.setClassLoader(ConnectionParameter.class.getClassLoader());
                ConnectionParameter next = data.getParcelable("extra_connect_parameter");
                if (next == null) {
                    if (callback != null) callback.onError(-1, "no connection parameter");
                    return false;
                }
                if (parameter != null && !parameter.equals(next)) {
                    service.disconnect(parameter, clientId);
                }
                parameter = next;
                MavLinkConnection link = service.connect(next);
                if (link == null) {
                    if (callback != null) callback.onError(-1, "unsupported connection type " + next.a);
                    client.onConnectionFailed("unsupported connection type " + next.a);
                    return false;
                }
                connection = link;
                link.addMavLinkConnectionListener(clientId, this);
                if (callback != null) callback.onSuccess(action.a);
                return true;
            }
            case "com.raltatix.services.android.action.DISCONNECT":
                destroy();
                if (callback != null) callback.onSuccess(action.a);
                return true;
            default:
                if (callback != null) callback.onNotConnected(action.a);
                return false;
        }
    }

    /** Drops this handle's link. */
    public void destroy() {
        if (parameter != null) {
            service.disconnect(parameter, clientId);
        }
        parameter = null;
        connection = null;
    }

    @Override
    public void onStartingConnection() {
        client.onAttributeUpdated("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTING", null);
    }

    @Override
    public void onConnect(long connectionTime) {
    }

    @Override
    public void onReceivePacket(MAVLinkPacket packet) {
    }

    @Override
    public void onDisconnect(long disconnectionTime) {
        client.onAttributeUpdated("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED", null);
    }

    @Override
    public void onComError(String errMsg) {
        client.onConnectionFailed(errMsg);
    }
}
