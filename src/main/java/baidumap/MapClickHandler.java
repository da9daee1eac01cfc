/*
 * Forwards plain map taps from the Baidu map to the fragment's overlays, passing the host activity
 * along with the tapped coordinate; taps on points of interest are ignored.
 */
package baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

import org.britevel.android.maps.providers.baidu_map.BaiduMapFragment;

public class MapClickHandler implements BaiduMap.OnMapClickListener {

    public final BaiduMapFragment fragment;

    public MapClickHandler(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        fragment.overlays.onMapClick(fragment.getActivity(), latLng);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

}
