package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The drone service's binder: a client acquires a handle to talk to the vehicle, and releases it when done.
 * The service runs in the app's own process, so the binder hands out the service object itself.
 */
public interface DroneApi extends IInterface {

    DroneApiHandle acquireHandle(DroneApiClient client, String clientType);

    void releaseHandle(DroneApiHandle handle);

    abstract class DroneApiListener extends Binder implements DroneApi {
        public static final String DESCRIPTOR = DroneApi.class.getName();

        public DroneApiListener() {
            // Attached here so queryLocalInterface in this process finds the service under
            // DESCRIPTOR.
            attachInterface(this, DESCRIPTOR);
        }

        public static DroneApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // No proxy is made: a binder from another process gives null.
            return local instanceof DroneApi ? (DroneApi) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
