/*
 * Lets the user pick one of three map providers with radio buttons, then saves the choice and
 * applies it to the running flight screen. onViewCreated finds the buttons, makes this fragment
 * their click listener, and checks the one that matches the provider name stored in appSettings. A
 * click is turned into an index (0, 1 or 2) by onClick. selectMapProvider then updates the checks
 * and picks the matching CacheHelper name. applyMapProvider stores that name, re-initialises the
 * DroneMap of the current FlightActivity and tells the activity which layer index to use.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.fragments.DroneMap;
import org.britevel.android.fragments.FlightDataFragment;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.utils.AppUtil;

import kotlin.jvm.internal.Intrinsics;

import org.britevel.android.activities.FlightActivity;
import app.callbacks2.SwitchLayersListener;

import app.ui.helpers.PreferenceStore;
import app.util.common.CommonUtils;

/**
 * The fragment itself is the one OnClickListener for all three buttons, so onClick has to tell
 * them apart by view id.
 */
public final class NewuiMapProviderFragment extends NewUIBaseFragment implements android.view.View.OnClickListener {

    /**
     * Used only as the prefix of the debug line in onViewCreated; applyMapProvider logs with its
     * own literal prefix.
     */
    public String logTag = "cxc-NewuiMapProviderFragment-";

    /**
     * These stay null until onViewCreated runs, and every access below checks for null first.
     */
    public RadioButton googleMapButton;
    public RadioButton googleChinaMapButton;
    public RadioButton baiduMapButton;
    /**
     * Taken from the view in onViewCreated and passed to PreferenceStore there.
     */
    public Context context;

    // 内存缓存：存储当前Fragment已创建的View引用
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public NewuiMapProviderFragment(){
    }

    @Override
    public View createContentView(){
        // Supplies the layout that holds the three radio buttons looked up in onViewCreated.
        return inflateLayout(R.layout.newui_activity_map_provider_fragment);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 在视图创建后初始化上下文
        context = view.getContext();

        // 找到RadioButton
        googleMapButton = (RadioButton) this.findView( R.id.rbtn_search_vehicle_by_google_map );
        googleChinaMapButton = (RadioButton) this.findView( R.id.rbtn_search_vehicle_by_google_map_china );
        baiduMapButton = (RadioButton) this.findView( R.id.rbtn_search_vehicle_by_baidu_map );

        // 使RadioButton取消选中
        if(googleMapButton != null)
            googleMapButton.setChecked(false);
        if(googleChinaMapButton != null)
            googleChinaMapButton.setChecked(false);
        if(baiduMapButton != null)
            baiduMapButton.setChecked(false);

        // 设置RadioButton的点击事件
        if(googleMapButton != null)
            googleMapButton.setOnClickListener(this);
        // Listeners are attached before the saved state is restored below; setChecked does not
        // fire OnClickListener, so restoring the checks never calls applyMapProvider again.
        if(googleChinaMapButton != null)
            googleChinaMapButton.setOnClickListener(this);
        if(baiduMapButton != null)
            baiduMapButton.setOnClickListener(this);

        String mapType = PreferenceStore.getPreference(context, "pref_baidu_map_type", "satellite");

        LogUtils.INSTANCE.d(logTag+"-initView-");
        // 设置RadioButton的选中状态
        String mapProviderName = appSettings.getMapProviderName();
        // Maps the stored name to an index for the checks only, without writing the setting back.
        // For example, a name equal to getMStrGoogleChinaMap gives 2 and checks
        // googleChinaMapButton. Any name that matches none of the three falls back to 0, the same
        // as the getMStrGoogleBaiduMap name.
        if (mapProviderName.equals(CacheHelper.INSTANCE.getMStrGoogleBaiduMap())) {
            updateCheckedState(0);
        } else if (mapProviderName.equals(CacheHelper.INSTANCE.getMStrGoogleMap())) {
            updateCheckedState(1);
        } else if (mapProviderName.equals(CacheHelper.INSTANCE.getMStrGoogleChinaMap())) {
            updateCheckedState(2);
        } else {
            updateCheckedState(0);
        }
    }

    /**
     * Leaves exactly one button checked when all three exist. Index 0 and any value outside 0..2
     * check baiduMapButton. Only view state changes here; nothing is saved.
     */
    public final void updateCheckedState(int mapType) {
        switch (mapType) {
            case 0:
                if(googleMapButton != null)
                    googleMapButton.setChecked(false);
                if(googleChinaMapButton != null)
                    googleChinaMapButton.setChecked(false);
                if(baiduMapButton != null)
                    baiduMapButton.setChecked(true);
                break;
            case 1:
                if(googleMapButton != null)
                    googleMapButton.setChecked(true);
                if(googleChinaMapButton != null)
                    googleChinaMapButton.setChecked(false);
                if(baiduMapButton != null)
                    baiduMapButton.setChecked(false);
                break;
            case 2:
                if(googleMapButton != null)
                    googleMapButton.setChecked(false);
                if(googleChinaMapButton != null)
                    googleChinaMapButton.setChecked(true);
                if(baiduMapButton != null)
                    baiduMapButton.setChecked(false);
                break;
            default:
                if(googleMapButton != null)
                    googleMapButton.setChecked(false);
                if(googleChinaMapButton != null)
                    googleChinaMapButton.setChecked(false);
                if(baiduMapButton != null)
                    baiduMapButton.setChecked(true);
                break;
        }
    }

    /*
        调用效果：用户点击RadioButton，切换地图类型，并实时显示当前地图类型
     */
    public final void selectMapProvider(int mapType) {

        // Uses the same index-to-button mapping as updateCheckedState, and also picks the provider
        // name that matches the checked button.
        String maProviderName;
        switch (mapType) {
            case 0:
                if(googleMapButton != null)
                    googleMapButton.setChecked(false);
                if(googleChinaMapButton != null)
                    googleChinaMapButton.setChecked(false);
                if(baiduMapButton != null)
                    baiduMapButton.setChecked(true);
                maProviderName = CacheHelper.INSTANCE.getMStrGoogleBaiduMap();
                break;
            case 1:
                if(googleMapButton != null)
                    googleMapButton.setChecked(true);
                if(googleChinaMapButton != null)
                    googleChinaMapButton.setChecked(false);
                if(baiduMapButton != null)
                    baiduMapButton.setChecked(false);
                maProviderName = CacheHelper.INSTANCE.getMStrGoogleMap();
                break;
            case 2:
                if(googleMapButton != null)
                    googleMapButton.setChecked(false);
                if(googleChinaMapButton != null)
                    googleChinaMapButton.setChecked(true);
                if(baiduMapButton != null)
                    baiduMapButton.setChecked(false);
                maProviderName = CacheHelper.INSTANCE.getMStrGoogleChinaMap();
                break;
            // Any other index, e.g. -1 or 5, is handled like 0, so a provider name is always
            // chosen and maProviderName is always assigned.
            default:
                if(googleMapButton != null)
                    googleMapButton.setChecked(false);
                if(googleChinaMapButton != null)
                    googleChinaMapButton.setChecked(false);
                if(baiduMapButton != null)
                    baiduMapButton.setChecked(true);
                maProviderName = CacheHelper.INSTANCE.getMStrGoogleBaiduMap();
                break;
        }
        // Runs after the checks have been updated, so the buttons already show the new choice
        // while the map is being switched.
        applyMapProvider(maProviderName);
    }

    /**
     * Saves the setting, rebuilds the map if the flight screen can be reached, then switches the
     * layer. The result is always true.
     */
    public final boolean applyMapProvider(String mapProviderName) {
        String logMessage = MessageFormat.format("cxc-mapProviderName= {0}", mapProviderName);
        LogUtils.INSTANCE.d(logMessage);
        // This is the value that onViewCreated later reads back through getMapProviderName to
        // restore the checked button.
        appSettings.setMapProviderName(mapProviderName);
        // If AppUtil.flightActivity is null or not a FlightActivity, the map re-initialisation
        // below is skipped, but the setting is still saved.
        FlightDataFragment flightDataFragment = AppUtil.flightActivity instanceof FlightActivity
                ? ((FlightActivity) AppUtil.flightActivity).getFlightDataFragment() : null;
        if (flightDataFragment != null) {
            DroneMap droneMap = ((FlightDataFragment) flightDataFragment).getDroneMap();
            if (droneMap != null) {
                droneMap.initMapFragment(true);
            }
        }

        // Intrinsics.areEqual is a null-tolerant equals. Only the getMStrGoogleBaiduMap name
        // selects layer 1; every other name, null included, selects layer 0.
        if (Intrinsics.areEqual(mapProviderName, CacheHelper.INSTANCE.getMStrGoogleBaiduMap())) {
            SwitchLayersListener tmpMapLayerCallback = (SwitchLayersListener) AppUtil.flightActivity;
            // A null activity makes the cast give null, so no layer switch happens.
            if (tmpMapLayerCallback != null) {
                tmpMapLayerCallback.onSwitchLayers(1);
            }
        } else {
            SwitchLayersListener tmpMapLayerCallback = (SwitchLayersListener) AppUtil.flightActivity;
            if (tmpMapLayerCallback != null) {
                tmpMapLayerCallback.onSwitchLayers(0);
            }
        }
        return true;
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(@Nullable View v) {

        // Boxed so that a null view becomes a null id instead of being read.
        Integer that = v != null ? v.getId() : null;
        // Routes by id: rbtn_search_vehicle_by_google_map gives 1,
        // rbtn_search_vehicle_by_google_map_china gives 2, and rbtn_search_vehicle_by_baidu_map
        // gives 0. A null view or any other id selects nothing.
        if (that == null || that != R.id.rbtn_search_vehicle_by_google_map) {
            if (that == null || that != R.id.rbtn_search_vehicle_by_google_map_china) {
                if (that != null && that == R.id.rbtn_search_vehicle_by_baidu_map) {
                    selectMapProvider(0);
                }
            } else {
                selectMapProvider(2);
            }

        } else {
            selectMapProvider(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The cache is emptied together with the view, so its entries do not outlive the views
        // they refer to.
        this.viewCache.clear();
    }
}
