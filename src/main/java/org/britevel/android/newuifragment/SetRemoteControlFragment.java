/*
 * Builds the remote-control settings list and relays channel changes for it. On view creation it
 * sets up a vertical RecyclerView and an adapter over the static RemoteControlRegistry.remoteItems
 * list. It then reads the saved selected position and refills that list with one entry per index
 * from 0 to the configured count minus one. Each index is matched against the hand, rudder and
 * parameter-adjustment IDs from CacheHelper to choose its type, value ID and label; unmatched
 * indexes become unknown entries with an empty name. As a TxPowerListener it passes successful
 * changes for those three IDs on to VehiclePageRegistry.pageDelegate.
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

import org.britevel.android.newuiadapter.SelectSetRemoteControlAdapter;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.newuienums.SetRemoteControlEnum;
import org.britevel.android.newuigriditemdata.SetRemoteControlItemData;

import app.callbacks2.ChanIndexListener;
import app.callbacks2.TxPowerListener;

import app.ui.helpers.PreferenceStore;
import app.ui.helpers.RemoteControlRegistry;
import app.ui.helpers.VehiclePageRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SetRemoteControlFragment extends NewUIBaseFragment implements TxPowerListener, View.OnClickListener {
    public RecyclerView recyclerView;
    public SelectSetRemoteControlAdapter adapter;
    public Context mContext;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    @Override
    @NotNull
    public View createContentView() {
        return this.inflateLayout(R.layout.newui_activity_set_remote_control_fragment);
    }
    /**
     * The adapter is given the registry list itself, not a copy. Later changes to
     * RemoteControlRegistry.remoteItems show up after the next notify. The adapter is re-attached on
     * every call.
     */
    public final void refreshList() {
        // Before onViewCreated builds the adapter, this block is skipped and the RecyclerView is
        // given a null adapter.
        if (adapter != null) {
            ArrayList<SetRemoteControlItemData> items = RemoteControlRegistry.remoteItems;
            // 更新适配器的数据
            adapter.remoteControlItems = items;
            // 刷新列表显示
            adapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mContext = view.getContext();

        this.recyclerView = (RecyclerView) findView(R.id.newui_activity_set_remote_control_fragment_rv_list);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }

        // 使用注册表获取列表数据
        ArrayList<SetRemoteControlItemData> items = RemoteControlRegistry.remoteItems;
        // The adapter shares the registry list instance that is cleared and refilled below, so the
        // second refreshList shows the rebuilt entries. The first one shows whatever the registry
        // held before.
        adapter = new SelectSetRemoteControlAdapter(mContext, items, this);

        refreshList();

        // Falls back to 0 when nothing is saved. The stored value is read as a Number so that its
        // int value can be taken.
        Object savedPosition = PreferenceStore.getPreference(LibKit.INSTANCE.getContext(), "KEY_CURRENT_POSITION_SET_REMOTE_CONTROL_VALUE", 0);

        RemoteControlRegistry.remoteCount = ((Number)savedPosition).intValue();
        // Clearing first keeps repeated view creation from appending a second set of entries to
        // the shared list.
        RemoteControlRegistry.remoteItems.clear();

        SetRemoteControlEnum defaultType = SetRemoteControlEnum.TYPE_UNKNOWNSETTINGS;
        int index = 0;
        // A count of 0 makes lastIndex -1, so the loop is skipped and the list stays empty. With a
        // count of 3 and a saved position of 1, entries 0, 1 and 2 are built and only entry 1 is
        // marked selected.
        int lastIndex = CacheHelper.INSTANCE.getIDSetRemoteControlCounts() - 1;

        if (index <= lastIndex) {

            while(true) {
                int i = index;
                boolean selected = i == RemoteControlRegistry.remoteCount;

                int valueId;
                SetRemoteControlEnum itemType;
                // The checks run in a fixed order: hand, then rudder, then parameter adjustment.
                // If two IDs are equal, the earlier one wins.
                if (i == CacheHelper.INSTANCE.getIDHandSettings()) {
                    valueId = CacheHelper.INSTANCE.getIDHandSettings();
                    itemType = SetRemoteControlEnum.TYPE_HANDSETTINGS;
                } else if (i == CacheHelper.INSTANCE.getIDRudderSettings()) {
                    valueId = CacheHelper.INSTANCE.getIDRudderSettings();
                    itemType = SetRemoteControlEnum.TYPE_RUDDERSETTING;
                } else if (i == CacheHelper.INSTANCE.getIDRemoteControlParameterAdjustmentSettings()) {
                    valueId = CacheHelper.INSTANCE.getIDRemoteControlParameterAdjustmentSettings();
                    itemType = SetRemoteControlEnum.TYPE_REMOTECONTROLPARAMETERADJUSTMENTSETTING;
                } else {
                    valueId = CacheHelper.INSTANCE.getIDUnknownSettings();
                    itemType = SetRemoteControlEnum.TYPE_UNKNOWNSETTINGS;
                }


                String msgName;
                // The label uses the same check order as the type above, so each entry's name
                // always matches its type.
                if (i == CacheHelper.INSTANCE.getIDHandSettings()) {
                    msgName = LibKit.INSTANCE.getContext().getString(R.string.hand_settings);
                } else if (i == CacheHelper.INSTANCE.getIDRudderSettings()) {
                    msgName = LibKit.INSTANCE.getContext().getString(R.string.rudder_check);
                } else if (i == CacheHelper.INSTANCE.getIDRemoteControlParameterAdjustmentSettings()) {
                    msgName = LibKit.INSTANCE.getContext().getString(R.string.remote_parameter_adjustment);
                } else {
                    msgName = "";
                }

                RemoteControlRegistry.remoteItems.add(
                        new SetRemoteControlItemData(
                                i,
                                i,
                                selected,
                                msgName,
                                valueId,
                                itemType
                        )
                );
                // The loop ends after the entry for lastIndex is added, so every index from 0 to
                // lastIndex appears once.
                if (i == lastIndex) {
                    break;
                }

                index = i+1;
            }
        }
        refreshList();
    }
    /**
     * Failed changes, and indexes matching none of the three IDs, are dropped. The three matching
     * branches forward the same arguments to the page delegate whenever one is set.
     */
    public void onTxPowerChanged(boolean ok, int virIndex, int phyIndex) {
        if (ok) {
            if (virIndex == CacheHelper.INSTANCE.getIDHandSettings()) {
                ChanIndexListener listener = VehiclePageRegistry.pageDelegate;
                if (listener != null) {
                    listener.onChanIndexChanged(ok, virIndex, phyIndex);
                }

            } else if (virIndex == CacheHelper.INSTANCE.getIDRudderSettings()) {
                ChanIndexListener listener = VehiclePageRegistry.pageDelegate;
                if (listener != null) {
                    listener.onChanIndexChanged(ok, virIndex, phyIndex);
                }

            } else {
                if (virIndex == CacheHelper.INSTANCE.getIDRemoteControlParameterAdjustmentSettings()) {
                    ChanIndexListener listener = VehiclePageRegistry.pageDelegate;
                    if (listener != null) {
                        listener.onChanIndexChanged(ok, virIndex, phyIndex);
                    }

                }
            }
        }
    }
    public void onClick(@Nullable View v) {
        if (v != null) {
            v.getId();
        }
    }
    public void onResume() {
        super.onResume();
    }
    public void onPause() {
        super.onPause();
    }
    public void onStop() {
        super.onStop();
    }
    /**
     * Only the base behaviour runs here. The shared registry list is left filled when the fragment
     * is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
    }
}
