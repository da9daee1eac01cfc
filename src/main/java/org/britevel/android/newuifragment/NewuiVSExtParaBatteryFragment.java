/*
 * Battery page of the extended parameters. It fills each inherited parameter edit view, named by
 * its tag, with the drone's current value and sets its visibility. On rover/boat firmware only
 * BATT_LOW_VOLT and BATT_CRT_VOLT are shown; on other firmware every view is.
 * updateVoltageVisibility then shows or hides the three capacity views according to the cached
 * voltage-only setting. That check runs after each parameter update, and on every
 * NotificationBattMonitor event once the view exists, through an EventBus subscription held from
 * initViews to onDestroy.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.view.View;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.model.NotificationBattMonitor;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VS界面-扩展参数-电池
 */
public class NewuiVSExtParaBatteryFragment extends NewuiVSExtParaItemFragment {

    /**
     * Tags of the only views kept visible on rover/boat firmware.
     */
    public String lowVoltParamName = "BATT_LOW_VOLT";
    public String crtVoltParamName = "BATT_CRT_VOLT";

    @Override
    public int getLayoutResId() {
        // Rover/boat firmware gets its own layout resource.
        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
            return com.galbedex.fly.R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_battery_rover;
        } else {
            return com.galbedex.fly.R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_battery;
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // Registered in initViews but unregistered in onDestroy, so initViews running again on one
        // instance keeps the existing registration (EventBus rejects a second one).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Sets visibility before any values arrive; onParametersUpdated repeats the same rule for
        // views whose parameter is found.
        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {

            for (WDEditParaView view : epParaViews) {
                if (view != null) {
                    String parameterNameStr = "";
                    if (view.getTag() != null) {
                        parameterNameStr = view.getTag().toString();
                    }
                    LogUtils.INSTANCE.test("cxc-parameterNameStr= " + parameterNameStr);
                    if (lowVoltParamName.equals(parameterNameStr) || crtVoltParamName.equals(parameterNameStr)) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            for (WDEditParaView view : epParaViews) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onParametersUpdated(String s, Intent intent) {
        DAParameters allParams = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (allParams.isEmpty()) {
            return;
        }

        for (WDEditParaView view : epParaViews) {
            if (view != null) {
                String paramName = "";
                if (view.getTag() != null) {
                    paramName = view.getTag().toString();
                }
                BaseParameter parameter = allParams.getParameter(paramName);
                if (parameter != null) {
                    // Rebuilt as a DAParameter with the same name, value and type, because the
                    // view takes that class.
                    DAParameter daParameter = new DAParameter(parameter.getName(), parameter.getValue(), parameter.getType());
                    view.setParameter(daParameter);

                    if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware){
                        String parameterNameStr = paramName;
                        LogUtils.INSTANCE.test("cxc-onVSRefreshView-parameterNameStr= " + parameterNameStr);
                        if (lowVoltParamName.equals(parameterNameStr) || crtVoltParamName.equals(parameterNameStr)) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else{
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Runs last, so on any firmware it sets the visibility of the three capacity views
        // regardless of what the loop above chose for them.
        updateVoltageVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationBattMonitor event) {
        // Skipped until the view is created; the next parameter update applies the same rule
        // anyway.
        if (viewCreated) {
            updateVoltageVisibility();
        }
    }

    public final void updateVoltageVisibility() {
        int visibility = View.VISIBLE;
        if (CacheHelper.INSTANCE.getParaConfig().isOnlyVoltage()) {
            visibility = View.GONE;
        }
        for (WDEditParaView view : epParaViews) {
            if (view != null) {
                // Unlike the loops above, this reads the tag without a null check, so every view
                // reaching here needs a tag.
                String paramName = view.getTag().toString();
                // Only these three tags are touched; all other views keep the visibility set
                // earlier.
                switch (paramName) {
                    case "BATT_CRT_MAH":
                    case "BATT_LOW_MAH":
                    case "BATT_CAPACITY":
                        view.setVisibility(visibility);
                        break;
                }
            }
        }
    }
}
