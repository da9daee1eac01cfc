/*
 * Callback receiving a single LatLong position when one is delivered.
 */
package app.model;

import com.raltatix.services.android.lib.coordinate.LatLong;

public interface LocationCallback {
        void onLocation(LatLong location);
    }
