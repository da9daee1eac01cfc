/*
 * Battery management screen with two parts: a switch that writes CAN_D1_PROTOCOL and shows or
 * hides the content area, and a ViewPager2 of per-battery info pages fed by live battery data from
 * the SDK key manager. The listener is added in onViewCreated and removed in onDestroyView. Each
 * battery update it receives is posted through LibKit's handler to updateBatteryInfo, which
 * rebuilds the pager when the battery count changes and then hands the data to each page.
 * onParametersUpdated derives the switch state from three CAN parameters. A click flips the local
 * state and writes protocol 4 or 1.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.callback.KeyListener;
import com.galbedex.yunlala.uavsdk.common.ParamValue;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GalbedexBatteryInfo;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;
import com.galbedex.yunlala.uavsdk.manager.KeyManager;
import com.galbedex.yunlala.uavsdk.manager.ParameterManager;

import java.util.ArrayList;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.enums.SetVehiclePageEnum;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.fragments.vehicle.VSBatteryInfoFragment;
import org.britevel.android.newuiwidget.viewpager2.CommonViewPager2Adapter;
import org.britevel.android.view.viewPager.PageNumberPointView;

/**
 * VS界面-电池管理
 */
public class NewuiVSBatteryMangageFragment extends VSBaseFragment implements OnItemClickListener, BaseDialogFragment.DialogResultListener, View.OnClickListener {

    /**
     * Visible only while switchOn is true.
     */
    public LinearLayout contentLayout;
    public ImageView switchImage;
    public PageNumberPointView pageNumberView;
    public ViewPager2 infoViewPager;

    /**
     * Local switch state: set by updateSwitchState from parameters and flipped by onClick.
     */
    public Boolean switchOn = false;

    /**
     * Pages backing the pager; initViews starts with a single page for index 0, and
     * updateBatteryInfo resizes the list to the reported battery count.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Values from the latest parameter update; any of the three may be null when the parameter is
     * missing.
     */
    public DAParameter canProtocolParameter;
    public DAParameter canDriverParameter;
    public DAParameter canBitrateParameter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with removeListener in onDestroyView, so the listener stops updating once the
        // view is torn down.
        KeyManager.getInstance().addListener(FlightControllerKey.GalbedexBatteryInfo, batteryInfoListener);

        // One-off read whose result is only logged; the switch state itself comes from
        // onParametersUpdated.
        ParameterManager.getInstance().getParameter("CAN_D1_PROTOCOL", new CompletionCallbackWith() {
            @Override
            public void onSuccess(Object o) {
                // Cast assumes the callback delivers a ParamValue.
                ParamValue paramValue = (ParamValue) o;
                LogUtils.INSTANCE.test("电池参数：" + paramValue);
            }

            @Override
            public void onFailure(SkyError skyError) {
                LogUtils.INSTANCE.test("电池参数 err：" + skyError);

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyManager.getInstance().removeListener(batteryInfoListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_battery_mangage;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.setup_vehicle_set_battery_management_ll_all);
        switchImage = rootView.findViewById(R.id.setup_vehicle_set_battery_management_ige_show_on_off);
        pageNumberView = rootView.findViewById(R.id.setup_vehicle_set_battery_management_page_number);

        // Cleared first so recreating the view does not stack pages from earlier runs.
        fragments.clear();
        // A single page for battery 0 until battery info reports the real count.
        fragments.add(VSBatteryInfoFragment.newInstance(0));

        infoViewPager = rootView.findViewById(R.id.setup_vehicle_set_battery_management_vp2_info);
        CommonViewPager2Adapter pagerAdapter = new CommonViewPager2Adapter(getActivity(), fragments);
        infoViewPager.setAdapter(pagerAdapter);
        // Keeps every page alive off-screen; with the single initial page the limit is 1.
        infoViewPager.setOffscreenPageLimit(fragments.size());

        pageNumberView.bindViewPager(infoViewPager);

        setToolbarTitle(SetVehiclePageEnum.BATTERY_SET.getLabelResId());
        switchImage.setOnClickListener(this);
        // Starts switched off with the content hidden until parameters say otherwise.
        updateSwitchState(0);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter quickAdapter, @NonNull View view, int position) {

    }

    @Override
    public void onParametersUpdated(String s, Intent intent) {
        DAParameters allParams = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (allParams.isEmpty()) {
            return;
        }

        canProtocolParameter = allParams.getParameter("CAN_D1_PROTOCOL");
        canDriverParameter = allParams.getParameter("CAN_P1_DRIVER");
        canBitrateParameter = allParams.getParameter("CAN_P1_BITRATE");

        // All three must be present; otherwise the switch keeps its current state.
        if (canProtocolParameter == null || canDriverParameter == null || canBitrateParameter == null) {
            return;
        }

        String canProtocolStr = canProtocolParameter.getDisplayValue();
        String canDriverStr = canDriverParameter.getDisplayValue();
        String canBitrateStr = canBitrateParameter.getDisplayValue();

        Integer onOffState;
        // Only protocol 4, driver 1 and bitrate 1000000 together give on. Protocol 1 with the same
        // driver and bitrate, or any other mix, gives off. The comparison is on display strings.
        if (canProtocolStr.equals("4") && canDriverStr.equals("1") && canBitrateStr.equals("1000000")) {
            onOffState = 1;
        } else {
            if (canProtocolStr.equals("1") && canDriverStr.equals("1") && canBitrateStr.equals("1000000")) {
                onOffState = 0;
            } else {
                onOffState = 0;
            }
        }
        updateSwitchState(onOffState);

    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object obj, int which) {

    }

    @Override
    public void onDialogNo(String tag, boolean isCheck) {

    }

    /**
     * Updates are posted through LibKit's handler rather than applied on the thread that calls
     * onValueChange.
     */
    public final KeyListener<GalbedexBatteryInfo> batteryInfoListener = new KeyListener() {
        @Override
        public void onValueChange(Object oldValue, Object newValue) {
            GalbedexBatteryInfo batteryInfo = (GalbedexBatteryInfo) newValue;
            LogUtils.INSTANCE.test("电池参数数据：" + batteryInfo);

            LibKit.INSTANCE.getHandler().post(() -> updateBatteryInfo(NewuiVSBatteryMangageFragment.this, batteryInfo));

        }
    };

    /**
     * Static and given the fragment explicitly; it relies on the fragment's pager and page views
     * still existing when the posted task runs.
     */
    public static void updateBatteryInfo(NewuiVSBatteryMangageFragment fragment, GalbedexBatteryInfo batteryInfo) {
        if (batteryInfo != null) {
            // The pager is rebuilt only when the count changes. For example, initViews leaves 1
            // page, so a report of 2 batteries builds pages 0 and 1, and later reports of 2 just
            // refresh those pages.
            if (batteryInfo.getNumbers() != fragment.fragments.size()) {
                fragment.fragments.clear();
                for (int i = 0; i < batteryInfo.getNumbers(); i++) {
                    fragment.fragments.add(VSBatteryInfoFragment.newInstance(i));
                }

                CommonViewPager2Adapter pagerAdapter = new CommonViewPager2Adapter(fragment.getActivity(), fragment.fragments);
                fragment.infoViewPager.setAdapter(pagerAdapter);
                // Math.max keeps the limit at 1 when zero batteries are reported, because
                // ViewPager2 rejects a limit of 0.
                fragment.infoViewPager.setOffscreenPageLimit(Math.max(1, fragment.fragments.size()));

                // Rebound so the page indicator follows the new adapter.
                fragment.pageNumberView.bindViewPager(fragment.infoViewPager);
            }
            // Every page receives the whole info object.
            for (Fragment batteryFragment : fragment.fragments) {
                if (batteryFragment instanceof VSBatteryInfoFragment) {
                    VSBatteryInfoFragment infoFragment = (VSBatteryInfoFragment) batteryFragment;
                    infoFragment.updateBatteryInfo(batteryInfo);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setup_vehicle_set_battery_management_ige_show_on_off) {
            if (switchOn) {
                // Off writes protocol 1 and on writes 4, matching the values onParametersUpdated
                // treats as off and on. The UI flips at once, and the next full parameter update
                // re-derives the state from the drone's values.
                setCanProtocol(1);
                switchOn = false;
                switchImage.setImageResource(R.drawable.newui_icon_switch_off_white);
                contentLayout.setVisibility(View.GONE);
            } else {
                setCanProtocol(4);
                switchOn = true;
                switchImage.setImageResource(R.drawable.newui_icon_switch_on);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Zero means off and any other value means on; the comparison unboxes state, so it must not be
     * null.
     */
    public final void updateSwitchState(Integer state) {
        if (state == 0) {
            switchImage.setImageResource(R.drawable.newui_icon_switch_off_white);
            contentLayout.setVisibility(View.GONE);
            switchOn = false;
        } else {
            switchImage.setImageResource(R.drawable.newui_icon_switch_on);
            contentLayout.setVisibility(View.VISIBLE);
            switchOn = true;
        }
    }

    /**
     * Writes only CAN_D1_PROTOCOL, as type 2, and leaves driver and bitrate unchanged; a true
     * checkDroneConnected result skips the write.
     */
    public final void setCanProtocol(double state) {
        if (checkDroneConnected()) return;

        ArrayList<DAParameter> params = new ArrayList<>();
        params.add(new DAParameter("CAN_D1_PROTOCOL", state, 2));
        writeParameters(params, null);
    }

}
