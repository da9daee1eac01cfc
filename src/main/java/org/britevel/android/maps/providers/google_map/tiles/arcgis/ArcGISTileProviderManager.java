package org.britevel.android.maps.providers.google_map.tiles.arcgis;

import java.util.Locale;

/**
 * The ArcGIS Online map services whose tiles the map can show (tiles.ArcGisTileUrlProvider).
 */
public final class ArcGISTileProviderManager {

    private ArcGISTileProviderManager() {
    }

    public enum MapType {
        SATELLITE("World_Imagery"),
        STREET("World_Street_Map"),
        TOPO("World_Topo_Map");

        /**
         * The service's name as it appears in the tile address.
         */
        public final String serviceName;

        MapType(String serviceName) {
            this.serviceName = serviceName;
        }

        /** The address of the tile at zoom, x, y: the service takes them as zoom/row(y)/column(x). */
        public String getMapTypeUrl(int zoom, int x, int y) {
            // Locale.US keeps the numbers in ASCII digits whatever the device locale; zoom 3, x 5,
            // y 2 ends in "/tile/3/2/5".
            return String.format(Locale.US,
                    "https://server.arcgisonline.com/ArcGIS/rest/services/%s/MapServer/tile/%d/%d/%d",
                    serviceName, zoom, y, x);
        }
    }
}
