/*
 * Base for offline tile download jobs. Each subclass keeps two TileConfig values fixed at
 * construction and implements download, which receives a MapDownloader, the visible map area, a
 * thread count and a level.
 */
package app.map.download;

import app.map.tiles.TileConfig;

import org.britevel.android.maps.DPMap;
import org.britevel.android.maps.providers.google_map.tiles.mapbox.offline.MapDownloader;

/**
 * 离线瓦片下载任务的抽象基类。
 */
public abstract class OfflineTileTask {

    public final TileConfig tileSource;
    public final TileConfig progressListener;

    public OfflineTileTask(TileConfig tileSource, TileConfig progressListener) {
        this.progressListener = progressListener;
        this.tileSource = tileSource;
    }

    /**
     * 执行瓦片下载。
     *
     * @param downloader Mapbox 下载器
     * @param area       可视区域
     */
    public abstract void download(MapDownloader downloader, DPMap.VisibleMapArea area, int threads, int level);
}
