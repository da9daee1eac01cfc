/*
 * Looks up the city typed into the preference's name field through the offline map search. It
 * writes the numeric city ID of the first match into the ID field, where the start, pause and
 * remove buttons read it.
 */
package baidumap;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

import java.util.ArrayList;

import org.britevel.android.maps.providers.baidu_map.BaiduMapOfflineMapPreference;

public class OfflineCitySearchClick implements View.OnClickListener {

    public final BaiduMapOfflineMapPreference preference;

    public OfflineCitySearchClick(BaiduMapOfflineMapPreference perf) {
        preference = perf;
    }

    @Override
    public void onClick(View v) {
        //搜索城市
        String city = preference.cityNameText.getText().toString();
        ArrayList<MKOLSearchRecord> records = preference.offlineMap.searchCity(city);
        // When the search returns null, the ID field is left unchanged.
        if (records != null) {
            preference.cityIdText.setText(String.valueOf(records.get(0).cityID));
        }
    }
}
