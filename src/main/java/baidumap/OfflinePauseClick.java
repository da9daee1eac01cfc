/*
 * Pauses the offline download for the city whose ID is in the preference's ID field, shows a toast
 * naming that ID and refreshes the displayed download status.
 */
package baidumap;

import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.maps.providers.baidu_map.BaiduMapOfflineMapPreference;

public class OfflinePauseClick implements View.OnClickListener {

    public final BaiduMapOfflineMapPreference preference;

    public OfflinePauseClick(BaiduMapOfflineMapPreference perf) {
        preference = perf;
    }

    @Override
    public void onClick(View v) {
        // The field must hold a decimal integer; otherwise parseInt throws before anything is
        // paused.
        final int cityID = Integer.parseInt(preference.cityIdText.getText().toString());
        preference.offlineMap.pause(cityID);        

        final String msg = String.format(
				preference.getContext().getResources().getString(R.string.pref_baidu_map_offline_download_stop_message),
				cityID);

        ToastShow.INSTANCE.showMsg(msg);

        preference.updateDownloadStatus();
    }
}
