// Stand-in for the Baidu Map SDK's MKOfflineMap: keeps the downloads asked for; no catalogue and no network, so nothing progresses.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<>();
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return new ArrayList<>();
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>();
    }

    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        return new ArrayList<>();
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return downloads.isEmpty() ? null : new ArrayList<>(downloads.values());
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return downloads.get(cityId);
    }

    public boolean start(int cityId) {
        MKOLUpdateElement e = downloads.get(cityId);
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = cityId;
            // The name is the city id as text here, unlike the SDK, which gives the city's real
            // name.
            e.cityName = String.valueOf(cityId);
            downloads.put(cityId, e);
        }
        e.status = MKOLUpdateElement.WAITING;
        notifyChange(cityId);
        return true;
    }

    public boolean pause(int cityId) {
        MKOLUpdateElement e = downloads.get(cityId);
        if (e == null) return false;
        e.status = MKOLUpdateElement.SUSPENDED;
        notifyChange(cityId);
        return true;
    }

    public boolean remove(int cityId) {
        return downloads.remove(cityId) != null;
    }

    public void destroy() {
        listener = null;
    }

    private void notifyChange(int cityId) {
        if (listener != null) listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
    }
}
