/*
 * Prepares a survey item for terrain following. The constructor collects the grid points and
 * appends the next terrain item's position. It then runs buildFollowPath once per point index to
 * fill coords, resets index so the steps start at the first coordinate, and sets a deadline.
 * currentCoord and nextCoord give the entry and exit coordinates around points[index].
 */
package org.britevel.services.android.impl.terrain;

import androidx.annotation.NonNull;

import org.britevel.services.android.impl.terrain.CoordInfo_t;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;

import java.util.ArrayList;
import java.util.List;

import talviren.TerrainFlightPaths;
import terrain.TerrainPointEntry;

public class SurveyTerrainTask extends AbstractTerrainTask<Survey> {

    public final List<LatLong> points = new ArrayList<>();
    public final int pointCount;


    public SurveyTerrainTask(@NonNull MissionTerrainTracker request, TerrainPointEntry output, TerrainManager.ElevationCallback callback) {
        super(request, output, callback);

        List<LatLong> temp = ((Survey) currentItem).gridPoints;
        if (temp != null) points.addAll(temp);

        // 将下一个航点的坐标作为最后一个点加入
        if (nextItem != null) {
            points.add(nextItem.getPosition());
        }

        this.pointCount = points.size();
        index = 0;
        // 按点循环添加航线路径
        while (index < pointCount) {
            TerrainFlightPaths.buildFollowPath(this);
            index++;
        }
        index = 0;
        long now = System.currentTimeMillis();
        // Five seconds per coordinate plus five, e.g. 10 coords give now + 55,000 ms.
        deadline = now + (coords.size() + 1) * 5000L;
    }


    @Override
    public boolean hasNext() {
        return pointCount > 0 && index < pointCount;
    }

    @Override
    public CoordInfo_t currentCoord() {
        // This resets nextAltitude, so nextCoord gives the intended altitude only when
        // currentCoord was called at the same index first.
        currentAltitude = nextAltitude = currentItem.getAltitude();
        return new CoordInfo_t(points.get(index), currentAltitude, CoordInfo_t.SurveyEntry);
    }

    @Override
    public CoordInfo_t nextCoord() {
        // With 4 points, index 0 and 1 exit at the next point at survey altitude, index 2 exits at
        // point 3 with the next item's altitude, and index 3 returns null.
        if (index < points.size() - 2) {
            // 若index的下一个值在循环内，则取points[index + 1]
        } else if (index == points.size() - 2) {
            // 执行到倒数第二个值则取下一个航点高度
            if (nextItem != null) {
                nextAltitude = nextItem.getAltitude();
            }
        } else {
            // 执行到最后一个值直接返回
            return null;
        }
        return new CoordInfo_t(points.get(index + 1), nextAltitude, CoordInfo_t.SurveyExit);
    }

}
