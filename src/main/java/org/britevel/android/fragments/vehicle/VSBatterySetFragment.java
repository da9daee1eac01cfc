/*
 * Lets the user edit battery failsafe and warning parameters through nine WDEditParaView rows,
 * each tagged with the name of the parameter it edits. Rows start hidden. onParametersUpdated
 * binds and shows each row whose parameter the drone reports, and refreshVisibility then hides the
 * three capacity rows when the cached config is voltage-only. An edit writes the single changed
 * parameter back. NotificationBattMonitor events, registered in initViews and unregistered in
 * onDestroy, re-apply the capacity rule.
 */
package org.britevel.android.fragments.vehicle;

import android.content.Intent;
import android.view.View;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.NotificationBattMonitor;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.ArrayList;

import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VSBatterySetFragment extends VSBaseFragment
        implements  WDEditParaView.OnParaValueChangedListener
{

    /**
     * The order only sets the loop order; refreshVisibility finds the three capacity rows by id,
     * not by position.
     */
    public static final int[] batteryEditIds = {
            R.id.battery_voltage_forced_return_ep,
            R.id.battery_voltage_forced_land_ep,
            R.id.battery_capacity_ep,
            R.id.battery_capacity_forced_return_ep,
            R.id.battery_capacity_land_return_ep,
            R.id.battery_volt_base_ep,
            R.id.battery_volt_rec_ep,
            R.id.battery_war_low_volt_ep,
            R.id.battery_war_crt_volt_ep
    };
    public WDEditParaView[] editViews;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_drawerlayout_vehicle_set_battery_set;
    }

    @Override
    public void initViews(View view) {
        editViews=new WDEditParaView[batteryEditIds.length];
        for(int i=0;i< batteryEditIds.length;i++)
        {
            editViews[i]=view.findViewById(batteryEditIds[i]);
            editViews[i].setEditListener(this);
            // Stays hidden until onParametersUpdated finds this row's parameter.
            editViews[i].setVisibility(View.GONE);
        }
        // Paired with unregister in onDestroy; a view made again keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }



    @Override
    public void onParaValueChanged(int id, WDEditParaView editParaView, String name, double value, int precision) {
        if (checkDroneConnected())
        { return;}
        if (editParaView == null){ return;}

        if(editParaView.hasNoParameter())
        {
            showRefreshParamsTip();
            return ;
        }
        ArrayList<DAParameter> valueList=new ArrayList<>();
        editParaView.parameter.setValue(value);
        valueList.add(editParaView.parameter);
        writeParameters(valueList,null);
    }

    @Override
    public int getMenuType() {
        return 1;
    }




    @Override
    public void onParametersUpdated(String loadResult, Intent extraData) {
        // Guards calls that come before initViews has filled editViews.
        if(editViews==null||editViews.length<1)
        {
            return;
        }
        DAParameters parameters = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if(parameters.isEmpty())
        {
            return;
        }
        for (WDEditParaView editView:editViews)
        {
            if(editView==null)
            {
                continue;
            }
            // The tag holds the name of the parameter this row edits.
            String tag=editView.getTag()!=null?editView.getTag().toString():"";
            DAParameter parameter = parameters.getParameter(tag);
            if(parameter!=null)
            {
                editView.setParameter(parameter);
                editView.setVisibility(View.VISIBLE);
            }else{
                editView.setVisibility(View.GONE);
            }

        }
        // Runs after the show/hide pass so that in voltage-only mode the capacity rows end up
        // hidden even when their parameters exist.
        refreshVisibility();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationBattMonitor notificationBattMonitor){
        if (!viewCreated){
            return;
        }
        refreshVisibility();
    }
    /**
     * Changes only the three capacity rows: it hides them when the config is voltage-only and
     * shows them otherwise. The other six rows keep what onParametersUpdated set.
     */
    public final void refreshVisibility()
    {
        if(CacheHelper.INSTANCE.getParaConfig().isOnlyVoltage())
        {
            for(WDEditParaView editView:editViews)
            {
                switch (editView.getId()) {
                    case R.id.battery_capacity_ep:
                    case R.id.battery_capacity_forced_return_ep:
                    case R.id.battery_capacity_land_return_ep:
                        editView.setVisibility(View.GONE);
                        break;
                }
            }
        }else{
            for(WDEditParaView editView:editViews)
            {
                switch (editView.getId()) {
                    case R.id.battery_capacity_ep:
                    case R.id.battery_capacity_forced_return_ep:
                    case R.id.battery_capacity_land_return_ep:
                        editView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }



}
