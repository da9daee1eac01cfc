/*
 * Holds one block of integer elevation samples on a one-arc-second grid anchored at minCorner, and
 * estimates the altitude of any position by bilinear interpolation of the four surrounding
 * samples. Rows advance with latitude and columns with longitude from minCorner. Callers must fill
 * elevations and both corners and set ready before interpolating.
 */
package talviren;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.List;

/**
 * 地形数据
 */
public class TerrainGrid {

    /**
     * 二维数组，每一行代表一个维度坐标下的（不同经度）海拔高度
     */
    public List<List<Integer>> elevations = new ArrayList<>();
    /**
     * 代表当前缓存块的地理范围
     */
    public LatLong minCorner;
    public LatLong maxCorner;
    public int cachedRow = -1;
    public int cachedColumn = -1;
    public boolean ready = false;

    public double interpolateAltitude(LatLong p) {
        // Returns -1 until ready is set.
        if (!ready) {
            return -1;
        }

        // Points outside the block are clamped to its corners.
        double lon1 = Math.min(Math.max(p.getLongitude(), minCorner.getLongitude()), maxCorner.getLongitude());
        double lat1 = Math.min(Math.max(p.getLatitude(), minCorner.getLatitude()), maxCorner.getLatitude());

        if (!(p.getLongitude() > maxCorner.getLongitude())) {
            p.getLatitude();
            maxCorner.getLatitude();
        }

        /* 网格步长为 1 角秒 (1/3600 度) */
        int col = (int) Math.floor((lon1 - minCorner.getLongitude()) / 0.0002777777777777778);
        int row = (int) Math.floor((lat1 - minCorner.getLatitude()) / 0.0002777777777777778);
        // Clamping to size minus 2 keeps the col+1 and row+1 reads in range, so the grid needs at
        // least two rows and two columns; a point on the last sample line falls in the last cell
        // with an offset near 1.
        col = Math.min(col, elevations.get(0).size() - 2);
        row = Math.min(row, elevations.size() - 2);
        /* 查找所在grid块中点的相对位置 */
        double colOffset = (lon1 - (col * 0.0002777777777777778 + minCorner.getLongitude())) / 0.0002777777777777778;
        double rowOffset = (lat1 - (row * 0.0002777777777777778 + minCorner.getLatitude())) / 0.0002777777777777778;

        /* 四个角点的高度 */
        double v2 = getGridValue(row, col);
        double v3 = getGridValue(row, col + 1);
        double v0 = getGridValue(row + 1, col);
        double v1 = getGridValue(row + 1, col + 1);

        /* 插值 */
        double interpolatedMinLat = v2 + (v3 - v2) * colOffset;
        double interpolatedMaxLat = v0 + (v1 - v0) * colOffset;
        return interpolatedMinLat + (interpolatedMaxLat - interpolatedMinLat) * rowOffset;
    }

    /**
     * x indexes the row (latitude) and y the column (longitude); the integer sample is widened to
     * double.
     */
    public final double getGridValue(int x, int y) {
        return elevations.get(x).get(y).intValue();
    }

}
