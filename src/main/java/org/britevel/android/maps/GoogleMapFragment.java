package org.britevel.android.maps;

import org.britevel.android.maps.providers.DPMapProvider;
import org.britevel.android.maps.providers.google_map_china.GoogleMapChinaFragment;

/**
 * The GOOGLE_MAP provider's map. The Google Maps SDK needs Play services, which this build does not
 * have, so the map is drawn by the osmdroid renderer; only the provider it reports differs.
 */
public class GoogleMapFragment extends GoogleMapChinaFragment {

    @Override
    public DPMapProvider getMapProvider() {
        // Reports GOOGLE_MAP so that this choice is what gets stored, although the drawing is
        // inherited.
        return DPMapProvider.GOOGLE_MAP;
    }
}
