/*
 * Client-side wrapper around the drone service. connectDrone binds the service once and, on a
 * later call, takes a handle; every attribute read and action goes through that handle. Service
 * events arrive on the client and are rebroadcast through the controller's dispatcher. Action
 * answers are re-posted to the handler, so callers receive them on that thread. A single-thread
 * executor runs state checks and asynchronous actions one at a time, in the order they were
 * submitted.
 */
package app.core;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.property.DAAltitude;
import com.raltatix.services.android.lib.drone.property.DAGps;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;
import com.raltatix.services.android.lib.drone.property.DAState;
import com.raltatix.services.android.lib.model.action.Action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.tower.support.DroneServiceHelper;
import binder.DroneApi;
import binder.DroneApiClient;
import binder.DroneApiHandle;
import command.CmdCallback;
import listener.DroneListener;

/**
 * The app's side of the drone: holds a handle on the drone service, sends actions through it, reads the
 * vehicle's attributes, and passes the service's events on to the app as local broadcasts.
 */
public class Drone {
    /**
     * Local broadcast telling whether ground collision is imminent (extra
     * "extra_is_ground_collision_imminent"); the settings send false when the alert is switched off.
     */
    public static final String ACTION_GROUND_COLLISION_IMMINENT = "org.britevel.android.ACTION_GROUND_COLLISION_IMMINENT";

    public final Context context;
    public final AppController controller;
    public final Handler handler;
    /**
     * A single thread, so state checks and asynchronous actions never run in parallel with each
     * other.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write, so listeners can be added while another thread iterates the list.
     */
    public final List<DroneListener> listeners = new CopyOnWriteArrayList<>();
    public ConnectionParameter connectionParameter;
    public DroneListener droneListener;
    /**
     * Volatile because it is set on whichever thread calls connectDrone and read from the executor
     * and the main thread. Readers copy it to a local first, so it cannot change between the null
     * check and the call.
     */
    public volatile DroneApiHandle handle;

    /**
     * Turns the service's events into the app's broadcasts. A connection failure is reported as a
     * disconnected event carrying the error text under extra_error_message.
     */
    public final DroneApiClient client = new DroneApiClient() {
        @Override
        public void onAttributeUpdated(String event, Bundle extras) {
            controller.dispatcher.dispatch(context, event, extras);
        }

        @Override
        public void onConnectionFailed(String message) {
            Bundle extras = new Bundle();
            extras.putString("extra_error_message", message);
            controller.dispatcher.dispatch(context, "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED", extras);
        }
    };

    public Drone(Context context, AppController controller, Handler handler) {
        this.context = context;
        this.controller = controller;
        this.handler = handler;
    }

    /** Registers a listener and checks, off the main thread, whether the drone is already there. */
    public void addListener(DroneListener listener) {
        // A null or already registered listener is not added again, but the state check still runs
        // on every call.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        executor.execute(new StateCheckTask(this));
    }

    /** Binds the drone service if it is not bound yet, else takes a handle on it. */
    public void connectDrone() {
        // Works in two stages. With no service yet, binding is started and the method returns
        // without a handle, so another call after the service arrives is needed to take one.
        DroneApi service = controller.service;
        if (service == null) {
            // The flag lets only the first caller start binding while a bind is pending; later
            // calls return quietly.
            if (controller.connecting.compareAndSet(false, true)) {
                context.bindService(DroneServiceHelper.getAvailableServiceIntent(context), controller.serviceConnection, Context.BIND_AUTO_CREATE);
            }
            return;
        }
        // An existing handle is kept, so repeated calls do no extra work.
        if (handle == null) {
            handle = service.acquireHandle(client, context.getPackageName());
        }
    }

    /** The vehicle is connected: the app hears it as the connected event. */
    public void handleReady() {
        controller.dispatcher.dispatch(context, "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED", null);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T getAttribute(String type) {
        // Uses a local copy of the volatile field. Until a handle exists, every attribute reads as
        // null. The cast is unchecked, so assigning the result to the wrong type fails with a
        // ClassCastException at the caller.
        DroneApiHandle h = handle;
        return h == null ? null : (T) h.getAttribute(type);
    }

    /** The vehicle's position with its altitude (GPS and ALTITUDE attributes); null before a fix. */
    public LatLongAlt getVehicleLocation() {
        DAGps gps = getAttribute("com.raltatix.services.android.lib.attribute.GPS");
        if (gps == null || !gps.isValid()) {
            return null;
        }
        DAAltitude altitude = getAttribute("com.raltatix.services.android.lib.attribute.ALTITUDE");
        // A missing ALTITUDE attribute gives altitude 0 rather than null.
        return new LatLongAlt(gps.getPosition(), altitude == null ? 0 : altitude.getAltitude());
    }

    /** The connected firmware's version (CacheHelper.localVersion, e.g. "2.2.1") is this one or later; false while unknown. */
    public boolean isFirmwareAtLeast(int major, int minor, int patch) {
        String version = com.galbedex.tower.basekit.utils.common.CacheHelper.INSTANCE.getLocalVersion();
        // An unset version gives false without any parsing.
        return version != null && util.VersionInfo.parse(version).compareTo(new util.VersionInfo(major, minor, patch)) >= 0;
    }

    /** Firmware 2.1.7 or later, the line the vehicle's log download also draws between old and new firmware. */
    public boolean isNewFirmware() {
        return isFirmwareAtLeast(2, 1, 7);
    }

    /**
     * Log download is refused while the vehicle is armed (the autopilot keeps writing its logs then).
     * What else blocks it is stated nowhere in the tree.
     */
    public boolean isLogDownloadBlocked() {
        return isArmed();
    }

    /** One parameter of the PARAMETERS attribute; null before the parameters are read. */
    public DAParameter getParameter(String name) {
        DAParameters parameters = getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        return parameters == null ? null : parameters.getParameter(name);
    }

    public boolean isConnected() {
        DAState state = getAttribute("com.raltatix.services.android.lib.attribute.STATE");
        return state != null && state.isConnected();
    }

    public boolean isDroneConnected() {
        return handle != null && isConnected();
    }

    public boolean isArmed() {
        DAState state = getAttribute("com.raltatix.services.android.lib.attribute.STATE");
        return state != null && state.isArmed();
    }

    /** When the vehicle was first seen armed, 0 while disarmed. */
    private long armedSince;

    /** Time since the vehicle was first seen armed, as HH:mm:ss ("00:00:00" while disarmed). */
    public String getFlightTime() {
        // The clock starts at the first call that sees the vehicle armed, not at the moment of
        // arming, so the time depends on how often this is polled. Example: first seen armed 3725
        // s ago gives 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and 3725 % 60 = 5, so "01:02:05".
        long now = System.currentTimeMillis();
        if (!isArmed()) {
            armedSince = 0;
        } else if (armedSince == 0) {
            armedSince = now;
        }
        long seconds = armedSince == 0 ? 0 : (now - armedSince) / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Logs can only be listed or read while the vehicle is disarmed. */
    public boolean isBusy() {
        DAState state = getAttribute("com.raltatix.services.android.lib.attribute.STATE");
        return state != null && state.isArmed();
    }

    /**
     * Sends an action to the vehicle through the service; false when no handle could be had. The answer
     * reaches the callback on the drone's handler (the main thread), as the service's events do, since
     * callers update their views from it.
     */
    public boolean executeAction(Action action, CmdCallback callback) {
        // Makes one attempt to connect. When the service is not bound yet, this only starts the
        // bind, so the action below fails as not connected.
        if (handle == null) {
            connectDrone();
        }
        DroneApiHandle h = handle;
        if (h == null) {
            // This failure is reported at once on the calling thread, not posted to the handler
            // like the other answers.
            if (callback != null) callback.onNotConnected(action.type);
            return false;
        }
        // A null callback stays null, so the service receives no callback at all rather than an
        // empty wrapper.
        return h.performAction(action, callback == null ? null : onHandler(callback));
    }

    /**
     * Each answer is re-posted as its own message to the handler, so the caller's callback never
     * runs on the service's thread. The handler's queue keeps the answers in the order they were
     * posted.
     */
    private CmdCallback onHandler(final CmdCallback callback) {
        return new CmdCallback() {
            @Override
            public void onSuccess(final String message) {
                handler.post(new Runnable() {
                    public void run() {
                        callback.onSuccess(message);
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String message) {
                handler.post(new Runnable() {
                    public void run() {
                        callback.onError(errorCode, message);
                    }
                });
            }

            @Override
            public void onTimeout(final String message) {
                handler.post(new Runnable() {
                    public void run() {
                        callback.onTimeout(message);
                    }
                });
            }

            @Override
            public void onNotConnected(final String message) {
                handler.post(new Runnable() {
                    public void run() {
                        callback.onNotConnected(message);
                    }
                });
            }
        };
    }

    /** Runs the action on the calling thread; the service writes what it builds back into the action's data. */
    public boolean executeActionSync(Action action, CmdCallback callback) {
        return executeAction(action, callback);
    }

    public boolean performAction(Action action, CmdCallback callback) {
        return executeAction(action, callback);
    }

    /** Runs the action on the drone's executor; the result comes through the callback. */
    public boolean performAsyncAction(final Action action, final CmdCallback callback) {
        // The boolean from executeAction is dropped. This method always returns true, and a
        // not-connected outcome shows only through the callback.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                executeAction(action, callback);
            }
        });
        return true;
    }

    public void disconnect() {
        // The disconnect is sent without a callback. Only the stored connection parameter is
        // cleared here; the handle is left in place.
        executeAction(new Action("com.raltatix.services.android.action.DISCONNECT"), null);
        connectionParameter = null;
    }

    /**
     * The flight controller's version as it reported it (full: the whole text, e.g. "GalbedexCopter
     * V2.2.1-dev (abc)") or as parsed from it ("2.2.1"); empty while unknown.
     */
    public String getFirmwareVersion(boolean full) {
        String version = full ? com.galbedex.tower.basekit.utils.common.CacheHelper.INSTANCE.getFirmwareVersion()
                : com.galbedex.tower.basekit.utils.common.CacheHelper.INSTANCE.getLocalVersion();
        // Null from the cache becomes the empty string, so callers can show the value directly.
        return version == null ? "" : version;
    }
}
