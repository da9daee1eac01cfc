/*
 * Supplies tile image URLs for a Google Maps overlay from an ArcGIS map type, where each tile is
 * 256 by 256 pixels.
 */
package tiles;

import java.net.MalformedURLException;
import java.net.URL;

import com.google.android.gms.maps.model.UrlTileProvider;

import org.britevel.android.maps.providers.google_map.tiles.arcgis.ArcGISTileProviderManager;

import logging.ErrorLogger;

// Provide URLs of images to use for tiles from ArcGIS map server.
public final class ArcGisTileUrlProvider extends UrlTileProvider {

    public final ArcGISTileProviderManager.MapType mapType;

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        // The map type builds the URL string from zoom, x and y.
        String urlStr = mapType.getMapTypeUrl(zoom, x, y);
        // A null string and a malformed URL both end in returning null, which UrlTileProvider
        // treats as no tile; a malformed URL is also logged.
        if (urlStr != null) {
            try {
                return new URL(urlStr);
            } catch (MalformedURLException error) {
                ErrorLogger.logger.error(error, "Error while building url for arc GIS map tile.", new Object[0]);
            }
        }

        return null;
    }

    public ArcGisTileUrlProvider(ArcGISTileProviderManager.MapType mapType) {
        // Width and height, in pixels, of each tile image.
        super(256, 256);

        this.mapType = mapType;
    }
}
