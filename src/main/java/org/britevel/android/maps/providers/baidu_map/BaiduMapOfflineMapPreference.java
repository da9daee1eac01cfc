package org.britevel.android.maps.providers.baidu_map;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.List;

import baidumap.OfflineCitySearchClick;
import baidumap.OfflinePauseClick;
import baidumap.OfflineRemoveClick;
import baidumap.OfflineStartClick;
import baidumap.ShowDownloadProgressClick;
import baidumap.ShowDownloadSettingsClick;

/**
 * The Baidu map's offline download, as a preference of its settings page: a settings panel (find
 * a city's id by name, start its download) and a progress panel (the downloads and their progress,
 * pause or remove a city), one shown at a time.
 */
public class BaiduMapOfflineMapPreference extends Preference implements MKOfflineMapListener {

    /**
     * The one offline map this preference drives; its listener is set in the constructor.
     */
    public final MKOfflineMap offlineMap = new MKOfflineMap();

    public View rootView;
    public View downloadSettingsView;
    public View downloadProgressView;
    public EditText cityNameText;
    public EditText cityIdText;
    public TextView downloadStatusText;

    public BaiduMapOfflineMapPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this preference as the listener, so download state changes reach
        // onGetOfflineMapState.
        offlineMap.init(this);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout settings = new LinearLayout(context);
        settings.setOrientation(LinearLayout.VERTICAL);
        cityNameText = new EditText(context);
        cityNameText.setHint("City");
        cityIdText = new EditText(context);
        cityIdText.setHint("City id");
        settings.addView(cityNameText);
        settings.addView(button(context, "Search", new OfflineCitySearchClick(this)));
        settings.addView(cityIdText);
        settings.addView(button(context, "Start", new OfflineStartClick(this)));
        settings.addView(button(context, "Downloads", new ShowDownloadProgressClick(this)));

        LinearLayout progress = new LinearLayout(context);
        progress.setOrientation(LinearLayout.VERTICAL);
        downloadStatusText = new TextView(context);
        progress.addView(downloadStatusText);
        progress.addView(button(context, "Pause", new OfflinePauseClick(this)));
        progress.addView(button(context, "Remove", new OfflineRemoveClick(this)));
        progress.addView(button(context, "Settings", new ShowDownloadSettingsClick(this)));
        // Only the settings panel is visible at first; the progress panel stays gone until the two
        // are swapped.
        progress.setVisibility(View.GONE);

        root.addView(settings);
        root.addView(progress);
        // These fields stay null until onCreateView runs; updateDownloadStatus returns early while
        // the status text is null.
        downloadSettingsView = settings;
        downloadProgressView = progress;
        rootView = root;
        // Fill the status at once, so downloads already listed show without waiting for a state
        // callback.
        updateDownloadStatus();
        return root;
    }

    private static Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** Lists every download with its progress, e.g. "Beijing(131) : 40%". */
    public void updateDownloadStatus() {
        // A state callback can come before the view exists; then there is nothing to update.
        if (downloadStatusText == null) {
            return;
        }
        StringBuilder status = new StringBuilder();
        List<MKOLUpdateElement> downloads = offlineMap.getAllUpdateInfo();
        // A null list shows as an empty status.
        if (downloads != null) {
            for (MKOLUpdateElement e : downloads) {
                status.append(e.cityName).append('(').append(e.cityID).append(") : ").append(e.ratio).append("%\n");
            }
        }
        // trim drops the last newline; two downloads give two lines with no blank line after them.
        downloadStatusText.setText(status.toString().trim());
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // Only download-update states refresh the list; every other type is ignored.
        if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
            updateDownloadStatus();
        }
    }
}
