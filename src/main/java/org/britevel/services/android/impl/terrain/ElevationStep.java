/*
 * Fetches ground elevation for the home coordinate before any mission item is processed;
 * ElevationStepCallback writes the value back into that same LatLongAlt and then starts item
 * processing.
 */
package org.britevel.services.android.impl.terrain;

import com.raltatix.services.android.lib.coordinate.LatLongAlt;

// 计算待规划航线的起飞点高程
public class ElevationStep implements TerrainManager.TerrainStep {
    public final TerrainManager manager;
    // 起飞点需要计算的数据,经度，纬度，高度(支持只需要算高程)
    public final LatLongAlt altitude;
    // 航线全局信息
    public final MissionTerrainTracker tracker;
    // 回调
    public final TerrainManager.MissionTerrainCallback listener;

    public ElevationStep(TerrainManager manager, LatLongAlt altitude, MissionTerrainTracker tracker, TerrainManager.MissionTerrainCallback listener) {
        this.manager = manager;
        this.altitude = altitude;
        this.tracker = tracker;
        this.listener = listener;
    }

    @Override
    // 获取高程
    public void execute() {
        // The answer may come back at once from a cached tile or later from the network request.
        TerrainManager.requestElevation(manager, altitude, new ElevationStepCallback(this));
    }

}
