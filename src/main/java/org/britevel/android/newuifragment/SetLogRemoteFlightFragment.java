/*
 * Builds the list of log types shown on this screen and forwards power events for them.
 * onViewCreated sets up the RecyclerView and adapter, then rebuilds the static
 * LogItemRegistry.logItems from CacheHelper's log ids and marks the saved position as selected. It
 * then calls refreshAdapter to point the adapter at the rebuilt list. onPowerChanged passes
 * power-on events for the two log ids to LogItemRegistry.logDelegate. Because the list is static,
 * every holder of it sees the rebuild.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.newuiadapter.SelectSetLogRemoteFlightAdapter;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.newuienums.SetLogRemoteFlightEnum;
import org.britevel.android.newuigriditemdata.SetLogRemoteFlightItemData;

import app.callbacks2.PowerChangeListener;

import app.ui.helpers.LogItemRegistry;
import app.ui.helpers.PreferenceStore;

public final class SetLogRemoteFlightFragment extends NewUIBaseFragment implements PowerChangeListener, View.OnClickListener {

      /**
       * Both fields are set in onViewCreated, and refreshAdapter accepts either being null.
       */
      public RecyclerView recyclerView;
    public SelectSetLogRemoteFlightAdapter adapter;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Re-points the adapter's items at the registry list before notifying, so the adapter always
     * draws the current shared list. If adapter is null, the RecyclerView is given a null adapter.
     */
    public final void refreshAdapter() {
        if (this.adapter != null) {
            ArrayList<SetLogRemoteFlightItemData> logItems = LogItemRegistry.logItems;
                SelectSetLogRemoteFlightAdapter currentAdapter = this.adapter;
            currentAdapter.items = logItems;
            currentAdapter.notifyDataSetChanged();
        }
        RecyclerView rvListView = this.recyclerView;
        if (rvListView!=null){
            rvListView.setAdapter(this.adapter);
        }
    }

    @Override
    public View createContentView() {
        return this.inflateLayout(R.layout.newui_activity_set_log_remote_flight_fragment);
    }

    // Override lifecycle
    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        this.context = context;
        this.recyclerView = (RecyclerView) findView(R.id.newui_activity_set_log_remote_flight_fragment_rv_list);
        if (this.recyclerView !=null){
            Context currentContext = this.context;
            recyclerView.setLayoutManager(new LinearLayoutManager(currentContext));
        }
        Context currentContext = this.context;
        // The adapter is made before the list is rebuilt, so this first refresh shows whatever
        // logItems held from an earlier view. The refresh after the loop shows the rebuilt
        // entries.
        this.adapter = new SelectSetLogRemoteFlightAdapter(currentContext, LogItemRegistry.logItems, this);
        this.refreshAdapter();

        // 获取当前选中项
        Object savedPosition = PreferenceStore.getPreference(LibKit.INSTANCE.getContext(), "KEY_CURRENT_POSITION_SET_LOG_REMOTE_FLIGHT_VALUE", 0);
        // The stored value must be numeric or the Number cast throws. With nothing stored, the
        // default 0 selects the first entry.
        LogItemRegistry.itemCount = ((Number)savedPosition).intValue();
        // Clearing first stops entries from piling up across repeated onViewCreated calls.
        LogItemRegistry.logItems.clear();
        SetLogRemoteFlightEnum itemType = SetLogRemoteFlightEnum.TYPE_UNKNOWNSETTINGS;
        int i = 0;

        // Adds one entry per index from 0 to count-1, and a count of 0 gives lastIndex -1 and an
        // empty list. For example, with a count of 3, remote-control id 0 and flight-control id 1,
        // index 2 becomes an unknown-settings entry with an empty title.
        for(int lastIndex = CacheHelper.INSTANCE.getIDSetLogRemoteFlightCounts() - 1; i <= lastIndex; ++i) {
            // 获取是否选中
            boolean selected = i == LogItemRegistry.itemCount;
            int varType;
            CacheHelper cacheHelper = CacheHelper.INSTANCE;
            // varType holds the matching CacheHelper id itself, so for the two log indices it
            // equals i. Every other index gets the unknown-settings id.
            if (i == cacheHelper.getIDRemoteControlLog()) {
                varType = cacheHelper.getIDRemoteControlLog();

            } else if (i == cacheHelper.getIDFlightControlLog()) {
                varType = cacheHelper.getIDFlightControlLog();
            } else {
                varType = cacheHelper.getIDUnknownSettings();
            }
            SetLogRemoteFlightEnum tempType;
            if (i == cacheHelper.getIDRemoteControlLog()) {
                tempType = SetLogRemoteFlightEnum.TYPE_IDREMOTECONTROLLOG;

            } else {
                if (i == cacheHelper.getIDFlightControlLog()) {
                    tempType = SetLogRemoteFlightEnum.TYPE_IDFLIGHTCONTROLLOG;
                } else {
                    tempType = SetLogRemoteFlightEnum.TYPE_UNKNOWNSETTINGS;
                }
            }
            String title = "";
            // 获取当前日志类型，并获取描述文本
            Context appContext;
            if (i == cacheHelper.getIDRemoteControlLog()) {
                // 遥控器日志
                if (cacheHelper.getAppConfig().isRoverOrBoatFirmware) {
                    appContext = LibKit.INSTANCE.getContext();
                    title = appContext.getString(R.string.driving_record);
                } else {
                    appContext = LibKit.INSTANCE.getContext();
                    title = appContext.getString(R.string.retome_control_log);
                }

            } else if (i == cacheHelper.getIDFlightControlLog()){
                // 飞控日志
                appContext = LibKit.INSTANCE.getContext();
                title = appContext.getString(R.string.flight_control_log);

            } else {
                // 其他日志
                title = "";
            }
            // Each entry carries its index, whether it matches the saved position, its title, its
            // CacheHelper id and its enum type.
            LogItemRegistry.logItems.add(new SetLogRemoteFlightItemData(i,
                    i, selected, title, varType, tempType));
        }
        // 刷新列表
        this.refreshAdapter();
    }

    @Override
    public void onClick(View v) {
         int idValue = -1;
        if (v != null) {
            idValue = v.getId();
        }
    }

    @Override
    public void onPowerChanged(boolean powerOn, int id, int resCode) {
        // Power-off events and other ids are dropped, and nothing is forwarded while logDelegate
        // is null.
        if (powerOn) {
            CacheHelper cacheHelper = CacheHelper.INSTANCE;
            if (id == cacheHelper.getIDRemoteControlLog() || id == cacheHelper.getIDFlightControlLog()) {
                // 转发给当前的日志监听
                PowerChangeListener delegate = LogItemRegistry.logDelegate;
                if (delegate != null) {
                    delegate.onPowerChanged(powerOn, id, resCode);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }
    /**
     * Set in onViewCreated and used to build the layout manager and the adapter.
     */
    public Context context;

}
