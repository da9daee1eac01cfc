/*
 * Hosts a switch that turns the battery view on or off by writing the CAN_D1_PROTOCOL parameter,
 * and a ViewPager2 with one VSBatteryInfoFragment page per battery. initViews builds the views
 * with a single page for index 0 and shows the switch as off. onViewCreated registers a
 * battery-info key listener, which onDestroyView removes. Each value the listener receives is
 * posted as a BatteryUpdateTask to the handler from LibKit, and updatePages rebuilds the pages
 * when the battery count changes and hands the info to every page. onParametersUpdated reads three
 * CAN parameters to set the switch, and onClick writes the protocol and flips the switch locally.
 */
package org.britevel.android.fragments.vehicle;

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

import app.util.common.CommonUtils;

import java.util.ArrayList;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.enums.SetVehiclePageEnum;
import org.britevel.android.newuiwidget.viewpager2.CommonViewPager2Adapter;
import org.britevel.android.view.viewPager.PageNumberPointView;

public class VSBatteryMangageFragment extends VSBaseFragment
        implements
        OnItemClickListener,
         BaseDialogFragment.DialogCallback, View.OnClickListener {



    /**
     * Shown only while the switch is on; updateSwitchState and onClick toggle it between VISIBLE
     * and GONE.
     */
    public  LinearLayout contentLayout;
    public ImageView switchImage;
    public PageNumberPointView pageNumberView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_drawerlayout_vehicle_set_battery_mangage;
    }

    @Override
    public void initViews(View rootView) {
        contentLayout=rootView.findViewById(R.id.setup_vehicle_set_battery_management_ll_all);
        switchImage=rootView.findViewById(R.id.setup_vehicle_set_battery_management_ige_show_on_off);
        pageNumberView = rootView.findViewById(R.id.setup_vehicle_set_battery_management_page_number);
        // Clearing first keeps a recreated view from stacking new pages on top of the ones left
        // from the previous view.
        fragments.clear();
        fragments.add(VSBatteryInfoFragment.newInstance(0));

        viewPager =rootView.findViewById(R.id.setup_vehicle_set_battery_management_vp2_info);

        CommonViewPager2Adapter adapter=new CommonViewPager2Adapter(getActivity(),fragments);

        viewPager.setAdapter(adapter);
        // fragments holds exactly one page here, so the limit is 1.
        viewPager.setOffscreenPageLimit(fragments.size());
        pageNumberView.bindViewPager(viewPager);

        setToolbarTitle(SetVehiclePageEnum.BATTERY_SET.getLabelResId());
        switchImage.setOnClickListener(this);
        // The content starts hidden until onParametersUpdated or a click says otherwise.
        updateSwitchState(0);
    }






    @Override
    public int getMenuType() {
        return 1;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }






    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object data, int position) {

    }

    @Override
    public void onDialogNo(String tag, boolean isCancelable) {

    }



    /**
     * Shared page list: initViews and updatePages replace its contents and give it to a new
     * CommonViewPager2Adapter, and updatePages walks it to forward battery info.
     */
    public final ArrayList<Fragment> fragments=new ArrayList<>();
    public ViewPager2 viewPager;

    /**
     * Does no view work itself; it only logs and posts a task carrying this fragment and the new
     * value to the handler returned by LibKit.INSTANCE.getHandler().
     */
    public final KeyListener<GalbedexBatteryInfo> batteryListener=new KeyListener<GalbedexBatteryInfo>() {
        @Override
        public void onValueChange(@Nullable GalbedexBatteryInfo oldValue, @Nullable GalbedexBatteryInfo newValue) {
            LogUtils.INSTANCE.test("电池参数数据："+newValue);

            LibKit.INSTANCE.getHandler().post(new BatteryUpdateTask(VSBatteryMangageFragment.this, newValue));
        }
    };


    /**
     * Needs initViews to have run, since it uses viewPager and pageNumberView. For example, with
     * one page and getNumbers() of 3, the list is rebuilt as pages for indices 0, 1 and 2 with a
     * fresh adapter. Each page then keeps only the info whose index matches its own, and a page
     * whose view has not been created yet drops it until a later update.
     */
    public static void updatePages(VSBatteryMangageFragment batteryMangageFragment, GalbedexBatteryInfo newInfo)
    {
        if(newInfo==null)
            return;
        if(newInfo.getNumbers()!=batteryMangageFragment.fragments.size())
        {
            batteryMangageFragment.fragments.clear();
            for(int i=0;i<newInfo.getNumbers();i++)
            {
                batteryMangageFragment.fragments.add(VSBatteryInfoFragment.newInstance(i));
            }
            CommonViewPager2Adapter adapter=new CommonViewPager2Adapter(batteryMangageFragment.getActivity(),batteryMangageFragment.fragments);
            batteryMangageFragment.viewPager.setAdapter(adapter);
            // ViewPager2 rejects a limit of 0, so the floor of 1 covers getNumbers() of 0, which
            // leaves the page list empty.
            batteryMangageFragment.viewPager.setOffscreenPageLimit(Math.max(1, batteryMangageFragment.fragments.size()));
            batteryMangageFragment.pageNumberView.bindViewPager(batteryMangageFragment.viewPager);

        }
        for(Fragment fragment:batteryMangageFragment.fragments)
        {
            if(fragment instanceof VSBatteryInfoFragment)
            {
                ((VSBatteryInfoFragment)fragment).updateBatteryInfo(newInfo);
            }
        }
    }


    /**
     * Hold the CAN parameters last read by onParametersUpdated. Each one is replaced on every
     * non-empty parameter update and may be null when the drone reports no such parameter.
     */
    public DAParameter protocolParam;
    public DAParameter driverParam;
    public DAParameter bitrateParam;
    @Override
    public void onParametersUpdated(String loadResult, Intent extraData) {
        DAParameters parameters= (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if(parameters.isEmpty())
        {
            return;
        }

        protocolParam = parameters.getParameter("CAN_D1_PROTOCOL");
        driverParam = parameters.getParameter("CAN_P1_DRIVER");
        bitrateParam = parameters.getParameter("CAN_P1_BITRATE");
        LogUtils.INSTANCE.test("cxc-"+protocolParam+" "+driverParam+" "+bitrateParam);


        // All three values are needed to decide the switch state, so if any one is missing the
        // switch stays as it was.
        if(protocolParam==null||driverParam==null||bitrateParam==null)
        {
            return;
        }

        String protocolLable = protocolParam.getDisplayValue();
        String driverLable = driverParam.getDisplayValue();
        String bitrateLable = bitrateParam.getDisplayValue();

        // Only protocol "4" with driver "1" and bitrate "1000000" turns the switch on. Protocol
        // "1" with the same driver and bitrate leaves state at 0, and so does every other
        // combination, such as protocol "4" with bitrate "500000"; all of these turn the switch
        // off.
        Integer state=0;

        if(
                protocolLable.equals("4")
                &&driverLable.equals("1")
                &&bitrateLable.equals("1000000")
        )
        {
            state=1;
        } else if (protocolLable.equals("1")
                &&driverLable.equals("1")
                &&bitrateLable.equals("1000000")) {

            state=0;
        }

        updateSwitchState(state);

    }

    /**
     * Returns without writing when checkDroneConnected() returns true. Otherwise it sends a
     * one-parameter list that sets CAN_D1_PROTOCOL to the given value through writeParameters.
     */
    public final void setCanProtocol(double protocol)
    {
        if (checkDroneConnected()){
            return;
        }
        ArrayList<DAParameter> newParamList = new ArrayList<>();
        CommonUtils.addDAParameter("CAN_D1_PROTOCOL", protocol, 2, newParamList);

        writeParameters(newParamList,null);
    }
    /**
     * Mirrors what updateSwitchState and onClick last showed, and decides which value onClick
     * writes next.
     */
    public Boolean switchOn=false;
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId==R.id.setup_vehicle_set_battery_management_ige_show_on_off)
        {
            // Turning off writes protocol 1 and turning on writes protocol 4, the same values
            // onParametersUpdated maps back to states 0 and 1. The image and content change even
            // when setCanProtocol returns without writing. A later onParametersUpdated with all
            // three parameters present sets them again from the drone's values.
            if (switchOn) {
                setCanProtocol(1);
                switchOn=false;
                switchImage.setImageResource(R.drawable.icon_switch_off);
                contentLayout.setVisibility(View.GONE);
            } else {
                setCanProtocol(4);
                switchOn=true;
                switchImage.setImageResource(R.drawable.icon_switch_on);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in onViewCreated, so each view lifetime adds it once.
        KeyManager.getInstance().removeListener(batteryListener);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KeyManager.getInstance().addListener(FlightControllerKey.GalbedexBatteryInfo,batteryListener);
        // Requests CAN_D1_PROTOCOL once per view, but both callbacks only log, so the switch state
        // comes from onParametersUpdated instead.
        ParameterManager.getInstance().getParameter("CAN_D1_PROTOCOL", new CompletionCallbackWith<ParamValue>() {
            @Override
            public void onSuccess(ParamValue paramValue) {
                LogUtils.INSTANCE.test("电池参数："+paramValue);
            }

            @Override
            public void onFailure(SkyError ex) {
                LogUtils.INSTANCE.test("电池参数 err："+ex);
            }
        });

    }
    /**
     * Any state other than 0 counts as on.
     */
    public final void updateSwitchState(Integer state)
    {
        if(state==0)
        {
            contentLayout.setVisibility(View.GONE);
            switchOn=false;
            switchImage.setImageResource(R.drawable.icon_switch_off);

        }else{
            contentLayout.setVisibility(View.VISIBLE);
            switchOn=true;
            switchImage.setImageResource(R.drawable.icon_switch_on);
        }
    }
}
