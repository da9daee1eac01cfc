/*
 * Battery page of the extended parameter settings. The parent class supplies itemParaViews, and
 * each row's tag names the parameter it edits. onParametersUpdated binds and shows the rows whose
 * parameter exists and hides the rest. refreshBatteryVisibility then applies the voltage-only rule
 * to the three capacity rows, and NotificationBattMonitor events re-apply that rule.
 */
package org.britevel.android.fragments.vehicle;

import android.content.Intent;
import android.view.View;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.model.NotificationBattMonitor;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VSExtParaBatteryFragment extends VSExtParaItemFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_drawerlayout_vehicle_set_ext_para_battery;
    }
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // Paired with unregister in onDestroy; a view made again keeps the existing registration.
        // NotificationBattMonitor events re-apply the capacity row visibility.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {
        DAParameters parameters = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (parameters.isEmpty()){return;}

        // 遍历需要更新的参数组件
        for (WDEditParaView editParaView : itemParaViews)
        {
            if (editParaView == null) {continue;}
            String name = editParaView.getTag() != null ? editParaView.getTag().toString() : "";
            BaseParameter parameter = parameters.getParameter(name);
            if (parameter != null) {
                // Each row gets a new DAParameter built from the found parameter's name, value and
                // type, not the object held in the parameter set.
                editParaView.setParameter(new DAParameter(parameter.getName(), parameter.getValue(), parameter.getType()));
                editParaView.setVisibility(View.VISIBLE);
            } else {
                editParaView.setVisibility(View.GONE);
            }
        }
        // Called last so the capacity rows follow the voltage-only config even after the loop
        // above has shown them.
        refreshBatteryVisibility();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationBattMonitor notificationBattMonitor){
        // EventBus delivers this on the main thread; events are ignored until viewCreated is set.
        if (!viewCreated){
            return;
        }
        refreshBatteryVisibility();
    }

    public final void refreshBatteryVisibility(){
        // 是否只有电压
        boolean onlyVoltage = CacheHelper.INSTANCE.getParaConfig().isOnlyVoltage();


        // For example, a voltage-only config gives GONE, so BATT_CRT_MAH, BATT_CAPACITY and
        // BATT_LOW_MAH are hidden while the other rows keep their state.
        int sureVisible = onlyVoltage ? View.GONE : View.VISIBLE;

        for (WDEditParaView editParaView : itemParaViews)
        {
            if (editParaView == null) {continue;}
            String name = editParaView.getTag().toString();
            switch (name) {
                case "BATT_CRT_MAH":
                case "BATT_CAPACITY":
                case "BATT_LOW_MAH":
                    editParaView.setVisibility(sureVisible);
                    break;
            }
        }
    }
}
