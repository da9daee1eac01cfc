/*
 * Relays long presses on the Baidu map to the fragment's overlays as a position click at the
 * pressed coordinate.
 */
package baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

import org.britevel.android.maps.providers.baidu_map.BaiduMapFragment;

public class MapLongClickHandler implements BaiduMap.OnMapLongClickListener {

    public final BaiduMapFragment fragment;

    public MapLongClickHandler(BaiduMapFragment map) {
        fragment = map;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        fragment.overlays.onPositionClick(latLng);
    }
}
