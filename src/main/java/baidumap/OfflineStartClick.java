/*
 * Starts the offline download for the city ID in the preference's ID field and switches the panel
 * from the download settings to the progress view. It then shows a start toast with the ID and
 * refreshes the status.
 */
package baidumap;

import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.maps.providers.baidu_map.BaiduMapOfflineMapPreference;

public class OfflineStartClick implements View.OnClickListener {

	public final BaiduMapOfflineMapPreference preference;

	public OfflineStartClick(BaiduMapOfflineMapPreference perf) {
		preference = perf;
	}

	@Override
	public void onClick(View v) {
		final int cityID = Integer.parseInt(preference.cityIdText.getText().toString());
		preference.offlineMap.start(cityID);
		// The view swap is skipped while the preference has no root view.
		if (preference.rootView != null) {
			preference.downloadProgressView.setVisibility(View.VISIBLE);
			preference.downloadSettingsView.setVisibility(View.GONE);
		}
		final String msg = String
				.format(preference.getContext().getResources().getString(R.string.pref_baidu_map_offline_download_start_message), cityID);

		ToastShow.INSTANCE.showMsg(msg);
		preference.updateDownloadStatus();
	}
}
