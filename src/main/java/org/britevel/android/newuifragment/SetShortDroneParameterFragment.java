/*
 * Shows a vertical list of vehicle setting entries that is backed by the shared list
 * ShortParamRegistry.shortParamItems. onViewCreated gives the RecyclerView a LinearLayoutManager
 * and builds the adapter over that shared list. It then clears the list, refills it with eight
 * entries for rover or boat firmware and seven otherwise, and calls refreshAdapter to push the
 * result to the view. Auto-mode callbacks go to the delegate held in ShortParamRegistry only while
 * connected. On the first resume where the reset-default flag is set, the fragment resets that
 * step and posts a delayed task once.
 */
package org.britevel.android.newuifragment;

import java.util.Arrays;

import com.galbedex.rcsdk.util.Logger2;
import text.TextBuilder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.AutoModeListener;
import app.dispatch.callbacks.MultiSwitchTask;
import app.ui.helpers.ShortParamRegistry;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.support2.ParaDefaults;

import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.newuiadapter.SelectSetShortDroneParameterAdapter;
import org.britevel.android.newuienums.SetShortDroneParameterEnum;
import org.britevel.android.newuigriditemdata.SetShortDroneParameterItemData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lists the short drone parameter setting entries.
 */
public final class SetShortDroneParameterFragment extends VSBaseFragment implements AutoModeListener, View.OnClickListener {

    /**
     * Assigned in onViewCreated; the null checks below throw an uninitialized-property exception
     * if it is read before then.
     */
    public Context mContext;

    /**
     * Written as the reset-default step in onResume.
     */
    public static final int INITIAL_STATE = 0;

    @Override
    public void onAutoModeChanged(boolean connected, int flightMode, int baseMode) {
        // Disconnected events are dropped. The delegate is read from the registry on each call, so
        // it can change or be null between calls.
        if (connected) {
            AutoModeListener delegate = ShortParamRegistry.shortParamDelegate;
            if (delegate != null) {
                delegate.onAutoModeChanged(connected,flightMode,  baseMode);
            }
        }

    }

    @Override
    public void onAutoModeUpdated(boolean connected, int flightMode, int baseMode) {
        // Follows the same rule as onAutoModeChanged: forwarded only when connected and only to a
        // non-null delegate.
        if (connected) {
            AutoModeListener delegate = ShortParamRegistry.shortParamDelegate;
            if (delegate != null) {
                delegate.onAutoModeUpdated(connected,flightMode,  baseMode);
            }
        }
    }

    public SelectSetShortDroneParameterAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Set to false after the first qualifying onResume, so the delayed task is posted at most once
     * per fragment instance.
     */
    public boolean needsInitialLoad = true;

    /**
     * Pairs a setting type with its display name and compares by value, so two entries with the
     * same type and name are equal.
     */
    public static final class ItemInfo {
        public final SetShortDroneParameterEnum type;
        public final String name;

        public ItemInfo(SetShortDroneParameterEnum type, String name) {
            // The type must be non-null, but the name may be null; equals and hashCode both handle
            // a null name.
            Intrinsics.checkNotNullParameter(type, "enum");
            this.type = type;
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ItemInfo)) {
                return false;
            }
            ItemInfo item = (ItemInfo) other;
            if (this.type != item.type) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, item.name)) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Type hash times 31 plus the name's hash, or plus 0 for a null name; with a type hash
            // of 5 and a null name the result is 155.
            int result = this.type.hashCode() * 31;
            String name2 = this.name;
            return result + (name2 == null ? 0 : name2.hashCode());
        }

        @Override
        public String toString() {
            return Logger2.finish(TextBuilder.start("ItemInfo(enum=").append(this.type).append(", name="), this.name, ')');
        }
    }


    @Override
    public int getMenuType() {
        return 0;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context viewContext = view.getContext();
        Intrinsics.checkNotNullExpressionValue(viewContext, "view.context");
        this.mContext = viewContext;

        // Looks the list up through getView(). If the id is not found, recyclerView stays null and
        // refreshAdapter later skips attaching it.
        View root = getView();
        this.recyclerView = root == null ? null : (RecyclerView) root.findViewById(R.id.newui_activity_set_short_drone_parameter_fragment_rv_list);
        RecyclerView list = this.recyclerView;
        if (list != null) {
            Context layoutContext = this.mContext;
            if (layoutContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            }
            list.setLayoutManager(new LinearLayoutManager(layoutContext));
        }

            Context context = this.mContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            }
            // The adapter receives the registry list itself, so the clear and add calls below
            // change what the adapter sees directly.
            ArrayList<SetShortDroneParameterItemData> arrayList = ShortParamRegistry.shortParamItems;
            this.adapter = new SelectSetShortDroneParameterAdapter(context, arrayList, this);

        // This first refresh attaches the adapter while the registry still holds whatever a
        // previous visit left in it.
        refreshAdapter();
        //更改此处数据项的核心数据！！！！
        ShortParamRegistry.shortParamItems.clear();
        SetShortDroneParameterEnum enumNum = SetShortDroneParameterEnum.TYPE_UNKNOWNSETTINGS;
        // The rover/boat branch adds the sensitivity entry at position 2 and uses a different
        // title string for flight parameters, which shifts every later entry down by one.
        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
            ItemInfo[] itemInfoArr3 = new ItemInfo[8];
            SetShortDroneParameterEnum enum1 = SetShortDroneParameterEnum.TYPE_IDSHORTFLIGHTCONTROLIINSPECTION;
            LibKit libkit = LibKit.INSTANCE;
            itemInfoArr3[0] = new ItemInfo(enum1, libkit.getContext().getString(R.string.vehicle_set_list_vehicle_monitor));//飞控检查
            itemInfoArr3[1] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTFLIGHTCONTROLCALIBRATION, libkit.getContext().getString(R.string.vehicle_set_list_vehicle_calibration));//飞控校准
            itemInfoArr3[2] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTSENSITIVITY, libkit.getContext().getString(R.string.vehicle_set_list_sensitivity));//灵敏度设置
            itemInfoArr3[3] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTFLIGHTPARAMETERS, libkit.getContext().getString(R.string.setup_vehicle_para_set_title));//飞行参数设置
            itemInfoArr3[4] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTAUXILIARYSETTINGS, libkit.getContext().getString(R.string.vehicle_set_list_auxiliary_set));//辅助设置
            itemInfoArr3[5] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTFLIGHTCONTROLUPGRADE, libkit.getContext().getString(R.string.setup_vehicle_para_update_vehicle));//飞控升级
            itemInfoArr3[6] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTWARRANTYSTATUS, libkit.getContext().getString(R.string.setup_other_warranty_simple));//保修状态
            itemInfoArr3[7] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTREMOTEID, libkit.getContext().getString(R.string.setup_remote_id));//Remote ID
            // The running index is passed as both of the first two constructor arguments, so
            // Remote ID gets 7 in the eight-entry list and 6 in the seven-entry one.
            int index = 0;
            for (Object o : Arrays.asList(itemInfoArr3)) {
                int nextIndex = index + 1;
                // The else branch is reached only if the index has wrapped to a negative value.
                if (index >= 0) {
                    ItemInfo item = (ItemInfo) o;
                    // Each entry is built from its position (passed twice), false, the display
                    // name, the enum's code and the enum itself.
                    ShortParamRegistry.shortParamItems.add(new SetShortDroneParameterItemData(index, index, false, item.name, item.type.getCode(), item.type));
                    index = nextIndex;
                } else {
                    ParaDefaults.throwIndexOverflow();
                    throw null;
                }
            }
        } else {
            // Same order as the rover list without the sensitivity entry.
            ItemInfo[] itemInfoArr4 = new ItemInfo[7];
            SetShortDroneParameterEnum enum2 = SetShortDroneParameterEnum.TYPE_IDSHORTFLIGHTCONTROLIINSPECTION;
            LibKit libkit2 = LibKit.INSTANCE;
            itemInfoArr4[0] = new ItemInfo(enum2, libkit2.getContext().getString(R.string.vehicle_set_list_vehicle_monitor));
            itemInfoArr4[1] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTFLIGHTCONTROLCALIBRATION, libkit2.getContext().getString(R.string.vehicle_set_list_vehicle_calibration));
            itemInfoArr4[2] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTFLIGHTPARAMETERS, libkit2.getContext().getString(R.string.vehicle_set_list_vehicle_flight_parameters));
            itemInfoArr4[3] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTAUXILIARYSETTINGS, libkit2.getContext().getString(R.string.vehicle_set_list_auxiliary_set));
            itemInfoArr4[4] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTFLIGHTCONTROLUPGRADE, libkit2.getContext().getString(R.string.setup_vehicle_para_update_vehicle));
            itemInfoArr4[5] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTWARRANTYSTATUS, libkit2.getContext().getString(R.string.setup_other_warranty_simple));
            itemInfoArr4[6] = new ItemInfo(SetShortDroneParameterEnum.TYPE_IDSHORTREMOTEID, libkit2.getContext().getString(R.string.setup_remote_id));

            int index = 0;
            for (Object o : Arrays.asList(itemInfoArr4)) {
                int nextIndex = index + 1;
                if (index >= 0) {
                    ItemInfo item2 = (ItemInfo) o;
                    ShortParamRegistry.shortParamItems.add(new SetShortDroneParameterItemData(index, index, false, item2.name, item2.type.getCode(), item2.type));
                    index = nextIndex;
                } else {
                    ParaDefaults.throwIndexOverflow();
                    throw null;
                }
            }
        }
        // Notifies the adapter that the list has been rebuilt, so the freshly added entries are
        // drawn.
        refreshAdapter();

    }
//刷新UI；
    public final void refreshAdapter() {
        // Points the adapter at the current registry list and calls notifyDataSetChanged. Each
        // step is skipped when the adapter or the RecyclerView is still null.
        SelectSetShortDroneParameterAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            ArrayList<SetShortDroneParameterItemData> newItems = ShortParamRegistry.shortParamItems;
            Intrinsics.checkNotNullParameter(newItems, "newItems");
            currentAdapter.shortParameterItems = newItems;
            currentAdapter.notifyDataSetChanged();
        }
        RecyclerView currentList = this.recyclerView;
        if (currentList != null) {
            // Re-attaches the adapter on every call, including when the list already holds it.
            currentList.setAdapter(this.adapter);
        }
    }

    /**
     * Cleared in onDestroyView; this class itself never adds anything to it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    public SetShortDroneParameterFragment() {
        super();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_activity_set_short_drone_parameter_fragment;
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        view.getId();
    }


    @Override
    public void onDestroy() {
        // Unregisters from the default EventBus when the fragment is destroyed.
        super.onDestroy();
        // 取消注册事件总线
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
           // Both conditions must hold, so the step reset and task post happen only on the first
           // resume that has the reset-default flag set.
           if (CacheHelper.INSTANCE.getShowResetDefault() && needsInitialLoad){
               // Sets the reset-default step to INITIAL_STATE (0) before the task runs.
               CacheHelper.INSTANCE.setResetDefaultStep(INITIAL_STATE);
               Handler handler = LibKit.INSTANCE.getHandler();
               // Throws if LibKit has no handler, instead of dropping the post.
               Intrinsics.checkNotNull(handler);
               // Posts a MultiSwitchTask built from this fragment and 23 to run 10 ms later on
               // LibKit's handler.
               handler.postDelayed(new MultiSwitchTask(this, 23), 10L);
               // Cleared after the post, so later resumes skip this block even if the flag is
               // still set.
               needsInitialLoad = false;
           }

    }

}
