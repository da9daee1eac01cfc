/*
 * Decides whether a position lies inside any no-fly sub-area returned by an asynchronous database
 * query, and reports the first match through NoFlyZoneManager.ResultCallback. Each sub-area is
 * first checked against its bounding box, then tested by ray casting for polygons (shape 1) or by
 * distance for circles. A null result or a missing native map is reported as (true, message, -1),
 * the same flag as a hit, while no match gives (false, message, -1).
 */
package app.rtk;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.List;

import org.britevel.android.maps.DPMap;
import org.britevel.android.model.NFZItemAreaDB;
import org.britevel.android.model.NFZItemDB;
import org.litepal.crud.callback.FindMultiCallback;

import geo.RangeUtils;

/**
 * Created by NoFlyZoneManager.searchNfz() with the caller's callback and the queried position.
 */
public final class NfzSearchCallback implements FindMultiCallback {
    public final NoFlyZoneManager.ResultCallback callback;
    public final LatLong gps;

    public NfzSearchCallback(NoFlyZoneManager.ResultCallback resultCallback, LatLong latLong) {
        this.callback = resultCallback;
        this.gps = latLong;
    }

    @Override
    public void onFinish(List list) {
        NoFlyZoneManager.ResultCallback resultCallback = this.callback;
        LatLong latLong = this.gps;
        if (list == null) {
            resultCallback.onResult(true, "Data query exception", -1);
            return;
        }
        // The static map is checked again because detachFragment() may have cleared it while the
        // query was running.
        DPMap<Object, Object, Object, Object, Object, Object, Object> dPMap = NoFlyZoneManager.map;
        if ((dPMap != null ? dPMap.getNativeMap() : null) == null) {
            resultCallback.onResult(true, "Map loading exception", -1);
            return;
        }
        for (NFZItemDB nFZItemDB : (List<NFZItemDB>) list) {
            for (NFZItemAreaDB nFZItemAreaDB : nFZItemDB.getSubAreas()) {
                // Skip areas whose bounding box does not contain the position
                if (latLong.getLatitude() > nFZItemAreaDB.getMaxLat()
                        || latLong.getLatitude() < nFZItemAreaDB.getMinLat()
                        || latLong.getLongitude() > nFZItemAreaDB.getMaxLng()
                        || latLong.getLongitude() < nFZItemAreaDB.getMinLng()) {
                    continue;
                }
                boolean inside;
                if (nFZItemAreaDB.getShape() == 1) {
                    List<LatLong> polygonPoints = nFZItemAreaDB.getPolygonPoints();
                    inside = false;
                    if (polygonPoints != null && polygonPoints.size() != 0) {
                        // Ray casting: a point on a vertex or an edge counts as inside
                        int size = polygonPoints.size();
                        // Counts the edges crossed by a ray from the point toward smaller
                        // longitudes. For the square with corners (lat, lng) (0,0), (10,0),
                        // (10,10) and (0,10), point (5,5) crosses only the edge at longitude 0,
                        // which gives 1 and inside; point (5,15) crosses both edges, which gives 2
                        // and outside.
                        int crossings = 0;
                        boolean onBoundary = false;
                        for (int index = 0; index < size; index++) {
                            LatLong start = polygonPoints.get(index);
                            // The modulo closes the ring, so the last vertex joins back to the
                            // first.
                            LatLong end = polygonPoints.get((index + 1) % size);
                            if (latLong.equals(start)) {
                                onBoundary = true;
                                break;
                            }
                            // Edges of constant latitude are skipped, and the half-open range
                            // [min, max) makes a vertex shared by two edges count only once.
                            if (start.getLatitude() == end.getLatitude()
                                    || latLong.getLatitude() < Math.min(start.getLatitude(), end.getLatitude())
                                    || latLong.getLatitude() >= Math.max(start.getLatitude(), end.getLatitude())) {
                                continue;
                            }
                            // Interpolates the edge's longitude at the point's latitude; the
                            // divisor cannot be zero because equal-latitude edges were skipped
                            // above.
                            double crossLongitude = start.getLongitude()
                                    + (end.getLongitude() - start.getLongitude())
                                    * (latLong.getLatitude() - start.getLatitude())
                                    / (end.getLatitude() - start.getLatitude());
                            if (crossLongitude == latLong.getLongitude()) {
                                onBoundary = true;
                                break;
                            }
                            if (crossLongitude < latLong.getLongitude()) {
                                crossings++;
                            }
                        }
                        inside = onBoundary || crossings % 2 == 1;
                    }
                } else {
                    LatLong circleCenter = nFZItemAreaDB.getCircleCenter();
                    int radius = nFZItemAreaDB.getRadius();
                    // Inside means the distance is at most the radius; a null center or a zero
                    // radius never matches.
                    inside = circleCenter != null && radius != 0
                            && !(RangeUtils.getDistance(circleCenter, latLong) > radius);
                }
                if (!inside) {
                    continue;
                }
                // The first matching sub-area ends the search, and later zones are not checked.
                String message = "In " + nFZItemDB.getName() + ' ' + nFZItemAreaDB.getNfzitemdb_id();
                int zoneId = nFZItemAreaDB.getNfzitemdb_id();
                resultCallback.onResult(true, message, zoneId);
                return;
            }
        }
        resultCallback.onResult(false, "Not in the no fly zone", -1);
    }
}
