/*
 * Serves map tiles from the local TileDatabase for one map. The key is the string
 * TileUtils.tileUrl builds from mapName, layerId, zoom, x and y, so it must match the key used
 * when the tiles were stored. Zooms above maxZoom and missing or empty data return NO_TILE, and
 * found data is wrapped as a 512×512 tile.
 */
package maptile;

import android.content.Context;

import app.rtk.TileUtils;

import com.google.android.gms.maps.model.Tile;

import tilecache.TileDatabase;

import com.google.android.gms.maps.model.TileProvider;

public class OfflineTileProvider implements TileProvider {
    public final Context context;
    public final String mapName;
    public final String layerId;
    public final int maxZoom;

    public OfflineTileProvider(Context context, String mapName, String layerId, int maxZoom) {
        this.context = context;
        this.mapName = mapName;
        this.layerId = layerId;
        this.maxZoom = maxZoom;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        if (zoom > this.maxZoom) return TileProvider.NO_TILE;
        String url = TileUtils.tileUrl(this.mapName, this.layerId, zoom, x, y);
        byte[] body = TileDatabase.getInstance(this.context, this.mapName).getTileData(url);
        if (body == null || body.length == 0) return TileProvider.NO_TILE;
        return new Tile(512, 512, body);
    }
}
