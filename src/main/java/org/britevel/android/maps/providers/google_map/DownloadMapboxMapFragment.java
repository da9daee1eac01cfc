package org.britevel.android.maps.providers.google_map;

import org.britevel.android.fragments.DroneMap;
import org.britevel.android.utils.prefs.AutoPanMode;

/**
 * The map of the offline-tiles download screen: no mission, markers or broadcasts (DroneMap
 * treats it as not a regular map); long presses switch its auto-pan mode.
 */
public class DownloadMapboxMapFragment extends DroneMap {

    /**
     * False keeps the download screen's map from editing the mission.
     */
    @Override
    public boolean isMissionEditable() {
        return false;
    }

    /**
     * Does nothing before the fragment's map exists.
     */
    public void setAutoPanMode(AutoPanMode mode) {
        if (map != null) {
            map.setAutoPanMode(mode);
        }
    }
}
