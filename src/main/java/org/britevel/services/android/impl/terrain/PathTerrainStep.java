/*
 * Runs one iteration of elevation lookup for a spatial item's coordinates. Each successful lookup
 * posts message 1001, whose handler increments task.index and schedules a new step. Once index
 * passes the last coordinate, the raw flight path is built into the entry and reported.
 */
package org.britevel.services.android.impl.terrain;

import org.britevel.services.android.impl.terrain.CoordInfo_t;

import java.util.List;

import talviren.TerrainFlightPaths;

// 计算待规划路径任务,执行下一步路径计算
public class PathTerrainStep implements TerrainManager.TerrainStep {

    public final TerrainManager manager;
    public final SpatialTerrainItem task;

    public PathTerrainStep(TerrainManager manager, SpatialTerrainItem task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void execute() {
        // Checked on every iteration, so an overrun fails the whole item with code 2000 even
        // partway through.
        if (System.currentTimeMillis() > task.deadline) {
            task.fail(2000);
            return;
        }

        // An empty coords list goes straight to building the path.
        if (task.index > task.coords.size() - 1) {
            // 生成单项航线
            List<CoordInfo_t> coords = TerrainFlightPaths.buildRawFlightPath(task.coords,
                    task.request.terrainPoint == null ? 0.0f : task.request.terrainPoint.coordinate.getAltitude(),
                    task.request.terrainPoint == null ? 0.0f : task.request.terrainPoint.terrainTolerance);
            // 添加处理好的航线到结果中
            task.output.coords.clear();
            task.output.coords.addAll(coords);
            // 航线规划完毕
            task.request.points.add(task.output);
            if (task.callback != null) {
                // callback is the manager's shared callback, which posts 1002 to move on to the
                // next mission item.
                task.callback.onResult(task.request);
            }
        } else {
            // 航线递归计算
            CoordInfo_t coord = task.coords.get(task.index);
            TerrainManager.requestElevation(manager, coord, new TerrainManager.ElevationCallback<Double>() {
                @Override
                public void onError(Double altitude, int errorCode) {
                    // 算高程失败时强制将计算结果传递给上层
                    task.fail(errorCode);
                }

                @Override
                public void onResult(Double altitude) {
                    coord.addMyAltitude(altitude);
                    // 获取高程后处理下一个航点避免递归
                    TerrainManager.postMessage(manager, 1001, task);
                }
            });
        }
    }
}
