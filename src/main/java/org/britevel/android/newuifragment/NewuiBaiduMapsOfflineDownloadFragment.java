/*
 * Lets the user browse and download Baidu offline map data. onViewCreated initialises the Baidu
 * SDK, creates an MKOfflineMap with this fragment as its listener, and fills the hot-city and
 * all-city lists with "name(id)   --size" labels. It starts with the city-list panel showing, and
 * showLocalMapLayout swaps to the local-map panel. Each button gets a listener object built with
 * this fragment and a numeric code. Download events arrive through onGetOfflineMapState, which
 * writes progress into stateText. onDestroy releases the offline map.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.galbedex.fly.R;

import ui.clicks.NameClickListener;

import app.media.listeners.DispatchClickListener;

import app.click.ViewClickListener;

import app.click2.ClickHandler;

import app.ui.clicks.ClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.newuibase.NewUIBaseFragment;

public final class NewuiBaiduMapsOfflineDownloadFragment extends NewUIBaseFragment
        implements MKOfflineMapListener, View.OnClickListener {

    public static final int defaultCode = 0;

    public Context context;
    public View rootView;

    public EditText cityEdit;
    public TextView cityIdText;
    public TextView stateText;

    public LinearLayout cityListLayout;
    public LinearLayout localMapLayout;

    public MKOfflineMap offlineMap;

    /**
     * Keyed by int and kept in insertion order; onDestroyView clears it so no views outlive the
     * view hierarchy.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        this.context = context;

        // The SDK is initialised with the view's context before the offline map object is created
        // and queried below.
        SDKInitializer.initialize(this.context);
        rootView = view;

        offlineMap = new MKOfflineMap();
        // Registering this fragment as the listener is what routes download events to
        // onGetOfflineMapState.
        offlineMap.init(this);
        cityIdText = view.findViewById(R.id.cityid);
        cityEdit = view.findViewById(R.id.city);
        stateText = view.findViewById(R.id.state);

        ListView hotCityList = view.findViewById(R.id.hotcitylist);
        ArrayList<String> hotCityNames = new ArrayList<>();
        Iterable<MKOLSearchRecord> records = offlineMap != null ? offlineMap.getHotCityList() : null;
        if (records != null) {
            for (MKOLSearchRecord r : records) {
                // The label is built from the city name, id and size; city "X" with id 131 and
                // 3,670,016 bytes becomes "X(131)   --3.5M".
                hotCityNames.add(r.cityName + "(" + r.cityID + ")   --" + formatSize((int) r.size));
            }
        }

        ArrayAdapter<String> hotCityListAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, hotCityNames);
        hotCityList.setAdapter(hotCityListAdapter);
        ListView allCityList = view.findViewById(R.id.allcitylist);
        ArrayList<String> allCityNames = new ArrayList<>();
        // The same variable is reused for the full offline city list; a null result leaves that
        // list empty, just as for the hot cities.
        records = offlineMap != null ? offlineMap.getOfflineCityList() : null;
        if (records != null) {
            for (MKOLSearchRecord r : records) {
                allCityNames.add(r.cityName + "(" + r.cityID + ")   --" + formatSize((int) r.size));
            }
        }

        ArrayAdapter<String> allCityListAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, allCityNames);
        allCityList.setAdapter(allCityListAdapter);
        cityListLayout = view.findViewById(R.id.citylist_layout);
        localMapLayout = view.findViewById(R.id.localmap_layout);
        // Both panels are null-checked because the layout might lack either id; the city list
        // starts visible and the local-map panel hidden.
        if (localMapLayout != null) {
            localMapLayout.setVisibility(View.GONE);
        }

        if (cityListLayout != null) {
            cityListLayout.setVisibility(View.VISIBLE);
        }

        if (offlineMap == null || offlineMap.getAllUpdateInfo() == null) {
            new ArrayList<MKOLUpdateElement>();
        }

        ListView localMapList = view.findViewById(R.id.localmaplist);
        ArrayAdapter<String> localMapAdapter = null;
        localMapList.setAdapter(localMapAdapter);

        Button button = view.findViewById(R.id.search);
        // Each button gets its own listener object, built with this fragment and an integer code.
        button.setOnClickListener(new NameClickListener(this, 18));

        button = view.findViewById(R.id.start);
        button.setOnClickListener(new ClickHandler(this, 21));

        button = view.findViewById(R.id.stop);
        button.setOnClickListener(new DispatchClickListener(this, 22));

        button = view.findViewById(R.id.del);
        button.setOnClickListener(new ClickListener(this, 20));

        button = view.findViewById(R.id.clButton);
        button.setOnClickListener(new ViewClickListener(this, 16));

        button = view.findViewById(R.id.localButton);
        button.setOnClickListener(new app.ui.clicks.ViewClickListener(this, 20));
    }

    @Override
    public View createContentView() {
        return this.inflateLayout(R.layout.fragment_baidumap_offline_map_download);
    }

    /**
     * This only takes effect once onViewCreated has set rootView. It shows the local-map panel and
     * hides the city list, the reverse of the start state.
     */
    public final void showLocalMapLayout(View v) {
        if (rootView != null) {
            if (localMapLayout != null) {
                localMapLayout.setVisibility(View.VISIBLE);
            }
            if (cityListLayout != null) {
                cityListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes below 1,048,576 bytes are shown as whole kilobytes by integer division, so 1,536 gives
     * "1K". Larger sizes are shown in megabytes to one decimal, so 3,670,016 gives "3.5M". Both
     * use the default locale, so the decimal separator can differ.
     */
    public final String formatSize(int size) {
        String result;
        if (size < 1048576) {
            result = String.format("%dK", Arrays.copyOf(new Object[]{size / 1024}, 1));
        } else {
            double megabytes = (double) size / 1048576;
            result = String.format("%.1fM", Arrays.copyOf(new Object[]{megabytes}, 1));
        }
        return result;
    }

    public final void refreshOfflineList() {
        if (offlineMap == null || offlineMap.getAllUpdateInfo() == null) {
            new ArrayList<MKOLUpdateElement>();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            v.getId();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onViewCreated never ran and no offline map was
        // created.
        if (offlineMap != null) {
            offlineMap.destroy();
        }
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // Only two event types are handled. For type 0, state is passed to getUpdateInfo as a city
        // id, and the matching element, if any, gives the progress text. For type 6, state is
        // logged as a count. All other types are ignored.
        switch (type) {
            case 0: {
                MKOLUpdateElement update;
                if (offlineMap != null) {
                    update = offlineMap.getUpdateInfo(state);
                } else {
                    update = null;
                }

                if (update != null) {
                    if (stateText != null) {
                        // The doubled percent sign prints a literal "%", so "X" at ratio 45 shows
                        // "X : 45%".
                        String progress = String.format("%s : %d%%", Arrays.copyOf(new Object[]{update.cityName, update.ratio}, 2));
                        stateText.setText(progress);
                    }

                    // The list refresh runs after each progress update for which an update element
                    // was found.
                    refreshOfflineList();
                }
                break;
            }
            case 6: {
                String message = String.format("add offlinemap num:%d", Arrays.copyOf(new Object[]{state}, 1));
                Log.d("Baidu offline map", message);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
