/*
 * Points the maps library at remote tiles, with TileUtils.tileUrl joining baseUrl, mapName, zoom,
 * x and y into a 512×512 tile address. A null return, for zooms above maxZoom or for a malformed
 * URL, tells the library there is no tile there.
 */
package maptile;

import android.util.Log;

import app.rtk.TileUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlTileProvider extends com.google.android.gms.maps.model.UrlTileProvider {
    public final String baseUrl;
    public final String mapName;
    public final int maxZoom;

    public UrlTileProvider(String baseUrl, String mapName, int maxZoom) {
        super(512, 512);
        this.baseUrl = baseUrl;
        this.mapName = mapName;
        this.maxZoom = maxZoom;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        if (zoom > this.maxZoom) return null;
        String url = TileUtils.tileUrl(this.baseUrl, this.mapName, zoom, x, y);
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            Log.e("a", "Error while building url for mapbox map tile.", e);
            return null;
        }
    }
}
