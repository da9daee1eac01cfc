/*
 * Callbacks for RTK data, connection status, closing and reset events.
 */
package app.model;

import org.britevel.android.model.RTKInfo;

public interface RtkListener {
    void onRtkInfo(RTKInfo info);

    void onRtkClosed();

    void onRtkStatus(boolean isConnected, int count, boolean isValid);

    void onRtkReset();
}
