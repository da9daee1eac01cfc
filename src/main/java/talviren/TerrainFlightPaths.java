/*
 * Builds terrain-following flight paths. buildFollowPath splits the leg from a task's current
 * coordinate to its next one into pieces of at most 30 RangeUtils distance units, with linearly
 * interpolated altitudes. buildRawFlightPath converts points to actual height above home and drops
 * inserted points whose altitude barely differs from the last kept point. almostEqual compares
 * doubles with a relative tolerance.
 */
package talviren;

import androidx.annotation.NonNull;

import org.britevel.services.android.impl.terrain.CoordInfo_t;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.tower.basekit.utils.LogUtils;

import geo.RangeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.britevel.services.android.impl.terrain.AbstractTerrainTask;

/**
 * 仿地飞行的航迹
 */
public class TerrainFlightPaths {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * 日志前缀
     */
    public static final String tag = (TerrainFlightPaths.class.getSimpleName()) + ":";


    /**
     * Appends to the task's own coords list and returns that same list, so repeated calls keep
     * growing it; a task with no next step gets a fresh empty list instead.
     */
    public static List<CoordInfo_t> buildFollowPath(@NonNull AbstractTerrainTask task) {
        if (!task.hasNext()) {
            return new ArrayList<>();
        }

        List _listResult = task.coords;
        CoordInfo_t curCoord = task.currentCoord();
        _listResult.add(curCoord);
        CoordInfo_t nextCoord = task.nextCoord();
        // With no next coordinate, only the current one has been appended.
        if (nextCoord == null) {
            return _listResult;
        }

        double _rawDistance = RangeUtils.getDistance(curCoord, nextCoord);
        double _rawAltDelta = task.nextAltitude - task.currentAltitude;
        // 两点距离超过 30 时按不超过 30 的分段插入中间点
        if (_rawDistance > 30.0) {
            double bearing = RangeUtils.getBearing(curCoord, nextCoord);
            // Example: a distance of 75 gives ceil(2.5) = 3 parts, so i runs 1 and 2, adding
            // points at 25 and 50 with one third and two thirds of the altitude change; the next
            // coordinate itself is not added here. A distance of exactly 30 adds nothing.
            double totalParts = Math.ceil(_rawDistance / 30.0);
            for (int i = 1; i < totalParts; i++) {
                double progress = (1.0 / totalParts) * i;
                double dist = _rawDistance * progress;
                LatLong newPos = RangeUtils.newCoordFromBearingAndDistance(curCoord, bearing, dist);
                double alt = task.currentAltitude + (_rawAltDelta * progress);
                // Added points carry InteriorTerrainAdded, the turning-point type tested in
                // buildRawFlightPath.
                CoordInfo_t newCoord = new CoordInfo_t(newPos, alt, CoordInfo_t.InteriorTerrainAdded);
                _listResult.add(newCoord);
            }
        }

        return _listResult;
    }

    /**
     * 构建初始航迹
     *
     * @param coordInfos         基础的航迹信息，包含经纬度和拐点状态
     * @param homeAlt            home点高度
     * @param terrainTolerance   高度差阈值
     */
    public static List<CoordInfo_t> buildRawFlightPath(List<CoordInfo_t> coordInfos, double homeAlt, double terrainTolerance) {
        List result = new ArrayList();
        // The first point is always kept, and every point is converted with toActualHeight before
        // any test.
        if (coordInfos != null && coordInfos.size() >= 1) {
            CoordInfo_t prevCoord = coordInfos.get(0).toActualHeight(homeAlt);
            result.add(prevCoord);
            for (int i = 1; i < coordInfos.size(); i++) {
                CoordInfo_t curCoord = coordInfos.get(i).toActualHeight(homeAlt);
                boolean isTurningPoint = curCoord.coordType == CoordInfo_t.InteriorTerrainAdded;
                // 不是拐点，或者是两点间的高度差大于给定值，则要加入航迹列表
                if (!isTurningPoint || Math.abs(prevCoord.getAltitude() - curCoord.getAltitude()) > terrainTolerance) {
                    result.add(curCoord);
                    prevCoord = curCoord;
                }

            }

            return result;
        } else {
            // A null or empty input is logged and yields an empty list.
            LogUtils logUtils = LogUtils.INSTANCE;
            StringBuilder builder = new StringBuilder();
            builder.append(tag);
            builder.append(" _buildRawFlightPath  _followTerrain err");
            String message = builder.toString();
            logUtils.i(message);
            return result;
        }
    }

    /**
     * 判断两个浮点数是否相近，含有一些容差
     */
    public static boolean almostEqual(double one, double two) {
        // Two NaNs count as equal, while a NaN never equals a number.
        if (Double.isNaN(one) && Double.isNaN(two)) {
            return true;
        } else if (!Double.isNaN(one) && !Double.isNaN(two)) {
            if (one == two) {
                return true;
            } else {
                // Relative tolerance of one part in 10^12 of the smaller magnitude: 1.0 and
                // 1.0000000000005 differ by 5e-13, which times 1e12 is 0.5 <= 1, so they match.
                // Any nonzero difference from 0 fails, since the smaller magnitude is then 0.
                return Math.abs(one - two) * 1E12 <= Math.min(Math.abs(one), Math.abs(two));
            }
        } else {
            return false;
        }
    }

}
