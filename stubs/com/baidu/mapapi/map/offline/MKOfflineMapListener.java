// Stand-in for the Baidu Map SDK's MKOfflineMapListener: offline-map events (type 0: a city's download changed; state: its city id).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
