/*
 * Bridges one client to the service's MAVLink connection and to the vehicle built on it.
 * performAction handles CONNECT and DISCONNECT itself and forwards every other action to the
 * vehicle's handler thread. onReceivePacket creates the vehicle from the first qualifying
 * heartbeat and posts each decoded message to that same thread. Vehicle events come back through
 * onDroneEvent and are mapped by eventName to client attribute events. onConnect and dropSdkLink
 * hand the raw link to UAVSDKManager and take it back, with vehicle, vehicleThread and sdkLink
 * changed only under the handle's lock.
 */
package drone.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.minimal.msg_heartbeat;
import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;
import com.raltatix.services.android.lib.model.action.Action;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.services.android.impl.api.BriteVelService;
import org.britevel.services.android.impl.core.drone.DroneInterfaces;
import com.galbedex.yunlala.uavsdk.internal.link.LinkType;
import com.galbedex.yunlala.uavsdk.manager.UAVSDKManager;

import link.MyUavSdkLink;
import org.britevel.services.android.impl.communication.connection.MavLinkConnection;
import org.britevel.services.android.impl.communication.connection.MavLinkConnectionListener;

import app.core.DroneEventListener;
import app.drone.CameraPacket;
import app.param.MessageTracker;
import app.vehicle.ArduPilotVehicle;
import base.VehicleBase;
import binder.DroneApiClient;
import binder.DroneApiHandle;
import command.CmdCallback;
import command.CommandCallback;
import evnorix.EvnoRix;

/**
 * One client's handle on the drone service: connects and disconnects the client's link and tells the
 * client how the link goes. The first heartbeat of a flight controller on the link makes its vehicle
 * (on a thread of its own), which reads every message after it; vehicle actions and attributes are
 * answered by that vehicle, and what changes on it reaches the client as attribute events. While the link is open
 * the drone SDK sends and reads through it too.
 */
public final class DroneHandle implements DroneApiHandle, MavLinkConnectionListener, DroneEventListener {
    /**
     * Every client event name is appended to this prefix. For example, SPEED becomes the prefix
     * followed by "SPEED_UPDATED".
     */
    private static final String EVENT = "com.raltatix.services.android.lib.attribute.event.";

    public final BriteVelService service;
    public final DroneApiClient client;
    public final String clientId;
    /**
     * The last CONNECT parameter. It is compared with the next one to decide whether the old link
     * must be torn down, and destroy uses it to disconnect.
     */
    public ConnectionParameter parameter;
    public MavLinkConnection connection;
    /**
     * Volatile because getAttribute, performAction and onReceivePacket read it without the lock,
     * while vehicleFor and dropVehicle write it under the lock.
     */
    public volatile VehicleBase vehicle;
    /** The drone SDK's link (its keys, missions, precise landing) over this handle's connection, while it is open. */
    private MyUavSdkLink sdkLink;
    /**
     * Started when the vehicle is made and quit when it is dropped. Its looper backs the vehicle's
     * handler.
     */
    private HandlerThread vehicleThread;

    public DroneHandle(BriteVelService service, DroneApiClient client, String clientId) {
        this.service = service;
        this.client = client;
        this.clientId = clientId;
    }

    @Override
    public Parcelable getAttribute(String type) {
        // Copied into a local so that a drop on another thread between the null check and the call
        // cannot turn it null.
        VehicleBase current = vehicle;
        return current == null ? null : current.getAttribute(type);
    }

    @Override
    public boolean performAction(final Action action, CmdCallback callback) {
        // A missing Bundle becomes an empty one, so CONNECT finds no parameter and reports an
        // error instead of failing on null.
        Bundle data = action.data == null ? new Bundle() : action.data;
        switch (action.type) {
            case "com.raltatix.services.android.action.CONNECT": {
                // The Bundle may have come from a parcel. It needs ConnectionParameter's class
                // loader to unparcel the parameter.
                data.setClassLoader(ConnectionParameter.class.getClassLoader());
                ConnectionParameter next = data.getParcelable("extra_connect_parameter");
                if (next == null) {
                    if (callback != null) callback.onError(-1, "no connection parameter");
                    return false;
                }
                // Switching to a different parameter first releases the SDK link, this client's
                // old connection and the vehicle. Reconnecting with an equal parameter skips all
                // teardown and keeps the existing vehicle.
                if (parameter != null && !parameter.equals(next)) {
                    dropSdkLink();
                    service.disconnect(parameter, clientId);
                    dropVehicle();
                }
                // The parameter is recorded before connect is tried, so even after an unsupported
                // type, destroy will still call service.disconnect with it.
                parameter = next;
                MavLinkConnection link = service.connect(next);
                if (link == null) {
                    if (callback != null) callback.onError(-1, "unsupported connection type " + next.connectionType);
                    client.onConnectionFailed("unsupported connection type " + next.connectionType);
                    return false;
                }
                connection = link;
                // The listener is keyed by clientId and added after connection is set, so
                // vehicleFor already sees a non-null connection when heartbeats arrive.
                link.addMavLinkConnectionListener(clientId, this);
                // Success here means only that the link was requested. STATE_CONNECTED reaches the
                // client later, with the first heartbeat the vehicle reports.
                if (callback != null) callback.onSuccess(action.type);
                return true;
            }
            case "com.raltatix.services.android.action.DISCONNECT":
                destroy();
                if (callback != null) callback.onSuccess(action.type);
                return true;
            default: {
                final VehicleBase current = vehicle;
                if (current == null) {
                    if (callback != null) callback.onNotConnected(action.type);
                    return false;
                }
                // Actions run on the vehicle's thread, in turn with the messages it reads: an answer
                // cannot be read before the request it answers is tracked.
                final CommandCallback answer = toCommandCallback(callback);
                // On the vehicle's own thread the action runs inline and its result is returned.
                // Otherwise it is posted and true is returned at once, so any failure then reaches
                // the client only through the callback.
                if (Looper.myLooper() == current.handler.getLooper()) {
                    return current.executeAsyncAction(action, answer);
                }
                current.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        current.executeAsyncAction(action, answer);
                    }
                });
                return true;
            }
        }
    }

    /** Drops this handle's link. */
    public void destroy() {
        // The SDK link is taken back while this handle still holds the connection, so its data
        // listener is cleared before the service disconnects.
        dropSdkLink();
        if (parameter != null) {
            service.disconnect(parameter, clientId);
        }
        // Cleared so that a second destroy does not disconnect again. A later CONNECT then also
        // sees no previous parameter to tear down.
        parameter = null;
        connection = null;
        dropVehicle();
    }

    private synchronized void dropVehicle() {
        VehicleBase current = vehicle;
        // Nulled before teardown so readers stop getting this vehicle while its state is being
        // reset.
        vehicle = null;
        if (current != null) {
            current.removeDroneListener(this);
            // Removes the pending gcsHeartbeat runnable from the vehicle's handler so it no longer
            // runs.
            current.handler.removeCallbacks(current.gcsHeartbeat);
            current.stateHandler.reset();
            current.parameterManager.reset();
            CacheHelper.INSTANCE.doDisconnect(); // what the app kept of this connection's drone (its identity, board)
        }
        if (vehicleThread != null) {
            // quitSafely lets messages already due run and then stops the looper. Runnables posted
            // to the old handler afterwards are dropped.
            vehicleThread.quitSafely();
            vehicleThread = null;
        }
    }

    /** The vehicle for the flight controller whose heartbeat this is, made on its first one. */
    private synchronized VehicleBase vehicleFor(msg_heartbeat heartbeat) {
        // A vehicle is made only when none exists and the connection is still set. Heartbeats with
        // type 6 or autopilot 8 never create one, though they still reach a vehicle that already
        // exists.
        if (vehicle == null && connection != null && heartbeat.type != 6 && heartbeat.autopilot != 8) {
            vehicleThread = new HandlerThread("vehicle-" + clientId);
            vehicleThread.start();
            Handler handler = new Handler(vehicleThread.getLooper());
            // Built without a connection and given this handle's connection right after, so it
            // works over the link the client opened.
            EvnoRix link = new EvnoRix(service.getApplicationContext(), null, parameter, new MessageTracker(handler));
            link.connection = connection;
            VehicleBase created = new ArduPilotVehicle(clientId, service.getApplicationContext(), link, handler, null);
            created.addDroneListener(this);
            // Assigned only after the listener is added, so no thread can see the vehicle before
            // its events reach this handle.
            vehicle = created;
        }
        // Later heartbeats get the existing vehicle, and null is returned while no heartbeat has
        // qualified.
        return vehicle;
    }

    @Override
    public void onStartingConnection() {
        client.onAttributeUpdated("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTING", null);
    }

    /** The link is open: the drone SDK is handed it, to send through it and read what it reads. */
    @Override
    public synchronized void onConnect(long connectionTime) {
        // A null connection means destroy already ran before the open callback arrived, so there
        // is nothing to hand over.
        MavLinkConnection link = connection;
        if (link == null) {
            return;
        }
        final MyUavSdkLink sdk = new MyUavSdkLink(link);
        sdkLink = sdk;
        // From here on, every chunk read on the link is also passed to the SDK. Only the data
        // array is forwarded, not the length.
        link.setDataListener((data, length) -> sdk.onReadData(data));
        UAVSDKManager.getInstance().setCustomLink(sdk);
        // The SDK connects through the CUSTOM link type set on the line above, so the two calls
        // must stay in this order.
        UAVSDKManager.getInstance().connectToProduct(LinkType.CUSTOM, null);
    }

    /** Takes the link back from the drone SDK, unless the SDK has been handed another one since. */
    private synchronized void dropSdkLink() {
        MyUavSdkLink sdk = sdkLink;
        sdkLink = null;
        if (sdk == null) {
            return;
        }
        sdk.connection.setDataListener(null);
        // The SDK disconnects only while this handle's link is still its current one. A link set
        // since by another handle is left alone.
        if (UAVSDKManager.getInstance().getLink() == sdk) {
            UAVSDKManager.getInstance().disconnectProduct();
        }
    }

    @Override
    public void onReceivePacket(MAVLinkPacket packet) {
        // Packets that unpack to null are skipped.
        final MAVLinkMessage message = packet.unpack();
        if (message == null) {
            return;
        }
        // Heartbeats may create the vehicle. Other messages only reach an existing one, so
        // anything before the first qualifying heartbeat is dropped.
        final VehicleBase current = message instanceof msg_heartbeat ? vehicleFor((msg_heartbeat) message) : vehicle;
        if (current != null) {
            // Every message is processed on the vehicle's thread in arrival order, in the same
            // queue as posted actions.
            current.handler.post(new Runnable() {
                @Override
                public void run() {
                    current.processMessage2(message);
                }
            });
        }
    }

    @Override
    public void onDroneEvent(DroneInterfaces.DroneEventsType event, CameraPacket drone) {
        String name = eventName(event);
        if (name != null) {
            // Events that eventName maps are forwarded with no extras. HEARTBEAT_FIRST is sent
            // under its own name and then again as STATE_CONNECTED.
            client.onAttributeUpdated(EVENT + name, null);
        }
        if (event == DroneInterfaces.DroneEventsType.HEARTBEAT_FIRST) {
            client.onAttributeUpdated(EVENT + "STATE_CONNECTED", null);
        }
        if (event == DroneInterfaces.DroneEventsType.MAGNETOMETER && drone instanceof VehicleBase) {
            // Each MAG_CAL_PROGRESS / MAG_CAL_REPORT: the compasses' calibration status goes with the event.
            Bundle extras = new Bundle();
            extras.putParcelable(EVENT + "extra.EXTRA_MAGNETOMETER_CALIBRATION_STATUS", (Parcelable) ((VehicleBase) drone)
                    .getAttribute("com.raltatix.services.android.lib.attribute.MAGNETOMETER_CALIBRATION_STATUS"));
            client.onAttributeUpdated(EVENT + "MAGNETOMETER_CALIBRATION_STATUS", extras);
        }
    }

    /** The client's name of a vehicle event; null for those the client does not hear. */
    static String eventName(DroneInterfaces.DroneEventsType event) {
        // Some names pass through unchanged via name(), and others are renamed:
        // PARAMETERS_DOWNLOADED becomes "PARAMETERS_REFRESH_ENDED". Any unlisted event gives null,
        // so no client event is sent for it.
        switch (event) {
            case HEARTBEAT_FIRST:
            case HEARTBEAT_RESTORED:
            case HEARTBEAT_TIMEOUT:
            case MISSION_RECEIVED:
            case MISSION_SENT:
            case CALIBRATION_IMU:
            case PARAMETERS_REFRESH_STARTED:
            case FOLLOW_START:
            case FOLLOW_STOP:
            case FOLLOW_UPDATE:
                return event.name();
            case STATE:
                return "STATE_UPDATED";
            case ARMING:
                return "STATE_ARMING";
            case MODE:
                return "STATE_VEHICLE_MODE";
            case TYPE:
                return "TYPE_UPDATED";
            case ATTITUDE:
                return "ATTITUDE_UPDATED";
            case ALTITUDE:
                return "ALTITUDE_UPDATED";
            case SPEED:
                return "SPEED_UPDATED";
            case BATTERY:
                return "BATTERY_UPDATED";
            case GPS:
                return "GPS_POSITION";
            case HOME:
                return "HOME_UPDATED";
            case SIGNAL:
                return "SIGNAL_UPDATED";
            case RC_IN:
                return "RC_IN_CHANNEL_UPDATED";
            case RC_OUT:
                return "RC_OUT_CHANNEL_UPDATED";
            case PARAMETER:
                return "PARAMETERS_RECEIVED";
            case PARAMETERS_DOWNLOADED:
                return "PARAMETERS_REFRESH_ENDED";
            case MISSION_UPDATE:
                return "MISSION_UPDATED";
            case MISSION_WP_UPDATE:
                return "MISSION_ITEM_UPDATED";
            case GUIDEDPOINT:
                return "GUIDED_POINT_UPDATED";
            case AUTOPILOT_WARNING:
                return "AUTOPILOT_ERROR";
            default:
                return null;
        }
    }

    /** The vehicle side answers through CommandCallback; the client listens through its CmdCallback. */
    private static CommandCallback toCommandCallback(final CmdCallback callback) {
        // A null callback stays null, so the vehicle gets no callback to answer.
        if (callback == null) {
            return null;
        }
        // Each method forwards unchanged, and a RemoteException from the client propagates to the
        // vehicle-side caller.
        return new CommandCallback() {
            @Override
            public void onSuccess(String message) throws RemoteException {
                callback.onSuccess(message);
            }

            @Override
            public void onError(int errorCode, String message) throws RemoteException {
                callback.onError(errorCode, message);
            }

            @Override
            public void onTimeout(String message) throws RemoteException {
                callback.onTimeout(message);
            }
        };
    }

    @Override
    public void onDisconnect(long disconnectionTime) {
        // The SDK link and the vehicle are dropped, but parameter and connection are kept. A later
        // CONNECT with an equal parameter therefore skips the disconnect step.
        dropSdkLink();
        dropVehicle();
        client.onAttributeUpdated("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED", null);
    }

    @Override
    public void onComError(String errMsg) {
        // The error is only forwarded. The link, the SDK hand-over and the vehicle are left as
        // they are.
        client.onConnectionFailed(errMsg);
    }
}
