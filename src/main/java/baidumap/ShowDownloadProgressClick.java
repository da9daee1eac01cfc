/*
 * Switches the offline map preference to its progress panel by showing the progress view and
 * hiding the settings view; it does nothing while the preference has no root view.
 */
package baidumap;

import android.view.View;

import org.britevel.android.maps.providers.baidu_map.BaiduMapOfflineMapPreference;

public class ShowDownloadProgressClick implements View.OnClickListener {

    public final BaiduMapOfflineMapPreference preference;

    public ShowDownloadProgressClick(BaiduMapOfflineMapPreference perf) {
        preference = perf;
    }

    @Override
    public void onClick(View v) {
        if (preference.rootView != null) {
            preference.downloadProgressView.setVisibility(View.VISIBLE);
            preference.downloadSettingsView.setVisibility(View.GONE);
        }
    }
}
