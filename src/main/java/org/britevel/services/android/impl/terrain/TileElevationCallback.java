/*
 * Retrofit callback for an elevation tile request. A response becomes a TerrainGrid only when its
 * bounds, carpet and spacing agree. When they do, the grid is saved as a TerrainTileDB row if
 * tileKey is non-empty, put in the manager's tile cache, and used to interpolate the elevation at
 * the requested location for the ElevationCallback. Missing or inconsistent data and transport
 * failures end instead in callback.onError with 0.0 and 1005.
 */
package org.britevel.services.android.impl.terrain;

import android.text.TextUtils;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.tower.basekit.model.Bounds;
import com.galbedex.tower.basekit.model.GeoPoints;
import com.galbedex.tower.basekit.model.HttpResult;
import com.galbedex.tower.basekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import talviren.TerrainFlightPaths;
import talviren.TerrainGrid;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TileElevationCallback implements Callback<HttpResult<GeoPoints>> {

    public final TerrainManager manager;

    /**
     * Used as the cache key even when it is empty, but a database row is written only for a
     * non-empty key.
     */
    public final String tileKey;

    /**
     * The point whose elevation is interpolated from the returned grid.
     */
    public final LatLong location;

    public final TerrainManager.ElevationCallback callback;

    public TileElevationCallback(TerrainManager manager, String tileKey, LatLong location, TerrainManager.ElevationCallback callback) {
        this.manager = manager;
        this.tileKey = tileKey;
        this.location = location;
        this.callback = callback;
    }


    @Override
    public void onResponse(Call<HttpResult<GeoPoints>> call, Response<HttpResult<GeoPoints>> response) {

        // Stays false on every path except a fully read grid, and the check at the end turns that
        // into a single onError call.
        boolean success = false;

        if (response.body() != null) {

            GeoPoints geoPoints = response.body().getData();

            if (geoPoints != null) {
                TerrainGrid grid = new TerrainGrid();
                Bounds bounds = geoPoints.getBounds();

                // Each corner list needs at least two values, read below as latitude at index 0
                // and longitude at index 1.
                if (bounds != null && bounds.getNe() != null && bounds.getNe().size() >= 2 && bounds.getSw() != null
                        && bounds.getSw().size() >= 2) {
                    // The carpet is a list of rows. The first row's length sets the column count
                    // that every later row must reach.
                    if (geoPoints.getCarpet() != null && geoPoints.getCarpet().size() >= 1
                            && geoPoints.getCarpet().get(0).size() >= 1) {
                        List<List<Integer>> carpet = geoPoints.getCarpet();
                        int rows = carpet.size();
                        int columns = carpet.get(0).size();
                        double swLat = (Double) bounds.getSw().get(0);
                        double swLon = (Double) bounds.getSw().get(1);
                        double neLat = (Double) bounds.getNe().get(0);
                        double neLon = (Double) bounds.getNe().get(1);
                        grid.minCorner = new LatLong(swLat, swLon);
                        grid.maxCorner = new LatLong(neLat, neLon);
                        grid.cachedRow = rows;
                        grid.cachedColumn = columns;
                        // Grid points are one arc-second apart
                        double expectedNeLat = (rows - 1) * 0.0002777777777777778 + swLat;
                        double expectedNeLon = (columns - 1) * 0.0002777777777777778 + swLon;
                        // Example: a 3 × 4 carpet with its south-west corner at (10.0, 20.0)
                        // expects the north-east corner near (10.000556, 20.000833). The tolerance
                        // comes from TerrainFlightPaths.almostEqual.
                        if (TerrainFlightPaths.almostEqual(neLat, expectedNeLat) && TerrainFlightPaths.almostEqual(neLon, expectedNeLon)) {
                            int row = 0;
                            // Rows are copied in order, and ready is set only after the last row
                            // is read. A short row therefore leaves the grid not ready, although
                            // the earlier rows stay in elevations.
                            while (true) {
                                if (row >= rows) {
                                    grid.ready = true;
                                    break;
                                }
                                List<Integer> values = carpet.get(row);
                                // Longer rows are accepted and cut to the first row's length,
                                // while a shorter row stops parsing.
                                if (values.size() < columns) {
                                    LogUtils.INSTANCE.test(TerrainFlightPaths.tag + "Expected row array of " + columns
                                            + ", instead got " + values.size());
                                    break;
                                }
                                ArrayList<Integer> parsed = new ArrayList<>();
                                for (int column = 0; column < columns; column++) {
                                    Integer value = values.get(column);
                                    // A null sample becomes elevation 0, so every parsed row still
                                    // has exactly columns entries.
                                    if (value == null) {
                                        value = 0;
                                    }
                                    parsed.add(value);
                                }
                                grid.elevations.add(parsed);
                                row++;
                            }
                        } else {
                            LogUtils.INSTANCE.test(TerrainFlightPaths.tag + String.format(Locale.US,
                                    "serialize: Internal error - distance between values incorrect neExpected(%f, %f) neActual(%f, %f) sw(%f, %f) gridSize(%d, %d)",
                                    expectedNeLat, expectedNeLon, neLat, neLon, swLat, swLon, rows, columns));
                        }
                    } else {
                        LogUtils.INSTANCE.test(TerrainFlightPaths.tag + "Invalid Carpet:" + geoPoints.toString());
                    }
                } else {
                    LogUtils.INSTANCE.test(TerrainFlightPaths.tag + "Incomplete bounding location:" + geoPoints.toString());
                }

                // Only the loop above sets ready, so every failed check before it leads here to
                // the else branch and then to onError.
                if (grid.ready) {

                    if(!TextUtils.isEmpty(tileKey)){
                        if(grid.minCorner != null && grid.maxCorner != null){
                            TerrainTileDB db =  new TerrainTileDB();
                            db.setTileKey(tileKey);
                            db.setSouthWestLat(grid.minCorner.getLatitude());
                            db.setSouthWestLon(grid.minCorner.getLongitude());
                            db.setNorthEastLat(grid.maxCorner.getLatitude());
                            db.setNorthEastLon(grid.maxCorner.getLongitude());
                            // The elevations are stored as JSON of the nested lists, with the row
                            // and column counts beside them so the carpet's shape can be
                            // recovered.
                            db.setCarpet(new Gson().toJson(grid.elevations));
                            db.setGridSizeLat(grid.cachedRow);
                            db.setGridSizeLon(grid.cachedColumn);
                            db.setDate(TerrainFlightPaths.dateFormat.format(new Date()));
                            db.save();
                        }
                    }


                    // The grid is cached whether or not a database row was written.
                    manager.tileCache.put(tileKey, grid);

                    // The result is interpolated from the new grid at the requested location, not
                    // read directly from the raw carpet.
                    double ele = grid.interpolateAltitude(location);
                    callback.onResult(ele);
                    success = true;
                } else {
                    LogUtils.INSTANCE.test("requestPointEle " + geoPoints.toString() + grid.toString());
                }
            }

        }

        if (!success) {
            // Every failure in this class reports 0.0 with code 1005.
            callback.onError(0.0, 1005);
        }
    }

    @Override
    public void onFailure(Call<HttpResult<GeoPoints>> call, Throwable t) {
        // A transport failure reports the same values as an unusable response and then logs the
        // throwable's message.
        callback.onError(0.0, 1005);
        LogUtils.INSTANCE.test("requestPointEle err " + t.getMessage());

    }
}
