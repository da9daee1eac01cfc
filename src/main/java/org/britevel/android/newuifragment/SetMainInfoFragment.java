/*
 * A two-level settings screen: a list of setting icons picks one of six pages held in a
 * ViewPager2, and child pages open a second-level page that replaces the content of an overlay
 * FrameLayout. On view creation the fragment places itself in several static registry delegate
 * fields, and onDestroy sets them back to null. Child pages call back through the listener
 * interfaces; each callback checks its flag and the position's range, then hands a new fragment to
 * showFragment, which switches displayLevel to the second level. refreshIcons keeps the icon list,
 * the title and the pager in step with VehiclePageRegistry.pageCount. Repeated taps on the second
 * icon within two seconds swap page 1 for other fragments, using reset runnables posted on a
 * shared handler.
 */
package org.britevel.android.newuifragment;

import com.blankj.utilcode.util.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.rtk.TileUtils;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import link.LinkManager2;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.enums.SetVehiclePageEnum;
import org.britevel.android.newuiadapter.SelectSetIconAdapter;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.newuidialogs.BaseNewUIDialogFragment;
import org.britevel.android.newuidialogs.NewUISetDialog;
import org.britevel.android.newuienums.NewuiSetVehiclePageEnum;
import org.britevel.android.newuienums.SetIconEnum;
import org.britevel.android.newuienums.SetLongDroneParameterEnum;
import org.britevel.android.newuienums.SetShortDroneParameterEnum;
import org.britevel.android.newuienums.ShowDisplaylevelEnum;
import org.britevel.android.newuigriditemdata.SetIconItemData;
import org.britevel.android.newuiwidget.viewpager2.CommonViewPager2Adapter;
import org.britevel.android.tlog.TLogPlayBackActivity;
import org.britevel.android.utils.AppUtil;

import app.callbacks2.BandPowerListener;
import app.callbacks2.ChanValueListener;
import app.callbacks2.PowerChangeListener;
import app.callbacks2.ChanIndexListener;
import app.callbacks2.AutoModeListener;
import app.callbacks2.ChanAutoListener;
import app.callbacks2.PeerTxChanListener;
import app.callbacks2.AutoBandListener;
import app.callbacks2.LayerUpdateListener;

import app.ui.helpers.VehiclePageRegistry;
import app.ui.helpers.LogItemRegistry;
import app.ui.helpers.LongParamRegistry;
import app.ui.helpers.MoreSettingsRegistry;
import app.ui.helpers.RemoteControlRegistry;
import app.ui.helpers.ShortParamRegistry;
import app.ui.helpers.PreferenceStore;

/**
 * One object is the delegate for every registry callback and for dialog confirmation. Every
 * listener callback below takes a confirmed flag and does nothing when it is false.
 */
public final class SetMainInfoFragment extends NewUIBaseFragment implements BandPowerListener, ChanValueListener, PowerChangeListener, ChanIndexListener, AutoModeListener, ChanAutoListener, PeerTxChanListener, AutoBandListener, LayerUpdateListener, BaseNewUIDialogFragment.DialogCallback, View.OnClickListener {
    public ImageView backButton; // 返回按钮
    public TextView titleView;  //标题
    /**
     * Routed through onCloseClick: at the first level it dismisses setDialog; at the second level
     * it returns to the first.
     */
    public ImageView closeButton; //关闭按钮

    /**
     * Holds the first-level pages from fragments. User swiping is turned off, so only refreshIcons
     * changes the page, through setCurrentItem with pageCount.
     */
    public ViewPager2 viewPager;
    public RecyclerView iconList; //图标列表
    public SelectSetIconAdapter iconAdapter; //图标列表适配器

    public Map<Integer, View> viewCache;
    public FrameLayout tabItems; //子界面父控件
    public TextView tabTitle; //子界面标题
    public CommonViewPager2Adapter pagerAdapter;
    /**
     * Fixed page order: 0 remote control, 1 short parameters, 2 camera switch, 3 RTK, 4 log, 5
     * more settings. Only index 1 is ever replaced, by the icon-selection callbacks, and
     * refreshPagerAdapter then pushes it into the adapter.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * FIRSTPAGES shows titleView and the pager; SECONDPAGES shows the back button, tabTitle and
     * tabItems instead. Every assignment here is followed by updateDisplayLevel, so the flag and
     * the visible views stay in step.
     */
    public ShowDisplaylevelEnum displayLevel = ShowDisplaylevelEnum.TYPE_FIRSTPAGES; //当前页面显示层级
    public Context mContext;
    /**
     * Dismissed only by onCloseClick at the first level and nulled in onDestroy. When it is null,
     * closing at the first level only clears the force-upgrade flag.
     */
    public NewUISetDialog setDialog ;

    /**
     * LinkedHashMap keeps the cache in insertion order; onDestroyView empties it.
     */
    public SetMainInfoFragment() {
        viewCache = new LinkedHashMap<>();
    }


    /**
     * 连续点击计数（达到 5 次），超时后重置
     */
    public long shortResetDelay = 2000L; // 计数重置延迟时间（毫秒）
    /**
     * Incremented by each tap on icon 1 in onBandSkyChanged. At 5 taps page 1 becomes the
     * no-fly-zone page and the count restarts from 0.
     */
    public int shortClickCount = 0; // 连续点击次数
    /**
     * Both reset runnables are posted on this shared handler. Removing a runnable before posting
     * it again keeps at most one pending reset per counter, timed from the latest tap.
     */
    public Handler handler = LibKit.INSTANCE.getHandler();
    /**
     * Runs shortResetDelay after the last tap. Taps at 0, 1.5 and 3 s keep adding up because each
     * gap is under 2000 ms; a 2.5 s gap lets this run and the next tap counts as 1.
     */
    public Runnable shortResetRunnable = new Runnable() {
        @Override
        public void run() {
            shortClickCount = 0; //重置为 0
        }
    };

    /**
     * 连续点击计数（达到 8 次），超时后重置
     */
    public long longResetDelay = 2000L; // 计数重置延迟时间（毫秒）
    /**
     * Counts the same taps as shortClickCount, but reaching 8 opens the long-parameter page. It is
     * reset separately, so after the short counter fires at 5 this one keeps counting.
     */
    public int longClickCount = 0; // 连续点击次数
    /**
     * Same restartable 2000 ms timeout as shortResetRunnable, applied to the 8-tap counter.
     */
    public Runnable longResetRunnable = new Runnable() {
        @Override
        public void run() {
            longClickCount = 0; //重置为 0
        }
    };


    /**
     * Inflates the settings layout through the base-class helper; the view lookups in
     * onViewCreated rely on ids from this layout.
     */
    @Override
    public View createContentView() {
        return this.inflateLayout(R.layout.newui_activity_set_main_info_fragment);
    }

    /**
     * The order matters: views are bound, delegates are registered, the first level is shown, the
     * saved icon index is restored, the icon items and pages are built, and only then does
     * refreshIcons apply pageCount to the list, the title and the pager.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Kept for the list's layout manager and for the icon adapter created below.
        this.mContext = view.getContext();

        // 返回按钮初始化
        backButton = (ImageView) this.findView(R.id.newui_activity_set_main_info_fragment_ige_return);
        // 标题初始化
        titleView = (TextView) this.findView(R.id.newui_activity_set_main_info_fragment_tv_title);
        // 关闭按钮初始化
        closeButton = (ImageView) this.findView(R.id.newui_activity_set_main_info_fragment_ige_shut);
        // Every view looked up here is null-checked before use, so a layout without one of these
        // ids skips that view instead of failing.
        viewPager = (ViewPager2) this.findView(R.id.newui_activity_set_main_info_fragment_viewpager2_icon);
        iconList = (RecyclerView) this.findView(R.id.newui_activity_set_main_info_fragment_rv_icon_list);

        tabItems = (FrameLayout) this.findView(R.id.newui_activity_set_main_info_fragment_fr_tab_items);
        tabTitle = (TextView) this.findView(R.id.newui_activity_set_main_info_fragment_fr_tv_title);

        // Static hooks that let other components reach this fragment. onDestroy sets each of these
        // fields back to null.
        TileUtils.handler = this;

        LogItemRegistry.logDelegate = this;


        MoreSettingsRegistry.settingsDelegate = this;


        VehiclePageRegistry.pageDelegate = this;

        LongParamRegistry.longParamDelegate = this;


        ShortParamRegistry.shortParamDelegate = this;

        AppUtil.mainInfoFragment = this;
        AppUtil.layerUpdateListener = this;


        // Starts at the first level: the back button is invisible and the overlay and its title
        // are hidden.
        this.displayLevel = ShowDisplaylevelEnum.TYPE_FIRSTPAGES;
        updateDisplayLevel(displayLevel);
        // 按钮点击监听
        if (this.backButton != null) {
            this.backButton.setOnClickListener(this);
        }
        if (this.titleView != null) {
            titleView.setOnClickListener(this);
        }
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(this);
        }

        //获取上次点击图标的索引
        Object preference = PreferenceStore.getPreference(LibKit.INSTANCE.getContext(), "KEY_CURRENT_POSITION_SETICON_VALUE", 0);
        // The saved index is written by both icon-selection callbacks and defaults to 0. It is
        // read as Number before converting to int.
        int lastPosition = ((Number) preference).intValue();
        // pageCount holds the selected icon index, not a count; refreshIcons uses it for the title
        // text and the pager position.
        VehiclePageRegistry.pageCount = lastPosition;
        // Emptied first so that recreating the view does not append a second set of icons to the
        // shared list.
        VehiclePageRegistry.iconItems.clear();

        //设置图标初始化
        SetIconEnum iconEnumType = SetIconEnum.ICON_UNKNOWNSETTINGS;
        // Builds one item for each index from 0 to getIDIconCounts() - 1. With a count of 0,
        // lastIndex is -1, the loop never runs and the list stays empty.
        int lastIndex = CacheHelper.INSTANCE.getIDIconCounts() - 1;
        for (int index = 0; index <= lastIndex; ++index) {
            // Only the restored index is marked selected. If the saved index is no longer below
            // the count, no item is selected and refreshIcons leaves the title and the page
            // unchanged.
            boolean isSelected = index == VehiclePageRegistry.pageCount;
            // A known category's icon id equals its index, because the matching ID getter returns
            // that same value; any other index gets getIDUnknownSettings(). Example: if
            // getIDRTKSettings() is 3, index 3 gets iconId 3.
            int iconId = index == CacheHelper.INSTANCE.getIDRemoteControlSettings() ? CacheHelper.INSTANCE.getIDRemoteControlSettings() : (index == CacheHelper.INSTANCE.getIDFlightControlSettings() ? CacheHelper.INSTANCE.getIDFlightControlSettings() : (index == CacheHelper.INSTANCE.getIDRTKSettings() ? CacheHelper.INSTANCE.getIDRTKSettings() : (index == CacheHelper.INSTANCE.getIDLogDownloadSettings() ? CacheHelper.INSTANCE.getIDLogDownloadSettings() : (index == CacheHelper.INSTANCE.getIDCameraSwitchSettings() ? CacheHelper.INSTANCE.getIDCameraSwitchSettings() : (index == CacheHelper.INSTANCE.getIDMoreSettings() ? CacheHelper.INSTANCE.getIDMoreSettings() : CacheHelper.INSTANCE.getIDUnknownSettings())))));
            // Checked in the same order as iconId, so if two ID getters return the same value, the
            // earlier branch wins in all three choices.
            iconEnumType = index == CacheHelper.INSTANCE.getIDRemoteControlSettings() ? SetIconEnum.ICON_REMOTECONTROLSETTINGS : (index == CacheHelper.INSTANCE.getIDFlightControlSettings() ? SetIconEnum.ICON_FLIGHTCONTROLSETTINGS : (index == CacheHelper.INSTANCE.getIDRTKSettings() ? SetIconEnum.ICON_RTKSETTINGS : (index == CacheHelper.INSTANCE.getIDLogDownloadSettings() ? SetIconEnum.ICON_LOGDOWNLOADSETTINGS : (index == CacheHelper.INSTANCE.getIDCameraSwitchSettings() ? SetIconEnum.ICON_CAMERASWITCHSETTINGS : (index == CacheHelper.INSTANCE.getIDMoreSettings() ? SetIconEnum.ICON_MORESETTINGS : SetIconEnum.ICON_UNKNOWNSETTINGS)))));
            // The display name follows the same order; an index that matches no category gets an
            // empty name.
            String name;
            if (index == CacheHelper.INSTANCE.getIDRemoteControlSettings()) {
                name = LibKit.INSTANCE.getContext().getString(R.string.remote_control_settings);
            } else if (index == CacheHelper.INSTANCE.getIDFlightControlSettings()) {
                name = LibKit.INSTANCE.getContext().getString(R.string.flight_control_settings);
            } else if (index == CacheHelper.INSTANCE.getIDRTKSettings()) {
                name = LibKit.INSTANCE.getContext().getString(R.string.rtk_settings);
            } else if (index == CacheHelper.INSTANCE.getIDLogDownloadSettings()) {
                name = LibKit.INSTANCE.getContext().getString(R.string.log_download_settings);
            } else if (index == CacheHelper.INSTANCE.getIDCameraSwitchSettings()) {
                name = LibKit.INSTANCE.getContext().getString(R.string.camera_switch);
            } else if (index == CacheHelper.INSTANCE.getIDMoreSettings()) {
                name = LibKit.INSTANCE.getContext().getString(R.string.more_settings);
            } else {
                name = "";
            }

            // The index is passed twice, in the first two positions, together with the selection
            // flag, name, icon id and enum.
            VehiclePageRegistry.iconItems.add(new SetIconItemData(index, index, isSelected, name, iconId, iconEnumType));
        }

        // The old shared lists are emptied before the fields are pointed at freshly built lists of
        // all pages.
        VehiclePageRegistry.vehiclePages.clear();
        VehiclePageRegistry.vehiclePages = SetVehiclePageEnum.getVehicleSetALLPageList();
        VehiclePageRegistry.newuiVehiclePages.clear();
        VehiclePageRegistry.newuiVehiclePages = NewuiSetVehiclePageEnum.getVehicleSetALLPageList();
        // Cleared so that recreating the view does not leave pages from an earlier pass in the
        // list.
        fragments.clear();
        fragments.add(0, new SetRemoteControlFragment());
        fragments.add(1, new SetShortDroneParameterFragment());
        // The camera-switch page is built with connectCfg.copy(), taken from the base fragment.
        fragments.add(2, new SetVSCameraSwitchFragment(connectCfg.copy()));
        fragments.add(3, new SetRTKFragment());
        fragments.add(4, new SetLogRemoteFlightFragment());
        fragments.add(5, new SetMoreSettingsFragment());

        pagerAdapter = null;
        // Built over the current fragments list; refreshPagerAdapter later replaces entry 1
        // through this adapter.
        pagerAdapter = new CommonViewPager2Adapter(this, fragments);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }

        if (viewPager != null) {
            // With swiping off, the pager moves only when an icon is chosen and refreshIcons calls
            // setCurrentItem.
            viewPager.setUserInputEnabled(false);
        }

        if (viewPager != null) {
            // The callback only passes the event to super; page changes update no state in this
            // fragment.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }
            });
        }

        if (iconList != null) {
            // The icon list is laid out with a LinearLayoutManager built on the view's context.
            iconList.setLayoutManager(new LinearLayoutManager(mContext));
        }


        // The adapter gets the shared icon list; refreshIcons attaches it to the list and points
        // it at the current items.
        this.iconAdapter = new SelectSetIconAdapter(mContext, VehiclePageRegistry.iconItems, this);

        // Applies the restored pageCount to the list, the title and the pager, and leaves the
        // screen at the first level.
        refreshIcons();
    }


    @Override
    public void onDialogNo(String tag, boolean checked) {
    }

    /**
     * Only the RTK-type dialog tag is handled. which 0 saves the type without opening a page; 1 to
     * 4 save it and open that type's page; any other value does nothing. Example: which 2 stores
     * type 2, and showRtkSettings then opens the account page for case 2.
     */
    @Override
    public void onDialogConfirm(BaseNewUIDialogFragment dialog, String tag, Object value, int which) {
        if ("Dialog_SetRTK_Type".equals(tag)) {
            if (which != 0) {
                switch (which) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // Saving comes first because showRtkSettings reads the type back from
                        // CacheHelper.
                        saveRtkType(which);
                        showRtkSettings();
                        break;
                }
            } else {
                saveRtkType(which);
            }
        }
    }


    /**
     * Handles an icon tap. It selects only the tapped item, saves the index, sets pageCount,
     * rebuilds page 1 and then refreshes the list. An empty list or a position outside 0..size-1
     * changes nothing.
     */
    @Override
    public void onBandSkyChanged(boolean confirmed, int position, int extra) {
        if (confirmed) {
            int size = VehiclePageRegistry.iconItems.size();
            if (size > 0 && 0 <= position && position < size) {
                for (int index = 0; index < size; ++index) {
                    Object item = VehiclePageRegistry.iconItems.get(index);
                    SetIconItemData iconItem = (SetIconItemData) item;
                    if (index == position) {
                        iconItem.setIsselect(true);
                        PreferenceStore.putPreference(LibKit.INSTANCE.getContext(), "KEY_CURRENT_POSITION_SETICON_VALUE", position);
                        VehiclePageRegistry.pageCount = position;
                        if (this.fragments.size() > 1) {
                            // Every selection resets page 1 to a fresh short-parameter page, so an
                            // earlier swap stays only when this tap reaches a threshold again.
                            fragments.set(1, new SetShortDroneParameterFragment());
                            // 连续点击第 2 个图标：5 次显示禁飞区页面，8 次显示长参数页面
                            if (position == 1) {
                                // Both counters rise on the same tap. Example: taps 1 to 5 bring
                                // the short count to 5, which opens the no-fly page and resets it;
                                // taps 6 and 7 give short 1 and 2 and long 6 and 7; tap 8 gives
                                // long 8 and opens the long-parameter page.
                                ++shortClickCount;
                                ++longClickCount;
                                if (handler != null) {
                                    // Cancelling before posting restarts the 2000 ms window from
                                    // this tap, not from the first one.
                                    handler.removeCallbacks(shortResetRunnable);
                                    if (handler != null) {
                                        handler.postDelayed(shortResetRunnable, shortResetDelay);
                                    }
                                }

                                if (handler != null) {
                                    handler.removeCallbacks(longResetRunnable);
                                    if (handler != null) {
                                        handler.postDelayed(longResetRunnable, longResetDelay);
                                    }
                                }

                                // The short threshold is checked before the long one, so if both
                                // were reached on one tap, the long-parameter page would be set
                                // last and stay.
                                if (shortClickCount >= 5) {
                                    fragments.set(1, new NewuiVSNoFlyZoneFragment());
                                    resetShortCounter();
                                }

                                if (longClickCount >= 8) {
                                    // The host activity's intent gets 1 here, while
                                    // onBandLowChanged writes 0, so the two routes to the
                                    // long-parameter page leave different values.
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        Intent intent = activity.getIntent();
                                        if (intent != null) {
                                            intent.putExtra("KEY_EXTRA_SET_LONG_TYPE_ID", 1);
                                        }
                                    }

                                    this.fragments.set(1, new SetLongDroneParameterFragment());
                                    this.resetLongCounter();
                                }
                            } else {
                                // Tapping any other icon clears both counts and cancels their
                                // pending resets, so the counted taps must all fall on icon 1.
                                resetShortCounter();
                                resetLongCounter();
                            }

                            // Pushes the current entry 1 into the adapter; refreshIcons, which
                            // runs after the loop, moves the pager to pageCount.
                            refreshPagerAdapter();
                        }
                    } else {

                        // Every other item is cleared, so exactly one item ends up selected.
                        iconItem.setIsselect(false);
                    }
                }

                // Runs once after the loop so the list, the title and the pager show the new
                // selection and the screen returns to the first level.
                refreshIcons();
            }
        }

    }

    /**
     * Opens the page for a more-settings item: battery, photo, general, display or about, chosen
     * by comparing the position with the CacheHelper IDs. Any other position, or one out of range,
     * opens nothing.
     */
    @Override
    public void onChanValueChanged(boolean confirmed, int position, int extra) {
        if (confirmed) {
            if (MoreSettingsRegistry.settingsItems.size() > 0 && 0 <= position && position < MoreSettingsRegistry.settingsItems.size()) {
                // String.valueOf turns a null name into the text "null" instead of failing.
                String name = String.valueOf(MoreSettingsRegistry.settingsItems.get(position).getName());
                if (position == CacheHelper.INSTANCE.getIDBatterySettings()) {
                    this.showFragment(name, new NewuiVSBatteryMangageFragment());
                } else if (position == CacheHelper.INSTANCE.getIDPhotoSettings()) {
                    this.showFragment(name, new NewuiPhotoSettingsFragment());
                } else if (position == CacheHelper.INSTANCE.getIDGeneralSettings()) {
                    this.showFragment(name, new NewuiGeneralSettingsFragment());
                } else if (position == CacheHelper.INSTANCE.getIDShowSettings()) {
                    this.showFragment(name, new NewuiWidgetsListPrefFragment());
                } else {
                    // The about ID is checked last; a position that matches none of the five IDs
                    // returns here with no page change.
                    if (position != CacheHelper.INSTANCE.getIDAbout()) {

                        return;
                    }

                    this.showFragment(name, new NewuiVersionInfoFragment());
                }

            }
        }
    }

    /**
     * Closing depends on the level: the first level dismisses setDialog if there is one, and the
     * second level goes back to the first. The force-upgrade flag is cleared in either case.
     */
    public final void onCloseClick() {
        switch (displayLevel) {
            case TYPE_FIRSTPAGES:
                LogUtils.INSTANCE.test("dev-mIgeShutOnClick-TYPE_FIRSTPAGES");
                if (setDialog != null) {
                    setDialog.dismiss();
                }
                break;
            case TYPE_SECONDPAGES:
                this.displayLevel = ShowDisplaylevelEnum.TYPE_FIRSTPAGES;
                updateDisplayLevel(displayLevel);
                break;
        }

        CacheHelper.INSTANCE.setForceUpgrade(false);
    }

    /**
     * Handles clicks by view id: the back button returns to the first level only from the second
     * level, and the close button runs onCloseClick. titleView also uses this listener, but its id
     * matches neither, so a title click does nothing.
     */
    @Override
    public void onClick(View view) {


        Integer viewId;
        // Boxing the id as Integer lets a null view flow through as a null id, which falls through
        // both comparisons.
        viewId = view != null ? view.getId() : null;
        if (viewId == null || viewId != R.id.newui_activity_set_main_info_fragment_ige_return) {
            if (viewId != null && viewId == R.id.newui_activity_set_main_info_fragment_ige_shut) {
                this.onCloseClick();
            }
        } else {


            if (this.displayLevel == ShowDisplaylevelEnum.TYPE_SECONDPAGES) {
                this.displayLevel = ShowDisplaylevelEnum.TYPE_FIRSTPAGES;
                updateDisplayLevel(displayLevel);
            }
            // The force-upgrade flag is cleared on every back click, even at the first level where
            // the level does not change.
            CacheHelper.INSTANCE.setForceUpgrade(false);

        }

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
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache each time the view is torn down.
        this.viewCache.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets back to null each static delegate that onViewCreated set, so the registries stop
     * pointing at this fragment. It also zeroes both tap counters and removes their pending
     * runnables from the shared handler.
     */
    @Override
    public void onDestroy() {


        super.onDestroy();
        TileUtils.handler = null;
        LogItemRegistry.logDelegate = null;

        MoreSettingsRegistry.settingsDelegate = null;

        VehiclePageRegistry.pageDelegate = null;

        LongParamRegistry.longParamDelegate = null;

        ShortParamRegistry.shortParamDelegate = null;

        AppUtil.mainInfoFragment = null;

        AppUtil.layerUpdateListener = null;


        resetShortCounter();
        resetLongCounter();

        setDialog = null;

    }

    /**
     * 显示 RTK 界面
     */
    public final void showRtkSettings() {

        // The RTK type comes from CacheHelper, which saveRtkType writes. Type 0 shows a tip dialog
        // instead of a page, 1 to 4 each open their own page under the same title, and any other
        // value does nothing.
        int rtkType = CacheHelper.INSTANCE.getGpsRTKType();
        String title = "";
        NewUIBaseFragment fragment = null;

        switch (rtkType) {
            case 0:

                // Shows the tip through SupportYesNoDialog, passing null as the last argument, and
                // returns without changing the display level.
                SupportYesNoDialog.showDialog(this.getActivity(), this.getString(R.string.app_public_tips), this.getString(R.string.pref_ui_gps_rtk_summary1), null);
                return;
            case 1:
                title = StringUtils.getString(R.string.pref_ui_set_rtk_preferences_title);
                fragment = new NewuiQXAccountFragment();
                break;
            case 2:

                title = StringUtils.getString(R.string.pref_ui_set_rtk_preferences_title);
                fragment = new NewuiHuaCeAccountFragment();
                break;

            case 3:
                title = StringUtils.getString(R.string.pref_ui_set_rtk_preferences_title);
                fragment = new NewuiCuavFragment();
                break;
            case 4:


                title = StringUtils.getString(R.string.pref_ui_set_rtk_preferences_title);
                fragment = new NewuiBtFragment();
                break;
            default:
                return;
        }

        // Reached only for types 1 to 4, because every other case returns before this point.
        showFragment(title, fragment);
    }

    /**
     * Swaps the overlay's content in the child fragment manager, sets the overlay title and shows
     * the second level. Nothing is added to a back stack: going back only hides the overlay, and
     * the page stays in the container until the next call replaces it.
     */
    public final void showFragment(String name, Fragment fragment) {
        FragmentManager fragmentManager = this.childFragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.newui_activity_set_main_info_fragment_fr_tab_items, fragment);
        // commit() schedules the replacement, so the new fragment is attached after this method
        // returns, while the title and the visibility change at once.
        transaction.commit();
        if (this.tabTitle != null) {
            tabTitle.setText(name);
        }


        this.displayLevel = ShowDisplaylevelEnum.TYPE_SECONDPAGES;
        updateDisplayLevel(displayLevel);

    }

    /**
     * Replaces page 1 in the adapter and sets the adapter again, so the pager drops its old page-1
     * fragment. Both callers run refreshIcons afterwards to return the pager to pageCount.
     */
    public final void refreshPagerAdapter() {

        if (pagerAdapter != null) {
            pagerAdapter.replaceFragment(1, fragments.get(1));
            if (this.viewPager != null) {
                viewPager.setAdapter(this.pagerAdapter);
            }

        }
    }

    /**
     * Points the adapter at the shared icon list, notifies it and attaches it. The title, the
     * pager page and the first level are applied only when pageCount is a valid index; otherwise
     * they keep their earlier state.
     */
    public final void refreshIcons() {
        if (iconAdapter != null) {
            ArrayList<SetIconItemData> newItems = VehiclePageRegistry.iconItems;
            iconAdapter.items = newItems;
            iconAdapter.notifyDataSetChanged(); // 通知更新 RecyclerView
        }
        if (iconList != null) {
            iconList.setAdapter(iconAdapter);
        }
        if (0 <= VehiclePageRegistry.pageCount && VehiclePageRegistry.pageCount < VehiclePageRegistry.iconItems.size()) {
            SetIconItemData item = VehiclePageRegistry.iconItems.get(VehiclePageRegistry.pageCount);
            // A null item or a null name becomes the text "null" through String.valueOf.
            String cityName = String.valueOf(item != null ? item.getName() : null);
            if (titleView != null) {
                titleView.setText(cityName);
            }
            if (viewPager != null) {
                viewPager.setFocusableInTouchMode(false);
            }

            if (viewPager != null) {
                // Jumps straight to the selected page without a scroll animation.
                viewPager.setCurrentItem(VehiclePageRegistry.pageCount, false);
            }

            // Every valid refresh leaves the second level, so choosing an icon also hides any open
            // detail page.
            this.displayLevel = ShowDisplaylevelEnum.TYPE_FIRSTPAGES;
            updateDisplayLevel(displayLevel);
        }
    }

    /**
     * 按显示层级切换控件的可见性
     */
    public final void updateDisplayLevel(ShowDisplaylevelEnum level) {

        // SECONDPAGES shows the overlay and hides the title and the pager; FIRSTPAGES does the
        // reverse; any other value is treated like FIRSTPAGES. A null viewPager returns early once
        // the other views are set.
        switch (level) {
            case TYPE_SECONDPAGES:

                if (this.backButton != null) {
                    backButton.setVisibility(View.VISIBLE);
                }
                if (tabTitle != null) {
                    tabTitle.setVisibility(View.VISIBLE);
                }
                if (tabItems != null) {
                    tabItems.setVisibility(View.VISIBLE);
                }
                if (titleView != null) {
                    titleView.setVisibility(View.GONE);
                }
                if (viewPager == null) {

                    return;
                }

                viewPager.setVisibility(View.GONE);
                break;
            case TYPE_FIRSTPAGES:
                if (this.backButton != null) {
                    // INVISIBLE, not GONE, hides the back button but keeps its space in the
                    // header, so the title does not shift between levels.
                    backButton.setVisibility(View.INVISIBLE);
                }
                if (this.tabItems != null) {
                    tabItems.setVisibility(View.GONE);
                }
                if (this.tabTitle != null) {
                    tabTitle.setVisibility(View.GONE);
                }
                if (this.titleView != null) {
                    titleView.setVisibility(View.VISIBLE);
                }
                if (viewPager == null) {

                    return;
                }
                viewPager.setVisibility(View.VISIBLE);
                break;
            default:

                if (this.backButton != null) {
                    backButton.setVisibility(View.INVISIBLE);
                }
                if (tabItems != null) {
                    tabItems.setVisibility(View.GONE);
                }
                if (tabTitle != null) {
                    tabTitle.setVisibility(View.GONE);
                }
                if (titleView != null) {
                    titleView.setVisibility(View.VISIBLE);
                }
                if (viewPager == null) {

                    return;
                }
                viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Zeroes the 5-tap counter and removes its pending reset; calling it when no reset is pending
     * only zeroes the count.
     */
    public final void resetShortCounter() {
        this.shortClickCount = 0; //重置为 0
        if (handler != null) {
            if (handler != null) {
                handler.removeCallbacks(shortResetRunnable);
            }

        }

    }

    /**
     * Same as resetShortCounter, for the 8-tap counter and its runnable.
     */
    public final void resetLongCounter() {
        this.longClickCount = 0; // 重置为 0
        if (handler != null) {
            if (handler != null) {
                handler.removeCallbacks(longResetRunnable);
            }

        }

    }


    /**
     * Stores the RTK type in CacheHelper and appSettings, then calls LinkManager2.update with the
     * default EventBus. showRtkSettings reads the CacheHelper value, so this must run before it.
     */
    public final void saveRtkType(int rtkType) {
        CacheHelper.INSTANCE.setGpsRTKType(rtkType);
        appSettings.setRtkType(rtkType);
        LinkManager2.update(false, org.greenrobot.eventbus.EventBus.getDefault());
    }


    /**
     * 选中设置图标，并把第 2 页换成长参数页面
     */
    @Override
    public void onBandLowChanged(boolean confirmed, int position, int extra) {

        // Selects an icon like onBandSkyChanged but without tap counting: page 1 always becomes
        // the long-parameter page, with intent extra 0. Out-of-range positions or an empty list
        // change nothing.
        if (confirmed) {
            int size = VehiclePageRegistry.iconItems.size();
            if (size > 0 && 0 <= position && position < size) {
                for (int index = 0; index < size; ++index) {
                    Object item = VehiclePageRegistry.iconItems.get(index);
                    SetIconItemData iconItem = (SetIconItemData) item;
                    if (index == position) {
                        iconItem.setIsselect(true);
                        PreferenceStore.putPreference(LibKit.INSTANCE.getContext(), "KEY_CURRENT_POSITION_SETICON_VALUE", position);
                        VehiclePageRegistry.pageCount = position;
                        if (this.fragments.size() > 1) {
                            // The counts are zeroed directly; any reset runnables still pending
                            // stay posted and only set them to 0 again later.
                            shortClickCount = 0; // 重置为 0
                            longClickCount = 0; // 重置为 0
                            Activity activity = getActivity();
                            if (activity != null) {
                                Intent intent = activity.getIntent();
                                if (intent != null) {
                                    intent.putExtra("KEY_EXTRA_SET_LONG_TYPE_ID", 0);
                                }
                            }

                            this.fragments.set(1, new SetLongDroneParameterFragment());
                            refreshPagerAdapter();
                        }
                    } else {

                        iconItem.setIsselect(false);

                    }
                }
                refreshIcons();
            }
        }
    }

    /**
     * Only the flight-control-upgrade entry of the short-parameter list opens a page here; every
     * other entry falls through the switch with no effect.
     */
    @Override
    public void onAutoModeChanged(boolean confirmed, int position, int extra) {
        if (confirmed) {
            if (ShortParamRegistry.shortParamItems.size() > 0 && 0 <= position && position < ShortParamRegistry.shortParamItems.size()) {
                // The name and the enum come from the same list item, so the page title matches
                // the entry that was chosen.
                String name = String.valueOf(ShortParamRegistry.shortParamItems.get(position).getName());
                SetShortDroneParameterEnum shortEnum = ShortParamRegistry.shortParamItems.get(position).getIconEnum();

                switch (shortEnum) {
                    case TYPE_IDSHORTFLIGHTCONTROLUPGRADE:
                        this.showFragment(name, new NewuiUpdateFragment());
                        break;
                }

            }
        }
    }

    /**
     * Maps a short-parameter entry to its detail page, such as inspection, calibration, flight
     * parameters, auxiliary servos, upgrade, warranty, remote ID or sensitivity. Any enum not
     * listed returns without changing the screen.
     */
    @Override
    public void onAutoModeUpdated(boolean confirmed, int position, int extra) {

        if (confirmed) {
            if (ShortParamRegistry.shortParamItems.size() > 0 && 0 <= position && position < ShortParamRegistry.shortParamItems.size()) {
                String name = String.valueOf(ShortParamRegistry.shortParamItems.get(position).getName());
                SetShortDroneParameterEnum shortEnum = ShortParamRegistry.shortParamItems.get(position).getIconEnum();
                Fragment fragment = null;

                switch (shortEnum) {
                    case TYPE_IDSHORTFLIGHTCONTROLIINSPECTION:
                        fragment = new NewuiMonitorFragment();
                        break;
                    case TYPE_IDSHORTFLIGHTCONTROLCALIBRATION:
                        fragment = new NewuiCalibrationFragment();
                        break;
                    case TYPE_IDSHORTFLIGHTPARAMETERS:
                        fragment = new NewuiFlightParametersFragment();
                        break;
                    case TYPE_IDSHORTAUXILIARYSETTINGS:
                        fragment = NewuiVSExtParaServoSetFragment.newInstance();
                        LibKit.INSTANCE.getContext().getString(R.string.vehicle_set_list_auxiliary_set);
                        break;

                    case TYPE_IDSHORTFLIGHTCONTROLUPGRADE:
                        fragment = new NewuiUpdateFragment();
                        break;
                    case TYPE_IDSHORTWARRANTYSTATUS:
                        fragment = new ActivationFragment();
                        break;
                    case TYPE_IDSHORTREMOTEID:
                        fragment = new NewuiRemoteIDFragment();
                        break;
                    case TYPE_IDSHORTSENSITIVITY:
                        fragment = new NewuiVSTuningComponentFragment();
                        break;
                    default:
                        return;
                }
                this.showFragment(name, fragment);
            }
        }
    }

    /**
     * The page comes from the type argument (1 to 4); position is not used. Any other type opens
     * nothing.
     */
    @Override
    public void onLayerUpdate(boolean confirmed, int position, int type) {
        if (confirmed) {

            String title;
            Fragment fragment;

            switch (type) {
                case 1:
                    title = StringUtils.getString(R.string.pref_maps_providers_title);
                    fragment = new NewuiMapProviderFragment();
                    break;
                case 2:
                    title = StringUtils.getString(R.string.pref_title_tts_periodic_status);
                    fragment = new NewuiPrefTitleTTSPeriodicStatusFragment();
                    break;
                case 3:
                    title = StringUtils.getString(R.string.pref_baidu_map_offline_preference_title);
                    fragment = new NewuiBaiduMapsOfflineDownloadFragment();
                    break;

                case 4:
                    title = StringUtils.getString(R.string.pref_vio_preference_title);
                    fragment = new NewuiVIOSettingsFragment();
                    break;
                default:

                    return;
            }
            showFragment(title, fragment);
        }
    }

    /**
     * A confirmed call behaves exactly like tapping the close button.
     */
    @Override
    public void onAutoBandChanged(boolean confirmed, int position, int extra) {
        if (confirmed) {
            onCloseClick();
        }
    }

    /**
     * Opens a remote-control item: hand settings pick a page by the connected device model, rudder
     * settings open the rudder page, and other positions open nothing.
     */
    @Override
    public void onChanIndexChanged(boolean confirmed, int position, int extra) {
        if (confirmed) {
            if (RemoteControlRegistry.remoteItems.size() > 0 && 0 <= position && position < RemoteControlRegistry.remoteItems.size()) {
                String name = String.valueOf(RemoteControlRegistry.remoteItems.get(position).getName());
                Fragment fragment;
                if (position == CacheHelper.INSTANCE.getIDHandSettings()) {
                    // connectCfg comes from the base fragment. The H and G models share one page,
                    // T12_T10 has its own, and any other device returns without opening a page.
                    SelectDeviceEnum deviceEnum = connectCfg.getDeviceEnum();

                    switch (deviceEnum) {
                        case H16:
                        case H12:
                        case H20:
                        case G12:
                        case H12_S1_4G:
                        case H12Pro:
                        case H12Pro_S1Pro_4G: {
                            fragment = new HandsHGSeriesFragment();
                            break;
                        }
                        case T12_T10: {
                            fragment = new HandsT10T12Fragment();
                            break;
                        }

                        default:
                            return;
                    }
                    showFragment(name, fragment);
                } else if (position == CacheHelper.INSTANCE.getIDRudderSettings()) {
                    showFragment(name, new NewuiRudderFragment());
                } else {

                    CacheHelper.INSTANCE.getIDRemoteControlParameterAdjustmentSettings();
                }

            }
        }
    }

    /**
     * Maps a long-parameter entry to its detail page. The upgrade entry calls showFragment itself
     * and returns, with the same effect as the shared call at the end; any unlisted enum returns
     * unchanged.
     */
    @Override
    public void onChanAutoChanged(boolean confirmed, int position, int extra) {
        if (confirmed) {

            if (LongParamRegistry.longParamItems.size() > 0 && 0 <= position && position < LongParamRegistry.longParamItems.size()) {
                String name = String.valueOf(LongParamRegistry.longParamItems.get(position).getName());
                SetLongDroneParameterEnum longEnum = LongParamRegistry.longParamItems.get(position).getIconEnum();
                Fragment fragment = null;
                switch (longEnum) {
                    case TYPE_IDLONGFLIGHTCONTROLIINSPECTION:
                        fragment = new NewuiMonitorFragment();
                        break;

                    case TYPE_IDLONGFLIGHTCONTROLCALIBRATION:
                        fragment = new NewuiLongCalibrationFragment();
                        break;

                    case TYPE_IDLONGFLIGHTPARAMETERS:
                        fragment = new NewuiFlightParametersFragment();
                        break;

                    case TYPE_IDLONGAUXILIARYSETTINGS:

                        fragment = NewuiVSExtParaServoSetFragment.newInstance();
                        LibKit.INSTANCE.getContext().getString(R.string.vehicle_set_list_auxiliary_set);
                        break;

                    case TYPE_IDLONGWHEELBASESETTINGS:
                        fragment = new NewuiWheelBaseSettingsFragment();
                        break;
                    case TYPE_IDLONGRACKTYPE:
                        fragment = new NewuiVSFrameClassFragment();
                        break;
                    case TYPE_IDLONGTHENOSEOFTHEAIRCRAFTISFACING:
                        fragment = new NewuiTheNoseOfTheAircraftIsFaceFragment();
                        break;
                    case TYPE_IDLONGBASICSETTINGS:
                        fragment = new NewuiBasicSettingsFragment();
                        break;
                    case TYPE_IDLONGGPSSETTINGS:
                        fragment = new NewuiGPSSettingsFragment();
                        break;
                    case TYPE_IDLONGLASERSETTINGS:
                        fragment = new NewuiLaserSettingsFragment();
                        break;
                    case TYPE_IDLONGOTHERSETTINGS:
                        fragment = new NewuiOtherSettingsFragment();
                        break;
                    case TYPE_IDLONGALLPARAMETERS:
                        fragment = new NewuiParamsFragment();
                        break;
                    case TYPE_IDLONGFLIGHTCONTROLUPGRADE:
                        showFragment(name, new NewuiUpdateFragment());

                        return;
                    case TYPE_IDLONGWARRANTYSTATUS:
                        fragment = new ActivationFragment();
                        break;
                    case TYPE_IDLONGREMOTEID:
                        fragment = new NewuiRemoteIDFragment();
                        break;

                    case TYPE_IDLONGFORMATPARAM:
                        fragment = new NewuiVSFormatParamFragment();
                        break;

                    case TYPE_IDLONGRESETPARAM:
                        fragment = new NewuiVSResetParamFragment();
                        break;

                    case TYPE_IDLONGSENSITIVITY:
                        fragment = new NewuiVSTuningComponentFragment();
                        break;

                    default:
                        return;
                }
                showFragment(name, fragment);
            }
        }
    }


    @Override
    public void onChanLevelChanged(boolean confirmed, int position, int extra) {

        if (confirmed) {
            if (LongParamRegistry.longParamItems.size() > 0 && 0 <= position && position < LongParamRegistry.longParamItems.size()) {
                LongParamRegistry.longParamItems.get(position).getName();
                if (position == CacheHelper.INSTANCE.getIDLongFlightControliInspection() ||
                        position == CacheHelper.INSTANCE.getIDLongFlightControlCalibration()
                        || position == CacheHelper.INSTANCE.getIDLongFlightParameters()
                        || position == CacheHelper.INSTANCE.getIDLongAuxiliarySettings()
                        || position == CacheHelper.INSTANCE.getIDLongWheelbaseSettings()
                        || position == CacheHelper.INSTANCE.getIDRackType()
                        || position == CacheHelper.INSTANCE.getIDTheNoseOfTheAircraftIsFacing()
                        || position == CacheHelper.INSTANCE.getIDBasicSettings()
                        || position == CacheHelper.INSTANCE.getIDGPSSettings()
                        || position == CacheHelper.INSTANCE.getIDLaserSettings()
                        || position == CacheHelper.INSTANCE.getIDOtherSettings()
                        || position == CacheHelper.INSTANCE.getIDAllParameters()
                        || position == CacheHelper.INSTANCE.getIDLongFlightControlUpgrade()
                        || position == CacheHelper.INSTANCE.getIDLongWarrantyStatus()
                        || position == CacheHelper.INSTANCE.getIDLongFormatParam()
                        || position == CacheHelper.INSTANCE.getIDLongResetParam()) {

                }

            }
        }
    }

    /**
     * Opens a log item: the remote-control log starts TLogPlayBackActivity, the flight-control log
     * opens its page in the overlay, and other positions do nothing. requireActivity throws if the
     * fragment is no longer attached.
     */
    @Override
    public void onPowerChanged(boolean confirmed, int position, int extra) {

        if (confirmed) {
            Fragment fragment;
            if (LogItemRegistry.logItems.size() > 0 && 0 <= position && position < LogItemRegistry.logItems.size()) {
                String name = String.valueOf(LogItemRegistry.logItems.get(position).getName());
                if (position == CacheHelper.INSTANCE.getIDRemoteControlLog()) {
                    this.requireActivity().startActivity(new Intent(this.getActivity(), TLogPlayBackActivity.class));
                    return;
                }

                if (position == CacheHelper.INSTANCE.getIDFlightControlLog()) {
                    fragment = new NewuiLogRetomeFlightFragment();
                    showFragment(name, fragment);
                    return;

                }
            }
        }
    }

    /**
     * Only two pairs act: position 1 with type 1 opens the RTK page for the stored type, and
     * position 2 with type 2 opens base-station calibration. Any other pair does nothing.
     */
    @Override
    public void onPeerTxChanChanged(boolean confirmed, int position, int type) {


        if (confirmed) {
            if (position == 1 && type == 1) {
                showRtkSettings();
            }


            if (position == 2 && type == 2) {
                String title = StringUtils.getString(R.string.base_station_calibration_settings);
                Fragment fragment = new NewuiBaseStationFragment();
                showFragment(title, fragment);
            }

        }
    }
}
