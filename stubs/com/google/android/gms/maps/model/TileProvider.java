// Stand-in for Google Maps' tile provider (the map SDK is not in the build): the tile at x, y, zoom, or NO_TILE.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
