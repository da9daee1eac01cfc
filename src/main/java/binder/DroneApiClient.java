package binder;

import android.os.Bundle;

/**
 * The client side of a handle: the service tells it of attribute events and link failures.
 */
public interface DroneApiClient {

    void onAttributeUpdated(String event, Bundle extras);

    void onConnectionFailed(String message);
}
