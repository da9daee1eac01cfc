/*
 * Registry that adds and removes TLogDataListener instances for tlog data updates.
 */
package app.model;

public interface TLogUpdateRegistry {
    void registerForTLogDataUpdate(TLogDataListener listener);
    void unregisterForTLogDataUpdate(TLogDataListener listener);
}
