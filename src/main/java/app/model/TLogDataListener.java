/*
 * Listener told when a tlog starts and given each indexed tlog snapshot.
 */
package app.model;

import tlog.IndexedTlogSnapshot;

public interface TLogDataListener {
    void onTLogStarted();
    void onTLogData(IndexedTlogSnapshot tlog);
}
