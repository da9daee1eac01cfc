/*
 * Relays each phase of a Baidu marker drag (start, every move and end) to the fragment's overlays.
 * Each call passes the marker's position as read when the callback fires, so the overlays can
 * follow the marker while it moves.
 */
package baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.britevel.android.maps.providers.baidu_map.BaiduMapFragment;

public class MarkerDragHandler implements BaiduMap.OnMarkerDragListener {

    public final BaiduMapFragment fragment;

    public MarkerDragHandler(BaiduMapFragment map) {
        fragment = map;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        LatLng markerPos = marker.getPosition();
        fragment.overlays.onMarkerMove(marker, markerPos);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        LatLng markerPos = marker.getPosition();
        fragment.overlays.onMarkerDragEnd(marker, markerPos);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        LatLng markerPos = marker.getPosition();
        fragment.overlays.onMarkerDragStart(marker, markerPos);
    }


}
