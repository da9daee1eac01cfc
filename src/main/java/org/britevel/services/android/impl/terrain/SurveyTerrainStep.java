/*
 * Same iteration scheme as the spatial path step, but for survey tasks, using message 1000 to
 * advance task.index. Once every coordinate has an elevation, it builds the raw path. It drops the
 * final point when a later terrain item exists, stores the result in the entry and reports to
 * callback.
 */
package org.britevel.services.android.impl.terrain;

import org.britevel.services.android.impl.terrain.CoordInfo_t;

import java.util.List;

import talviren.TerrainFlightPaths;

public class SurveyTerrainStep implements TerrainManager.TerrainStep {
    public final TerrainManager manager;
    public final SurveyTerrainTask task;

    public SurveyTerrainStep(TerrainManager manager, SurveyTerrainTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void execute() {
        // The deadline was set when the task was built, at 5 s per coordinate plus 5 s; once
        // passed, code 2000 is reported through fail.
        if (System.currentTimeMillis() > task.deadline) {
            task.fail(2000);
            return;
        }

        if (task.index > task.coords.size() - 1) {
            List<CoordInfo_t> coords = TerrainFlightPaths.buildRawFlightPath(task.coords,
                    task.request.terrainPoint == null ? 0.0f : task.request.terrainPoint.coordinate.getAltitude(),
                    task.request.terrainPoint == null ? 0.0f : task.request.terrainPoint.terrainTolerance);

            {
                // 存在下一个航点时，剔除生成路径中的最后一个点。
                int size = coords.size();
                // The dropped point comes from the next item's position appended by
                // SurveyTerrainTask; that item gets its own entry when processNextItem reaches it.
                if (task.nextItem != null && size > 0) {
                    coords.remove(size - 1);
                }
            }

            task.output.coords.clear();
            task.output.coords.addAll(coords);

            task.request.points.add(task.output);

            if (task.callback != null) {
                task.callback.onResult(task.request);
            }
        } else {
            CoordInfo_t coord = task.coords.get(task.index);
            TerrainManager.requestElevation(manager, coord, new TerrainManager.ElevationCallback<Double>() {
                @Override
                public void onError(Double altitude, int errorCode) {
                    // 算高程失败时强制将计算结果传递给上层
                    if (task.callback != null) {
                        // Reports straight to callback, which has the same effect as task.fail.
                        task.callback.onError(task.request, errorCode);
                    }
                }

                @Override
                public void onResult(Double altitude) {
                    coord.addMyAltitude(altitude);
                    // 获取高程后处理下一个航点避免递归
                    TerrainManager.postMessage(manager, 1000, task);
                }
            });
        }
    }
}
