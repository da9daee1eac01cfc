/*
 * Hands out and takes back client handles for a BriteVelService. Acquiring creates a DroneHandle
 * stored in the service's handle collection under the client type, then reports the new collection
 * size through ConnectionNotifier. Releasing passes the handle's client id back to the service.
 */
package drone.api;

import android.util.Log;

import binder.DroneApi;
import binder.DroneApiClient;
import binder.DroneApiHandle;

import notification.ConnectionNotifier;

import org.britevel.services.android.impl.api.BriteVelService;

/**
 * Implements the drone connection service binder.
 */
public final class DroneApiStub extends DroneApi.DroneApiListener {

    public static final String TAG = DroneApiStub.class.getSimpleName();

    public BriteVelService service;

    public DroneApiStub(BriteVelService service) {
        this.service = service;
    }

    @Override
    public DroneApiHandle acquireHandle(DroneApiClient client, String clientType) {
        DroneHandle handle;
        // A null client gets a null handle, and nothing is registered or reported.
        if (client == null) {
            handle = null;
        } else {
            handle = new DroneHandle(service, client, clientType);
            service.handles.put(clientType, handle);
            // Report the number of registered handles.
            ConnectionNotifier.updateClientCount(service, service.handles.size());
        }
        return handle;
    }

    @Override
    public void releaseHandle(DroneApiHandle handle) {
        Log.d(TAG, "Releasing acquired drone api handle.");

        // Handles of any other implementation are ignored without error.
        if (handle instanceof DroneHandle) {
            service.releaseHandle(((DroneHandle) handle).clientId);
        }
    }

}
