package app.map.tiles;

/**
 * What an offline tile download (app.map.download.OfflineTileTask) is given: the tile source to
 * fetch from and the one that hears its progress. Its callers use no member of it.
 */
public interface TileConfig {
}
